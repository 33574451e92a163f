/*
 * Lists the provinces and cities that the OfflineMapManager reports as downloaded, in one list,
 * and lets the user check rows and remove their offline data. updateSelectState switches the
 * screen between normal and selection mode; while selection mode is on, item clicks toggle entries
 * in chWhatMap, which maps list positions to checked flags and is handed to the adapter.
 * deleteOnClick removes each checked entry from the manager and from objectList, then leaves
 * selection mode.
 */
package com.example.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.example.parking.R;
import com.example.parking.adapter.DownloadOfflineMapAdapter;
import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.basic.fragment.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tools.HashMapTools;
import com.tools.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadOfflineMapFragment extends BaseFragment implements View.OnClickListener, OfflineMapManager.OfflineMapDownloadListener {
	@ViewInject(R.id.lv_down_offline_map)
	private ListView lvDownOfflineMap;
	@ViewInject(R.id.ll_select)
	private LinearLayout llSelect;
	@ViewInject(R.id.rl_delete)
	private RelativeLayout rlDelete;

	/**
	 * Provinces first, then cities; positions in this list are the keys used in chWhatMap.
	 */
	private List<Object> objectList;
	private DownloadOfflineMapAdapter downloadOfflineMapAdapter;
	private OfflineMapManager offlineMapManager = null;
	/**
	 * True while selection mode is on; only updateSelectState flips it.
	 */
	boolean isallselect = false;
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.download_offline_map_fragment, null);
		ViewUtils.inject(this, v);
		initData();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the manager created in initData.
		offlineMapManager.destroy();
	}

	private void initData() {
		rlDelete.setOnClickListener(this);
		offlineMapManager = new OfflineMapManager(getActivity(), this);
		objectList = new ArrayList<>();

		// Provinces are added before cities, so the province rows come first in the list.
		if (offlineMapManager.getDownloadOfflineMapProvinceList() != null) {
			ArrayList<OfflineMapProvince> offlineMapProvinceList = offlineMapManager.getDownloadOfflineMapProvinceList();
			for (int i = 0; i < offlineMapProvinceList.size(); i++) {
				OfflineMapProvince offlineMapProvince = offlineMapProvinceList.get(i);
				objectList.add(offlineMapProvince);
				chWhatMap.put(chWhatMap.size() + 1, false);
			}
		}

		if (offlineMapManager.getDownloadOfflineMapCityList() != null) {
			List<OfflineMapCity> offlineMapCityList = offlineMapManager.getDownloadOfflineMapCityList();
			for (int i = 0; i < offlineMapCityList.size(); i++) {
				OfflineMapCity offlineMapCity = offlineMapCityList.get(i);
				objectList.add(offlineMapCity);

			}
		}
		// The adapter gets the rows through addAll and reads the checked flags from chWhatMap
		// whenever setchWhatMap is called.
		downloadOfflineMapAdapter = new DownloadOfflineMapAdapter(getActivity(), false);
		downloadOfflineMapAdapter.addAll(objectList);
		lvDownOfflineMap.setAdapter(downloadOfflineMapAdapter);
		lvDownOfflineMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks only toggle a row in selection mode; a position with no entry counts as
				// unchecked, so the first click checks it.
				if (isallselect) {
					Boolean choose = chWhatMap.get(position);
					if (choose == null) {
						choose = false;
					}
					choose = !choose;
					chWhatMap.put(position, choose);
					downloadOfflineMapAdapter.setchWhatMap(chWhatMap);
					downloadOfflineMapAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {

	}

	void DownAndUpAnimation() {

	}

	@Override
	public void onClick(View v) {
		// rl_delete does not delete anything itself; it calls updateSelectState to enter selection
		// mode.
		switch (v.getId()) {
		case R.id.rl_delete:
			updateSelectState();
			break;
		}
	}

	@OnClick(R.id.ll_select)
	public void allSelectOnClick(View v) {
		// Marks every position from 0 to objectList.size() - 1 as checked, adding any entries that
		// are missing.
		for (int i = 0; i < objectList.size(); i++) {
			chWhatMap.put(i, true);
		}
		downloadOfflineMapAdapter.setchWhatMap(chWhatMap);
		downloadOfflineMapAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.tv_delete)
	public void deleteOnClick(View v) {
		// Collects the positions whose flag is true; their order is whatever HashMapTools returns.
		ArrayList<Integer> TrueIndexArray = HashMapTools.getBooleanTrueIndex(chWhatMap);
		MyLog.i("选中个数", "TrueIndexArray" + TrueIndexArray.size());
		// The indices are walked from last to first. When they are in ascending order, removing
		// later positions first keeps the earlier indices pointing at the same objects.
		for (int i = TrueIndexArray.size() - 1; i >= 0; i--) {
			Object object = objectList.get(TrueIndexArray.get(i));
			if (object instanceof OfflineMapProvince) {
				OfflineMapProvince offlineMapProvince = (OfflineMapProvince) object;

				offlineMapManager.remove(offlineMapProvince.getProvinceName());
				// The int cast selects List.remove(int index) rather than remove(Object), so the
				// row at that position is removed.
				objectList.remove((int) TrueIndexArray.get(i));
			} else if (object instanceof OfflineMapCity) {
				OfflineMapCity offlineMapCity = (OfflineMapCity) object;
				offlineMapManager.remove(offlineMapCity.getCity());
				objectList.remove((int) TrueIndexArray.get(i));
			}
			chWhatMap.remove(TrueIndexArray.get(i));
		}
		downloadOfflineMapAdapter.setIsCheckMode(false);
		downloadOfflineMapAdapter.setchWhatMap(chWhatMap);
		downloadOfflineMapAdapter.notifyDataSetChanged();
		// updateSelectState flips the mode, so calling it from selection mode switches back to
		// normal mode.
		updateSelectState();
	}

	public void updateSelectState() {
		isallselect = !isallselect;
		// Entering selection mode shows a confirm button in the title bar, which toggles the mode
		// back. The host activity must be a TitleBaseActivity for these casts to work.
		if (isallselect) {
			((TitleBaseActivity) getActivity()).setRightButton(R.drawable.ico_ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateSelectState();
				}
			});
			((TitleBaseActivity) getActivity()).setRightButtonFirstVisible(true);
			llSelect.setVisibility(View.VISIBLE);
			rlDelete.setVisibility(View.GONE);
			downloadOfflineMapAdapter.setchWhatMap(chWhatMap);
		} else {
			((TitleBaseActivity) getActivity()).setRightButtonFirstVisible(false);
			llSelect.setVisibility(View.GONE);
			rlDelete.setVisibility(View.VISIBLE);
			downloadOfflineMapAdapter.setchWhatMap(chWhatMap);
		}
		downloadOfflineMapAdapter.setIsCheckMode(isallselect);
		downloadOfflineMapAdapter.notifyDataSetChanged();
	}
}

/*
 * Shows the offline map catalogue from OfflineMapManager as an expandable list, and starts or
 * pauses a download when a row is tapped. init reshapes the province list: three heading groups go
 * at the front, single-city provinces are taken out of the group list and sorted into heading
 * rows, and each remaining province becomes a group whose first row stands for the whole province.
 * cityMap holds each group's rows under the group's index. A child click starts a download and
 * records that row's group and child position. onDownload stores progress and state flags, writes
 * some states back onto the recorded row and refreshes the adapter, which draws each row from
 * these shared fields.
 */
package com.example.parking.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.example.parking.R;
import com.example.parking.basic.fragment.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllOfflineMapFragment extends BaseFragment implements OfflineMapManager.OfflineMapDownloadListener{
	@ViewInject(R.id.list)
	private ExpandableListView expandableListView;

	private MapView mapView;
	private OfflineMapManager amapManager = null;
	private List<OfflineMapProvince> provinceList = new ArrayList<>();
	/**
	 * Group index to child rows. Keys 0 to 2 are the heading groups. Multi-city provinces are
	 * stored under their group index: 3 plus their index among the multi-city provinces.
	 */
	private HashMap<Object, List<OfflineMapCity>> cityMap = new HashMap<>();

	/**
	 * Expanded flag per group index, kept by the expand and collapse listeners and read by
	 * getGroupView to pick the arrow image.
	 */
	private boolean[] isOpen;
	private boolean isStart = false;
	/**
	 * Group and child of the row whose download last started successfully; changeOfflineMapTitle
	 * and getChildView use them to find the active row.
	 */
	private int groupPosition;
	private int childPosition;
	/**
	 * Latest progress value from onDownload, shown as a percentage on the active or unzipping row.
	 */
	private int completeCode;
	private NumberFormat nf = NumberFormat.getNumberInstance();
	/**
	 * Static, so all instances of this fragment share it; when it is 2, getChildView hides the
	 * active row's progress bar and text.
	 */
	private static int isdow = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.all_offline_map_fragment, null);
		// init reads expandableListView, so it can only run after the injection has filled that
		// field.
		ViewUtils.inject(this, v);

		init();

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mapView != null){
			mapView.onDestroy();
		}
		amapManager.destroy();
	}

	private void init() {
		// Row sizes are shown with at most two decimal places.
		nf.setMaximumFractionDigits(2);
		mapView = new MapView(getActivity());
		amapManager = new OfflineMapManager(getActivity(), this);

		/* 隐藏左边的导航条 **/
		expandableListView.setGroupIndicator(null);
		provinceList = amapManager.getOfflineMapProvinceList();
		List<OfflineMapProvince> bigCityList = new ArrayList<>();

		List<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
		List<OfflineMapCity> gangaoList = new ArrayList<OfflineMapCity>();
		List<OfflineMapCity> gaiyaotuList = new ArrayList<OfflineMapCity>();

		for (int i = 0; i < provinceList.size(); i++) {
			OfflineMapProvince offlineMapProvince = provinceList.get(i);

			List<OfflineMapCity> city = new ArrayList<OfflineMapCity>();
			OfflineMapCity aMapCity = getCicy(offlineMapProvince);
			// Single-city provinces go to the second heading group instead, and are removed from the
			// group list below.
			if (offlineMapProvince.getCityList().size() != 1) {
				city.add(aMapCity);
				city.addAll(offlineMapProvince.getCityList());
				// Example: with provinces [A multi, B single, C multi], A gets key 0+3-0=3 and C
				// gets key 2+3-1=4. After the headings are added and B is removed, the list reads
				// [h0, h1, h2, A, C], so the keys match the group positions.
				cityMap.put(i + 3 - bigCityList.size(), city);
			} else {

				cityList.add(aMapCity);

				bigCityList.add(offlineMapProvince);
			}
		}

		// The headings are inserted at positions 0 to 2, matching the fixed keys 0 to 2 that are
		// put into cityMap below.
		OfflineMapProvince title = new OfflineMapProvince();
		title.setProvinceName("概要图");
		provinceList.add(0, title);

		OfflineMapProvince title1 = new OfflineMapProvince();
		title1.setProvinceName("直辖市");
		provinceList.add(1, title1);

		OfflineMapProvince title2 = new OfflineMapProvince();
		title2.setProvinceName("港澳");
		provinceList.add(2, title2);
		// This leaves only the headings and the multi-city provinces, in the same order as their
		// cityMap keys.
		provinceList.removeAll(bigCityList);

		// 港澳
		for (OfflineMapProvince aMapProvince : bigCityList) {
			if (aMapProvince.getProvinceName().contains("香港") || aMapProvince.getProvinceName().contains("澳门")) {
				gangaoList.add(getCicy(aMapProvince));
			} else if (aMapProvince.getProvinceName().contains("全国概要图")) {
				gaiyaotuList.add(getCicy(aMapProvince));
			}
		}
		// Each removal shifts later entries down, so this drops the entries that started at
		// positions 4, 5 and 6. A shorter list throws, and the exception is caught and printed, so
		// init goes on.
		try {
			cityList.remove(4);
			cityList.remove(4);
			cityList.remove(4);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		cityMap.put(0, gaiyaotuList);
		cityMap.put(1, cityList);
		cityMap.put(2, gangaoList);
		// Sized after the headings are added and the single-city provinces removed, so it has one
		// slot per group.
		isOpen = new boolean[provinceList.size()];
		expandableListView.setAdapter(adapter);

		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				isOpen[groupPosition] = false;
			}
		});
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				isOpen[groupPosition] = true;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				try {
					// Heading rows were built by getCicy, so their getCity value is a province
					// name and is passed to downloadByProvinceName.
					if (groupPosition == 0 || groupPosition == 1 || groupPosition == 2) {
						// 直辖市和概要图下载
						isStart = amapManager.downloadByProvinceName(cityMap.get(groupPosition).get(childPosition).getCity());
						Log.i("1", "amapManager1:"+isStart);
						if (!isStart) {
							amapManager.pause();
						} else {
							amapManager.restart();
						}
					} else {
						if (childPosition == 0) {
							// Child 0 of a province group is the whole-province row, so the
							// download uses the group's province name.
							isStart = amapManager.downloadByProvinceName(provinceList.get(groupPosition).getProvinceName());
							Log.i("1", "amapManager2:"+isStart);
							if (!isStart) {
								amapManager.pause();
							} else {
								amapManager.restart();
							}

						} else if (childPosition > 0) {
							// Later children are the province's own cities and are downloaded by
							// city name.
							isStart = amapManager.downloadByCityName(cityMap.get(groupPosition).get(childPosition).getCity());
							Log.i("1", "amapManager3:"+isStart);
							if (!isStart) {
								amapManager.pause();
							} else {
								amapManager.restart();
							}
						}
					}
				} catch (AMapException e) {
					isStart = false;
					e.printStackTrace();
					Log.e("离线地图下载", "离线地图下载抛出异常" + e.getErrorMessage());
				}
				// The position is recorded only when a download started, so the progress display
				// follows the last row that actually began downloading.
				if (isStart) {
					AllOfflineMapFragment.this.groupPosition = groupPosition;
					AllOfflineMapFragment.this.childPosition = childPosition;
				}
				// Returning false leaves the click unconsumed, so the list's default click
				// handling still runs.
				return false;
			}
		});
	}

	/**
	 * Builds a single list row for a whole province by copying its name, size, progress, state and
	 * URL, so a province can sit in a child list beside city entries.
	 */
	public OfflineMapCity getCicy(OfflineMapProvince aMapProvince) {
		OfflineMapCity aMapCity = new OfflineMapCity();
		aMapCity.setCity(aMapProvince.getProvinceName());
		aMapCity.setSize(aMapProvince.getSize());
		aMapCity.setCompleteCode(aMapProvince.getcompleteCode());
		aMapCity.setState(aMapProvince.getState());
		aMapCity.setUrl(aMapProvince.getUrl());
		return aMapCity;
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {
		switch (status) {
		case -1:
			isdow = 1;
			this.completeCode = completeCode;
			break;
		case 0:
			isdow = 1;
			this.completeCode = completeCode;
			break;
		case 1:
			isdow = 1;
			this.completeCode = completeCode;
			changeOfflineMapTitle(1);
			break;
		case 2:
			isdow = 1;
			this.completeCode = completeCode;
			break;
		case 3:
			// Status 3 sets isdow to 2, which hides progress on the active row, and sets
			// completeCode to a fixed 10 instead of the reported value.
			isdow = 2;
			Log.i("1", "PAUSEaaaaaaa");
			this.completeCode = 10;
			break;
		case 4:
			isdow = 1;
			changeOfflineMapTitle(4);
			break;
		case 5:
			isdow = 2;
			this.completeCode = completeCode;
			break;
		default:
			break;
		}
		((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
	}

	/**
	 * Group positions index provinceList and child lists come from cityMap, so both must stay in
	 * step with the layout that init builds.
	 */
	final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

		@Override
		public int getGroupCount() {
			return provinceList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinceList.get(groupPosition).getProvinceName();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The int position is boxed to an Integer, which matches the boxed Integer keys stored
			// by init, so the lookup finds the group's list.
			return cityMap.get(groupPosition).size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return cityMap.get(groupPosition).get(childPosition).getCity();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (RelativeLayout) RelativeLayout.inflate(getActivity(), R.layout.offlinemap_group, null);
			}

			TextView group_text = (TextView) convertView.findViewById(R.id.group_text);
			ImageView group_image = (ImageView) convertView.findViewById(R.id.group_image);

			group_text.setText(provinceList.get(groupPosition).getProvinceName());
			if (isOpen[groupPosition]) {
				group_image.setImageDrawable(getResources().getDrawable(R.drawable.downarrow));
			} else {
				group_image.setImageDrawable(getResources().getDrawable(R.drawable.rightarrow));
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = (RelativeLayout) RelativeLayout.inflate(getActivity(), R.layout.offlinemap_child, null);
			}

			// A new holder is made on every call, so each view is looked up again even when the
			// row view is reused.
			holder = new ViewHolder(convertView);
			holder.cityName.setText(cityMap.get(Integer.valueOf(groupPosition)).get(childPosition).getCity());
			// Bytes are divided by 1048576 to give megabytes; for example, 1572864 bytes is shown
			// as "(1.5) MB".
			holder.citySize.setText("(" + nf.format(cityMap.get(Integer.valueOf(groupPosition)).get(childPosition).getSize() / 1048576f) + ") MB");

			// State 4 is the value changeOfflineMapTitle(4) writes. It shows the downloaded label
			// and hides the progress bar and the action icon.
			if (cityMap.get(Integer.valueOf(groupPosition)).get(childPosition).getState() == 4) {
				Log.i("1", "SUCCESS:");
				holder.cityDown.setTextColor(getResources().getColor(R.color.gray));
				holder.cityDown.setText("已下载");
				holder.cityDown.setVisibility(View.VISIBLE);
				holder.pbDownload.setVisibility(View.INVISIBLE);
				holder.ivState.setBackgroundResource(R.drawable.ic_download);
				holder.ivState.setVisibility(View.INVISIBLE);
			} else if (cityMap.get(Integer.valueOf(groupPosition)).get(childPosition).getState() == 0) {
				Log.i("1", "LOADING:");
				holder.ivState.setVisibility(View.VISIBLE);
				holder.ivState.setBackgroundResource(R.drawable.ic_download);
				holder.cityDown.setVisibility(View.VISIBLE);
				// Only the recorded active row shows progress; other rows in state 0 hide their
				// text and bar.
				if (groupPosition == AllOfflineMapFragment.this.groupPosition && childPosition == AllOfflineMapFragment.this.childPosition) {
					Log.i("1", "LOADING:11111");
					holder.pbDownload.setVisibility(View.VISIBLE);
					// Adding the difference from the current progress sets the bar to exactly
					// completeCode; for example, at 30 with a code of 45 it adds 15.
					holder.pbDownload.incrementProgressBy(completeCode - holder.pbDownload.getProgress());
					holder.ivState.setBackgroundResource(R.drawable.ic_pause);
					holder.cityDown.setText(completeCode + "%");
				} else {
					Log.i("1", "LOADING:33333");
					holder.pbDownload.setVisibility(View.INVISIBLE);
					holder.cityDown.setVisibility(View.INVISIBLE);
				}
				// Runs after the active-row branch, so isdow 2 overrides it and hides the bar and
				// text again.
				if (isdow == 2) {
					Log.i("1", "LOADING:22222");
					holder.ivState.setBackgroundResource(R.drawable.ic_download);
					holder.pbDownload.setVisibility(View.INVISIBLE);
					holder.cityDown.setVisibility(View.INVISIBLE);
				}
			} else if (cityMap.get(Integer.valueOf(groupPosition)).get(childPosition).getState() == 1) {
				// State 1 is written by onDownload status 1 and shows completeCode as the unzip
				// percentage.
				holder.cityDown.setText("正在解压" + completeCode + "%");
				holder.cityDown.setVisibility(View.VISIBLE);
				holder.ivState.setVisibility(View.VISIBLE);
				holder.ivState.setBackgroundResource(R.drawable.ic_pause);
				holder.pbDownload.setVisibility(View.INVISIBLE);
				Log.i("1", "UNZIP:");
			} else if (cityMap.get(Integer.valueOf(groupPosition)).get(childPosition).getState() == 0) {
				holder.ivState.setVisibility(View.VISIBLE);
				holder.cityDown.setVisibility(View.VISIBLE);
				holder.ivState.setBackgroundResource(R.drawable.ic_download);
				Log.i("1", "LOADINGOINON:");
			} else {
				Log.i("1", "moren:");
				holder.pbDownload.setVisibility(View.INVISIBLE);
				holder.cityDown.setVisibility(View.INVISIBLE);
				holder.ivState.setVisibility(View.VISIBLE);
				holder.ivState.setBackgroundResource(R.drawable.ic_download);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// Holds the child row's views, found by id in the offlinemap_child layout.
		class ViewHolder {
			TextView cityName;
			TextView citySize;
			TextView cityDown;
			ImageView ivState;
			ProgressBar pbDownload;

			public ViewHolder(View view) {
				cityName = (TextView) view.findViewById(R.id.city_name);
				citySize = (TextView) view.findViewById(R.id.city_size);
				cityDown = (TextView) view.findViewById(R.id.city_down);
				ivState = (ImageView) view.findViewById(R.id.iv_state);
				pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);

			}

		}
	};

	/**
	 * Applies status to the recorded row. For a province group's child 0 it marks every row in
	 * that group, because the whole province was downloaded.
	 */
	private void changeOfflineMapTitle(int status) {
		if (groupPosition == 0 || groupPosition == 1 || groupPosition == 2) {
			cityMap.get(groupPosition).get(childPosition).setState(status);
		} else {
			if (childPosition == 0) {
				for (int i = 0; i < cityMap.get(this.groupPosition).size(); i++) {
					cityMap.get(this.groupPosition).get(i).setState(status);
				}
			} else {
				cityMap.get(this.groupPosition).get(this.childPosition).setState(status);
			}
		}

	}
}

/*
 * Draws rows for downloaded offline-map data, where provinces and cities share one list. Each row
 * shows the name and the size in MB, plus a tick icon when check mode is on. The owner supplies
 * the list and the tick map and switches the mode. None of the setters refresh the view, so the
 * caller must call notifyDataSetChanged after changing them. Row type is decided at draw time with
 * instanceof.
 */
package com.example.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.example.parking.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists downloaded provinces and cities (one mixed list). In check mode each row shows a tick
 * read from chWhatMap by row position; a missing key shows as unticked.
 * The list given to addAll is kept itself, not copied, so rows the fragment removes from it go
 * away on the next notifyDataSetChanged.
 */
public class DownloadOfflineMapAdapter extends BaseAdapter {
	private Context context;
	private boolean isCheckMode;
	private List<Object> objectList = new ArrayList<Object>();
	private HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	/**
	 * Set in the constructor to at most two decimal places, for the MB size.
	 */
	private NumberFormat nf = NumberFormat.getNumberInstance();

	public DownloadOfflineMapAdapter(Context context, boolean isCheckMode) {
		super();
		this.context = context;
		this.isCheckMode = isCheckMode;
		nf.setMaximumFractionDigits(2);
	}

	public void addAll(List<Object> objectList) {
		// Does not notify; the caller must call notifyDataSetChanged afterwards.
		this.objectList = objectList;
	}

	/**
	 * May be set to null; getView then shows every row unticked.
	 */
	public void setchWhatMap(HashMap<Integer, Boolean> chWhatMap) {
		this.chWhatMap = chWhatMap;
	}

	public void setIsCheckMode(boolean isCheckMode) {
		this.isCheckMode = isCheckMode;
	}

	@Override
	public int getCount() {
		return objectList.size();
	}

	@Override
	public Object getItem(int position) {
		return objectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when there is no recycled view; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_download_offline_map, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_offline_map_name);
			holder.tvSize = (TextView) convertView
					.findViewById(R.id.tv_offline_map_size);
			holder.ivSelect = (ImageView) convertView
					.findViewById(R.id.iv_offline_map_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object object = objectList.get(position);
		String name = "";
		long size = 0;
		// An object that is neither a province nor a city is drawn with an empty name and "(0)
		// MB".
		if (object instanceof OfflineMapProvince) {
			OfflineMapProvince offlineMapProvince = (OfflineMapProvince) object;
			name = offlineMapProvince.getProvinceName();
			size = offlineMapProvince.getSize();
		} else if (object instanceof OfflineMapCity) {
			OfflineMapCity offlineMapCity = (OfflineMapCity) object;
			name = offlineMapCity.getCity();
			size = offlineMapCity.getSize();
		}
		holder.tvName.setText(name);
		// 字节换算为MB
		holder.tvSize.setText("(" + nf.format(size / 1048576f) + ") MB");

		if (isCheckMode) {
			Boolean choose = chWhatMap == null ? null : chWhatMap.get(position);
			// The null check comes before unboxing, so a missing key never throws and shows as
			// unticked.
			if (choose != null && choose) {
				holder.ivSelect.setBackgroundResource(R.drawable.img_more_select_green);
			} else {
				holder.ivSelect.setBackgroundResource(R.drawable.img_changetype_default2);
			}
			holder.ivSelect.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the icon takes no space outside check mode.
			holder.ivSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvSize;
		ImageView ivSelect;
	}
}

/*
 * Backs a list of parking-lot search results, one row per lot showing its name and address.
 * Callers refill it with clearList and then addAll. Neither method notifies observers, so
 * notifyDataSetChanged has to be called afterwards for the list to redraw. getView reuses recycled
 * rows and keeps their two text views in a ViewHolder tag, so findViewById runs only once per
 * inflated row.
 */
package com.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.parking.R;
import com.models.ModelPark;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场查询结果列表：名称和地址
 */
public class AdaptParkSerchList extends BaseAdapter {
	private Context context;
	/**
	 * Owned by the adapter. addAll appends to it, so duplicates are kept and the order follows the
	 * calls.
	 */
	private List<ModelPark> parkList = new ArrayList<ModelPark>();

	public AdaptParkSerchList(Context context) {
		super();
		this.context = context;
	}

	public void clearList() {
		parkList.clear();
	}

	public void addAll(List<ModelPark> parks) {
		parkList.addAll(parks);
	}

	@Override
	public int getCount() {
		return parkList.size();
	}

	@Override
	public ModelPark getItem(int position) {
		return parkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with a lot across clearList and
		// addAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the parent does not apply the layout params of the
			// item's root view.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_park_search, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_park_search_name);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_park_search_address);
			convertView.setTag(holder);
		} else {
			// Only rows inflated above reach this branch, and each carries its holder from setTag.
			holder = (ViewHolder) convertView.getTag();
		}
		ModelPark park = parkList.get(position);
		holder.tvName.setText(park.getName());
		holder.tvAddress.setText(park.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvAddress;
	}
}

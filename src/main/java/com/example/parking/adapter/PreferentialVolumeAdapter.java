/*
 * Displays coupons, each row showing amount, unit, name, serial number and expiry date, and
 * switching to a greyed style once the expiry has passed. It is a plain BaseAdapter over the list
 * handed to the constructor and held by reference, so the caller's changes appear on the next
 * redraw. Child views are looked up once per row view and cached in a holder stored in the view
 * tag. Item ids are simply positions.
 */
package com.example.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.parking.R;
import com.landetia.model.PreferentialVolume;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PreferentialVolumeAdapter extends BaseAdapter {
	Context context;
	List<PreferentialVolume> lists;

	public PreferentialVolumeAdapter(Context context,
			List<PreferentialVolume> list) {
		super();
		this.context = context;
		this.lists = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list never calls getView or getItem against it.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow a coupon when the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreferentialVolume preferentialVolume = lists.get(position);
		ViewHolder holder;

		// First draw of this view: find each child once and keep them in the holder for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_preferential_volume, null);
			holder = new ViewHolder();
			holder.couponDiYong = (TextView) convertView
					.findViewById(R.id.preferential_diyong);
			holder.couponAmount = (TextView) convertView
					.findViewById(R.id.preferential_number);
			holder.couponType = (TextView) convertView
					.findViewById(R.id.preferential_timeandmoney);
			holder.couponSX = (TextView) convertView
					.findViewById(R.id.preferen_shuxina_image);
			holder.couponName = (TextView) convertView
					.findViewById(R.id.preferential_name);
			holder.couponNo = (TextView) convertView
					.findViewById(R.id.preferential_serial_number);
			holder.couponTime = (TextView) convertView
					.findViewById(R.id.preferential_validity_period);
			holder.ltTime = (ImageView) convertView
					.findViewById(R.id.preferential_validity_lttime_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Appending an empty string turns the amount, whatever its type, into text.
		holder.couponAmount.setText(lists.get(position).couponAmount + "");

		/**
		 * 设置为计时或者计费类型
		 */
		if (lists.get(position).couponType.equals("1")) {
			// Type "1" counts in hours; any other value is shown as a money amount.
			holder.couponType.setText("小时");
		} else {
			holder.couponType.setText("元");
		}

		/**
		 * 设置优惠券是否过期
		 */
		if (lists.get(position).couponTime.getTime() < System
				.currentTimeMillis()) {
			// Expired means the expiry instant is earlier than the current time; for a coupon that
			// ended yesterday, the text turns the expired color, the divider changes and the
			// expired badge appears.
			holder.couponDiYong.setTextColor(context.getResources().getColor(
					R.color.youhui_dy));
			holder.couponAmount.setTextColor(context.getResources().getColor(
					R.color.youhui_dy));
			holder.couponType.setTextColor(context.getResources().getColor(
					R.color.youhui_dy));
			holder.couponSX.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shuxina_df));
			holder.ltTime.setVisibility(View.VISIBLE);
		} else {
			// Each branch sets every styled view, which matters because a recycled row may still
			// carry the other branch's colors, divider or badge.
			holder.ltTime.setVisibility(View.GONE);
			holder.couponSX.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shuxian));
			holder.couponDiYong.setTextColor(context.getResources().getColor(
					R.color.home_integral_exchange));
			holder.couponAmount.setTextColor(context.getResources().getColor(
					R.color.home_integral_exchange));
			holder.couponType.setTextColor(context.getResources().getColor(
					R.color.home_integral_exchange));
		}

		holder.couponName.setText(lists.get(position).couponName + "");
		holder.couponNo.setText("序列号：" + lists.get(position).couponNo);

		// 时间格式化
		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy年M月d日",
				Locale.getDefault());
		// A formatter is built per row; its pattern prints month and day without leading zeros, in
		// the device's default locale.
		holder.couponTime.setText("有效日期：" + DateFormat.format(lists.get(position).couponTime));

		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {

		TextView couponDiYong;

		TextView couponAmount;

		TextView couponType;

		TextView couponSX;

		TextView couponName;

		TextView couponNo;

		TextView couponTime;

		ImageView ltTime;
	}
}

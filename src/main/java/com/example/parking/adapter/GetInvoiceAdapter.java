/*
 * Renders each bill as a selectable invoice row showing park name, total fee and order end time,
 * plus a check image chosen from a position-to-boolean map supplied by the caller. The caller owns
 * that map and toggles entries to change selection. Each draw rereads the map, and setmChWhatMap
 * replaces it wholesale.
 */
package com.example.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.parking.R;
import com.example.parking.adapter.basic.CustomBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.models.ModelBill;

import java.util.HashMap;

public class GetInvoiceAdapter extends CustomBaseAdapter<ModelBill>{
	/**
	 * Selection is keyed by list position, not by bill, so the map has to be rebuilt whenever the
	 * bill list's order or contents change.
	 */
	private HashMap<Integer, Boolean> mChWhatMap;
	
	
	private Context context;
	
	public GetInvoiceAdapter(Context context,
			HashMap<Integer, Boolean> mChWhatMap) {
		super();
		this.context = context;
		this.mChWhatMap = mChWhatMap;
	}

	public void setmChWhatMap(HashMap<Integer, Boolean> mChWhatMap) {
		this.mChWhatMap = mChWhatMap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and injected; a recycled row gets its holder back from the
		// tag, so each call just rewrites images and text.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_get_invoice, null);
			ViewUtils.inject(viewHolder,convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ModelBill modelBill = getItem(position);
		
		// For example, position 3 mapped to true shows the green selected image, and false shows
		// the default image.
		Boolean bo = mChWhatMap.get(position);
		if(bo){
			viewHolder.ivSelect.setBackgroundResource(R.drawable.img_more_select_green);
		}else{
			viewHolder.ivSelect.setBackgroundResource(R.drawable.img_changetype_default2);
		}
		
		viewHolder.tvParkName.setText(modelBill.getPark_name());
		viewHolder.tvPaySum.setText(modelBill.getTotal_fee().toString());
		viewHolder.tvOrderEndTime.setText(modelBill.getOrder_end_time());
		
		return convertView;
	}
	
	class ViewHolder{
		@ViewInject(R.id.iv_select)
		ImageView ivSelect;
		@ViewInject(R.id.tv_park_name)
		TextView tvParkName;
		@ViewInject(R.id.tv_pay_sum)
		TextView tvPaySum;
		@ViewInject(R.id.tv_order_end_time)
		TextView tvOrderEndTime;
	}
}

/*
 * Shows each bill as a row with park name, total fee, order end time and an invoice status label
 * mapped from the bill's status code. Row views come from a holder bound by annotation injection
 * and kept in the view tag. Each call therefore only rewrites text.
 */
package com.example.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.parking.R;
import com.example.parking.adapter.basic.CustomBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.models.ModelBill;

public class PayBillManagerAdapter extends CustomBaseAdapter<ModelBill>{
	private Context context;

	public PayBillManagerAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only fresh rows are inflated and injected; recycled ones get the holder back from the
		// tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_bill_manager, null);
			ViewUtils.inject(viewHolder,convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ModelBill modelBill = getItem(position);
		viewHolder.tvParkName.setText(modelBill.getPark_name());
		// The fee is shown through toString, so its format is whatever the fee's type prints.
		viewHolder.tvPaySum.setText(modelBill.getTotal_fee().toString());
		viewHolder.tvPayTime.setText(modelBill.getOrder_end_time());
		
		if("0".equals(modelBill.getInvoice_status())){
			viewHolder.tvState.setText("");
		}
		// Comparing from the literal side means a null status does not throw; it falls through to
		// the unknown-status label, while codes 0, 1 and 2 map to not invoiced, invoicing and
		// invoiced.
		if("0".equals(modelBill.getInvoice_status())){//0，未开发票
			viewHolder.tvState.setText("未开票");
		}else if("1".equals(modelBill.getInvoice_status())){//1，开票中
			viewHolder.tvState.setText("开取中");
		}else if("2".equals(modelBill.getInvoice_status())){//2，已开票
			viewHolder.tvState.setText("已开票");
		}else {
			viewHolder.tvState.setText("未知状态");	
		}
		
		return convertView;
	}
	
	
	class ViewHolder{
		@ViewInject(R.id.tv_park_name)
		private TextView tvParkName;
		@ViewInject(R.id.tv_pay_sum)
		private TextView tvPaySum;
		@ViewInject(R.id.tv_pay_time)
		private TextView tvPayTime;
		@ViewInject(R.id.tv_state)
		private TextView tvState;
	}
}

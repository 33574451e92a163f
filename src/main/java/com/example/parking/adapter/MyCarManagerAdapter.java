/*
 * Lists the user's cars as plate-number labels whose background follows the car's type code, and
 * marks one car as the default. The default plate is read on every row draw from the private
 * "PlateNumber" preferences under key "setmeetingalarm"; when that key is absent, the first row is
 * marked instead. Rows are disabled for list selection, so taps reach the plate label, which
 * reports the row position to the callback given through setQH. setQH must therefore be called
 * before any plate can be tapped.
 */
package com.example.parking.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.parking.R;
import com.example.parking.adapter.basic.CustomBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landetia.model.Model_carInfo;

public class MyCarManagerAdapter extends CustomBaseAdapter<Model_carInfo> {
	private Context context;
	/**
	 * Callback told which position's plate was tapped; unset until setQH is called.
	 */
	qieHuan qh;

	public MyCarManagerAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Implemented by the host screen to act on a tapped car, given its position in this adapter's
	 * list.
	 */
	public interface qieHuan {
		void setQH(int position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row reports false, so the list's own item clicks and highlights never fire and only
	 * the plate label's listener responds.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public void setQH(qieHuan qh) {
		this.qh = qh;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Read per row so a newly saved default shows on the next redraw; "noDate" is what comes
		// back when the key is absent.
		SharedPreferences sp = context.getSharedPreferences("PlateNumber", Context.MODE_PRIVATE);
		final String ramember = sp.getString("setmeetingalarm", "noDate");

		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_car_manager, null);
			ViewUtils.inject(holderView, convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		Model_carInfo modelCarInfo = getItem(position);
		holderView.tvPlateNumber.setText(modelCarInfo.getPlate_number());
		
		
		if (modelCarInfo.getPlate_number().equals(ramember)) {
			holderView.ivDefault.setVisibility(View.VISIBLE);
			holderView.tvState.setVisibility(View.VISIBLE);
		}else{
			holderView.ivDefault.setVisibility(View.INVISIBLE);
			holderView.tvState.setVisibility(View.INVISIBLE);
		} 
		// Runs after the match check. With no saved default, row 0 is also shown as default; for
		// example, plates A and B with nothing saved mark A.
		if (ramember.equals("noDate") && position == 0) {
			holderView.ivDefault.setVisibility(View.VISIBLE);
			holderView.tvState.setVisibility(View.VISIBLE);
		} 
			
		// A new listener is set on each draw and captures this call's final position, so a
		// recycled view reports its current row rather than an old one.
		holderView.tvPlateNumber.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				qh.setQH(position);
			}
		});

		if (modelCarInfo.getType() != null) {
			String typeString = modelCarInfo.getType();

			// Codes 1 to 4 pick their own backgrounds and 5 reuses the type-2 one; any other code,
			// or null, leaves the background untouched, so a recycled view keeps the previous
			// row's.
			if (typeString.equals("1")) {
				holderView.tvPlateNumber.setBackgroundResource(R.drawable.bg_car_type1);
			} else if (typeString.equals("2")) {
				holderView.tvPlateNumber.setBackgroundResource(R.drawable.bg_car_type2);
			} else if (typeString.equals("3")) {
				holderView.tvPlateNumber.setBackgroundResource(R.drawable.bg_car_type3);
			} else if (typeString.equals("4")) {
				holderView.tvPlateNumber.setBackgroundResource(R.drawable.bg_car_type4);
			} else if (typeString.equals("5")) {
				holderView.tvPlateNumber.setBackgroundResource(R.drawable.bg_car_type2);
			}
		}
		return convertView;
	}

	public class HolderView {
		@ViewInject(R.id.tv_plate_number)
		TextView tvPlateNumber;

		@ViewInject(R.id.iv_default)
		ImageView ivDefault;

		@ViewInject(R.id.item_rl)
		RelativeLayout itemRl;
		
		@ViewInject(R.id.tv_state)
		TextView tvState;
	}
}

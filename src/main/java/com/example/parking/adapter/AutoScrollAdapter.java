/*
 * Supplies a spinner wheel with one text item per park in the given list, drawn at size 18 in the
 * app's white color, with a fixed fallback label for any park whose name is null.
 */
package com.example.parking.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.example.parking.R;
import com.models.ModelPark;

import java.util.ArrayList;

public class AutoScrollAdapter extends AbstractWheelTextAdapter {
	
	private ArrayList<ModelPark> parkList;
	
	public AutoScrollAdapter(Context context, ArrayList<ModelPark> parkList) {
		super(context);
		
		this.parkList = parkList;
		
		setTextSize(18);
		setTextColor(context.getResources().getColor(R.color.white));
	}

	@Override
	public int getItemsCount() {
		// A null list counts as zero items, so the wheel shows nothing.
		return parkList == null ? 0 : parkList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return  parkList.get(index).getName() == null ? "停车场名称错误" : parkList.get(index).getName();
	}
}

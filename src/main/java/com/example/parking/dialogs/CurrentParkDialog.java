/*
 * Shows a single-choice list of park names built from the given ModelPark list, with an OK and a
 * cancel button. The checked row's index is used directly as an index into that same list, so the
 * list passed in must stay unchanged while the dialog is open. The constructor already calls
 * show(), so setListener has to be called right after construction; a press made before then
 * reaches no callback but still closes the dialog.
 */
package com.example.parking.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.example.parking.R;
import com.example.parking.interfaces.ParkInterfaces;
import com.models.ModelPark;

import java.util.ArrayList;

/**
 * 选择当前所在停车场。构造时即显示，调用者不调用show()。
 * 确定回调 OnChoseDialogResult(ParkInterfaces.OK_CHOSE, 选中的停车场)，取消回调 (0, null)，随后关闭。
 * 默认选中第一个。
 */
public class CurrentParkDialog extends Dialog implements View.OnClickListener {
	/**
	 * Null until setListener is called; both button paths check it before calling.
	 */
	private ParkInterfaces.OnChoseDialogResultListener listener;
	private ArrayList<ModelPark> parks;
	private ListView lvParks;

	public CurrentParkDialog(Context context, ArrayList<ModelPark> parks) {
		super(context);
		this.parks = parks;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_current_park);
		lvParks = (ListView) findViewById(R.id.lv_current_park);
		Button btnOk = (Button) findViewById(R.id.btn_current_park_ok);
		Button btnCancel = (Button) findViewById(R.id.btn_current_park_cancel);

		// Names are copied once, here, so row i always shows parks.get(i).getName(); onClick
		// relies on this to map the checked row back to a park.
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < parks.size(); i++) {
			names.add(parks.get(i).getName());
		}
		lvParks.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, names));
		lvParks.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Skipped for an empty list, where row 0 does not exist; with nothing checked, OK returns
		// early and the dialog stays open.
		if (!parks.isEmpty()) {
			lvParks.setItemChecked(0, true);
		}
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		show();
	}

	public void setListener(ParkInterfaces.OnChoseDialogResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_current_park_ok:
			// In single-choice mode this is the one checked row, or INVALID_POSITION when no row
			// is checked.
			int position = lvParks.getCheckedItemPosition();
			if (position == ListView.INVALID_POSITION) {
				// 未选择，不关闭
				return;
			}
			if (listener != null) {
				listener.OnChoseDialogResult(ParkInterfaces.OK_CHOSE, parks.get(position));
			}
			break;
		case R.id.btn_current_park_cancel:
			if (listener != null) {
				listener.OnChoseDialogResult(0, null);
			}
			break;
		}
		// Both buttons reach this line (OK only with a valid row), so the dialog closes after the
		// callback has run.
		dismiss();
	}
}

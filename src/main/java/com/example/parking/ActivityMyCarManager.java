/*
 * Lists the user's car plates, adds a plate with a chosen service type, and on a tapped plate
 * either makes it the default or deletes it, depending on the title bar's deleteMode. Each request
 * reports back through a delegate callback. List and delete results are posted to the handler, so
 * carList and the adapter change only on the UI thread. Adding a plate does not insert a row
 * locally; it fetches the whole list again. carList is replaced by every list result and edited in
 * place by deletes, and it is passed whole to the adapter each time.
 */
package com.example.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.parking.adapter.MyCarManagerAdapter;
import com.example.parking.basic.activity.TitleBaseActivity;
import com.landetia.model.Model_carInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelUserInfo;
import com.renvatec.ProtocolCarAddCarno;
import com.renvatec.ProtocolCarDeleteCarno;
import com.renvatec.ProtocolParkCarlist;
import com.tools.Network;

import java.util.List;

/**
 * 我的车牌管理：点击车牌设为默认；标题右键切换删除模式
 */
public class ActivityMyCarManager extends TitleBaseActivity implements
		MyCarManagerAdapter.qieHuan, ProtocolParkCarlist.ProtocolCarlistDelegate,
		ProtocolCarAddCarno.ProtocolCarAddCarnoDelegate,
		ProtocolCarDeleteCarno.ProtocolCarDeleteCarnoDelegate {

	/**
	 * Handler message codes: LISTSUCCESS carries the new list in obj, DELETESUCCESS carries the
	 * removed row position in arg1.
	 */
	private static final int LISTSUCCESS = 1;
	private static final int DELETESUCCESS = 2;

	@ViewInject(R.id.lv_car)
	private ListView lvCar;
	@ViewInject(R.id.et_car_no)
	private EditText etCarNo;
	@ViewInject(R.id.sp_car_type)
	private Spinner spCarType;
	private MyCarManagerAdapter adapter;
	/**
	 * setQH uses the tapped row position as an index into this list, so the adapter must show
	 * carList in the same order, which it gets because addAll is always given carList itself.
	 */
	private List<Model_carInfo> carList;

	@Override
	public int setContentContainer() {
		return R.layout.activity_my_car_manager;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("我的车牌管理");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		setDeleteModeButton("点击车牌即删除");
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spCarType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "停车服务", "寻车服务", "全部" }));// 下标即 type
		adapter = new MyCarManagerAdapter(this);
		// Registers this activity as the qieHuan listener, so a tapped plate arrives here as
		// setQH(position).
		adapter.setQH(this);
		lvCar.setAdapter(adapter);
		// First load; the result comes back through carlistSuccess and reaches the adapter in the
		// handler.
		getCarList();
	}

	private void getCarList() {
		new Network().send(new ProtocolParkCarlist().setDelegage(this), 1, true, false);
	}

	@OnClick(R.id.btn_add)
	public void addOnClick(View v) {
		// Trimmed, so input made only of spaces counts as empty and is rejected.
		String carNo = etCarNo.getText().toString().trim();
		if ("".equals(carNo)) {
			showToast("请输入车牌号");
			return;
		}
		ProtocolCarAddCarno protocol = new ProtocolCarAddCarno().setDelegage(this);
		// The spinner index is sent as the type string, for example choosing 寻车服务 sends "1" and 全部
		// sends "2".
		protocol.setData(carNo, String.valueOf(spCarType.getSelectedItemPosition()));
		new Network().send(protocol, 1, true, false);
	}

	@Override
	public void setQH(int position) {
		Model_carInfo car = carList.get(position);
		if (deleteMode) {
			ProtocolCarDeleteCarno protocol = new ProtocolCarDeleteCarno().setDelegage(this);
			protocol.setCarId(car.getCarId());
			// The position travels with the request and comes back in carDeleteCarnoSuccess, so
			// the handler removes the same index.
			protocol.setPosition(position);
			new Network().send(protocol, 1, true, false);
			return;
		}
		// 默认车牌：列表标记读 "PlateNumber"，预约带 card
		String plate = car.getPlate_number();
		// commit() writes synchronously, so the stored default is already in place when
		// notifyDataSetChanged redraws the list below.
		getSharedPreferences("PlateNumber", MODE_PRIVATE).edit().putString("setmeetingalarm", plate).commit();
		getSharedPreferences("User", MODE_PRIVATE).edit().putString("card", plate).commit();
		// Keeps the singleton's card in step with the value just stored under "User".
		ModelUserInfo.getInstance().setCard(plate);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void carlistSuccess(List<Model_carInfo> cars) {
		// Callbacks may arrive off the UI thread, so the list is handed to the handler instead of
		// touching the adapter here.
		handler.obtainMessage(LISTSUCCESS, cars).sendToTarget();
	}

	@Override
	public void carlistFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void carAddCarnoSuccess() {
		// Reloads the whole list rather than adding the new plate locally; the handler then
		// replaces carList.
		getCarList();
	}

	@Override
	public void carAddCarnoFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void carDeleteCarnoSuccess(int position) {
		handler.obtainMessage(DELETESUCCESS, position, 0).sendToTarget();
	}

	@Override
	public void carDeleteCarnoFailed(String msg) {
		showToast(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LISTSUCCESS:
				carList = (List<Model_carInfo>) msg.obj;
				adapter.addAll(carList);
				break;
			case DELETESUCCESS:
				// Removes by index, not by object, then shows the shortened list again.
				carList.remove(msg.arg1);
				adapter.addAll(carList);
				break;
			}
		}
	};
}

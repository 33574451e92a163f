/*
 * On create, loads the user's addresses into a single-choice list. Submit sends the bill id from
 * the starting intent, the checked address if there is one, and the title text. Success callbacks
 * go through handler, which either fills the list or sets result code 1 and finishes. Failures
 * only show a toast.
 */
package com.example.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.landetia.model.ModelAddress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renvatec.ProtocolParkAddressList;
import com.renvatec.ProtocolParkBillGetInvoice;
import com.tools.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息：选择收件地址、填写发票抬头，为 "billId" 里的订单索取发票；成功后返回结果 1。
 */
public class ActivityInvoiceInfo extends TitleBaseActivity implements
		ProtocolParkAddressList.ProtocolAddressListDelegate,
		ProtocolParkBillGetInvoice.ProtocolParkBillGetInvoiceDelegate {
	@ViewInject(R.id.lv_address)
	private ListView lvAddress;
	@ViewInject(R.id.et_institutions)
	private EditText etInstitutions;

	/**
	 * Null until the address list arrives. submit reads it only when a row is checked.
	 */
	private List<ModelAddress> addressList;
	// 获取地址列表成功
	private final int MSGADDRESSLISTSUCCESS = 0;
	// 索取发票成功
	private final int MSGGETINVOICESUCCESS = 1;

	@Override
	public int setContentContainer() {
		return R.layout.activity_invoice_info;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("发票信息");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Network().send(new ProtocolParkAddressList().setDelegage(this), 1, true, false);
	}

	/**
	 * 提交
	 */
	@OnClick(R.id.btn_submit)
	public void submitOnClick(View v) {
		ProtocolParkBillGetInvoice protocol = new ProtocolParkBillGetInvoice();
		protocol.setDelegate(this);
		// Read at submit time from the starting intent, which must carry extras.
		protocol.setBillId(getIntent().getExtras().getString("billId"));
		int position = lvAddress.getCheckedItemPosition();
		// With no checked row, no address id is set and the request goes out without one.
		if (position != ListView.INVALID_POSITION) {
			protocol.setAddressId(addressList.get(position).getAddress_id());
		}
		// The title is sent as typed, without trimming.
		protocol.setInstitutions(etInstitutions.getText().toString());
		new Network().send(protocol, 1, true, false);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGADDRESSLISTSUCCESS:
				addressList = (List<ModelAddress>) msg.obj;
				List<String> items = new ArrayList<String>();
				for (ModelAddress a : addressList) {
					items.add(a.getContact_name() + " " + a.getPhone() + "\n" + a.getProvince()
							+ a.getCity() + a.getArea() + a.getAddress());
				}
				lvAddress.setAdapter(new ArrayAdapter<String>(ActivityInvoiceInfo.this,
						android.R.layout.simple_list_item_single_choice, items));
				break;
			case MSGGETINVOICESUCCESS:
				// setResult comes before finish so the caller receives code 1.
				setResult(1);
				finish();
				break;
			}
		}
	};

	@Override
	public void AddressListSuccess(List<ModelAddress> addresses) {
		// Posting keeps addressList and the adapter changing only on the main thread.
		handler.sendMessage(handler.obtainMessage(MSGADDRESSLISTSUCCESS, addresses));
	}

	@Override
	public void AddressListFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void getInvoiceSuccess() {
		handler.sendEmptyMessage(MSGGETINVOICESUCCESS);
	}

	@Override
	public void getInvoiceFailed(String msg) {
		showToast(msg);
	}
}

/*
 * Books a space at the lot whose id arrives in the "parkId" extra and shows the booking the server
 * returns. The book button shows a progress dialog and sends the request. Both delegate callbacks
 * wrap their result in a Message for handler, which closes the dialog and then either fills the
 * four text views or shows the error as a toast.
 */
package com.example.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.landetia.model.ModelAppointment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelUserInfo;
import com.renvatec.ProtocolParkAppointment;
import com.tools.Network;

/**
 * 停车场预约：预约 parkId 的车位，显示预约单号、车位、预约时间和最晚入场时间
 */
public class ActivityAppointmentParkingDetail extends TitleBaseActivity implements ProtocolParkAppointment.ProtocolParkAppointmentDelegate {
	@ViewInject(R.id.tv_bill_id)
	private TextView tvBillId;
	@ViewInject(R.id.tv_park_space)
	private TextView tvParkSpace;
	@ViewInject(R.id.tv_appointment_time)
	private TextView tvAppointmentTime;
	@ViewInject(R.id.tv_lastest_start_time)
	private TextView tvLastestStartTime;
	/**
	 * Read once in onCreate. If the key is missing, getLong yields 0 and that id is sent.
	 */
	private long parkId;
	private final int msgAppointmentSuccess = 1;
	private final int msgAppointmentFailed = 2;

	@Override
	public int setContentContainer() {
		return R.layout.activity_appointment_parking_detail;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("停车场预约");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras, otherwise getExtras returns null here.
		parkId = getIntent().getExtras().getLong("parkId");
	}

	@OnClick(R.id.bt_appointment)
	public void appointmentOnClick(View v) {
		// Shown before sending. handler dismisses it on either outcome, so both replies must pass
		// through handler.
		showProgressDialog("正在预约...");
		ProtocolParkAppointment protocol = new ProtocolParkAppointment().setDelegage(this);
		protocol.setParkId(parkId);
		new Network().send(protocol, 1, true, false);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dissmissProgress();
			switch (msg.what) {
			case msgAppointmentSuccess:
				// obj holds the ModelAppointment posted by parkAppointmentSuccess.
				ModelAppointment appointment = (ModelAppointment) msg.obj;
				tvBillId.setText("预约单号：" + appointment.getBillId());
				tvParkSpace.setText("车位：" + appointment.getParkSpace());
				tvAppointmentTime.setText("预约时间：" + appointment.getAppointmetTime());
				tvLastestStartTime.setText("最晚入场：" + appointment.getLastestStartTime());
				// 首页据此开始10分钟提醒
				ModelUserInfo.getInstance().setIfNeedMention(true);
				break;
			case msgAppointmentFailed:
				showToast(msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void parkAppointmentSuccess(ModelAppointment modelAppointment) {
		// Callbacks post to handler instead of touching views, so view updates run on the main
		// thread where handler was created.
		Message msg = new Message();
		msg.what = msgAppointmentSuccess;
		msg.obj = modelAppointment;
		handler.sendMessage(msg);
	}

	@Override
	public void parkAppointmentFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = msgAppointmentFailed;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}
}

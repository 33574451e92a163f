/*
 * Shows the user's points. setInject first injects the views and then requests the points, so the
 * text view exists before any reply arrives. Both callbacks post a single string to mHandler,
 * which writes it into the one text view on the main thread. A success gets a label prefix, and a
 * failure message is shown as it is.
 */
package com.example.parking;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renvatec.ProtocolGetParkShowHowIntegral;
import com.tools.Network;

/***
 * 积分兑换：显示用户积分
 */
public class ActivityGoods extends TitleBaseActivity implements ProtocolGetParkShowHowIntegral.ProtocolGetParkShowHowIntegralDelegate {

	@ViewInject(R.id.tv_goods_integral)
	private TextView mTvIntegral;

	@Override
	public int setContentContainer() {
		return R.layout.activity_goods;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
		// Sent only after inject, because mHandler writes to mTvIntegral.
		new Network().send(new ProtocolGetParkShowHowIntegral().setDelegate(this), 1, true, false);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("积分兑换");
		setTitleBgColorResource(getResources().getColor(R.color.home_integral_exchange));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mTvIntegral.setText("" + msg.obj);
		}
	};

	@Override
	public void getParkShowIntegralSuccess(String msg) {
		mHandler.obtainMessage(0, "我的积分：" + msg).sendToTarget();
	}

	@Override
	public void getParkShowIntegralFail(String msg) {
		mHandler.obtainMessage(0, msg).sendToTarget();
	}
}

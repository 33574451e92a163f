/*
 * After a successful parking payment, reports the payment to the server and offers a coupon to
 * claim. onCreate sends ProtocolPaymentBackTaian built from the launching extras. onStart wires
 * the hongbao views and starts a background thread that queries coupons with getPV. It stores the
 * result in the static volume and posts it to handler, which shows the hongbao layout when the
 * status is "0000". Tapping the claim image runs getlQPV on another thread, which reads volume's
 * couponId and couponNo, so it relies on the query having stored a result first.
 */
package com.example.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelUserInfo;
import com.renvatec.ProtocolPaymentBackTaian;
import com.tools.Network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActivityPaySuccess extends TitleBaseActivity implements
		ProtocolPaymentBackTaian.ProtocolPaymentBackTaianDelegate {

	public static final String GET_LINGQU_PREFERENTIAL_VOLUME = "http://dev.service.example:8080/park/couponInfocouponbind.do";//领取优惠券
	public static final String GET_PREFERENTIAL_VOLUME = "http://dev.service.example:8080/park/couponInfogetcouponlist.do";//查看优惠券
	/**
	 * Shared by both coupon requests to parse replies; JSON keys map to getPreferentialVolume's
	 * fields by name.
	 */
	public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.S").serializeNulls().create();
	/**
	 * Static, so the latest coupon query result outlives this activity instance, and getlQPV reads
	 * it.
	 */
	static getPreferentialVolume volume = null;
	ImageView hongbaoLQ;
	ImageView hongbaoGB;
	RelativeLayout hongbaoRL;
	

	@Override
	public int setContentContainer() {
		return R.layout.activity_pay_success;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are expected to hold order_no, Ticket_No, Pay_Cash_Value and pay_type; missing
		// ones yield Bundle defaults (null, 0.0, 0).
		Bundle in = getIntent().getExtras();
		ProtocolPaymentBackTaian p = new ProtocolPaymentBackTaian().setDelegage(this);
		p.setOrder_no(in.getString("order_no"));
		p.setTicket_no(in.getString("Ticket_No"));
		p.setFee(in.getDouble("Pay_Cash_Value"));
		p.setPay_type(in.getInt("pay_type"));
		new Network().send(p, 1, true, false);
	}
	
	@Override
	protected void onStart() {
		// Views are looked up and the coupon query started in onStart, so both are redone each
		// time the activity becomes visible.
		hongbaoRL = (RelativeLayout) this.findViewById(R.id.hongbao_rl);
		hongbaoLQ = (ImageView) this.findViewById(R.id.hongbao_lingqu_Image);
		hongbaoGB = (ImageView) this.findViewById(R.id.hongbao_delete_Image);
		hongbaoLQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						getPreferentialVolume pv = getlQPV(getApplicationContext());
						if(pv!=null){
							// Only status "0000" is forwarded to handler; any other status leaves
							// the hongbao layout as it is and shows no message.
							if(pv.status.equals("0000")){
								Message msg = new Message();
								msg.what = 2;
								msg.obj = pv.msg;
								handler.sendMessage(msg);
							}
						}else{
							showToast("网络异常，请重试！");
						}
					}
				}).start();
				
			}
		});
		hongbaoGB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActivityPaySuccess.this.finish();
			}
		});
		
		// Network calls run off the main thread; the result reaches the views only through
		// handler.
		new Thread(new Runnable() {//查询优惠券
			
			@Override
			public void run() {
				volume = getPV(getApplicationContext());
				if(volume!=null){
					Message msg = new Message();
					msg.what = 1;
					msg.obj = volume;
					handler.sendMessage(msg);
				}
				
			}
		}).start();
		super.onStart();
	}
	
	
	@Override
	public boolean initTitleBar() {
		setTitleText(R.string.pay_result);
		setTitleBgColorResource(getResources().getColor(
				R.color.home_integral_exchange));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@OnClick(R.id.btn_confirm)
	public void confirmPaymentOnClick(View v) {
		System.out.println("确认");
		Intent intent = new Intent(this, ActivityHome.class);
		this.startActivity(intent);
	}

	/*
	 * 费用订单保存成功
	 */
	@Override
	public void PaymentBackTaianSuccess() {
		System.out.println("支付数据保存成功!");
	}

	/*
	 * 费用订单保存失败
	 */
	@Override
	public void PaymentBackTaianFailed(String errorMessage) {
		showToast("保存支付数据失败!" + errorMessage);
	}
	
	/**
	 * 获取优惠券
	 */
	public static getPreferentialVolume getPV(Context context){
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(GET_PREFERENTIAL_VOLUME);  
		setHttpPost(httppost, context);
		httppost.addHeader("Content-Type", "application/json; charset=utf-8");  
		try {
			// Body carries the user id unquoted and a fixed seller value; setHttpPost adds the
			// user id and token again as headers.
			httppost.setEntity(new StringEntity ("{\"user_id\":"+ModelUserInfo.getInstance().getUid()+",\"seller\":\"S000000001\"}", "utf-8"));  
			Log.i("TAG", "领取优惠券上传的数据"+EntityUtils.toString(httppost.getEntity())) ;
			HttpResponse httpResponse = httpClient.execute(httppost);  
			httpResponse.getStatusLine().getStatusCode();  
			Log.i("TAG", "领取优惠券服务器状态："+String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			String response = EntityUtils.toString(httpResponse.getEntity());
			Log.i("HttpUtil", "领取优惠券返回来的数据"+response);
			int status = httpResponse.getStatusLine().getStatusCode();
			// Returns the parsed reply only for HTTP 200; other codes and encoding, parse or I/O
			// failures all fall through to null.
			if (status == 200) {
				return gson.fromJson(response,getPreferentialVolume.class);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();  
		} catch (ParseException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {
			// Runs on every path, so each call creates and shuts down its own client.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	/**
	 * 领取优惠券
	 */
	public static getPreferentialVolume getlQPV(Context context){
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(GET_LINGQU_PREFERENTIAL_VOLUME);  
		setHttpPost(httppost, context);
		httppost.addHeader("Content-Type", "application/json; charset=utf-8");  
		try {
			// coupon_id goes in without quotes and coupon_no with quotes; both come from the
			// result stored by getPV.
			httppost.setEntity(new StringEntity ("{\"user_id\":"+ModelUserInfo.getInstance().getUid()+",\"coupon_id\":"+volume.couponId+",\"coupon_no\":\""+volume.couponNo+"\"}", "utf-8"));  
			Log.i("TAG", "领取优惠券上传的数据"+EntityUtils.toString(httppost.getEntity())) ;
			HttpResponse httpResponse = httpClient.execute(httppost);  
			httpResponse.getStatusLine().getStatusCode();  
			Log.i("TAG", "领取优惠券服务器状态："+String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			String response = EntityUtils.toString(httpResponse.getEntity());
			Log.i("HttpUtil", "领取优惠券返回来的数据"+response);
			int status = httpResponse.getStatusLine().getStatusCode();
			if (status == 200) {
				return gson.fromJson(response,getPreferentialVolume.class);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();  
		} catch (ParseException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	
	/**
	 * Gson target for both coupon replies; status "0000" is what the code treats as success, and
	 * msg is shown after claiming.
	 */
	class getPreferentialVolume{
		public String couponId;
		public String msg;
		public String status;
		public String couponNo;
	}
	
	
	/*
	 * 给httppost设置属性
	 */
	public static HttpPost setHttpPost(HttpPost httppost, Context context) {
		// Adds user_id and token headers and returns the same HttpPost so callers can chain.
		httppost.addHeader("user_id",
				ModelUserInfo.getInstance().getUid() + "");
		httppost.addHeader("token", ModelUserInfo.getInstance().getToken() + "");

		return httppost;

	}
	
	/**
	 * Runs on the main thread and is the only place the hongbao layout's visibility changes: what
	 * 1 carries a query result, what 2 a claim message.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getPreferentialVolume pv = (getPreferentialVolume)msg.obj;
				if(pv.status.toString().equals("0000")){
					hongbaoRL.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// Hides the hongbao layout after a successful claim, then shows the server's
				// message if there is one.
				hongbaoRL.setVisibility(View.GONE);
				String str = (String)msg.obj;
				if(str!=null){
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
}

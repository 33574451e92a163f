/*
 * Verifies a phone number in two steps before opening ActivityNameAndPassWord. status selects the
 * step (0 is phone entry, 1 is code entry), and ChangeStyle points mEtInputContent at the field
 * for that step. At step 0 resister checks the number, stores it in ValueMap and calls
 * searchParkUserCode. That protocol's delegate callbacks post to mHandler, which on success moves
 * to step 1 and keeps the returned code in UserCode. At step 1 the typed code is compared with
 * UserCode, and a match passes the phone to the next screen. The title's back button steps back or
 * closes the screen.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renvatec.ProtocolGetParkUserCode;
import com.tools.InputIsTrueUtils;
import com.tools.MyLog;
import com.tools.Network;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 实现功能：
 * 1 验证手机号码
 * 2 用户验证通过跳转注册页面
 */

public class ActivityRegister_new extends TitleBaseActivity implements ProtocolGetParkUserCode.ProtocolGetParkUserCodeDelegate{
	
	/**
	 * Points at et_phone or et_vertify depending on status; stays null until ChangeStyle runs
	 * after injection.
	 */
	private EditText mEtInputContent;
	private Button mBtnReSend;
	private TextView mTvInputType;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.et_vertify)
    private EditText et_vertify;

    @ViewInject(R.id.et_car_no)
    private EditText et_car_no;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.et_vertify_password)
    private EditText et_vertify_password;

    @ViewInject(R.id.btn_register)
    private Button btn_register;
	
	/**
	 * Set by getParkUserCodeSuccess; while it is null, every code comparison at step 1 fails.
	 */
	private String UserCode;
	
	
	@Override
	public int setContentContainer() {
		return R.layout.activity_register_new;
	}

	@Override
	public void setInject() {
		init();

	}

	@Override
	public boolean initTitleBar() {
		setTitle("验证手机号码");
		setTitleText("验证手机号码");
		setTitleTextColorResource(R.color.title_text);
		View.OnClickListener leftButtonOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At step 0 this closes the screen. Otherwise it clears the code field first, then
				// moves back so that typing goes to the phone field again.
				if (status == 0) {
					finish();
				} else {
					status--;
					mEtInputContent.setText("");
					ChangeStyle(status);
				}
			}
		};
		setLeftButton(R.drawable.img_parkdetail_back, leftButtonOnClick);
		return true;
	}

	private void init() {
		// Injection must happen before ChangeStyle, or et_phone and et_vertify would still be
		// null. status is reset because it is static and keeps its value from any earlier
		// instance.
		ViewUtils.inject(this);
		status=0;
		ChangeStyle(status);
	}

	
	
	public void ChangeStyle(int status){
		// Any status other than 0 selects the code field.
		mEtInputContent = status == 0 ? et_phone : et_vertify;
	}
	
	private void searchParkUserCode(){
		ProtocolGetParkUserCode _protocol = new ProtocolGetParkUserCode().setDelete(this);
		// Reads the number that resister stored under key 0 just before calling this.
		String phone=ValueMap.get(0);
		_protocol.setPhone(phone);
		new Network().send(_protocol, 1, false, false);
	}
	
	@OnClick({R.id.btn_register})
    public void itemOnClick(View v)
    {
    	switch (v.getId())
		{
		case R.id.btn_register:
			resister();
			break;
		default:
			break;
		}
    }
	
	/**验证手机号码和验证码*/
	void resister(){
		String inputString = mEtInputContent.getText().toString().trim();
		if(status==0){
			// The code treats any non-empty result as a rejection; min and max are both 11, so
			// only an 11-character number passes.
			String inputRequest = InputIsTrueUtils.InputRequest(inputString, InputIsTrueUtils.TYPE_PHONE, 11, 11);
			if(!"".equals(inputRequest)){
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Keyed by step, so the phone is stored under 0, where searchParkUserCode and the
			// step-1 branch look for it.
			ValueMap.put(status, inputString);
			searchParkUserCode();
		}else if(status==1){
			String inputRequest = InputIsTrueUtils.InputRequest(inputString, InputIsTrueUtils.TYPE_CODE, 6, 6);
			if(!"".equals(inputRequest)){
				Toast.makeText(this, "请输入6位数验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Exact match of the trimmed input against the code the server returned.
			if((mEtInputContent.getText().toString().trim()).equals(UserCode)){
				Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
				ActivityNameAndPassWord.photo=ValueMap.get(0);
				MyLog.i("-------", ""+ValueMap.get(0));
				try {
					// Blocks the UI thread for 200 ms before navigating; if interrupted, the catch
					// skips the navigation completely.
					Thread.sleep(200);
					Intent intent = new Intent(this, ActivityNameAndPassWord.class);
					startActivity(intent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
			}
		}
		// Re-applies the current step only; moving forward happens in mHandler once the server
		// confirms.
		ChangeStyle(status);
	}
	
	static final int GETUSERCODE_SUCCESS=0;
	static final int GETUSERCODE_FAIL=1;
	static final int  GETTiME=3;
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only a confirmed send advances status, so a failed request leaves the user on the
			// phone field.
			case GETUSERCODE_SUCCESS:
				Toast.makeText(ActivityRegister_new.this,"请求发送成功，请等待短信", Toast.LENGTH_SHORT).show();
				status++;
				ChangeStyle(status);
				break;
			case GETUSERCODE_FAIL:
				Toast.makeText(ActivityRegister_new.this, ""+msg.obj, Toast.LENGTH_SHORT).show();
				ChangeStyle(status);
				break;
			// Countdown tick: shows the remaining seconds, and at 0 it resets i to 30, stops the
			// timer and makes the button clickable again.
			case GETTiME:
				mBtnReSend.setText(msg.obj+"s后可重新发送");
				if(i==0){
					mBtnReSend.setText("重新开始");
					i=30;
					stopTime();
					mBtnReSend.setClickable(true);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Input values keyed by step number; only key 0 (the phone) is written or read.
	 */
	HashMap<Integer,String> ValueMap = new HashMap<Integer,String>();

	/**
	 * Static, so it is shared by all instances and outlives this one; init sets it back to 0.
	 */
	public static int status;

	@Override
	public void getParkUserCodeSuccess(String UserCodeRequest) {
		UserCode=UserCodeRequest;
		mHandler.sendEmptyMessage(GETUSERCODE_SUCCESS);
	}

	@Override
	public void getParkUserCodeFailed(String errorMessage) {
		Message _msg = new Message();
		_msg.what=GETUSERCODE_FAIL;
		_msg.obj=errorMessage;
		mHandler.sendMessage(_msg);
	}

	Timer mytimer;
	TimerTask timetask;
	int i=30;
	/**
	 * Creates the timer and task lazily and ticks every 1000 ms after a 1 s delay. stopTime must
	 * run before a second call, because one TimerTask cannot be scheduled twice.
	 */
	private void starTime()
	{
	    if(this.mytimer==null){
	    	this.mytimer= new Timer();
	    }
	    if(this.timetask==null){
	    	this.timetask=new TimerTask() {
		        @Override
		        public void run() {
		          // Runs on the Timer thread; after three ticks from 30 the message carries 27.
		          --ActivityRegister_new.this.i;
		          Message msg=new Message();
		          msg.what=GETTiME;
		          msg.obj=i;
		          mHandler.sendMessage(msg);
		       }
		      };
	    }
	    if((mytimer!=null)&&(timetask!=null)){
	    	mytimer.schedule(timetask,1000L,1000L);
	    }
	}

	/**
	 * Nulls both fields after cancelling, because a cancelled Timer cannot be reused; the next
	 * starTime then builds new ones.
	 */
	private void stopTime()
	{
	  if(mytimer!=null){
		  mytimer.cancel();
		  mytimer=null;
	  }
	  if(timetask!=null){
		  timetask.cancel();
		  timetask=null;
	  }
	}
}

/*
 * Collects a feedback message plus the user's chosen sex and age group, and sends them through the
 * Umeng feedback agent's default conversation. Sex and age are picked from one shared popup whose
 * five rows are reused for both lists; rows three to five are hidden for sex. Sending checks the
 * two labels and the text, then writes the choices into the agent's user info, adds the text as a
 * user reply and syncs. When the sync reports the reply as sent, the handler shows a toast and
 * closes the activity.
 */
package com.example.parking;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFeedback extends TitleBaseActivity implements
		View.OnClickListener {
	private FeedbackAgent mAgent;
	private Conversation mComversation;
	@ViewInject(R.id.et_feedback_content)
	private EditText etFeedbackContent;
	@ViewInject(R.id.tv_text_number)
	private TextView tvTextNumber;
	// 年龄泡泡
	private PopupWindow pw;
	private TextView tv4, tv5, tv1, tv2, tv3;
	private View pwView,tv3xian,tv4xian;
	/**
	 * Age labels in display order. A label's index plus one becomes the age group sent, and the
	 * last three also fill popup rows tv3 to tv5 once.
	 */
	private String[] ageArray = { "18岁以下", "18-24岁", "25-34岁", "35-50岁", "50岁以上" };
	@ViewInject(R.id.tv_age)
	private TextView tvAge;
	@ViewInject(R.id.tv_sex)
	private TextView tvSex;
	/**
	 * Any message means the reply was sent, so it shows the success toast and finishes. Posting
	 * through it keeps that work on the thread that created the activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showToast("反馈成功");
			finish();
		}
	};

	@Override
	public int setContentContainer() {
		return R.layout.activity_feedback;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("用户反馈");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	
		mAgent = new FeedbackAgent(this);
		
		// The conversation used by sendOnClick and sync; it must exist before the send button is
		// pressed.
		mComversation = mAgent.getDefaultConversation();

	}

	private void initView() {
		tvSex.setOnClickListener(this);
		tvAge.setOnClickListener(this);
		etFeedbackContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many of 200 characters remain, e.g. 15 typed characters show 185.
				tvTextNumber.setText(200 - s.length() + "");
			}
		});
	}

	
	@OnClick(R.id.btn_send)
	public void sendOnClick(View v){
		String sex = tvSex.getText().toString();

		// A label still holding its prompt text means no sex has been chosen yet.
		if ("您的性别".equals(sex)) {
			showToast("请选择性别");
			return;
		}
		String age = tvAge.getText().toString();

		if ("您的年龄".equals(age)) {
			showToast("请选择您的年龄");
			return;
		}

		if ("".equals(etFeedbackContent.getText().toString())) {
			showToast("请输入您的反馈意见");
			return;
		} 
			UserInfo userInfo = mAgent.getUserInfo();
			if (null == userInfo) {
				userInfo = new UserInfo();
			}
			Map<String, String> contact = userInfo.getContact();
			if (null == contact) {
				contact = new HashMap<String, String>();
			}
			contact.put("sex", sex);
			contact.put("age", age);
			userInfo.setContact(contact);
			// indexOf gives the position in ageArray, so 25-34岁 at index 2 becomes group 3; a text
			// not in the array gives -1 and so group 0.
			userInfo.setAgeGroup(Arrays.asList(ageArray).indexOf(age) + 1);
			// Only the exact 男 label maps to male; any other text is sent as female.
			userInfo.setGender("男".equals(sex) ? "male" : "female");
			mAgent.setUserInfo(userInfo);

			String content = etFeedbackContent.getText().toString();
			mAgent.sync();
			// The reply is added before sync so that the sync call uploads it.
			mComversation.addUserReply(content);
			sync();

	}
	
	private void sync() {


		mComversation.sync(new Conversation.SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) {
				// Only the sent-reply callback ends the screen; developer replies are ignored
				// here.
				mHandler.sendMessage(new Message());
			}

			@Override
			public void onReceiveDevReply(List<DevReply> replyList) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 性别的点击事件
		case R.id.tv_sex:
			// Builds the shared popup views on first use. The sex list reuses rows one and two and
			// hides the other rows and their separators.
			initPWView();
			tv1.setText("男");
			tv2.setText("女");
			tv3.setVisibility(View.GONE);
			tv3xian.setVisibility(View.GONE);
			tv4xian.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			tv5.setVisibility(View.GONE);

			// 设置宽高
			pw = new PopupWindow(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			pw.setContentView(pwView);
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			// A background drawable is set because, on older Android versions, a PopupWindow
			// dismisses on outside touches only when it has one.
			pw.setBackgroundDrawable(new BitmapDrawable());
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Resets the window to full opacity while the popup shows.
			params.alpha = 1f;
			getWindow().setAttributes(params);
			pw.showAsDropDown(tvSex);

			break;
		case R.id.tv1:
			// tv5 is shown only in the age list, so its visibility tells which list this row
			// belongs to.
			if (tv5.isShown()) {
				tvAge.setText(tv1.getText().toString());
			} else {
				tvSex.setText("男");
			}
			pw.dismiss();
			break;
		case R.id.tv2:
			if (tv5.isShown()) {
				tvAge.setText(tv2.getText().toString());
			} else {
				tvSex.setText("女");
			}
			pw.dismiss();
			break;
		// Rows three to five exist only in the age list, so they always set the age.
		case R.id.tv3:
			tvAge.setText(tv3.getText().toString());
			pw.dismiss();
			break;
		case R.id.tv4:
			tvAge.setText(tv4.getText().toString());
			pw.dismiss();
			break;
		case R.id.tv5:
			tvAge.setText(tv5.getText().toString());
			pw.dismiss();
			break;
		case R.id.tv_age:
			initPWView();
			tv1.setText(ageArray[0]);
			tv2.setText(ageArray[1]);
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
			tv5.setVisibility(View.VISIBLE);
			tv3xian.setVisibility(View.VISIBLE);
			tv4xian.setVisibility(View.VISIBLE);

			// 设置宽高
			pw = new PopupWindow(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			pw.setContentView(pwView);
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			
			WindowManager.LayoutParams params1 = getWindow().getAttributes();
			params1.alpha = 1f;
			getWindow().setAttributes(params1);
			pw.showAsDropDown(tvAge);
			break;
		}
	}

	/**
	 * Inflates the popup once and keeps the row views in fields. Later calls reuse them, so every
	 * PopupWindow created gets the same content view. Rows three to five get their fixed age texts
	 * here, while rows one and two are relabeled for each list.
	 */
	private void initPWView() {
		if (pwView == null) {
			pwView = getLayoutInflater().inflate(R.layout.pw_feedback, null);
			tv1 = (TextView) pwView.findViewById(R.id.tv1);
			tv1.setOnClickListener(this);
			tv2 = (TextView) pwView.findViewById(R.id.tv2);
			tv2.setOnClickListener(this);
			tv3 = (TextView) pwView.findViewById(R.id.tv3);
			tv3xian = pwView.findViewById(R.id.tv3_xian);
			tv3.setOnClickListener(this);
			tv3.setText(ageArray[2]);
			tv4 = (TextView) pwView.findViewById(R.id.tv4);
			tv4xian = pwView.findViewById(R.id.tv4_xian);
			tv4.setOnClickListener(this);
			tv4.setText(ageArray[3]);
			tv5 = (TextView) pwView.findViewById(R.id.tv5);
			tv5.setOnClickListener(this);
			tv5.setText(ageArray[4]);
		}
	}

}

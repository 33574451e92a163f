/*
 * Screen listing trunk services: the back image closes it, and the price and insurance rows both
 * open ActivityTrunkDetail. The insurance row adds an "insurance" extra, which the detail screen
 * uses to choose its page. Each row click and the resume and pause lifecycle calls are reported to
 * the MobclickAgent analytics library.
 */
package com.example.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

/**
 * 后备箱
 * 
 */
public class ActivityTrunk extends Activity implements View.OnClickListener {
	private ImageView mImgBack;

	private View mCleancar;
	private View mInsurance;
	private View mPrice;

	private boolean isFirst = false; // 每次进入都调用友盟onResume，首次之后先做flush

	private final String productAboutUrl = "http://mchanxian.sinosig.com/car/baseInformation/baseInformation.html?agentCode=YOUR_AGENT_CODE&spsource=&netcampaignno=&accountType=&accountNo=&terminalType=&payType=&s=&b=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trunk);

		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets the flag; every later resume flushes pending events before
		// reporting the resume.
		if (isFirst) {
			MobclickAgent.flush(this);
		} else {
			isFirst = true;
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so each visit is closed off.
		MobclickAgent.onPause(this);
	}

	private void initListener() {
		mImgBack.setOnClickListener(this);
		mCleancar.setOnClickListener(this);
		mInsurance.setOnClickListener(this);
		mPrice.setOnClickListener(this);
	}

	private void initView() {
		mImgBack = (ImageView) findViewById(R.id.img_trunk_back);
		mCleancar = findViewById(R.id.layout_cleancar);
		mInsurance = findViewById(R.id.layout_insurance);// 保险
		mPrice = findViewById(R.id.layout_price);// 查询网上价格
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_trunk_back:
			finish();
			break;

		case R.id.layout_price: {
			// 查询网上价格
			MobclickAgent.onEvent(ActivityTrunk.this, "1");
			Intent intent = new Intent();
			intent.setClass(ActivityTrunk.this, ActivityTrunkDetail.class);
			startActivity(intent);
			break;
		}
		case R.id.layout_insurance: {
			MobclickAgent.onEvent(ActivityTrunk.this, "1");
			Intent intent = new Intent();
			intent.setClass(ActivityTrunk.this, ActivityTrunkDetail.class);
			// The detail screen only checks that this extra exists, not its value.
			intent.putExtra("insurance", "2");// 2保险
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}
}

/*
 * Opens a web page in a WebView, choosing the insurance page when the starting intent carries an
 * "insurance" extra and otherwise a price page built from the current coordinates. The WebView
 * gets JavaScript, DOM storage, a database and geolocation, with both storage paths in an
 * app-private directory. Its chrome client answers location prompts and raises storage quotas, and
 * its view client keeps links inside the view. onDestroy releases the WebView.
 */
package com.example.parking;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.silverstone.Location.Tools;

/**
 * 后备箱详情
 */
public class ActivityTrunkDetail extends Activity implements View.OnClickListener {
	private ImageView mImgBack;
	private TextView textView;
	private WebView mWbview;// 加载网页
	/**
	 * Also read later by the geolocation callback, so it must hold the page that was first loaded.
	 */
	public String mURL = ""; // 网络的url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trunk_detail);
		mImgBack = (ImageView) findViewById(R.id.img_trunkdetail_back);
		textView = (TextView) findViewById(R.id.tv_chang_title);

		// Only the extra's presence is checked; any value, even an empty one, selects insurance.
		if (null != getIntent().getStringExtra("insurance")) {
			/** 保险页面的网址 */
			textView.setText("保险");
			mURL = "http://mchanxian.sinosig.com/car/baseInformation/baseInformation.html?agentCode=YOUR_AGENT_CODE&spsource=&netcampaignno=&accountType=&accountNo=&terminalType=&payType=&s=&b=";
		} else {/** 使用网下价格建立的网址 */
			// Tools.lon and Tools.lat are read once here; later changes do not reach the page
			// already loading.
			mURL = "http://h.aidaijia.com/redirect?s=YOUR_PARTNER_KEY"
					+ "&lon="
					+ Tools.lon
					+ "&lat=" + Tools.lat + "&coordtype=bd9011";
		}
		Log.i("URL", "URL:" + mURL);

		mImgBack.setOnClickListener(this);
		mWbview = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = mWbview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setDatabaseEnabled(true);
		// getDir gives a private folder under the app's data, created if missing; geolocation and
		// database data both go there.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);

		mWbview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Only the page this screen opened gets the location, not sites reached from it.
				callback.invoke(origin, Uri.parse(mURL).getHost().equals(Uri.parse(origin).getHost()), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// A page expecting 5 MB is given a 10 MB quota.
				quotaUpdater.updateQuota(estimatedSize * 2); // 设置Quota为原来的两倍

			}

		});
		mWbview.setWebViewClient(new WebViewClient() {
			// 当网页不在该应用中浏览时，需要用该方法，否则会跳转默认的浏览器，这也是一个默认返回true的方法，
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the screen.
				view.loadUrl(url);
				return true;
			}
		});

		mWbview.loadUrl(mURL);
	}

	// destroy在onDestroy必须调用
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views and history are cleared first; destroy comes last because the WebView cannot
		// be used after it.
		mWbview.removeAllViews();
		mWbview.clearHistory();
		mWbview.destroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.img_trunkdetail_back: {
			finish();
			break;
		}
		default:
			break;
		}
	}
}

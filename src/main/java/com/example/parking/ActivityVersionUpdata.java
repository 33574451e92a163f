/*
 * Downloads the file at the static http address into app storage on a worker thread. Percent
 * progress is posted to the handler as it arrives. When the download completes, the handler asks
 * the system to open the file as an Android package for install. The worker thread writes only to
 * the file and the handler, and all view updates happen in handleMessage.
 */
package com.example.parking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.parking.basic.activity.TitleBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 http 处的新版本，显示进度（百分比），完成后交给系统安装
 */
public class ActivityVersionUpdata extends TitleBaseActivity {
	/**
	 * Static download address, set by the caller before starting this activity.
	 */
	public static String http;

	private static final int PROGRESS = 1;
	private static final int DONE = 2;

	@ViewInject(R.id.tv_text)
	private TextView tvPercent;
	private File apk;

	@Override
	public int setContentContainer() {
		return R.layout.activity_plain;
	}

	@Override
	public void setInject() {
		ViewUtils.inject(this);
	}

	@Override
	public boolean initTitleBar() {
		setTitleText("版本更新");
		setTitleBgColorResource(getResources().getColor(R.color.bg_title_blue));
		setLeftButton(backResource, backOnClick);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fixed name in the app's private files directory, so each download overwrites the
		// previous one.
		apk = new File(getFilesDir(), "parking.apk");
		new Thread(download).start();
	}

	private Runnable download = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(http).openConnection();
				int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[4096];
				int count = 0;
				// Copies in 4096-byte chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					count += n;
					// Integer percent: for a length of 1,000,000, 4096 bytes give 0% and 500,000
					// bytes give 50%; an unknown length (-1) always shows 0.
					handler.obtainMessage(PROGRESS, length > 0 ? count * 100 / length : 0, 0).sendToTarget();
				}
				out.close();
				in.close();
				handler.sendEmptyMessage(DONE);
			} catch (IOException e) {
				// showToast posts to the UI thread, so it can be called from this worker thread.
				showToast("下载失败，请重试！");
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS:
				tvPercent.setText(msg.arg1 + "%");
				break;
			case DONE:
				tvPercent.setText("下载完成");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This MIME type makes the system hand the file to the package installer.
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				startActivity(intent);
				break;
			}
		}
	};
}

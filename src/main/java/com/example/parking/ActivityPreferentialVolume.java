/*
 * Shows the signed-in user's coupons in a list. onCreate binds the views, wires the back button
 * and starts a worker thread that calls getPVList. getPVList POSTs the user id as JSON, with
 * user_id and token headers added by setHttpPost, and parses a 200 reply into
 * ListPreferentialVolume. The thread puts still-valid coupons ahead of expired ones and posts them
 * to handler with what=1; every failure posts what=2 instead. The handler runs on the main thread
 * and switches between the list and the no-data layout.
 */
package com.example.parking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.parking.adapter.PreferentialVolumeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landetia.model.PreferentialVolume;
import com.models.ModelUserInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActivityPreferentialVolume extends Activity {
	ImageView goBack;
	LinearLayout noDataLL;
	ListView listView;
	List<PreferentialVolume> list;
	PreferentialVolumeAdapter adapter;
	/**
	 * Endpoint that every getPVList request is posted to.
	 */
	public static final String PREFERENTIAL_VOLUME = "http://dev.coupons.example:8080/park/couponInfocouponsearch.do";
	/**
	 * Shared by every call; the date pattern is what lets string timestamps in the reply become
	 * Date fields such as couponTime.
	 */
	public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.S").serializeNulls().create();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_preferential_volume);
			listView = (ListView)findViewById(R.id.preferential_volume_list);
			noDataLL = (LinearLayout)findViewById(R.id.preferential_volume_l);
			
			goBack = (ImageView)findViewById(R.id.img_preferential_volume_back);
			goBack.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// Network I/O runs off the main thread because Android rejects it there; views are
			// touched only later, through handler.
			new Thread(new Runnable() {			
				@Override
				public void run() {
					ListPreferentialVolume list=getPVList(ActivityPreferentialVolume.this);
					if(list!=null){
						// The code treats only the status "0000" as success; any other status
						// shows the empty state with no toast.
						if(list.status.equals("0000")){
							if(list.list!=null){
								List<PreferentialVolume> newlist=new ArrayList<PreferentialVolume>();
								List<PreferentialVolume> oldlist=new ArrayList<PreferentialVolume>();
								List<PreferentialVolume> lists=new ArrayList<PreferentialVolume>();
								// Stable split by expiry: an input of A (future), B (past), C
								// (future) ends up as A, C, B, with order kept inside each group.
								for(int i=0;i<list.list.size();i++){
									// Only a time strictly before now counts as expired, so a
									// coupon ending exactly now is kept in the first group.
									if(list.list.get(i).couponTime.getTime()<System.currentTimeMillis()){
										oldlist.add(list.list.get(i));
									}else{
										newlist.add(list.list.get(i));
									}
								}
								lists.addAll(newlist);
								lists.addAll(oldlist);
								Message message=new Message();
								message.what=1;
								message.obj=lists;
								handler.sendMessage(message);
							}else{
								Message message = new Message();
								message.what=2;
								handler.sendMessage(message);
							}
						}else{
							Message message = new Message();
							message.what=2;
							handler.sendMessage(message);
						}
					}else{
						// getPVList returned null (non-200 status or an I/O or parse failure), so
						// the empty state comes with a network-error toast.
						Message message = new Message();
						message.what=2;
						message.obj="网络异常，请重试！";
						handler.sendMessage(message);
					}
				}
			}).start();
		}
		
		/**
		 * Created on the main thread with no Looper argument, so handleMessage runs there and may
		 * change the views.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					list = (List<PreferentialVolume>) msg.obj;
					// A successful but empty list also falls back to the no-data layout.
					if (list.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						noDataLL.setVisibility(View.GONE);
						adapter = new PreferentialVolumeAdapter(getApplicationContext(), list);
						listView.setAdapter(adapter);
					} else {
						listView.setVisibility(View.GONE);
						noDataLL.setVisibility(View.VISIBLE);
					}
				break;
				case 2:
					noDataLL.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					if (msg.obj != null) {
						Toast.makeText(ActivityPreferentialVolume.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					}
				break;
					default:
					break;
				}
			}
		};

		/**
		 * Opens a new client on each call and returns the parsed body only for HTTP 200; any other
		 * status and the caught exceptions give null.
		 */
		public static ListPreferentialVolume getPVList(Context context) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(PREFERENTIAL_VOLUME);
			request = setHttpPost(request, context);
			String requestJson = "";
			request.addHeader("Content-Type", "application/json; charset=utf-8");
			try {
				// The JSON is assembled by hand, with the uid appended unquoted: a uid of 42 gives
				// {"user_id":42}.
				requestJson = "{" + "\"user_id\":" + (ModelUserInfo.getInstance().getUid()) + "}";
				request.setEntity(new StringEntity(requestJson, "utf-8"));
				// Reading the entity for the log does not use it up, because a StringEntity is
				// repeatable and can still be sent.
				Log.i("TAG", "获取优惠卷上传的数据" + EntityUtils.toString(request.getEntity()));
				HttpResponse response = httpClient.execute(request);
				response.getStatusLine().getStatusCode();
				Log.i("TAG", "获取优惠卷服务器状态：" + String.valueOf(response.getStatusLine().getStatusCode()));
				// The body is read before the status check so that error replies are logged too.
				String json = EntityUtils.toString(response.getEntity());
				Log.i("HttpUtil", "获取优惠卷返回来的数据" + json);
				if (response.getStatusLine().getStatusCode() == 200) {
					return gson.fromJson(json, ListPreferentialVolume.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs after the return at the status check as well, so every call shuts down its
				// own connection manager.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}
		/**
		 * Field names match the reply's JSON keys so that Gson can fill them; getPVList reads only
		 * status and list.
		 */
		class ListPreferentialVolume {
			public String status;
			public String msg;
			public List<PreferentialVolume> list;
		}
		/**
		 * Changes the given request in place and returns it; both header values come from the
		 * ModelUserInfo singleton.
		 */
		public static HttpPost setHttpPost(HttpPost request, Context context) {
			request.addHeader("user_id", (ModelUserInfo.getInstance().getUid())+ "");
			request.addHeader("token",ModelUserInfo.getInstance().getToken() + "");
			return request;
		}
}

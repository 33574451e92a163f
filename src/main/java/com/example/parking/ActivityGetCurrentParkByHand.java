/*
 * Lets the user search parks near the stored location by keyword, and returns the tapped park's
 * name, id and address to the caller as the activity result. Each start runs a search with radius
 * 2000 and the search button runs one with radius 20000. Results arrive through the protocol
 * delegate methods, which post them to a static handler that refills the list adapter.
 * HomeFragment2 is placed in the layout during injection, and the static isOver flag is 3 while
 * the activity lives and 4 once it is destroyed.
 */
package com.example.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.adapt.AdaptParkSerchList;
import com.example.parking.basic.activity.TitleBaseActivity;
import com.example.parking.fragment.HomeFragment2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.models.ModelPark;
import com.renvatec.ProtocolParkSearch;
import com.silverstone.Location.Tools;
import com.tools.Network;

import java.util.ArrayList;
import java.util.List;

public class ActivityGetCurrentParkByHand extends TitleBaseActivity implements ProtocolParkSearch.ProtocolParkSearchDelegate{
	private final String TAG = "ActivityGetCurrentParkByHand";
	@ViewInject(R.id.et_park_keyword)
	private EditText etparkkeyword;
	@ViewInject(R.id.lv_park_manager)
	private ListView lvparkManager;
	private AdaptParkSerchList parkManagerAdapter;
	private List<ModelPark> parkList;
	/** 页面是否处于停止状态 */
	public static int isOver = 4;
	/**
	 * Static and replaced in each onCreate, so the delegate callbacks post to the latest
	 * instance's handler, which is created on the main thread.
	 */
	public static Handler handler;
	// 停车场查询
	private final int msgParkListSuccess = 1;
	private final int msgParkListFailed = 2;
	
	@Override
	public int setContentContainer() {
		return R.layout.activity_park_serch_by_hand;
	}
	@Override
	public void setInject() {
		ViewUtils.inject(this);
		initFragment();
	}
	@Override
	public boolean initTitleBar() {
		setTitleText("停车场查询选择");
		setTitleBgColorResource(getResources().getColor(
				R.color.home_parking_query));
		setLeftButton(backResource, backOnClick);
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isOver = 3;
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case msgParkListSuccess:
					// The list is kept in parkList because item clicks index into it by position.
					parkList = (List<ModelPark>) msg.obj;
					if (parkList != null) {
						parkManagerAdapter.clearList();
						parkManagerAdapter.addAll(parkList);
						lvparkManager.setAdapter(parkManagerAdapter);
						parkManagerAdapter.notifyDataSetChanged();
					}
					break;
				case msgParkListFailed:
					showToast(msg.obj.toString());
					// A failure clears both the stored list and the shown rows.
					parkList = null;
					parkManagerAdapter.clearList();
					lvparkManager.setAdapter(parkManagerAdapter);
					parkManagerAdapter.notifyDataSetChanged();
					break;
				}
			}
		};	
	}
	/**
	 * Called from onStart, so each start makes a fresh adapter before the search fills it.
	 */
	private void initListView(){
		parkManagerAdapter = new AdaptParkSerchList(this);
		lvparkManager
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("======");
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("parkname", parkList.get(position)
								.getName());
						bundle.putInt("parkid", parkList.get(position)
								.getParkId());
						bundle.putString("parkaddress", parkList.get(position)
								.getAddress());
						resultIntent.putExtras(bundle);
						// RESULT_OK with the park extras is what the calling activity receives;
						// finishing returns control to it.
						setResult(RESULT_OK, resultIntent);
						finish();
					}
				});
	}
	@Override
	protected void onStart() {
		isOver = 3;
		initListView();
		// Searches with radius 2000 on every start, using whatever keyword the field holds.
		parkList(2000);
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
	}
	
	@OnClick(R.id.btn_start_serch)
	public void serchOnClick(View v){
		// The search button widens the radius to 20000.
		parkList(20000);
	}
	@OnClick(R.id.backLinearLayout)
	public void clearOnClick(View v){
		// Clears the keyword and the results without starting a new search.
		etparkkeyword.setText("");
		parkList = null;
		parkManagerAdapter.clearList();
		lvparkManager.setAdapter(parkManagerAdapter);
		parkManagerAdapter.notifyDataSetChanged();
	}
	/**
	 * 停车场查询
	 */
	public void parkList(int radius) {
		if(etparkkeyword.getText() != null){
			ProtocolParkSearch protocol;
			protocol = new ProtocolParkSearch().setDelegage(this);
			System.out.println("=======关键字=======");
			System.out.println(etparkkeyword.getText());
			// Uses the coordinates held in the static Tools fields and the current keyword text;
			// an empty keyword is still sent.
			protocol.setData(Tools.lon, Tools.lat,etparkkeyword.getText().toString(),radius);
			System.out.println("=======关键字=======");
			new Network().send(protocol, 1, true,false);
		}
		
	}
	@Override
	public void ParkSearchSuccess(ArrayList<ModelPark> park) {
		Message msg = new Message();
		msg.what = msgParkListSuccess;
		msg.obj = park;
		handler.sendMessage(msg);
	}
	@Override
	public void ParkSearchFailed(String errorMessage) {
		Message msg = new Message();
		msg.what = msgParkListFailed;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}
	/**
	 * Places HomeFragment2 into the main_fragment2 container; it is called from setInject.
	 */
	private void initFragment() {
		HomeFragment2 mTargetFragment = new HomeFragment2();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		
		ft.replace(R.id.main_fragment2, mTargetFragment, "homeFragment");
		
		ft.commit();
	}
	@Override
	protected void onDestroy() {
		isOver = 4;
		super.onDestroy();
	}
}

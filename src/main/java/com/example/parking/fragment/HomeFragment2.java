/*
 * Shows parking lots around a point on a map as markers, each with an icon chosen by lot type and
 * a seat label, along with a car marker at the device position. searchParkList clears the markers
 * and sends a ProtocolGetParkSearch built from saved settings. Its delegate callbacks either fill
 * hashMarks or carry an error text, then post to _handler, which dismisses the progress dialog and
 * either draws the markers through initMarks or shows a toast. The map object sits in a static
 * field shared with the static camera helpers, so initMap must have run before any search, camera
 * move or info window. Location broadcasts move and rotate the car marker while the fragment is
 * resumed.
 */
package com.example.parking.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.parking.ActivityAppointmentParkingDetail;
import com.example.parking.ActivityNavigation;
import com.example.parking.R;
import com.example.parking.basic.fragment.BaseFragment;
import com.example.parking.sharedpreferences.SettingSP;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landetia.model.Model_location;
import com.landetia.receiver.Interface_location;
import com.landetia.receiver.LocationReceiver;
import com.models.ModelPark;
import com.renvatec.ProtocolGetParkSearch;
import com.receiver.MyReceiver;
import com.silverstone.Location.Tools;
import com.tools.AppConstants;
import com.tools.MyLog;
import com.tools.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rsk.TSGeoPoint;
import rsk.TSRouteStateKit;

/**
 * A single object receives every callback here: search results, info-window requests, map taps,
 * loads and camera moves, content-show broadcasts and location updates.
 */
public class HomeFragment2 extends BaseFragment implements ProtocolGetParkSearch.ProtocolGetParkSearchDelegate,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, MyReceiver.MyReceiverGetContent, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, View.OnClickListener, Interface_location {
    @ViewInject(R.id.map)
    private MapView mapView;
    @ViewInject(R.id.img_content_marker)
    private ImageView mImgContentMarker;
    @ViewInject(R.id.tv_content_marker_num)
    private TextView mTvContentMarkerNum;
    @ViewInject(R.id.layout_marker_content)
    private View mAnimationMarkerView;

    public ImageView mImgSearchContent;
    public TextView mTvSearchContent;

    private UiSettings aMapSetting;

    /**
     * The inflater from onCreateView is kept because getBitMap and getInfoWindow inflate layouts
     * long after onCreateView returns.
     */
    private BitmapDescriptor bitmap;

    private LayoutInflater inflater;
    private View mLyMarkview;

    private Marker mCarMarker;
    /**
     * These options are kept because every clear of the map also removes the car marker, and
     * cleanMarker re-adds it from them.
     */
    private MarkerOptions mCarMarkerOption;

    /**
     * Set by getInfoWindow to the position of the marker whose window was built most recently.
     */
    LatLng _endPosition;

    private Dialog mLogDialog;
    private TextView mTv_logdialog_context;
    private MyReceiver mMy;

    /**
     * The click listener in render reads this field when the button is clicked, so it holds the
     * snippet parts of the most recently rendered window.
     */
    private String[] mSplits;
    private Marker hasMarks;
    private int mDistinct = 0;

    private TSRouteStateKit _instance;
    boolean isSearchAround = false;

    private boolean canSearch;
    private static AMap _aMap;
    static Handler staticHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Park data keyed by park id, so a repeated id in one response keeps only its last entry.
     * cleanMarker empties it before each search.
     */
    HashMap<Integer, ModelPark> hashMarks = new HashMap<Integer, ModelPark>();

    /**
     * Message codes for _handler. SHOWCONTENT_OK reaches the switch but does nothing there.
     * ANINATION_END is declared further down.
     */
    static final int GET_PARKLIST_SUCCESS = 0;
    static final int GET_PARKLIST_FAILED = 1;
    static final int SHOWCONTENT_OK = 4;
    static final int SHOWCONTENT_CANCL = 5;
    static final int SEARCHOK = 12;

    /**
     * Any earlier receiver is unregistered first, so calling this twice does not leave two
     * receivers listening for Tools.ACTION_NAME.
     */
    public void registerBroad() {
        unRegisterBroad();
        mMy = new MyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Tools.ACTION_NAME);
        getActivity().registerReceiver(mMy, filter);

    }

    /**
     * The null check covers the first registerBroad and a destroy without a prior registerBroad.
     */
    public void unRegisterBroad() {
        if (mMy != null) {
            getActivity().unregisterReceiver(mMy);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mDistinct = SettingSP.getSearchRange(getActivity());
        registerBroad();
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.frag_home, container, false);
        initView(view);
        // MapView needs its onCreate before getMap is called. Here mapView is only set once
        // initView has injected it, and initMap then reads the map from it, so these three steps
        // must stay in this order.
        mapView.onCreate(savedInstanceState);
        initMap();
        return view;
    }

    public void initView(View v) {
        ViewUtils.inject(this, v);
    }

    /**
     * Static so it can be called without an instance. It centres the camera on Tools.lat and
     * Tools.lon at zoom 16, and does nothing while no fragment holds a map.
     */
    public static void MoveMyposition() {
        if (_aMap != null) {
            Log.i("HomeFragment2", "_aMap----213");
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Tools.lat, Tools.lon), 16);
            _aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Search callbacks post here instead of touching views directly, so dialog and marker work
     * runs on the thread that created the fragment, through this Handler's looper.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case GET_PARKLIST_SUCCESS:
                    dissmissProgress();
                    initMarks();
                    break;
                case GET_PARKLIST_FAILED:
                    dissmissProgress();
                    showMessageToast(getActivity(), msg.obj + "");
                    break;
                case SHOWCONTENT_OK:
                    break;
                case SHOWCONTENT_CANCL:
                // ANINATION_END shares this branch, so the end of the marker animation hides the
                // same view that a map tap hides.
                case ANINATION_END:
                    mAnimationMarkerView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

    };

    /**
     * Adds one marker for each park in hashMarks. The label comes from initParkCount, and the
     * snippet packs address, id, label and type joined by "@" for render to split. For example,
     * address "A", id 7, label "12" and type "2" give the snippet "A@7@12@2".
     */
    void initMarks() {
        String pCount;
        ModelPark _modelPark;

        for (Map.Entry<Integer, ModelPark> entry : hashMarks.entrySet()) {
            _modelPark = entry.getValue();
            pCount = initParkCount(_modelPark.getCount(),_modelPark.getIs_act());
            MarkerOptions _options = new MarkerOptions();
            BitmapDescriptor bitMap2;
            String _type = _modelPark.getType();

            BitmapDescriptorFactory.fromView(null);

            // Types "1", "2" and "3" are the same codes searchParkList sends as its type filter.
            // Any other value gets the generic order icon.
            if (_type.equals("1")) {
                bitMap2 = getBitMap(R.drawable.img_indoor2, pCount);
                _options.icon(bitMap2);
            } else if (_type.equals("2")) {
                bitMap2 = getBitMap(R.drawable.img_outdoor2, pCount);
                _options.icon(bitMap2);
            } else if (_type.equals("3")) {
                bitMap2 = getBitMap(R.drawable.img_community2, pCount);
                _options.icon(bitMap2);
            }else {
                bitMap2 = getBitMap(R.drawable.img_map_marker_order, pCount);
                _options.icon(bitMap2);
            }

            // An anchor of 0.5 centres the icon on the lot. hasMarks ends up holding the last
            // marker added.
            hasMarks = _aMap.addMarker(_options
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(_modelPark.getLatitute(), _modelPark.getLongitute()))
                    .draggable(true)
                    .title(_modelPark.getName())
                    .snippet(
                            _modelPark.getAddress() + "@" + _modelPark.getParkId() + "@" + pCount + "@" + _modelPark.getType()));
        }

    }

    /**
     * This needs a fragment to have run initMap first and not to be destroyed since, because _aMap
     * is used without a null check.
     * The address argument is not read.
     */
    public static void moveSearch(double lat, double lng, String address) {

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat,
                lng), 16);
        _aMap.moveCamera(cameraUpdate);

    }

    String parkCount;

    /**
     * There are three outcomes. With the free-seat setting on and is_act "1", a count of 12 gives
     * "12". With the setting on and any other is_act, the label is an empty string. With the
     * setting off, the label is "P" whatever the count is.
     */
    private String initParkCount(int count, String is_act) {
        if (SettingSP.isShowParkingFreeSeatCount(getActivity())) {
            if ("1".equals(is_act)) {
                parkCount = count + "";
            } else {
                parkCount = "";
            }
        } else {
            parkCount = "P";
        }

        return parkCount;
    }

    /**
     * Shows the message as a short toast.
     */
    private void showMessageToast(Context context, String msg) {

        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Searches around the current camera centre. With no camera position, it falls back to the
     * last device position, but only when both of its coordinates are non-zero.
     */
    public void freshMap() {

        CameraPosition cameraPosition = _aMap.getCameraPosition();

        if (cameraPosition == null) {
            if (Tools.lon != 0 && Tools.lat != 0) {
                searchParkList(Tools.lon, Tools.lat);
            }
        } else
            searchParkList(cameraPosition.target.longitude,
                    cameraPosition.target.latitude);
    }

    /**
     * The map is kept in a static field so the static MoveMyposition and moveSearch can reach it.
     * Each call clears the previous map's overlays and rebinds the field to this fragment's
     * MapView, so the fragment that ran initMap last owns it until it is destroyed.
     */
    private void initMap() {
        if (_aMap != null)
            _aMap.clear();

        // With the field just set to null, the block below runs on every call, so the map is
        // always rebound to this fragment's MapView.
        _aMap = null;

        Log.i("HomeFragment2", "_aMap----339");

        if (_aMap == null) {
            _aMap = mapView.getMap();

            aMapSetting = _aMap.getUiSettings();
            aMapSetting.setZoomControlsEnabled(false);
            aMapSetting.setMyLocationButtonEnabled(false);
            aMapSetting.setCompassEnabled(true);

            // Every map listener is this fragment, so the static map stays tied to whichever
            // instance ran initMap last.
            _aMap.setOnMarkerClickListener(this);
            _aMap.setInfoWindowAdapter(this);
            _aMap.setOnMapClickListener(this);
            _aMap.setOnMapLoadedListener(this);
            _aMap.setOnCameraChangeListener(this);
        }

        // Perspective is off, and the centre anchor makes the bearing rotation in
        // refreshLocation_position turn the car icon about its middle.
        mCarMarkerOption = new MarkerOptions();
        mCarMarkerOption.perspective(false);
        mCarMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_car_2x));
        mCarMarker = _aMap.addMarker(mCarMarkerOption);
        mCarMarker.setAnchor(0.5f, 0.5f);
        mCarMarker.setPosition(new LatLng(Tools.lat, Tools.lon));

        // Created here because onResume registers it. onCreateView runs initMap, and it must
        // happen before the first onResume.
        locationReceiver = new LocationReceiver(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to it. onPause stops location updates to the
        // car marker until the next onResume.
        mapView.onResume();
        registerMessageReceiver();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        unregisterMessageReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i("HomeFragment2", "_aMap----404");

        mapView.onDestroy();
        unRegisterBroad();
        // The static field is cleared only if it still points at this fragment's map, so a map
        // that a newer fragment bound in initMap is left alone.
        if (_aMap == mapView.getMap()) {
            _aMap = null;
        }
    }

    /**
     * Runs a search around the current camera centre and marks that centre with a pin. It needs a
     * map with a camera position.
     */
    public void getContentParks() {
        CameraPosition cameraPosition = _aMap.getCameraPosition();
        LatLng contextposition = cameraPosition.target;

        // The search clears the map first, so the centre marker is added after it.
        searchParkList(contextposition.longitude, contextposition.latitude);

        hasMarks = _aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.check_one_select1))
                .position(
                        new LatLng(contextposition.latitude,
                                contextposition.longitude)));

        Log.i("中心点：lat" + contextposition.latitude, "中心点：lng" + contextposition.longitude);
    }

    /**
     * Markers are cleared even when no request is sent. A zero longitude or latitude is taken to
     * mean no position, and the search is skipped. The type filter joins the enabled categories,
     * so indoor and community on gives "13", and nothing on gives an empty string. The radius in
     * metres comes from settings and is shown in the progress text.
     */
    public void searchParkList(double lon, double lat) {
        cleanMarker();
        if (lon != 0 && lat != 0) {
            showProgressDialog("正在搜索当前位置" + SettingSP.getSearchRange(getActivity()) + "米范围内停车场");
            ProtocolGetParkSearch _protocol = new ProtocolGetParkSearch().setDelegate(this);
            _protocol.setLng(lon);
            _protocol.setLat(lat);

            StringBuffer type = new StringBuffer();
            if (SettingSP.isIndoor(getActivity())) {
                type.append("1");
            }
            if (SettingSP.isOutdoor(getActivity())) {
                type.append("2");
            }
            if (SettingSP.isCommunity(getActivity())) {
                type.append("3");
            }

            _protocol.setType(type.toString());
            _protocol.setSearchRadius(SettingSP.getSearchRange(getActivity()));

            new Network().send(_protocol, 1, true, false);
        }

    }

    /**
     * The status is not read. Results are merged into hashMarks, which cleanMarker emptied when
     * this search began, and drawing is left to _handler.
     */
    @Override
    public void getParkListSuccess(int status, ArrayList<ModelPark> array) {
        for (int i = 0; i < array.size(); i++) {
            ModelPark modelPark = array.get(i);

            int parkId = modelPark.getParkId();
            hashMarks.put(parkId, modelPark);
        }
        _handler.sendEmptyMessage(GET_PARKLIST_SUCCESS);
    }

    @Override
    public void getParkListFail(String error_msg) {
        // The error text rides in msg.obj, and the handler turns it into a toast.
        Message _msg = new Message();
        _msg.what = GET_PARKLIST_FAILED;
        _msg.obj = error_msg;
        _handler.sendMessage(_msg);
    }

    /**
     * getInfoWindow supplies the complete window view, so no separate contents view is built here.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Inflates the marker layout with no parent, sets the lot icon as background and the label as
     * text, then renders the whole view into a bitmap for the marker icon.
     */
    public BitmapDescriptor getBitMap(int drawRec, String num) {
        // 首先拿到view对象
        View view = inflater.inflate(R.layout.item_marker_context,
                null);
        mLyMarkview = view.findViewById(R.id.layout_marker_view);

        ImageView _imgmarker = (ImageView) view.findViewById(R.id.img_marker);
        TextView _tvmarker_num = (TextView) view.findViewById(R.id.tv_marker_num);
        _imgmarker.setBackgroundResource(drawRec);
        _tvmarker_num.setText(num + "");


        BitmapDescriptor fromView = BitmapDescriptorFactory
                .fromView(view);
        return fromView;
    }

    /**
     * Builds a fresh window each time and records the marker's position in _endPosition before
     * filling the window in.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = inflater.inflate(R.layout.item_marker, null);
        LatLng position = marker.getPosition();
        _endPosition = position;
        render(marker, view);
        return view;
    }

    /**
     * The title comes from the marker title, and the address from the first "@" part of the
     * snippet. One button opens the lot detail, and the other opens navigation. Both write the
     * destination into the shared AppConstants.other_endPoint instead of putting it in the intent.
     */
    private void render(final Marker marker, View view) {
        TextView title = (TextView) view
                .findViewById(R.id.tv_item_marker_title);
        TextView adress = (TextView) view
                .findViewById(R.id.tv_item_marker_adress);
        ImageView imgContext = (ImageView) view.findViewById(R.id.img_context);
        ImageView imgGo = (ImageView) view.findViewById(R.id.img_go);

        title.setText(marker.getTitle());

        // snippet format: address@parkId@count@type
        mSplits = marker.getSnippet().split("@");
        adress.setText(mSplits[0]);

        imgContext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The park id is the second snippet part and is parsed with Long.valueOf, so it
                // must be numeric text.
                String parkId = mSplits[1];

                LatLng position = marker.getPosition();

                TSGeoPoint _endPoint = new TSGeoPoint();
                _endPoint.setLat(position.latitude);
                _endPoint.setLon(position.longitude);
                AppConstants.other_endPoint.setLat(position.latitude);
                AppConstants.other_endPoint.setLon(position.longitude);

                Intent intent = new Intent(getActivity(),
                        ActivityAppointmentParkingDetail.class);

                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putLong("parkId", Long.valueOf(parkId));
                intent.putExtras(bundle);

                startActivity(intent);

            }
        });
        imgGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LatLng position = marker.getPosition();

                TSGeoPoint _endPoint = new TSGeoPoint();
                _endPoint.setLat(position.latitude);
                _endPoint.setLon(position.longitude);
                AppConstants.other_endPoint.setLat(position.latitude);
                AppConstants.other_endPoint.setLon(position.longitude);

                // The title is passed to the navigation screen through this static field, and it
                // is set before the activity starts.
                ActivityNavigation.address = marker.getTitle();

                Intent intent = new Intent(getActivity(),
                        ActivityNavigation.class);

                startActivity(intent);
            }
        });
    }

    /**
     * Clearing the map removes every overlay, the car marker included. The car marker is then
     * rebuilt from the kept options at the last known Tools position. This needs initMap to have
     * set mCarMarkerOption.
     */
    public void cleanMarker() {
        hashMarks.clear();
        if (_aMap != null) {
            _aMap.clear();
            Log.i("HomeFragment2", "_aMap----605");
            mCarMarker = _aMap.addMarker(mCarMarkerOption);
            mCarMarker.setPosition(new LatLng(Tools.lat, Tools.lon));
            mCarMarker.setAnchor(0.5f, 0.5f);
        }
    }

    /**
     * Returning true marks the click as handled by this listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Turns the broadcast's show flag into a handler message. Only the cancel case has an effect,
     * which is to hide the animated marker view.
     */
    @Override
    public void GetMyReceiverGetContentShow(boolean isShow) {
        if (isShow) {
            _handler.sendEmptyMessage(SHOWCONTENT_OK);
        } else {
            _handler.sendEmptyMessage(SHOWCONTENT_CANCL);
        }
    }

    /**
     * 11 does not clash with any other code in the handler switch.
     */
    static final int ANINATION_END = 11;

    /**
     * A tap anywhere on the map hides the animated marker view.
     */
    @Override
    public void onMapClick(LatLng position) {
        MyLog.e("onMapClick", "onMapClick");
        _handler.sendEmptyMessage(SHOWCONTENT_CANCL);
    }

    /**
     * The animation is a chain. First both axes scale from 1 to 2 over 100 ms. When the X scale
     * ends, a 500 ms wobble runs through 25 rotation keyframes, five rounds of 0, 20, 0, -20, 0
     * degrees. Then both axes scale back to 1 over 303 ms. Only the X animators carry listeners,
     * and the Y animators run alongside them. The pivot is centred first so the view scales and
     * rotates about its middle.
     */
    @SuppressLint("NewApi")
    public void animation(View v) {
        v.setPivotY(v.getHeight() / 2);
        v.setPivotX(v.getWidth() / 2);
        final ObjectAnimator animator_rotation = ObjectAnimator
                .ofFloat(
                        v,
                        "rotation",
                        new float[]{
                                0, 20, 0, -20, 0, 0, 20, 0, -20, 0, 0, 20, 0, -20, 0,
                                0, 20, 0, -20, 0, 0, 20, 0, -20, 0}).setDuration(500);
        ObjectAnimator animator = ObjectAnimator.ofFloat(v,
                "scaleX", new float[]{1.0f, 2.0f}).setDuration(100);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v,
                "scaleY", new float[]{1.0f, 2.0f}).setDuration(100);
        animator.setRepeatCount(0);
        animator2.setRepeatCount(0);
        final ObjectAnimator animator3 = ObjectAnimator
                .ofFloat(v, "scaleX", new float[]{2.0f, 1.0f}).setDuration(303);
        final ObjectAnimator animator4 = ObjectAnimator
                .ofFloat(v, "scaleY", new float[]{2.0f, 1.0f}).setDuration(303);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator_rotation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator_rotation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator3.start();
                animator4.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator3.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The handler treats ANINATION_END like SHOWCONTENT_CANCL and hides
                // mAnimationMarkerView.
                _handler.sendEmptyMessage(ANINATION_END);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
        animator2.start();
    }

    @Override
    public void onClick(View v) {
        // Only the log dialog's OK button is handled here, and it closes that dialog.
        switch (v.getId()) {
            case R.id.btn_log_ok:
                mLogDialog.dismiss();
                break;
        }
    }

    /**
     * Once the map has loaded, the camera is centred on the device position.
     */
    @Override
    public void onMapLoaded() {
        MoveMyposition();
    }

    /**
     * When set, the next finished camera move clears it and skips one automatic search.
     */
    boolean bClickMarker = false;
    boolean isFirstLocation = true;


    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /**
     * With automatic search enabled in settings, the end of every pan or zoom searches around the
     * new camera target, which also clears the markers currently shown.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (position != null) {
            MyLog.e("onCameraChangeFinish", "onCameraChangeFinish");
            if (SettingSP.isAutoSearchParking(getActivity())) {
                if (bClickMarker) {
                    bClickMarker = false;
                } else {
                    searchParkList(position.target.longitude,
                            position.target.latitude);
                }
            }
        }
    }

    LocationReceiver locationReceiver;

    /**
     * The receiver is registered in onResume and removed in onPause, so it is registered only
     * while the fragment is resumed.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationReceiver.ACTION_LOCATION_POSITION);
        getActivity().registerReceiver(locationReceiver, filter);
    }

    private void unregisterMessageReceiver() {
        getActivity().unregisterReceiver(locationReceiver);
    }

    @Override
    public void refreshLocation_address(Model_location model) {

    }

    /**
     * LocationReceiver was constructed with this fragment as its Interface_location. Each position
     * update moves the car marker and turns it to the reported bearing.
     */
    @Override
    public void refreshLocation_position(Model_location model) {
        mCarMarker.setPosition(new LatLng(
                model.lat, model.lon));
        mCarMarker.setRotateAngle(model.bearing);
    }

    Model_location model_postion;
    Model_location model_address;
}

/*
 * Asks the park service for parks near a coordinate: setData stores the query, packageProtocol
 * writes it as a JSON body, and parseProtocol turns the reply into ModelPark objects for the
 * delegate. setDelegage and setData should both be called first, because parseProtocol calls the
 * delegate on every path.
 */
package com.renvatec;

import com.models.ModelPark;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolParkGetAroundInfo extends ProtocolBase{
	static final String CMD = "parkGetAroundInfo.do";//相当于指定action
	ProtocolParkGetAroundInfoDelegate delegate = null;
	/**
	 * These stay at 0, 0, null and 0 until setData runs, and packageProtocol sends whatever they
	 * hold at that moment.
	 */
	double lng,lat;
	String type;
	long search_radius;
	
	public interface ProtocolParkGetAroundInfoDelegate{
		public abstract void parkGetAroundInfoSuccess(int status,ArrayList<ModelPark> parks);
		public abstract void parkGetAroundInfoFailed(String errorMsg);
	}
	
	public ProtocolParkGetAroundInfo setDelegage(ProtocolParkGetAroundInfoDelegate de){
		delegate = de;		
		return this;
	}

	@Override
	public String getUrl() {
		return "http://dev.service.example:8080/park/" + CMD;
	}
	
	public void setData(double lng, double lat, String type,long search_radius){
		this.lng = lng;
		this.lat = lat;
		this.type = type;
		this.search_radius = search_radius;
	}
	
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		try {
			// put with a double throws JSONException for NaN or infinite values; the catch only
			// prints it, so the keys after the failing one are left out of the body.
			_joRequest.put("lng", lng);
			_joRequest.put("lat", lat);
			_joRequest.put("type", type);
			_joRequest.put("search_radius", search_radius);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if(strResponse!=null){
			JSONTokener _jtParser=new JSONTokener(strResponse);
			try{
				JSONObject _joRoot=new JSONObject(_jtParser);
				int status = _joRoot.getInt("status");
				String error;
				if(0==status){
					JSONArray jaParks = _joRoot.getJSONArray("dataList");
					JSONObject joPark = null;
					ModelPark park = null;
					ArrayList<ModelPark> parks = new ArrayList<ModelPark>();
					for(int i=0; i < jaParks.length(); i++){
						joPark = jaParks.getJSONObject(i);
						park =new ModelPark();
						park.setParkId(joPark.getInt("park_id"));
						park.setName(joPark.getString("park_name"));
						// The distance is read from the reply key "distinct".
						park.setDistance(joPark.getInt("distinct"));
						parks.add(park);
					}
					// status is 0 here; an empty dataList yields an empty list and is still
					// reported as success.
					delegate.parkGetAroundInfoSuccess(status, parks);				
				}else{
					error = _joRoot.getString("msg");
					delegate.parkGetAroundInfoFailed(error);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.parkGetAroundInfoFailed("网络异常，请重试！");
			}
			
		}else{
			delegate.parkGetAroundInfoFailed("网络异常，请重试！");
		}		
		return false;
	}

}

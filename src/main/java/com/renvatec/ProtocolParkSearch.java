/*
 * Searches the park service for parks matching a keyword around a coordinate: setData stores the
 * query, packageProtocol writes it as JSON, and parseProtocol builds a ModelPark list from the
 * reply for the delegate. The parsing matches the around-info request but also reads address,
 * price and remark. Its success callback carries no status.
 */
package com.renvatec;

import com.models.ModelPark;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolParkSearch extends ProtocolBase{
	static final String CMD = "parkSearchBy.do";//相当于指定action
	ProtocolParkSearchDelegate delegate = null;
	double lng,lat;
	long search_radius;
	String key_word;
	
	public interface ProtocolParkSearchDelegate{
		public abstract void ParkSearchSuccess(ArrayList<ModelPark> parks);
		public abstract void ParkSearchFailed(String errorMsg);
	}
	
	/**
	 * Returns this, so creating the protocol and setting its delegate can be chained.
	 */
	public ProtocolParkSearch setDelegage(ProtocolParkSearchDelegate de){
		delegate = de;		
		return this;
	}

	@Override
	public String getUrl() {
		return "http://dev.service.example:8080/park/" + CMD;
	}

	public void setData(double lng, double lat, String key_word,long search_radius){
		this.lng = lng;
		this.lat = lat;
		this.key_word = key_word;
		this.search_radius = search_radius;
	}
	
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("lng", lng);
			_joRequest.put("lat", lat);
			_joRequest.put("key_word", key_word);
			// The radius is sent under the key "radius", not "search_radius".
			_joRequest.put("radius", search_radius);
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
					// An entry that lacks any of the six keys, or has a non-numeric id, distance
					// or price, throws JSONException. The whole search is then reported as failed
					// with the fixed message, and no partial list is delivered.
					for(int i=0; i < jaParks.length(); i++){
						joPark = jaParks.getJSONObject(i);
						park =new ModelPark();
						park.setParkId(joPark.getInt("park_id"));
						park.setName(joPark.getString("park_name"));
						// The distance is read from the reply key "distinct".
						park.setDistance(joPark.getInt("distinct"));
						park.setAddress(joPark.getString("address"));
						park.setPrice(joPark.getDouble("price"));
						park.setRemark(joPark.getString("remark"));
						parks.add(park);
					}
					delegate.ParkSearchSuccess(parks);				
				}else{
					error = _joRoot.getString("msg");
					delegate.ParkSearchFailed(error);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.ParkSearchFailed("网络异常，请重试！");
			}
			
		}else{
			delegate.ParkSearchFailed("网络异常，请重试！");
		}		
		// Every outcome reaches the caller through the delegate, and the return value is false in
		// every case.
		return false;
	}

}

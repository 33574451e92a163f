/*
 * Tells the park service that the current user is entering a park. packageProtocol sends the
 * logged-in user's id with the park and bill ids set beforehand, and parseProtocol reports the
 * reply to the delegate, which must be set first.
 */
package com.renvatec;

import com.landetia.model.ModelAppointment;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolParkInPark extends ProtocolBase{
	static final String CMD = "parkInPark.do";//相当于指定action
	private ProtocolParkInParkDelegate delegate; 
	private String parkId;
	private String billId;
	
	public interface ProtocolParkInParkDelegate{
		public abstract void getParkInParkSuccess(int status,ModelAppointment ma);
		public abstract void getParkInParkFail(String errorMsg);
	}
	
	@Override
	public String getUrl() {
		return "http://dev.service.example:8080/park/" + CMD;
	}

	public void setDelegate(ProtocolParkInParkDelegate delegate) {
		this.delegate = delegate;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	@Override
	public String packageProtocol() {
		JSONObject joRequest=new JSONObject();
		try {
			// The user id is read from the ModelUserInfo singleton when the body is built, not
			// stored in this object.
			joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
			// In org.json a null value removes the key, so an unset park or bill id is left out of
			// the body.
			joRequest.put("park_id",this.parkId);
			joRequest.put("bill_id",this.billId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return joRequest.toString();
	}

	/**
	 * Always returns false. Malformed JSON reaches the delegate as a failure.
	 */
	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.i("委托里面的返回数据","strResponse:"+ strResponse);
		if(strResponse!=null){
			JSONTokener jtParser=new JSONTokener(strResponse);
			try {
				JSONObject joRoot=new JSONObject(jtParser);
				// status is read as text and then parsed as an integer, and only 0 takes the
				// success branch.
				Integer status = Integer.valueOf(joRoot.getString("status"));
				// The appointment passed on success is newly constructed, and nothing from the
				// reply is copied into it.
				ModelAppointment ma = new ModelAppointment();
				if(status==0){
					delegate.getParkInParkSuccess(status,ma);
				}else{
					String error = joRoot.getString("msg");
					delegate.getParkInParkFail(error);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getParkInParkFail("网络异常，请重试！");
			}
		}else{
			delegate.getParkInParkFail("网络异常，请重试！");
		}
		return false;
	}

}

/*
 * Tells the park service, through parkLeavePark.do, that the current user is leaving a park.
 * packageProtocol sends the logged-in user's id plus whichever of the park id and bill id have
 * been set, and parseProtocol passes the outcome to the delegate. setDelegate must be called
 * before a reply is parsed, since every branch calls it.
 */
package com.renvatec;

import com.landetia.model.ModelAppointment;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolParkOutPark extends ProtocolBase{
	static final String CMD = "parkLeavePark.do";//相当于指定action
	private ProtocolParkOutParkDelegate delegate; 
	private String parkId;
	private String billId;
	
	public interface ProtocolParkOutParkDelegate{
		public abstract void getParkOutParkSuccess(int status,ModelAppointment ma);
		public abstract void getParkOutParkFail(String strError);
	}
	
	@Override
	public String getUrl() {
		return "http://dev.service.example:8080/park/" + CMD;
	}

	public void setDelegate(ProtocolParkOutParkDelegate delegate) {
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
			joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
			// These checks let a caller identify the stay by park id, bill id or both, and any id
			// that is unset is omitted from the body.
			if(parkId!=null){
				joRequest.put("park_id",this.parkId);
			}
			if(billId!=null){
				joRequest.put("bill_id",this.billId);
			}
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
				// status is read as text and parsed as an integer. Only 0 counts as success, and
				// any other value forwards the reply's msg to the delegate.
				Integer status = Integer.valueOf(joRoot.getString("status"));
				// This object is newly built, and no reply field is copied into it before it
				// reaches the delegate.
				ModelAppointment ma = new ModelAppointment();
				if(status==0){
					delegate.getParkOutParkSuccess(status,ma);
				}else{
					String error = joRoot.getString("msg");
					delegate.getParkOutParkFail(error);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getParkOutParkFail("网络异常，请重试！");
			}
		}else{
			delegate.getParkOutParkFail("网络异常，请重试！");
		}
		return false;
	}

}

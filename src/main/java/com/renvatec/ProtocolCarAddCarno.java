/*
 * Registers a licence plate for the current user under a service type. setData stores the plate
 * and the type, and packageProtocol sends them with the user id. parseProtocol reports success, or
 * the server's msg, through the delegate and returns false on every path.
 */
package com.renvatec;

import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolCarAddCarno extends ProtocolBase {
	static final String CMD = "carAddCarno.do";

	ProtocolCarAddCarnoDelegate delegate;
	
	String car_no;
	/**
	 * type is sent as a JSON string, such as "0", not as a number.
	 */
	String type;//0:停车服务 ， 1:寻车服务  ，2:全部

	
	public ProtocolCarAddCarno setDelegage(
			ProtocolCarAddCarnoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolCarAddCarnoDelegate {
		public abstract void carAddCarnoFailed(String msg);

		public abstract void carAddCarnoSuccess();//用于 添加车牌
	}

	@Override
	public String getUrl() {
		return PROJECT + CMD;
	}

	public void setData(String car_no,String type) {
		this.car_no = car_no;
		this.type = type;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();

		try {
			_joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
			_joRequest.put("car_no", car_no);
			_joRequest.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONTokener _jtParser = new JSONTokener(strResponse);
			try {
				JSONObject _joRoot = new JSONObject(_jtParser);
				int status = _joRoot.getInt("status");
				if (status == 0) {
					// The car_id value is thrown away, but getString still throws when it is
					// absent, so a status 0 reply without car_id is reported as a network error.
					_joRoot.getString("car_id");
					delegate.carAddCarnoSuccess();
				} else {
					// 服务器返回错误信息
					String error = _joRoot.getString("msg");
					delegate.carAddCarnoFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.carAddCarnoFailed("网络异常，请重试！");
			}
		}else {
			delegate.carAddCarnoFailed("网络异常，请重试！");
		}
		
		
		return false;
	}
}

/*
 * Deletes one history order by bill id. setData stores the id, and packageProtocol sends it with
 * the user id. On status 0, parseProtocol hands the same stored id back to
 * deleteHistoryOrderBillSuccess; any other status passes the server's msg to the failure callback.
 */
package com.renvatec;

import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolDeleteHistoryOrderBill extends ProtocolBase {
	static final String CMD = "deleteHistoryOrderBill.do";

	ProtocolDeleteHistoryOrderBillDetailDelegate delegate;

	/**
	 * Sent as a JSON string; if setData was never called it is null, and JSONObject.put with a
	 * null value removes the key, so no bill_id is sent.
	 */
	String bill_id;

	
	public ProtocolDeleteHistoryOrderBill setDelegage(
			ProtocolDeleteHistoryOrderBillDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolDeleteHistoryOrderBillDetailDelegate {
		public abstract void deleteHistoryOrderBillFailed(String msg);

		public abstract void deleteHistoryOrderBillSuccess(String data);//用于删除历史订单
	}

	@Override
	public String getUrl() {
		return PROJECT + CMD;
	}

	public void setData(String bill_id) {
		this.bill_id = bill_id;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();

		try {
			_joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
			_joRequest.put("bill_id", bill_id);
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
				JSONObject _joResult = new JSONObject(_jtParser);
				int status = _joResult.getInt("status");
				if (status == 0) {
					delegate.deleteHistoryOrderBillSuccess(bill_id);
				} else {
					// 服务器返回错误信息
					String error = _joResult.getString("msg");
					delegate.deleteHistoryOrderBillFailed(error);
				}
			} catch (JSONException e) {
				// Malformed JSON, a missing status or a missing msg all end here with the generic
				// network message.
				e.printStackTrace();
				delegate.deleteHistoryOrderBillFailed("网络异常，请重试！");
			}
		}else {
			delegate.deleteHistoryOrderBillFailed("网络异常，请重试！");
		}
		
		
		return false;
	}

}

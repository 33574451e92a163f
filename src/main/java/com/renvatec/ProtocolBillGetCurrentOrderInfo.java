/*
 * Looks up the order number for a parking ticket and returns it as a ModelBill. setTicket_no and
 * setPark_id supply the request values, and packageProtocol adds the current user id.
 * parseProtocol combines the reply with the same stored ticket and park id. Results reach the
 * caller only through the delegate, and parseProtocol returns false.
 */
package com.renvatec;

import com.models.ModelBill;
import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolBillGetCurrentOrderInfo extends ProtocolBase {
	static final String CMD = "billGetOrderNo.do";

	ProtocolBillGetCurrentOrderInfoDelegate delegate;

	private String ticket_no = null;
	private String park_id = null;
	
	public ProtocolBillGetCurrentOrderInfo setDelegage(
			ProtocolBillGetCurrentOrderInfoDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolBillGetCurrentOrderInfoDelegate {
		public abstract void billGetCurrentOrderInfoFailed(String msg);

		public abstract void billGetCurrentOrderInfoSuccess(ModelBill bill);

	}

	@Override
	public String getUrl() {
		return PROJECT + CMD;
	}
	
	public void setTicket_no(String ticket_no) {
		this.ticket_no = ticket_no;
	}
	
	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();

		try {
			_joRequest.put("ticket_no", ticket_no);
			_joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
			_joRequest.put("park_id", park_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return _joRequest.toString();
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joData = new JSONObject(strResponse);
				
				int status = _joData.getInt("status");
				if (status == 0) {
					// success
					ModelBill orderDetail = new ModelBill();
					// The bill id comes from the locally stored ticket_no, not from the reply.
					orderDetail.setBill_id(ticket_no);
					
					orderDetail.set_order(_joData.getString("order_no"));
					// isfirstpay must be an int in the reply; otherwise getInt throws and the
					// caller gets the network-error message.
					orderDetail.set_ifFirst(_joData.getInt("isfirstpay"));
					orderDetail.setIn_time(_joData.getString("in_time"));
					orderDetail.setTotal_fee(_joData.getDouble("order_fee_original"));
					// park_id must be a decimal string here: null or non-numeric text makes
					// Long.parseLong throw NumberFormatException, which the JSONException handler
					// below does not catch.
					orderDetail.setPark_id(Long.parseLong(park_id));
					
					delegate.billGetCurrentOrderInfoSuccess(orderDetail);
				}else {
					delegate.billGetCurrentOrderInfoFailed("未找到订单");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.billGetCurrentOrderInfoFailed("网络异常，请重试！");
			}
		}else {
			delegate.billGetCurrentOrderInfoFailed("网络异常，请重试！");
		}
		
		
		return false;
	}

}

/*
 * Requests the current user's active order and turns the reply into a ModelCurrentOrderDetail.
 * packageProtocol sends only the user id from ModelUserInfo. parseProtocol builds the model from
 * top-level reply fields and reports through the delegate given to setDelegage, which must be set
 * before any reply is parsed. Each outcome goes to one delegate callback, and the method returns
 * false either way.
 */
package com.renvatec;

import com.models.ModelCurrentOrderDetail;
import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolBillGetCurrentOrderDetail extends ProtocolBase {
	static final String CMD = "billGetCurrentOrderDetail.do";

	ProtocolBillGetCurrentOrderDetailDelegate delegate;


	public ProtocolBillGetCurrentOrderDetail setDelegage(
			ProtocolBillGetCurrentOrderDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolBillGetCurrentOrderDetailDelegate {
		public abstract void billGetCurrentOrderDetailFailed(String msg);

		public abstract void billGetCurrentOrderDetailSuccess(ModelCurrentOrderDetail orderDetail);

	}

	@Override
	public String getUrl() {
		return PROJECT + CMD;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();

		try {
			_joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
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
				// Only status 0 counts as success; any other status gives the not-found message,
				// and the reply's other fields are not read.
				if (status == 0) {
					// success
					ModelCurrentOrderDetail orderDetail = new ModelCurrentOrderDetail();
					// Every field is read with a getter that throws on a missing key, so one
					// absent field sends the whole reply to the network-error callback instead of
					// producing a partial model.
					orderDetail.setBill_id(_joData.getString("bill_id"));
					orderDetail.setPark_id(_joData.getLong("park_id"));
					orderDetail.setPark_name(_joData.getString("park_name"));
					orderDetail.setPark_address(_joData.getString("park_address"));
					orderDetail.setCarno(_joData.getString("carno"));
					orderDetail.setOrder_fee(_joData.getDouble("order_fee"));
					orderDetail.setOrder_time(_joData.getString("order_time"));
					orderDetail.setOrder_reserve_time(_joData.getString("reserve_time"));
					orderDetail.setOrder_state(_joData.getString("order_state"));
					orderDetail.setIn_out_status(_joData.getString("in_out_status"));

					delegate.billGetCurrentOrderDetailSuccess(orderDetail);
				}else {
					delegate.billGetCurrentOrderDetailFailed("未找到订单");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.billGetCurrentOrderDetailFailed("网络异常，请重试！");
			}
		}else {
			delegate.billGetCurrentOrderDetailFailed("网络异常，请重试！");
		}
		
		
		return false;
	}

}

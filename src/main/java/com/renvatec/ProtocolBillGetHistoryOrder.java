/*
 * Fetches one page of the user's order history. setData stores the page start and count, and
 * packageProtocol sends them with the user id. parseProtocol maps each entry of the reply's data
 * array to a ModelHistoryOrder. The delegate receives either the list, which may be empty, or the
 * server's msg, and parseProtocol returns false in every case.
 */
package com.renvatec;

import com.models.ModelHistoryOrder;
import com.models.ModelUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolBillGetHistoryOrder extends ProtocolBase {
	static final String CMD = "billGetHistoryOrder.do";

	ProtocolBillGetHistoryOrderDelegate delegate;
	
	/**
	 * Both stay 0 if setData is never called, and they are sent exactly as given.
	 */
	int page_start;
	int page_count;

	
	public ProtocolBillGetHistoryOrder setDelegage(
			ProtocolBillGetHistoryOrderDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolBillGetHistoryOrderDelegate {
		public abstract void getHistoryOrderBillFailed(String msg);

		public abstract void getHistoryOrderBillSuccess(
				ArrayList<ModelHistoryOrder> data);//用于获取历史订单列表
	}

	@Override
	public String getUrl() {
		return PROJECT + CMD;
	}

	public void setData(int page_start,int page_count) {
		this.page_start = page_start;
		this.page_count = page_count;
	}

	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();

		try {
			_joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
			_joRequest.put("page_start", page_start);
			_joRequest.put("page_count", page_count);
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
					ArrayList<ModelHistoryOrder> array_data = new ArrayList<ModelHistoryOrder>();

					// 订单信息
					JSONArray _joArray = _joResult.getJSONArray("data");

					// Items keep the server's order; an empty data array gives an empty list
					// passed to the success callback.
					for (int i = 0; i < _joArray.length(); i++) {
						JSONObject obj = _joArray.getJSONObject(i);

						// A missing field in any one item throws and drops the whole page, and the
						// caller gets the network-error message instead.
						ModelHistoryOrder model = new ModelHistoryOrder();

						//完善order数据		
						model.bill_id = obj.getString("bill_id");
						model.park_name = obj.getString("park_name");
						model.park_address = obj.getString("park_address");
						model.order_state = obj.getString("order_state");
						model.order_state_type = obj.getInt("order_state_type");
						array_data.add(model);
					}

					delegate.getHistoryOrderBillSuccess(array_data);
				} else {
					// 服务器返回错误信息
					String error =  _joResult.getString("msg");
					// A non-zero status must carry msg; without it getString throws and the caller
					// gets the network-error message.
					delegate.getHistoryOrderBillFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getHistoryOrderBillFailed("网络异常，请重试！");
			}
		}else {
			delegate.getHistoryOrderBillFailed("网络异常，请重试！");
		}
		
		
		return false;
	}

}

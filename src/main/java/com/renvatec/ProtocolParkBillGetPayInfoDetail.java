/*
 * Loads the full detail of one bill for the current user. The caller sets bill_id and the
 * delegate; packageProtocol sends the id with the user id. parseProtocol reads dataList as a
 * single object here, not an array, and copies its timing and fee fields into one ModelBill. Any
 * non-zero status is reported with a fixed not-found message rather than the server's text.
 */
package com.renvatec;

import com.models.ModelBill;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账单详情
 *
 */
public class ProtocolParkBillGetPayInfoDetail extends ProtocolBase {
    private final String TAG = "ProtocolParkBillGetPayInfoDetail";
    static final String CMD = "billGetPayInfoDetail.do";

    /**
     * Stored as a long and sent as a JSON number. It is 0 when setBill_id is not called.
     */
    private long bill_id;//账单id

    public ProtocolParkBillGetPayInfoDetail() {

    }

    public interface ProtocolParkBillGetPayInfoDetailDelegate {


        void billGetPayInfoDetailSuccess(ModelBill mBill);

        void billGetPayInfoDetailFailed(String msg);

    }

    /**
     * Must be set through setDelegage before the reply is parsed; that setter returns nothing, so
     * it cannot be chained.
     */
    private ProtocolParkBillGetPayInfoDetailDelegate delegate;

    public void setDelegage(ProtocolParkBillGetPayInfoDetailDelegate delegage) {
        this.delegate = delegage;
    }

    public void setBill_id(long bill_id) {
        this.bill_id = bill_id;
    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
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

        MyLog.d(TAG, strResponse);
        if (strResponse != null) {
            try {
                JSONObject _joData = new JSONObject(strResponse);
                int status = _joData.getInt("status");
                if (status == 0) {
                    // dataList must be a JSON object here; an array or a missing key throws and
                    // ends in the retry failure.
                    JSONObject jsonObject = _joData.getJSONObject("dataList");
                    ModelBill mBill = new ModelBill();
                    mBill.setPark_name(jsonObject.getString("park_name"));
                    mBill.setCar_no(jsonObject.getString("car_no"));
                    // Fees are read as doubles, so a numeric string or an integer in the reply is
                    // accepted, while a missing key aborts the whole detail.
                    mBill.setOrder_fee(jsonObject.getDouble("order_fee"));
                    mBill.setOrder_time(jsonObject.getString("order_time"));

                    // park_space, in_time, out_time and stand_time are all required strings, so a
                    // bill without one of them cannot be shown at all.
                    mBill.setPark_space(jsonObject.getString("park_space"));
                    mBill.setIn_time(jsonObject.getString("in_time"));
                    mBill.setOut_time(jsonObject.getString("out_time"));

                    mBill.setStand_time(jsonObject.getString("stand_time"));
                    mBill.setFee(jsonObject.getDouble("fee"));
                    mBill.setTotal_fee(jsonObject.getDouble("total_fee"));
                    mBill.setOrder_end_time(jsonObject.getString("order_end_time"));
                    // Fires only after all eleven fields have been read, so the delegate never
                    // sees a half-filled ModelBill.
                    delegate.billGetPayInfoDetailSuccess(mBill);
                } else {
                    // The server's msg is ignored here, so every non-zero status looks to the user
                    // like a missing order.
                    delegate.billGetPayInfoDetailFailed("未找到订单");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.billGetPayInfoDetailFailed("网络异常，请重试！");
            }
        } else {
            delegate.billGetPayInfoDetailFailed("网络异常，请重试！");
        }
        // Always false; the bill reaches the caller only through the delegate.
        return false;
    }
}

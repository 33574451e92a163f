/*
 * Reports a finished payment to the server: order number, ticket number, fee and pay type, tagged
 * with the shared user's id. Network.send builds this request on its worker thread and hands the
 * reply to parseProtocol on the same thread, which calls PaymentBackTaianSuccess on status 0 and
 * PaymentBackTaianFailed otherwise, with the server's msg or a generic network text.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 支付结果回传（保存费用订单）
 */
public class ProtocolPaymentBackTaian extends ProtocolBase {
    private final String TAG = "ProtocolPaymentBackTaian";
    static final String CMD = "paymentBackTaian.do";
    private ProtocolPaymentBackTaianDelegate delegate;
    private String order_no;
    private String ticket_no;
    /**
     * Fee and pay_type default to 0.0 and 0 and are always sent, unlike the string fields, which
     * are dropped when null.
     */
    private double fee;
    private int pay_type;

    public ProtocolPaymentBackTaian setDelegage(ProtocolPaymentBackTaianDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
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
            _joRequest.put("order_no", order_no);
            _joRequest.put("ticket_no", ticket_no);
            // put throws JSONException for a NaN or infinite fee; the catch then skips pay_type
            // too, so the body goes out holding only the keys put before fee.
            _joRequest.put("fee", fee);
            _joRequest.put("pay_type", pay_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.d(TAG, strResponse);
        if (strResponse != null) {
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joRoot = new JSONObject(_jtParser);
                int status = _joRoot.getInt("status");
                if (status == 0) {
                    // The success callback carries no data; nothing from the reply beyond status
                    // is read.
                    delegate.PaymentBackTaianSuccess();
                } else {
                    String error = _joRoot.getString("msg");
                    delegate.PaymentBackTaianFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.PaymentBackTaianFailed("网络异常，请重试！");
            }
        } else {
            delegate.PaymentBackTaianFailed("网络异常，请重试！");
        }
        return false;
    }

    public interface ProtocolPaymentBackTaianDelegate {
        void PaymentBackTaianSuccess();

        void PaymentBackTaianFailed(String errorMessage);
    }
}

/*
 * Asks whether a user is paying at a given park for the first time. The caller must set user_id
 * and park_id before the request is built, because packageProtocol reads them at that point; ids
 * that were never set go out as 0. parseProtocol turns status 0 into a boolean for the delegate.
 * Any other status, a null response or a JSON error becomes a failure message.
 */
package com.renvatec;

import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 是否首次在此停车场付款
 */
public class ProtocolGetIsFirstPay extends ProtocolBase {
    private final String TAG = "ProtocolGetIsFirstPay";
    static final String CMD = "billIsFirstPay.do";
    private ProtocolGetIsFirstPayDelegate delegate;
    private long user_id;
    private long park_id;

    /**
     * Returns this, so the delegate can be set in the same expression that creates the protocol.
     */
    public ProtocolGetIsFirstPay setDelegage(ProtocolGetIsFirstPayDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setuser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setpark_id(long park_id) {
        this.park_id = park_id;
    }

    @Override
    public String getUrl() {
        return PROJECT + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            _joRequest.put("user_id", user_id);
            _joRequest.put("park_id", park_id);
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
                    // Only exactly 1 counts as a first payment and any other number maps to false;
                    // a missing key goes to the JSON-error path instead.
                    int isfirstpay = _joRoot.getInt("isfirstpay");
                    delegate.GetIsFirstPaySuccess(isfirstpay == 1);
                } else {
                    String error = _joRoot.getString("msg");
                    delegate.GetIsFirstPayFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.GetIsFirstPayFailed("网络异常，请重试！");
            }
        } else {
            delegate.GetIsFirstPayFailed("网络异常，请重试！");
        }
        // Always false; the outcome is delivered only through the delegate.
        return false;
    }

    public interface ProtocolGetIsFirstPayDelegate {
        void GetIsFirstPaySuccess(boolean isFirstPay);

        void GetIsFirstPayFailed(String errorMessage);
    }
}

/*
 * Packs an account and password into a JSON login request and turns the server's reply into
 * exactly one delegate callback. A caller sets the delegate and both fields, then hands the object
 * to Network.send, which calls getUrl and packageProtocol on a worker thread and passes the reply
 * body, or null on any transport failure, to parseProtocol on that same thread. Status 0 yields a
 * user record built from dataList; any other status yields the server's msg text.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登录
 * On success the delegate gets a new ModelUserInfo filled from the reply (plus the password that
 * was sent); the shared instance is left to the caller.
 */
public class ProtocolGetParkLogin extends ProtocolBase {
    private final String TAG = "ProtocolGetParkLogin";
    final static String CMD = "userlogin.do";
    /**
     * Must be set before the reply arrives: parseProtocol calls it on every path without a null
     * check.
     */
    private ProtocolGetParkLoginDelegate delegate;
    String account;
    String password;

    /**
     * Returns this so the setter can be chained.
     */
    public ProtocolGetParkLogin setDelegage(ProtocolGetParkLoginDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            // A null field is left out of the JSON rather than sent as null, since JSONObject.put
            // drops the key for a null value.
            _joRequest.put("account", account);
            _joRequest.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.d(TAG, strResponse);
        // Null is how Network reports no reply, a timeout or a non-200 status.
        if (strResponse != null) {
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joRoot = new JSONObject(_jtParser);
                int status = _joRoot.getInt("status");
                if (status == 0) {
                    // Every read below is strict: a missing dataList or user field, or a
                    // non-numeric value where getLong or getInt expects a number, throws and lands
                    // in the catch, so the delegate sees the generic network message even though
                    // the server answered.
                    JSONObject _joUser = _joRoot.getJSONObject("dataList");
                    ModelUserInfo userinfo = new ModelUserInfo();
                    userinfo.setUid(_joUser.getLong("user_id"));
                    userinfo.setUsername(_joUser.getString("user_name"));
                    userinfo.setAccount(_joUser.getString("account"));
                    userinfo.setMoney(_joUser.getInt("money"));
                    userinfo.setToken(_joUser.getString("token"));
                    userinfo.setCard(_joUser.getString("card"));
                    userinfo.setIntegral(_joUser.getString("integral"));
                    userinfo.setAge(_joUser.getInt("age"));
                    userinfo.setSex(_joUser.getString("sex"));
                    userinfo.setHead_image(_joUser.getString("head_image"));
                    userinfo.setCustomer_type(_joUser.getString("customer_type"));
                    // None of the reply fields read here is a password, so the one that was sent
                    // is copied in.
                    userinfo.setPassword(password);
                    delegate.getLoginSuccess(userinfo);
                } else {
                    String error = _joRoot.getString("msg");
                    delegate.getLoginFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getLoginFailed("网络异常，请重试！");
            }
        } else {
            delegate.getLoginFailed("网络异常，请重试！");
        }
        // Always false; Network.send ignores the result.
        return false;
    }

    public interface ProtocolGetParkLoginDelegate {
        void getLoginSuccess(ModelUserInfo userinfo);

        void getLoginFailed(String errorMessage);
    }
}

/*
 * Submits an account, a verification code and a new password, and reports the server's answer to a
 * delegate. The three values and the delegate must be set before the request is built and the
 * reply parsed. packageProtocol puts the values into a JSON body. parseProtocol maps the status to
 * one of two callbacks, and both are fed the reply's msg text.
 */
package com.renvatec;

import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolGetParkResetPassWord extends ProtocolBase {
    final static String CMD = "userresetPassword.do";
    private ProtocolGetParkResetPassWordDelegate delegate;
    String account;
    String code;
    String password;

    public ProtocolGetParkResetPassWord setDelegate(ProtocolGetParkResetPassWordDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(String code) {
        this.code = code;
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
        // Any value still null at this point is left out of the body, since put with null removes
        // the key; e.g. with only account set, the body holds just account.
        try {
            _joRequest.put("account", account);
            _joRequest.put("code", code);
            _joRequest.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.i("strResponse","strResponse:" + strResponse);
        if (strResponse != null){
            JSONTokener _jtParses = new JSONTokener(strResponse);
            try {
                JSONObject _joRoot = new JSONObject(_jtParses);
                int status = _joRoot.getInt("status");
                // Both branches read msg, so success and failure differ only in which callback
                // receives it; a missing msg on either path falls into the catch.
                if (status == 0){
                    String success = _joRoot.getString("msg");
                    delegate.getSuccess(success);
                }
                else {
                    String error = _joRoot.getString("msg");
                    delegate.getFailed(error);
                }
            } catch (JSONException e) {
                // Unparseable JSON or a missing status ends here with the fixed retry text rather
                // than a server message.
                e.printStackTrace();
                delegate.getFailed("网络异常，请重试！");
            }
        }else {
            // A null response takes the same failure route with the same fixed text.
            delegate.getFailed("网络异常，请重试！");
        }
        // parseProtocol never signals success through its return value; it always returns false.
        return false;
    }

    public interface ProtocolGetParkResetPassWordDelegate {
        void getSuccess(String msg);
        void getFailed(String msg);
    }
}

/*
 * Sends a phone number, user name and password as a JSON registration request, then reports the
 * server's msg to getSuccess on status 0 or to getFailed otherwise. Network.send calls
 * packageProtocol and then parseProtocol on one worker thread, passing null when no HTTP 200 body
 * came back. Fields that were never set are omitted from the request body.
 */
package com.renvatec;

import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 注册
 */
public class ProtocolGetParkUserRegister extends ProtocolBase {
    private final String TAG = "ProtocolGetParkUserRegister";
    final static String CMD = "userregister.do";
    private ProtocolGetParkUserRegisterDelegate delegate;
    String phone;
    String user_name;
    String password;

    /**
     * Returns this for chaining; it must be set before sending because every parse path calls the
     * delegate.
     */
    public ProtocolGetParkUserRegister setDelegate(ProtocolGetParkUserRegisterDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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
            _joRequest.put("phone", phone);
            _joRequest.put("user_name", user_name);
            _joRequest.put("password", password);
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
                // Status must be present and numeric; a reply without it, or a status 0 reply
                // without msg, throws and is reported through getFailed as the generic network
                // error.
                if (status == 0) {
                    delegate.getSuccess(_joRoot.getString("msg"));
                } else {
                    delegate.getFailed(_joRoot.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getFailed("网络异常，请重试！");
            }
        } else {
            delegate.getFailed("网络异常，请重试！");
        }
        return false;
    }

    public interface ProtocolGetParkUserRegisterDelegate {
        void getSuccess(String successMessage);

        void getFailed(String errorMessage);
    }
}

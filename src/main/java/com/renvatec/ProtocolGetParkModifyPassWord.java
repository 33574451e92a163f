/*
 * Sends an account with its old and new password as a JSON request and reports the server's
 * verdict to the delegate. Network.send builds the body on its worker thread and calls
 * parseProtocol there with the reply, or with null when nothing usable came back. Both outcomes
 * pass on the server's own msg text.
 */
package com.renvatec;

import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 修改密码
 */
public class ProtocolGetParkModifyPassWord extends ProtocolBase {
    private final String TAG = "ProtocolGetParkModifyPassWord";
    final static String CMD = "usermodifyPassword.do";
    private ProtocolGetParkModifyPassWordDelegate delegate;
    String account;
    String oldpasswd;
    String password;

    /**
     * Returns this for chaining; the delegate is called on every path of parseProtocol, so it must
     * be set before sending.
     */
    public ProtocolGetParkModifyPassWord setDelegate(ProtocolGetParkModifyPassWordDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOldpasswd(String oldpasswd) {
        this.oldpasswd = oldpasswd;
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
            _joRequest.put("account", account);
            _joRequest.put("oldpasswd", oldpasswd);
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
                if (status == 0) {
                    // msg is required even on success: without it getString throws and the catch
                    // reports getFailed with the network text.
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
        // Always false; the caller in Network ignores it.
        return false;
    }

    public interface ProtocolGetParkModifyPassWordDelegate {
        void getSuccess(String successMessage);

        void getFailed(String errorMessage);
    }
}

/*
 * Asks the server to send a code to a phone number and tells a delegate whether that worked. The
 * phone and the delegate, set via setDelete, must be in place first. packageProtocol builds a
 * one-key JSON body. parseProtocol logs the raw reply, then calls exactly one callback.
 */
package com.renvatec;

import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolGetParkUserRequestCode extends ProtocolBase {
    /**
     * CMD here is an instance field, not a static constant, so each request object holds its own
     * copy that getUrl reads.
     */
    private String CMD = "userrequestCode.do" ;
    private ProtocolGetParkUserRequestCodeDelegate delete;
    String phone;

    public ProtocolGetParkUserRequestCode setDelete(ProtocolGetParkUserRequestCodeDelegate delete) {
        this.delete = delete;
        return this;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            // A null phone removes the key, leaving an empty JSON object as the body.
            _joRequest.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            JSONTokener _jtParser = new JSONTokener(strResponse);
            MyLog.e("返回结果：", "" + strResponse);
            try {
                JSONObject _joCollect = new JSONObject(_jtParser);
                int status = _joCollect.getInt("status");
                // On status 0 the success text is a fixed string set here, not taken from the
                // reply, so a success reply only needs status.
                if (status == 0) {
                    String message = "发送成功";
                    delete.getParkUserRequestCodeSuccess(message);
                } else if (status == 1) {
                    String message = _joCollect.getString("msg");
                    delete.getParkUserRequestCodeFailed(message);
                } else {
                    String message = _joCollect.getString("msg");
                    delete.getParkUserRequestCodeFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Bad JSON, a missing status, or a missing msg on failure all end in the fixed
                // retry text.
                delete.getParkUserRequestCodeFailed("网络异常，请重试！");
            }
        } else {
            delete.getParkUserRequestCodeFailed("网络异常，请重试！");
        }
        return false;
    }
    public interface ProtocolGetParkUserRequestCodeDelegate {
        void getParkUserRequestCodeSuccess(String msg);
        void getParkUserRequestCodeFailed(String msg);
    }
}

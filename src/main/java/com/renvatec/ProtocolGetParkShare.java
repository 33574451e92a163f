/*
 * Sends the current user's id to a share endpoint and relays the server's msg to a delegate.
 * packageProtocol takes the id from the ModelUserInfo singleton, not from fields of this object.
 * parseProtocol calls getSuccess for status 0 and getFailed otherwise. The delegate must be set
 * through setDelegage before parsing.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetParkShare extends ProtocolBase {
    final static String CMD = "Aboutshare.do";
    ProtocolGetParkShareDelegate delegate;
    String account;
    String password;

    public ProtocolGetParkShare setDelegage(ProtocolGetParkShareDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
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
        MyLog.i("委托里面的返回数据", "strResponse:" + strResponse);
        if (strResponse != null){
            try {
                // The reply is parsed straight from the string; a non-JSON body or a missing
                // status or msg throws JSONException and lands in the catch below.
                JSONObject _jo = new JSONObject(strResponse);
                int status = _jo.getInt("status");
                if (status == 0){
                    delegate.getSuccess(_jo.getString("msg"));
                }else {
                    delegate.getFailed(_jo.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors get the fixed retry text rather than a server message.
                delegate.getFailed("网络异常，请重试！");
            }
        }
        else {
            delegate.getFailed("网络异常，请重试！");
        }
        // Always false; the outcome travels only through the delegate.
        return false;
    }

    public interface ProtocolGetParkShareDelegate {
        void getSuccess(String msg);
        void getFailed(String msg);
    }
}

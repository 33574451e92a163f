/*
 * Sends the current user's id with a userId and channelId pair to a binding endpoint and reports
 * the reply through the delegate set with setDelete. packageProtocol reads the user id from the
 * ModelUserInfo singleton and always sends equipment as "1". parseProtocol treats statuses 0, 1
 * and 2 alike and passes msg to getSuccess. The delegate must be set before parseProtocol runs.
 */
package com.renvatec;

import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetParkUserBinding extends  ProtocolBase{

    final static String CMD = "userBinding.do";
    private ProtocolGetParkUserBindingDelete delete;
    long user_id;
    String userId;
    String channelId;
    String equipment;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    public ProtocolGetParkUserBinding setDelete(ProtocolGetParkUserBindingDelete delete) {
        this.delete = delete;
        return this;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            _joRequest.put("user_id",ModelUserInfo.getInstance().getUid());
            _joRequest.put("userId",userId);
            // userId and channelId are sent as set; a null value removes that key from the body.
            _joRequest.put("channelId",channelId);
            // equipment is the literal "1" on every request, whatever the field holds.
            _joRequest.put("equipment","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null){
            try {
                JSONObject _jobject = new JSONObject(strResponse);
                int status = _jobject.getInt("status");
                    // Statuses 0, 1 and 2 all call getSuccess with the reply's msg; any other
                    // status value calls neither callback, so the delegate hears nothing for that
                    // reply.
                    if (status == 0) {
                        String msg = _jobject.getString("msg");
                        delete.getSuccess(msg);
                    }
                    else if (status == 1) {
                        String msg = _jobject.getString("msg");
                        delete.getSuccess(msg);
                    }
                    else if (status == 2) {
                        String msg = _jobject.getString("msg");
                        delete.getSuccess(msg);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSON errors (a bad body, a missing status, or a missing msg on a matched
                // status) and a null reply reach getFailed.
                delete.getFailed("网络异常，请重试！");
            }
        }else {
            delete.getFailed("网络异常，请重试！");
        }
        // Always false; results flow only through the delegate.
        return false;
    }
    public interface ProtocolGetParkUserBindingDelete {
        void getSuccess(String msg);
        void getFailed(String msg);
    }
}

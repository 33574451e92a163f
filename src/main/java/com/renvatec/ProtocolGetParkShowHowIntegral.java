/*
 * Asks the server for a value tied to the current user and relays it as text to a delegate.
 * packageProtocol builds a body that holds only the user id from the ModelUserInfo singleton.
 * parseProtocol passes the reply's msg to getParkShowIntegralSuccess on status 0, or to
 * getParkShowIntegralFail otherwise.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolGetParkShowHowIntegral extends ProtocolBase {
    final static String CMD = "usernewIntegral.do";
    ProtocolGetParkShowHowIntegralDelegate delegate;

    public ProtocolGetParkShowHowIntegral setDelegate(ProtocolGetParkShowHowIntegralDelegate delegate) {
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
            // Appending an empty string sends the id as a JSON string, so a uid of 42 goes out as
            // "42" rather than the number 42.
            _joRequest.put("user_id",ModelUserInfo.getInstance().getUid()+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.i("显示积分", "strResponse:" + strResponse);
        if (strResponse != null) {
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joRoot = new JSONObject(_jtParser);
                Integer status = Integer.valueOf(_joRoot.getString("status"));
                if (status==0){
                    // On success the msg field itself is the result, passed to the delegate
                    // unchanged as a String.
                    String integer = _joRoot.getString("msg");
                    delegate.getParkShowIntegralSuccess(integer);
                }else {
                    String error = _joRoot.getString("msg");
                    delegate.getParkShowIntegralFail(error);
                }
               } catch (JSONException e) {
                // Bad JSON or a missing status or msg ends in the fixed retry text.
                e.printStackTrace();
                delegate.getParkShowIntegralFail("网络异常，请重试！");
            }
        }
        else{
            delegate.getParkShowIntegralFail("网络异常，请重试！");
        }
        // Always false; callers depend on the delegate callbacks.
        return false;
    }

    public interface ProtocolGetParkShowHowIntegralDelegate {
        void getParkShowIntegralSuccess(String msg);
        void getParkShowIntegralFail(String msg);
    }
}

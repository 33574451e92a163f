/*
 * Asks the server for the logged-in user's unread message count and hands the reply's msg text to
 * the delegate. The request carries only the user id, read from the shared ModelUserInfo when
 * Network's worker thread calls packageProtocol, not when send is called. A null reply, a parse
 * error or a missing field all end in getMsgFailed.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 未读消息数
 * On success msg carries the unread count as text.
 */
public class ProtocolGetParkMsgUnRead extends ProtocolBase {
    private final String TAG = "ProtocolGetParkMsgUnRead";
    final static String CMD = "msgUnRead.do";
    private ProtocolGetParkMsgUnReadDelegate delegate;

    /**
     * Unlike the other protocols this setter returns nothing, so it can't be chained.
     */
    public void setDelegate(ProtocolGetParkMsgUnReadDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            // Whatever id the shared instance holds when the worker thread runs is sent; a login
            // that completes before that point changes it.
            _joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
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
                    delegate.getMsgSuccess(_joRoot.getString("msg"));
                } else {
                    delegate.getMsgFailed(_joRoot.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getMsgFailed("网络异常，请重试！");
            }
        } else {
            delegate.getMsgFailed("网络异常，请重试！");
        }
        return false;
    }

    public interface ProtocolGetParkMsgUnReadDelegate {
        void getMsgSuccess(String successMessage);

        void getMsgFailed(String errorMessage);
    }
}

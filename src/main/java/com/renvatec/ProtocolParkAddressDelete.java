/*
 * Deletes one saved address for the current user and reports the outcome through a delegate. A
 * caller sets the address id and the list position, attaches a delegate, and then has ProtocolBase
 * send the JSON from packageProtocol to getUrl. The reply text comes back through parseProtocol,
 * which fires exactly one success or failure callback. The position is never sent to the server;
 * it is only handed back on success, so the caller knows which row to drop.
 */
package com.renvatec;

import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 删除地址
 */
public class ProtocolParkAddressDelete extends ProtocolBase {
    private final String TAG = "ProtocolParkAddressDelete";
    static final String CMD = "addressDelete.do";
    /**
     * Boxed Long, so it stays null until setAddressId is called, and that null is what
     * packageProtocol passes to put.
     */
    private Long addressId;
    private int position;
    private ProtocolParkAddressDeleteDelegate delegate;

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface ProtocolParkAddressDeleteDelegate {
        void addressDeleteSuccess(int position);

        void addressDeleteFailed(String msg);
    }

    /**
     * Returns this so that construction and delegate assignment can be chained. The delegate must
     * be set before parseProtocol runs, because every branch there calls it without a null check.
     */
    public ProtocolParkAddressDelete setDelegage(ProtocolParkAddressDeleteDelegate delegage) {
        this.delegate = delegage;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();
        try {
            joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
            joRequest.put("address_id", addressId);

        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out with whatever keys were
            // already added.
            e.printStackTrace();
        }
        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.d(TAG, strResponse);

        if (strResponse != null) {
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joRoot = new JSONObject(_jtParser);
                // 检查状态
                int status = _joRoot.getInt("status");
                // Only status 0 counts as success. Any other status takes its text from msg, and a
                // reply without msg throws into the catch below, so the caller gets the generic
                // retry message instead.
                if (status == 0) {
                    delegate.addressDeleteSuccess(position);
                } else {
                    String error = _joRoot.getString("msg");

                    delegate.addressDeleteFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.addressDeleteFailed("网络异常，请重试！");
            }
        } else {
            delegate.addressDeleteFailed("网络异常，请重试！");
        }

        // Always returns false; the result reaches the caller only through the delegate callbacks.
        return false;
    }
}

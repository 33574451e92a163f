/*
 * Requests a code for a phone number and hands it to a delegate. The caller sets the phone and the
 * delegate via setDelete. packageProtocol wraps the phone in a JSON body, and parseProtocol routes
 * the reply by its status.
 */
package com.renvatec;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolGetParkUserCode extends ProtocolBase{
    private final static String CMD = "usercode.do";
    private ProtocolGetParkUserCodeDelegate delete;
    String phone;

    public ProtocolGetParkUserCode setDelete(ProtocolGetParkUserCodeDelegate delete) {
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
            // A null phone leaves the body as an empty object, because put with null removes the
            // key.
            _joRequest.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null){
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joCode = new JSONObject(_jtParser);
                int status = _joCode.getInt("status");
                // Status 0 delivers the code field, e.g. {"status":0,"code":"5821"} gives
                // getParkUserCodeSuccess("5821"); status 1 delivers msg to the failure callback;
                // other statuses call neither callback.
                if (status == 0){
                    String message = _joCode.getString("code");
                    delete.getParkUserCodeSuccess(message);
                }else if (status == 1){
                    String message = _joCode.getString("msg");
                    delete.getParkUserCodeFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing field yields the fixed retry text.
                delete.getParkUserCodeFailed("网络异常，请重试！");
            }
        }else{
            delete.getParkUserCodeFailed("网络异常，请重试！");
        }
        // Always false; the delegate carries the result.
        return false;
    }
    public interface ProtocolGetParkUserCodeDelegate {
        void getParkUserCodeSuccess(String msg);
        void getParkUserCodeFailed(String msg);
    }
}

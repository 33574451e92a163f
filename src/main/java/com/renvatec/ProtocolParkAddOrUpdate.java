/*
 * Sends a ModelAddress for the current user and reports the server's answer to a delegate.
 * setAddress and setDelegage must be called first, because packageProtocol dereferences the
 * address and parseProtocol the delegate. The request body carries the user id from the
 * ModelUserInfo singleton plus the address fields. address_id is included only when the address
 * has one.
 */
package com.renvatec;

import com.landetia.model.ModelAddress;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolParkAddOrUpdate extends ProtocolBase {
    private final String TAG = "ProtocolParkAddOrUpdate";
    final static String CMD = "addressAddOrUpdate.do";
    private ProtocolParkAddOrUpdateDelegate delegate;
    private ModelAddress address;

    public void setAddress(ModelAddress address) {
        this.address = address;
    }

    public ProtocolParkAddOrUpdate setDelegage(ProtocolParkAddOrUpdateDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();
        try {
            joRequest.put("user_id",ModelUserInfo.getInstance().getUid());
            // An address whose getAddress_id() returns null produces a body without address_id,
            // while one with an id includes it, so the same endpoint receives both shapes.
            if (address.getAddress_id() != null){
                joRequest.put("address_id",address.getAddress_id());
            }
            // Null values among the remaining six fields are dropped from the body by put.
            joRequest.put("province",address.getProvince());
            joRequest.put("city",address.getCity());
            joRequest.put("area",address.getArea());
            joRequest.put("address",address.getAddress());
            joRequest.put("contact_name",address.getContact_name());
            joRequest.put("phone",address.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // The raw reply is logged under TAG before the null check runs.
        MyLog.d(TAG,strResponse);
        if (strResponse != null){
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joRoot = new JSONObject(_jtParser);
                int status = _joRoot.getInt("status");
                if (status == 0){
                    // status is always 0 when it is passed to addressAddOrUpdateSuccess.
                    delegate.addressAddOrUpdateSuccess(status);
                }else{
                    // A nonzero status forwards the server's msg to the failure callback.
                    String error = _joRoot.getString("msg");
                    delegate.addressAddOrUpdateFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing status or msg ends with the fixed retry text.
                delegate.addressAddOrUpdateFailed("网络异常，请重试！");
            }
        }else{
            delegate.addressAddOrUpdateFailed("网络异常，请重试！");
        }
        // Always false; the result is delivered only through the delegate.
        return false;
    }

    public interface ProtocolParkAddOrUpdateDelegate{
        void addressAddOrUpdateSuccess(int status);
        void addressAddOrUpdateFailed(String msg);
    }
}

/*
 * Loads every saved address of the logged-in user. packageProtocol sends just the user id taken
 * from the ModelUserInfo singleton. parseProtocol maps each dataList entry to a ModelAddress and
 * passes the whole list to the delegate in one callback. setDelegage returns this, so a caller can
 * create, configure and send in one chain. The delegate has to be set before the reply is parsed,
 * because no branch checks it for null.
 */
package com.renvatec;

import com.landetia.model.ModelAddress;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 地址列表
 */
public class ProtocolParkAddressList extends ProtocolBase {
    private final String TAG = "ProtocolParkAddressList";
    static final String CMD = "addresslist.do";
    /**
     * Package-private, so other classes in com.renvatec can assign it directly as well as through
     * setDelegage.
     */
    ProtocolAddressListDelegate delegate;
    public ProtocolParkAddressList() {

    }

    public interface ProtocolAddressListDelegate {
        void AddressListSuccess(List<ModelAddress> addresses);
        void AddressListFailed(String msg);
    }

    public ProtocolParkAddressList setDelegage(ProtocolAddressListDelegate delegage) {
        this.delegate = delegage;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {

        JSONObject _joRequest = new JSONObject();
        try {
            _joRequest.put("user_id",ModelUserInfo.getInstance().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.d(TAG, strResponse);

        if (strResponse != null) {
            // The reply is parsed through a JSONTokener; the outcome is the same as passing the
            // string to the JSONObject constructor.
            JSONTokener jtParser = new JSONTokener(strResponse);
            try {
                JSONObject joRoot = new JSONObject(jtParser);
                // 检查状态
                int status = joRoot.getInt("status");
                if (status == 0) {
                    // Each entry must carry all seven keys, from address_id through phone. One
                    // missing key or a wrongly typed value aborts the whole list and turns into
                    // the generic retry failure, so the caller never receives a partial list.
                    JSONArray jsonArray = joRoot.getJSONArray("dataList");
                    List<ModelAddress> addressList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject joAddress = jsonArray.getJSONObject(i);
                        ModelAddress address = new ModelAddress();
                        // address_id is read as a long, which matches the Long id that
                        // ProtocolParkAddressDelete later sends back to the server.
                        address.setAddress_id(joAddress.getLong("address_id"));
                        address.setProvince(joAddress.getString("province"));
                        address.setCity(joAddress.getString("city"));
                        address.setArea(joAddress.getString("area"));
                        address.setAddress(joAddress.getString("address"));
                        address.setContact_name(joAddress.getString("contact_name"));
                        address.setPhone(joAddress.getString("phone"));

                        addressList.add(address);
                    }
                    // Called once with the complete list, which may be empty when the user has no
                    // addresses.
                    delegate.AddressListSuccess(addressList);
                } else {
                    String error = joRoot.getString("msg");

                    // Failure text comes from the server's msg field only when status is non-zero.
                    delegate.AddressListFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.AddressListFailed("网络异常，请重试！");
            }
        } else {
            delegate.AddressListFailed("网络异常，请重试！");
        }

        // Always false; the caller learns the result only from the delegate.
        return false;
    }
}

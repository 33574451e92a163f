/*
 * Fetches one level of the province, city and county hierarchy. Before sending, a caller sets type
 * to choose the level and father to give the parent code. packageProtocol sends only those two
 * values, with no user id. parseProtocol turns the dataList array into ModelSelectAddress items
 * and hands them to the delegate in the server's order. The delegate is stored in the field named
 * delete through setDelete, and it must be set before the reply arrives, since it is called
 * unconditionally.
 */
package com.renvatec;

import com.models.ModelSelectAddress;
import com.tools.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取省市县
 */
public class ProtocolParkAddressGetProvince extends ProtocolBase {
    private final String TAG = "ProtocolParkAddressGetProvince";
    final String CMD = "addressGetProvince.do";

    private String type;//地址级别
    private String father;//父id

    /**
     * Receives exactly one getAddressSuccess or getAddressFailed per parsed response.
     */
    private ProtocolParkAddressGetProvinceDelegate delete;
    public void setDelete(ProtocolParkAddressGetProvinceDelegate delete) {
        this.delete = delete;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public interface ProtocolParkAddressGetProvinceDelegate {
        void getAddressSuccess(List<ModelSelectAddress> selects);
        void getAddressFailed(String msg);
    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();
        try {
            joRequest.put("type", type);
            // If setFather was never called, father is still null when it is passed to put here.
            joRequest.put("father", father);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {

        MyLog.d(TAG, strResponse);
        if (strResponse != null) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    // A success reply without dataList, or any entry lacking code, name or father,
                    // throws JSONException. The partly built list is then discarded and only the
                    // failure callback fires. An empty array gives an empty list to
                    // getAddressSuccess.
                    JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                    List<ModelSelectAddress> addressList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject joAddress = jsonArray.getJSONObject(i);
                        ModelSelectAddress address = new ModelSelectAddress();
                        address.setCode(joAddress.getString("code"));
                        address.setName(joAddress.getString("name"));
                        address.setFather(joAddress.getString("father"));

                        addressList.add(address);
                    }
                    delete.getAddressSuccess(addressList);
                } else {
                    // On a non-zero status the server's msg text is passed through unchanged; a
                    // missing msg falls into the catch instead.
                    String msg = jsonObject.getString("msg");
                    delete.getAddressFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delete.getAddressFailed("网络异常，请重试！");
            }
        } else {
            delete.getAddressFailed("网络异常，请重试！");
        }

        // Always false; the address list is delivered only through the delegate.
        return false;
    }
}

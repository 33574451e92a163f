/*
 * Lists the cars registered to the current user. packageProtocol sends only the user id.
 * parseProtocol maps each dataList entry to a Model_carInfo with its id, plate number and type,
 * then passes the list to the delegate in one callback. Like ProtocolParkAppointment, it does not
 * log the raw reply.
 */
package com.renvatec;

import com.landetia.model.Model_carInfo;
import com.models.ModelUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 车辆list
 */
public class ProtocolParkCarlist extends ProtocolBase {

    static final String CMD = "carlist.do";

    public ProtocolParkCarlist() {

    }

    public interface ProtocolCarlistDelegate {
        void carlistSuccess(List<Model_carInfo> cars);
        void carlistFailed(String msg);
    }

    /**
     * Package-private. It is set through setDelegage, which returns this for chaining, and it must
     * be set before parseProtocol runs.
     */
    ProtocolCarlistDelegate delegate;

    public ProtocolParkCarlist setDelegage(ProtocolCarlistDelegate delegage) {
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
            _joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            JSONTokener jtParser = new JSONTokener(strResponse);
            try {
                JSONObject joRoot = new JSONObject(jtParser);
                // 检查状态
                int status = joRoot.getInt("status");
                if (status == 0) {
                    JSONArray jsonArray = joRoot.getJSONArray("dataList");
                    List<Model_carInfo> carList = new ArrayList<>();
                    // Each entry needs car_id as an integer and car_no and type as strings. One
                    // failing entry discards the whole list and reports the retry message.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject joCar = jsonArray.getJSONObject(i);

                        Model_carInfo car = new Model_carInfo();
                        car.setCarId(joCar.getInt("car_id"));
                        // The server's car_no is stored as the plate number.
                        car.setPlate_number(joCar.getString("car_no"));
                        car.setType(joCar.getString("type"));

                        carList.add(car);
                    }
                    // Receives the complete list, which is empty when the user has no cars.
                    delegate.carlistSuccess(carList);
                } else {
                    String error = joRoot.getString("msg");
                    // A non-zero status forwards the server's msg to carlistFailed.
                    delegate.carlistFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.carlistFailed("网络异常，请重试！");
            }
        }else {
            delegate.carlistFailed("网络异常，请重试！");
        }

        // Always false; cars reach the caller only through the delegate.
        return false;
    }
}

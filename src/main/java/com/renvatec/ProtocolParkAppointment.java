/*
 * Books a parking space at one park for the current user's car. packageProtocol sends the user id,
 * the park id, and the licence from ModelUserInfo.getCard. parseProtocol reads the booking details
 * directly from the reply's root object, not from a nested dataList, and builds one
 * ModelAppointment for the delegate. Unlike the other protocols in this package, this class has no
 * TAG and does not log the raw reply.
 */
package com.renvatec;

import com.landetia.model.ModelAppointment;
import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 停车场预约协议
 *
 */
public class ProtocolParkAppointment extends ProtocolBase {

    static final String CMD = "parkAppointment.do";

    /**
     * Primitive long, so it is 0 when setParkId is not called, and that 0 is sent as park_id.
     */
    private long parkId;

    public ProtocolParkAppointment() {

    }

    public interface ProtocolParkAppointmentDelegate {
        void parkAppointmentSuccess(ModelAppointment modelAppointment);

        void parkAppointmentFailed(String msg);
    }

    /**
     * Must be assigned through setDelegage before the reply is parsed; every branch calls it
     * without a null check.
     */
    ProtocolParkAppointmentDelegate delegate;

    public ProtocolParkAppointment setDelegage(ProtocolParkAppointmentDelegate delegage) {
        this.delegate = delegage;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://dev.server.example:8080/park/" + CMD;
    }

    public void setParkId(long parkId) {
        this.parkId = parkId;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();
        try {
            joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
            joRequest.put("park_id", parkId);
            joRequest.put("car_license", ModelUserInfo.getInstance().getCard());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            JSONTokener jtParser = new JSONTokener(strResponse);
            try {
                JSONObject joRoot = new JSONObject(jtParser);
                int status = joRoot.getInt("status");
                if (status == 0) {
                    // All five fields must be present at the root alongside status. payment must
                    // be an integer, and one missing or mistyped key turns the whole success into
                    // the generic retry failure.
                    ModelAppointment modelAppointment = new ModelAppointment();
                    modelAppointment.setBillId(joRoot.getString("bill_id"));
                    modelAppointment.setPayment(joRoot.getInt("payment"));
                    modelAppointment.setParkSpace(joRoot.getString("park_space"));
                    modelAppointment.setAppointmetTime(joRoot.getString("appointment_time"));
                    modelAppointment.setLastestStartTime(joRoot.getString("lastest_start_time"));

                    delegate.parkAppointmentSuccess(modelAppointment);
                } else {
                    // A non-zero status forwards the server's msg; if msg is absent, the catch
                    // below reports the retry message instead.
                    String error = joRoot.getString("msg");

                    delegate.parkAppointmentFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.parkAppointmentFailed("网络异常，请重试！");
            }
        } else {
            delegate.parkAppointmentFailed("网络异常，请重试！");
        }

        // Always false; the appointment reaches the caller only through parkAppointmentSuccess.
        return false;
    }
}

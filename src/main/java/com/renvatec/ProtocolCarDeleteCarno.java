/*
 * Deletes one of the user's plates by its server car id. carId is sent with the user id. position
 * is never sent; it is only passed back unchanged to carDeleteCarnoSuccess. Failure messages come
 * from the server's msg or from the network-error text.
 */
package com.renvatec;

import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolCarDeleteCarno extends ProtocolBase {
    
	private ProtocolCarDeleteCarnoDelegate delegate;

    public static interface ProtocolCarDeleteCarnoDelegate {
        void carDeleteCarnoFailed(String msg);

        void carDeleteCarnoSuccess(int position);//用于删除 车牌
    }

    /**
     * Both default to 0, so an unset carId sends car_id 0.
     */
    private int position;
    private int carId;
    public void setPosition(int position) {
        this.position = position;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public ProtocolCarDeleteCarno setDelegage(ProtocolCarDeleteCarnoDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "carDeleteCarno.do";

    @Override
    public String getUrl() {
        return PROJECT+CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();

        try {
            joRequest.put("user_id", ModelUserInfo.getInstance().getUid());
            joRequest.put("car_id", carId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONTokener _jtParser = new JSONTokener(strResponse);
			try {
				JSONObject _joRoot = new JSONObject(_jtParser);
				int status = _joRoot.getInt("status");
				if (status == 0) {
					// Success reads nothing beyond status; the stored position is passed as it is,
					// for example 3 if setPosition(3) ran before the request.
					delegate.carDeleteCarnoSuccess(position);
				} else {
					// 服务器返回错误信息
					String error = _joRoot.getString("msg");
					delegate.carDeleteCarnoFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.carDeleteCarnoFailed("网络异常，请重试！");
			}
		}else {
			delegate.carDeleteCarnoFailed("网络异常，请重试！");
		}
		
		
		return false;
	}
}

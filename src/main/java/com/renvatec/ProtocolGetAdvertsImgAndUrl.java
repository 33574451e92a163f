/*
 * Requests the advert list with an empty JSON body and parses the reply into Model_Advert objects
 * for the delegate. Through the ProtocolBase contract, getUrl and packageProtocol build the
 * request, and parseProtocol receives the raw response. A status of 0 yields the full list, any
 * other status passes on the server's msg, and a null response or any JSON error gives a fixed
 * network-error message. The delegate must be set before a response is parsed, because every path
 * calls it without a null check.
 */
package com.renvatec;

import com.models.Model_Advert;
import com.tools.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 广告图片及链接
 * advert_img is a path relative to ProtocolBase.MainURL.
 */
public class ProtocolGetAdvertsImgAndUrl extends ProtocolBase {
    private final String TAG = "ProtocolGetAdvertsImgAndUrl";
    final static String CMD = "advertList.do";
    private ProtocolGetAdvertsImgAndUrlDelegate delegate;

    public void setDelegate(ProtocolGetAdvertsImgAndUrlDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getUrl() {
        // Built from a fixed host rather than the shared PROJECT prefix that ProtocolGetIsFirstPay
        // uses.
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        return new JSONObject().toString();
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
                    // Each of the five advert fields is read with a getX call, so a single advert
                    // missing any one of them sends the whole list to the failure callback.
                    JSONArray jaAdverts = _joRoot.getJSONArray("dataList");
                    ArrayList<Model_Advert> adverts = new ArrayList<Model_Advert>();
                    for (int i = 0; i < jaAdverts.length(); i++) {
                        JSONObject joAdvert = jaAdverts.getJSONObject(i);
                        Model_Advert advert = new Model_Advert();
                        advert.set_advert_id(joAdvert.getInt("advert_id"));
                        advert.set_advert_name(joAdvert.getString("advert_name"));
                        advert.set_URLtail(joAdvert.getString("advert_img"));
                        advert.set_advert_url(joAdvert.getString("advert_url"));
                        advert.set_create_time(joAdvert.getString("create_time"));
                        adverts.add(advert);
                    }
                    delegate.GetAdvertsImgAndUrlSuccess(adverts);
                } else {
                    String error = _joRoot.getString("msg");
                    delegate.GetAdvertsImgAndUrlFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.GetAdvertsImgAndUrlFailed("网络异常，请重试！");
            }
        } else {
            delegate.GetAdvertsImgAndUrlFailed("网络异常，请重试！");
        }
        // Returns false on every path; results travel only through the delegate.
        return false;
    }

    public interface ProtocolGetAdvertsImgAndUrlDelegate {
        void GetAdvertsImgAndUrlSuccess(ArrayList<Model_Advert> adverts);

        void GetAdvertsImgAndUrlFailed(String errorMessage);
    }
}

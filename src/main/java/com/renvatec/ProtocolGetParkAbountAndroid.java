/*
 * Fetches the latest Android version number and installer link with an empty request body and
 * passes them to the delegate as a ModelVersion. For status 0 it reads dataList as a single
 * object, not as an array as the advert protocol does. Other statuses pass on msg, and a null
 * response or a JSON error yields a fixed network-error message. setDelegage must be called first,
 * because each path uses the delegate without a check.
 */
package com.renvatec;

import com.landetia.model.ModelVersion;
import com.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 关于安卓版本：最新版本号及下载地址
 */
public class ProtocolGetParkAbountAndroid extends ProtocolBase {
    private final String TAG = "ProtocolGetParkAbountAndroid";
    final static String CMD = "aboutAndroid.do";
    private ProtocolGetParkAbountAndroidDelegate delegate;

    public ProtocolGetParkAbountAndroid setDelegage(ProtocolGetParkAbountAndroidDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public String getUrl() {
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
                    // getJSONObject throws if dataList is missing or is an array, and the catch
                    // below then reports it as a network error.
                    JSONObject _joVersion = _joRoot.getJSONObject("dataList");
                    ModelVersion version = new ModelVersion();
                    version.setVersion_id(_joVersion.getString("version_id"));
                    version.setToken_url(_joVersion.getString("token_url"));
                    // Reached only when both fields are present; if either one is missing, the
                    // failure callback is called instead.
                    delegate.getAbountAndroidSuccess(version);
                } else {
                    String error = _joRoot.getString("msg");
                    delegate.getAbountAndroidFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getAbountAndroidFailed("网络异常，请重试！");
            }
        } else {
            delegate.getAbountAndroidFailed("网络异常，请重试！");
        }
        return false;
    }

    public interface ProtocolGetParkAbountAndroidDelegate {
        void getAbountAndroidSuccess(ModelVersion version);

        void getAbountAndroidFailed(String errorMessage);
    }
}

/*
 * Uploads the user's profile fields and, on success, copies the profile returned by the server
 * into the ModelUserInfo singleton before telling the delegate. The caller sets the fields and the
 * delegate via setDelete. packageProtocol adds the singleton's user id and builds the JSON body.
 * On the success path parseProtocol writes to the shared singleton, so code that reads it
 * afterwards sees the server's values.
 */
package com.renvatec;

import com.models.ModelUserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolGetParkUserSave extends ProtocolBase {
    private final String TAG =  "ProtocolGetParkUserSave";
    final static String CMD = "usersave.do";
    private ProtocolGetParkUserSaveDelegate delete;

    /**
     * age is an int, so an unset age is sent as 0; the string fields are left out of the body when
     * null.
     */
    int age;
    String user_name;
    String head_image;
    String card;
    String sex;
    String signature;


    public ProtocolGetParkUserSave setDelete(ProtocolGetParkUserSaveDelegate delete) {
        this.delete = delete;
        return this;
    }


    public void setAge(int age) {
        this.age = age;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            // user_id is taken from the singleton when the body is built; parseProtocol may later
            // replace it with the value in the reply.
            _joRequest.put("user_id",ModelUserInfo.getInstance().getUid());
            _joRequest.put("user_name",user_name);
            _joRequest.put("head_image",head_image);
            _joRequest.put("card",card);
            _joRequest.put("sex",sex);
            _joRequest.put("signature",signature);
            _joRequest.put("age",age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse!= null){
            JSONTokener _jtParser = new JSONTokener(strResponse);
            try {
                JSONObject _joUserInfo = new JSONObject(_jtParser);
                int status = _joUserInfo.getInt("status");
                if (status==0) {
                    if ("".equals(strResponse)) {
                        delete.getParkUserSaveFailed("上传失败");
                    }
                    // dataList is read as text and then parsed again as its own JSON object that
                    // holds the profile.
                    String UserString = _joUserInfo.getString("dataList");
                    JSONObject _joUser = new JSONObject(UserString);
                    // The singleton is updated one setter at a time. If head_image is missing,
                    // uid, username, sex and token have already been overwritten when the
                    // JSONException is thrown, and the delegate then gets the retry text even
                    // though part of the profile was stored.
                    ModelUserInfo.getInstance().setUid(_joUser.getLong("user_id"));
                    ModelUserInfo.getInstance().setUsername(_joUser.getString("user_name"));
                    ModelUserInfo.getInstance().setSex(_joUser.getString("sex"));
                    ModelUserInfo.getInstance().setToken(_joUser.getString("token"));
                    ModelUserInfo.getInstance().setHead_image(_joUser.getString("head_image"));
                    ModelUserInfo.getInstance().setAccount(_joUser.getString("account"));
                    // Success is reported with fixed text, and only after all six values were
                    // stored.
                    delete.getParkUserSaveSuccess("修改成功");
                } else{
                    // Any nonzero status passes msg to the failure callback and leaves the
                    // singleton untouched.
                    String error = _joUserInfo.getString("msg");
                    delete.getParkUserSaveFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delete.getParkUserSaveFailed("网络异常，请重试！");
            }
        }else{
            delete.getParkUserSaveFailed("网络异常，请重试！");
        }
        // Always false; callers learn the outcome only through the delegate.
        return false;
    }

    public interface ProtocolGetParkUserSaveDelegate{
        void getParkUserSaveSuccess(String msg);
        void getParkUserSaveFailed(String msg);
    }
}

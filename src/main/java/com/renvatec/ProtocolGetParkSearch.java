/*
 * Searches for parks around a coordinate and turns the reply into a list of ModelPark objects for
 * a delegate. The caller sets position, radius, type, keyword and the delegate. packageProtocol
 * combines these with the current user's id from the ModelUserInfo singleton into a JSON body.
 * parseProtocol builds the whole list first and only then calls getParkListSuccess, so the
 * delegate sees either the full list or a failure message, never part of a list.
 */
package com.renvatec;

import com.models.ModelPark;
import com.models.ModelUserInfo;
import com.tools.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProtocolGetParkSearch extends ProtocolBase {
    final static String CMD     = "parkSearch.do";
    ProtocolGetParkSearchDelegate delegate;
    /**
     * Coordinates and radius are primitives, so unset ones go out as 0 rather than being omitted;
     * keyWord and type are dropped from the body when null.
     */
    double lng;
    double lat;
    int searchRadius;
    String keyWord;
    String type;


    @Override
    public String getUrl() {
        return "http://api.example:8080/park/" + CMD;
    }

    @Override
    public String packageProtocol() {
        JSONObject joRequest = new JSONObject();
        try {
            // user_id is read from the shared singleton when the body is built, not stored on this
            // request.
            joRequest.put("user_id",ModelUserInfo.getInstance().getUid());
            joRequest.put("lng",lng);
            joRequest.put("lat",lat);
            joRequest.put("type",type);
            joRequest.put("search_radius",searchRadius);
            joRequest.put("key_word",keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.i("====ProtocolGetParkList===","====="+ joRequest.toString());
        return joRequest.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.i("委托里面的返回数据", "strResponse:" + strResponse);
        if (strResponse != null){
            JSONTokener jtParser = new JSONTokener(strResponse);
            try {
                JSONObject joRoot = new JSONObject(jtParser);
                Integer status = Integer.valueOf(joRoot.getString("status"));
                if (status==0){
                    // dataList is required on success; an empty array still counts as success and
                    // yields an empty list.
                    JSONArray jaParks = joRoot.getJSONArray("dataList");
                    ArrayList<ModelPark> arraylist = new ArrayList<ModelPark>();
                    // For a dataList of two entries the loop builds two parks in reply order; if
                    // any entry lacks one of the nine keys, the JSONException stops the loop and
                    // no list is delivered.
                    for (int i = 0; i < jaParks.length(); i++) {
                    JSONObject joPark = jaParks.getJSONObject(i);
                        ModelPark park = new ModelPark();
                        park.setParkId(joPark.getInt("park_id"));
                        park.setName(joPark.getString("park_name"));
                        // lat, lng and capacity are read as strings and then converted, while
                        // park_id and count are read directly with getInt.
                        park.setLatitute(Double.valueOf(joPark.getString("lat")));
                        park.setLongitute(Double.valueOf(joPark.getString("lng")));
                        park.setType(joPark.getString("type"));
                        park.setCapacity(Integer.valueOf(joPark.getString("capacity")));
                        park.setAddress(joPark.getString("address"));
                        park.setIs_act(joPark.getString("is_act"));
                        park.setCount(joPark.getInt("count"));
                        arraylist.add(park);
                        }
                    // status is always 0 when it reaches this call.
                    delegate.getParkListSuccess(status, arraylist);
                }
                else{
                    String error = joRoot.getString("msg");
                    delegate.getParkListFail(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON, a missing status, or a missing key in any park entry all end
                // here with the fixed retry text.
                delegate.getParkListFail("网络异常，请重试！");
            }

        }
        else {
            delegate.getParkListFail("网络异常，请重试！");
        }
        return false;
    }

    /**
     * Returns this so the delegate can be set in the same expression that creates the request.
     */
    public ProtocolGetParkSearch setDelegate(ProtocolGetParkSearchDelegate delegate) {
        this.delegate = delegate;
        return this;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }
    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * getParkListSuccess receives the status with the list; getParkListFail receives either the
     * server's msg or the fixed retry text.
     */
    public  interface ProtocolGetParkSearchDelegate {
        void getParkListSuccess(int status,ArrayList<ModelPark> park);
        void getParkListFail(String msg);
    }
}

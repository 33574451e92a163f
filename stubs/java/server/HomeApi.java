/*
 * Replacement of the app's backend, home area: the advert banner and the parks around a location.
 * The advert images themselves are served by ParkServer (GET /park/advert/<n>.png).
 */
package server;

import static server.ParkServer.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeApi {

    private HomeApi() {
    }

    static void register(HttpServer s) {
        on(s, "advertList.do", HomeApi::advertList);
        on(s, "parkGetAroundInfo.do", HomeApi::parkGetAroundInfo);
    }

    /** advertList.do: the adverts; advert_img is relative to the app's main URL. */
    private static JSONObject advertList(JSONObject req) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject a : rows("adverts", null, null)) {
            list.put(new JSONObject(a.toString()));
        }
        return ok().put("dataList", list);
    }

    /** parkGetAroundInfo.do: parks of the given types within search_radius metres, nearest first. */
    private static JSONObject parkGetAroundInfo(JSONObject req) throws Exception {
        return ok().put("dataList", ParkingApi.near(req, "search_radius", true, ""));
    }
}

/*
 * Replacement of the app's backend, parking area: park searches (by radius, type and keyword),
 * booking a space, the open order, and entering and leaving the park.
 */
package server;

import static server.ParkServer.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ParkingApi {

    /** Order states: booked, parked, finished. */
    static final String BOOKED = "0", PARKED = "1", DONE = "2";

    private ParkingApi() {
    }

    static void register(HttpServer s) {
        on(s, "parkSearch.do", ParkingApi::parkSearch);
        on(s, "parkSearchBy.do", ParkingApi::parkSearchBy);
        on(s, "parkAppointment.do", ParkingApi::parkAppointment);
        on(s, "billGetCurrentOrderDetail.do", ParkingApi::billGetCurrentOrderDetail);
        on(s, "parkInPark.do", ParkingApi::parkInPark);
        on(s, "parkLeavePark.do", ParkingApi::parkLeavePark);
    }

    /**
     * Parks within the request's radius (key radiusKey, metres) of its lat/lng, nearest first.
     * With byType, a park matches when its type is one of the characters of "type" ("" matches
     * none; an absent type matches all). A non-empty keyword must be in the name or address.
     */
    static JSONArray near(JSONObject req, String radiusKey, boolean byType, String keyword) throws Exception {
        double lat = req.optDouble("lat", 0), lng = req.optDouble("lng", 0);
        long radius = req.optLong(radiusKey, 0);
        String types = byType && req.has("type") && !req.isNull("type") ? req.getString("type") : null;
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject p : rows("parks", null, null)) {
            int d = distance(lat, lng, p.getDouble("lat"), p.getDouble("lng"));
            if (d > radius || (types != null && types.indexOf(p.getString("type")) < 0)
                    || !(p.getString("park_name").contains(keyword) || p.getString("address").contains(keyword))) {
                continue;
            }
            found.add(new JSONObject().put("park_id", p.getInt("park_id")).put("park_name", p.getString("park_name"))
                    .put("lat", String.valueOf(p.getDouble("lat"))).put("lng", String.valueOf(p.getDouble("lng")))
                    .put("type", p.getString("type")).put("capacity", String.valueOf(p.getInt("capacity")))
                    .put("address", p.getString("address")).put("is_act", p.getString("is_act"))
                    .put("count", p.getInt("count")).put("distinct", d).put("price", p.getDouble("price"))
                    .put("remark", p.optString("remark")));
        }
        Collections.sort(found, (a, b) -> Integer.compare(a.optInt("distinct"), b.optInt("distinct")));
        return new JSONArray(found);
    }

    /** parkSearch.do: lng, lat, type, search_radius, key_word (optional). */
    private static JSONObject parkSearch(JSONObject req) throws Exception {
        return ok().put("dataList", near(req, "search_radius", true, text(req, "key_word")));
    }

    /** parkSearchBy.do: lng, lat, key_word, radius; every type. */
    private static JSONObject parkSearchBy(JSONObject req) throws Exception {
        return ok().put("dataList", near(req, "radius", false, text(req, "key_word")));
    }

    /** The user's order that is not finished yet, or null. */
    static JSONObject openOrder(JSONObject user) throws Exception {
        for (JSONObject o : rows("orders", "user_id", user.get("user_id"))) {
            if (!DONE.equals(o.getString("order_state"))) {
                return o;
            }
        }
        return null;
    }

    /** parkAppointment.do: books a space of the park for the user's plate (car_license). */
    private static JSONObject parkAppointment(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject p = park(req.optLong("park_id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (p == null) {
            return fail("停车场不存在");
        }
        if (openOrder(u) != null) {
            return fail("您有未完成的预约");
        }
        if (p.getInt("count") <= 0) {
            return fail("该停车场暂无空余车位");
        }
        p.put("count", p.getInt("count") - 1);
        Date now = new Date();
        String billId = String.valueOf(nextId("bill"));
        String space = String.format("B1-%03d", p.getInt("capacity") - p.getInt("count"));
        String latest = time(new Date(now.getTime() + 15 * 60000L));
        int payment = (int) p.getDouble("price");
        table("orders").put(new JSONObject().put("bill_id", billId).put("user_id", u.get("user_id"))
                .put("park_id", p.getInt("park_id")).put("car_no", text(req, "car_license"))
                .put("park_space", space).put("order_time", time(now)).put("reserve_time", latest)
                .put("in_time", "").put("out_time", "").put("order_state", BOOKED).put("in_out_status", "0")
                .put("order_fee", 0.0).put("payment", payment));
        return ok("预约成功").put("bill_id", billId).put("payment", payment).put("park_space", space)
                .put("appointment_time", time(now)).put("lastest_start_time", latest);
    }

    /** billGetCurrentOrderDetail.do: the user's open order. */
    private static JSONObject billGetCurrentOrderDetail(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject o = u == null ? null : openOrder(u);
        if (o == null) {
            return fail("未找到订单");
        }
        JSONObject p = park(o.get("park_id"));
        double fee = PARKED.equals(o.getString("order_state"))
                ? fee(p, o.getString("in_time"), now()) : o.getDouble("order_fee");
        return ok().put("bill_id", o.getString("bill_id")).put("park_id", p.getLong("park_id"))
                .put("park_name", p.getString("park_name")).put("park_address", p.getString("address"))
                .put("carno", o.getString("car_no")).put("order_time", o.getString("order_time"))
                .put("reserve_time", o.getString("reserve_time")).put("order_state", o.getString("order_state"))
                .put("in_out_status", o.getString("in_out_status")).put("order_fee", fee);
    }

    /** The order the in/out request names (bill_id, else the user's open order), checked against park_id. */
    private static JSONObject order(JSONObject req, JSONObject u) throws Exception {
        JSONObject o = openOrder(u);
        String billId = text(req, "bill_id"), parkId = text(req, "park_id");
        if (o == null || (!billId.isEmpty() && !billId.equals(o.getString("bill_id")))
                || (!parkId.isEmpty() && !parkId.equals(o.getString("park_id")))) {
            return null;
        }
        return o;
    }

    /** parkInPark.do: the booked car enters (in_out_status "1"). */
    private static JSONObject parkInPark(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject o = u == null ? null : order(req, u);
        if (o == null) {
            return statusText(fail("未找到订单"));
        }
        if (!BOOKED.equals(o.getString("order_state"))) {
            return statusText(fail("车辆已入场"));
        }
        o.put("in_out_status", "1").put("in_time", now()).put("order_state", PARKED);
        return statusText(ok("入场成功"));
    }

    /** parkLeavePark.do: the parked car leaves (in_out_status "2"); the order closes, the space is freed. */
    private static JSONObject parkLeavePark(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject o = u == null ? null : order(req, u);
        if (o == null) {
            return statusText(fail("未找到订单"));
        }
        if (!PARKED.equals(o.getString("order_state"))) {
            return statusText(fail("车辆未入场"));
        }
        JSONObject p = park(o.get("park_id"));
        String out = now();
        o.put("in_out_status", "2").put("out_time", out).put("order_state", DONE)
                .put("order_fee", fee(p, o.getString("in_time"), out));
        p.put("count", Math.min(p.getInt("capacity"), p.getInt("count") + 1));
        return statusText(ok("出场成功"));
    }

    /** In/out replies carry their status as text. */
    private static JSONObject statusText(JSONObject reply) throws Exception {
        return reply.put("status", String.valueOf(reply.getInt("status")));
    }
}

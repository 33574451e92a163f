/*
 * Replacement of the app's backend, "my centre" area: the user's plates, delivery addresses with
 * the province/city/area lists, and the order history.
 */
package server;

import static server.ParkServer.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CentreApi {

    private static final String[] ADDRESS = {"province", "city", "area", "address", "contact_name", "phone"};

    private CentreApi() {
    }

    static void register(HttpServer s) {
        on(s, "carlist.do", CentreApi::carlist);
        on(s, "carAddCarno.do", CentreApi::carAddCarno);
        on(s, "carDeleteCarno.do", CentreApi::carDeleteCarno);
        on(s, "addresslist.do", CentreApi::addresslist);
        on(s, "addressAddOrUpdate.do", CentreApi::addressAddOrUpdate);
        on(s, "addressDelete.do", CentreApi::addressDelete);
        on(s, "addressGetProvince.do", CentreApi::addressGetProvince);
        on(s, "billGetHistoryOrder.do", CentreApi::billGetHistoryOrder);
        on(s, "deleteHistoryOrderBill.do", CentreApi::deleteHistoryOrderBill);
    }

    /** carlist.do */
    private static JSONObject carlist(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : rows("cars", "user_id", u.get("user_id"))) {
            list.put(new JSONObject().put("car_id", c.getInt("car_id")).put("car_no", c.getString("car_no"))
                    .put("type", c.getString("type")));
        }
        return ok().put("dataList", list);
    }

    /** carAddCarno.do: car_no, type ("0" parking, "1" finding the car, "2" both). */
    private static JSONObject carAddCarno(JSONObject req) throws Exception {
        JSONObject u = user(req);
        String carNo = text(req, "car_no").toUpperCase();
        if (u == null) {
            return fail("请先登录");
        }
        if (carNo.isEmpty()) {
            return fail("请输入车牌号");
        }
        for (JSONObject c : rows("cars", "user_id", u.get("user_id"))) {
            if (carNo.equals(c.getString("car_no"))) {
                return fail("该车牌已添加");
            }
        }
        long id = nextId("car");
        String type = text(req, "type");
        table("cars").put(new JSONObject().put("car_id", id).put("user_id", u.get("user_id"))
                .put("car_no", carNo).put("type", type.isEmpty() ? "0" : type));
        return ok("添加成功").put("car_id", String.valueOf(id));
    }

    /** carDeleteCarno.do: car_id */
    private static JSONObject carDeleteCarno(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject c = find("cars", "car_id", req.optLong("car_id"));
        if (u == null || c == null || !c.getString("user_id").equals(u.getString("user_id"))) {
            return fail("车牌不存在");
        }
        remove("cars", c);
        return ok("删除成功");
    }

    /** addresslist.do */
    private static JSONObject addresslist(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : rows("addresses", "user_id", u.get("user_id"))) {
            JSONObject row = new JSONObject().put("address_id", a.getLong("address_id"));
            for (String k : ADDRESS) {
                row.put(k, a.optString(k));
            }
            list.put(row);
        }
        return ok().put("dataList", list);
    }

    /** The user's address the request names by address_id, or null. */
    static JSONObject address(JSONObject req, JSONObject u) throws Exception {
        JSONObject a = find("addresses", "address_id", req.optLong("address_id"));
        return a != null && u != null && a.getString("user_id").equals(u.getString("user_id")) ? a : null;
    }

    /** addressAddOrUpdate.do: without address_id a new address, else an update of that one. */
    private static JSONObject addressAddOrUpdate(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        JSONObject a;
        if (req.has("address_id")) {
            a = address(req, u);
            if (a == null) {
                return fail("地址不存在");
            }
        } else {
            a = new JSONObject().put("address_id", nextId("address")).put("user_id", u.get("user_id"));
        }
        if (text(req, "address").isEmpty() || text(req, "contact_name").isEmpty()
                || text(req, "phone").isEmpty()) {
            return fail("请填写完整的地址信息");
        }
        for (String k : ADDRESS) {
            a.put(k, text(req, k));
        }
        if (!req.has("address_id")) {
            table("addresses").put(a);
        }
        return ok("保存成功");
    }

    /** addressDelete.do: address_id */
    private static JSONObject addressDelete(JSONObject req) throws Exception {
        JSONObject a = address(req, user(req));
        if (a == null) {
            return fail("地址不存在");
        }
        remove("addresses", a);
        return ok("删除成功");
    }

    /** addressGetProvince.do: type "1" provinces, "2" cities, "3" areas; father = the parent's code. */
    private static JSONObject addressGetProvince(JSONObject req) throws Exception {
        String father = text(req, "father");
        JSONArray list = new JSONArray();
        for (JSONObject r : rows("regions", "type", text(req, "type"))) {
            if (father.isEmpty() || father.equals(r.getString("father"))) {
                list.put(new JSONObject().put("code", r.getString("code")).put("name", r.getString("name"))
                        .put("father", r.getString("father")));
            }
        }
        return ok().put("dataList", list);
    }

    /**
     * billGetHistoryOrder.do: the user's orders, newest first, under key "data"; page_start and
     * page_count page them as the bill list does (rows [page_start - page_count, page_start)).
     */
    private static JSONObject billGetHistoryOrder(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        List<JSONObject> orders = new ArrayList<JSONObject>(rows("orders", "user_id", u.get("user_id")));
        Collections.sort(orders, (a, b) -> b.optString("order_time").compareTo(a.optString("order_time")));
        JSONArray data = new JSONArray();
        for (JSONObject o : page(orders, req.optInt("page_start"), req.optInt("page_count"))) {
            JSONObject p = park(o.get("park_id"));
            int state = o.getInt("order_state");
            data.put(new JSONObject().put("bill_id", o.getString("bill_id")).put("park_name", p.getString("park_name"))
                    .put("park_address", p.getString("address"))
                    .put("order_state", new String[]{"已预约", "停车中", "已完成"}[state]).put("order_state_type", state));
        }
        return ok().put("data", data);
    }

    /** deleteHistoryOrderBill.do: bill_id of a finished order. */
    private static JSONObject deleteHistoryOrderBill(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject o = find("orders", "bill_id", text(req, "bill_id"));
        if (u == null || o == null || !o.getString("user_id").equals(u.getString("user_id"))) {
            return fail("订单不存在");
        }
        if (!ParkingApi.DONE.equals(o.getString("order_state"))) {
            return fail("订单未完成，不能删除");
        }
        remove("orders", o);
        return ok("删除成功");
    }
}

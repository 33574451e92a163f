/*
 * Replacement of the app's backend, pay area: parking tickets and their order numbers, the
 * first-payment check, payment records (each becomes a paid bill), and the red-packet coupons of
 * the raw calls (status "0000" = success, "0001" = refused).
 */
package server;

import static server.ParkServer.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class PayApi {

    private PayApi() {
    }

    static void register(HttpServer s) throws Exception {
        // seeded tickets give their entry time as minutes before the start
        for (JSONObject t : rows("tickets", null, null)) {
            if (!t.has("in_time")) {
                long ago = t.optLong("in_minutes_ago") * 60000L;
                t.put("in_time", time(new Date(System.currentTimeMillis() - ago)));
            }
        }
        on(s, "billGetOrderNo.do", PayApi::billGetOrderNo);
        on(s, "billIsFirstPay.do", PayApi::billIsFirstPay);
        on(s, "paymentBackTaian.do", PayApi::paymentBackTaian);
        on(s, "couponInfogetcouponlist.do", PayApi::couponInfogetcouponlist);
        on(s, "couponInfocouponbind.do", PayApi::couponInfocouponbind);
        on(s, "couponInfocouponsearch.do", PayApi::couponInfocouponsearch);
    }

    /** 1 if the user has no payment at the park yet, else 0. */
    static int firstPay(JSONObject u, Object parkId) throws Exception {
        for (JSONObject b : rows("bills", "user_id", u.get("user_id"))) {
            if (String.valueOf(parkId).equals(b.getString("park_id"))) {
                return 0;
            }
        }
        return 1;
    }

    /** billGetOrderNo.do: ticket_no and park_id of a car in the park -> order_no, isfirstpay, in_time, fee. */
    private static JSONObject billGetOrderNo(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject t = find("tickets", "ticket_no", text(req, "ticket_no"));
        if (u == null) {
            return fail("请先登录");
        }
        if (t == null || !t.getString("park_id").equals(text(req, "park_id"))) {
            return fail("未找到该停车票");
        }
        if (t.optBoolean("paid")) {
            return fail("该停车票已支付");
        }
        if (!t.has("order_no")) {
            t.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", nextId("order_no")));
        }
        JSONObject p = park(t.get("park_id"));
        return ok().put("order_no", t.getString("order_no")).put("isfirstpay", firstPay(u, t.get("park_id")))
                .put("in_time", t.getString("in_time"))
                .put("order_fee_original", fee(p, t.getString("in_time"), now()));
    }

    /** billIsFirstPay.do: user_id, park_id. */
    private static JSONObject billIsFirstPay(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        return ok().put("isfirstpay", firstPay(u, req.optLong("park_id")));
    }

    /** paymentBackTaian.do: order_no, ticket_no, fee, pay_type -> the payment, kept as a paid bill. */
    private static JSONObject paymentBackTaian(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject t = find("tickets", "ticket_no", text(req, "ticket_no"));
        if (u == null) {
            return fail("请先登录");
        }
        if (t == null || !t.optString("order_no").equals(text(req, "order_no"))) {
            return fail("订单不存在");
        }
        if (t.optBoolean("paid")) {
            return fail("该订单已支付");
        }
        JSONObject p = park(t.get("park_id"));
        String out = now();
        table("bills").put(new JSONObject().put("bill_id", String.valueOf(nextId("bill")))
                .put("user_id", u.get("user_id")).put("park_id", p.getInt("park_id")).put("car_no", t.getString("car_no"))
                .put("in_time", t.getString("in_time")).put("out_time", out)
                .put("total_fee", fee(p, t.getString("in_time"), out)).put("fee", req.optDouble("fee", 0))
                .put("invoice_status", "0").put("is_first_pay", firstPay(u, p.get("park_id")))
                .put("order_no", t.getString("order_no")).put("ticket_no", t.getString("ticket_no"))
                .put("pay_type", req.optInt("pay_type")));
        t.put("paid", true);
        return ok("费用订单保存成功");
    }

    private static JSONObject coupon(String status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    /** The coupon number an offer gives the user. */
    private static String couponNo(JSONObject offer, JSONObject u) throws Exception {
        return offer.getString("coupon_no") + String.format("%06d", u.getLong("user_id"));
    }

    private static boolean claimed(JSONObject offer, JSONObject u) throws Exception {
        return find("coupons", "couponNo", couponNo(offer, u)) != null;
    }

    /** couponInfogetcouponlist.do: user_id, seller -> an offer the user has not claimed yet. */
    private static JSONObject couponInfogetcouponlist(JSONObject req) throws Exception {
        JSONObject u = user(req);
        String seller = text(req, "seller");
        for (JSONObject o : rows("offers", null, null)) {
            if (u != null && (seller.isEmpty() || seller.equals(o.getString("seller"))) && !claimed(o, u)) {
                return coupon("0000", o.getString("couponName")).put("couponId", o.getString("coupon_id"))
                        .put("couponNo", couponNo(o, u));
            }
        }
        return coupon("0001", "暂无可领取的红包");
    }

    /** couponInfocouponbind.do: user_id, coupon_id, coupon_no -> the user gets the coupon. */
    private static JSONObject couponInfocouponbind(JSONObject req) throws Exception {
        JSONObject u = user(req);
        JSONObject o = find("offers", "coupon_id", text(req, "coupon_id"));
        if (u == null || o == null || !couponNo(o, u).equals(text(req, "coupon_no"))) {
            return coupon("0001", "红包不存在");
        }
        if (claimed(o, u)) {
            return coupon("0001", "您已领取过该红包");
        }
        long until = System.currentTimeMillis() / 1000 * 1000 + o.getLong("valid_days") * 24L * 3600000L;
        table("coupons").put(new JSONObject().put("user_id", u.get("user_id"))
                .put("couponNo", couponNo(o, u)).put("couponName", o.getString("couponName"))
                .put("couponType", o.getString("couponType")).put("couponAmount", o.getString("couponAmount"))
                .put("couponTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(until)))
                .put("status", "0"));
        return coupon("0000", "领取成功");
    }

    /** couponInfocouponsearch.do: user_id -> the user's coupons under "list", soonest to expire first. */
    private static JSONObject couponInfocouponsearch(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return coupon("0001", "请先登录");
        }
        JSONArray list = new JSONArray();
        List<JSONObject> rows = rows("coupons", "user_id", u.get("user_id"));
        rows.sort((a, b) -> a.optString("couponTime").compareTo(b.optString("couponTime")));
        for (JSONObject c : rows) {
            JSONObject row = new JSONObject(c.toString());
            row.remove("user_id");
            list.put(row);
        }
        return coupon("0000", "").put("list", list);
    }
}

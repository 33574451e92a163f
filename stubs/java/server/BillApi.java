/*
 * Replacement of the app's backend, bills area: the user's paid bills (paged, by invoice state),
 * a bill's detail, and invoice requests.
 */
package server;

import static server.ParkServer.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BillApi {

    private BillApi() {
    }

    static void register(HttpServer s) {
        on(s, "billGetPayInfoList.do", BillApi::billGetPayInfoList);
        on(s, "billGetPayInfoDetail.do", BillApi::billGetPayInfoDetail);
        on(s, "billGetPayInfoDetailTaian.do", BillApi::billGetPayInfoDetail);
        on(s, "billGetInvoice.do", BillApi::billGetInvoice);
    }

    /**
     * billGetPayInfoList.do: invoice_status ("-1" all, else that state), pageStart (page size times
     * the page number counted from 1), pageSize; newest first.
     */
    private static JSONObject billGetPayInfoList(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        String state = text(req, "invoice_status");
        List<JSONObject> bills = new ArrayList<JSONObject>();
        for (JSONObject b : rows("bills", "user_id", u.get("user_id"))) {
            if ("-1".equals(state) || state.equals(b.getString("invoice_status"))) {
                bills.add(b);
            }
        }
        Collections.sort(bills, (a, b) -> b.optString("out_time").compareTo(a.optString("out_time")));
        JSONArray list = new JSONArray();
        for (JSONObject b : page(bills, req.optInt("pageStart"), req.optInt("pageSize"))) {
            list.put(new JSONObject().put("bill_id", b.getString("bill_id"))
                    .put("park_name", park(b.get("park_id")).getString("park_name"))
                    .put("total_fee", b.getDouble("total_fee")).put("fee", b.getDouble("fee"))
                    .put("order_end_time", b.getString("out_time")).put("invoice_status", b.getString("invoice_status"))
                    .put("order_state", ParkingApi.DONE).put("in_time", b.getString("in_time"))
                    .put("out_time", b.getString("out_time")).put("is_first_pay", b.getInt("is_first_pay")));
        }
        return ok().put("dataList", list);
    }

    /**
     * billGetPayInfoDetail.do and billGetPayInfoDetailTaian.do: bill_id of a paid bill or of a
     * booking; the detail as an object under dataList.
     */
    private static JSONObject billGetPayInfoDetail(JSONObject req) throws Exception {
        JSONObject u = user(req);
        String id = text(req, "bill_id");
        JSONObject b = find("bills", "bill_id", id);
        if (b == null) {
            b = find("orders", "bill_id", id);
        }
        if (u == null || b == null || !b.getString("user_id").equals(u.getString("user_id"))) {
            return fail("未找到订单");
        }
        String in = b.getString("in_time"), out = b.getString("out_time");
        double total = b.optDouble("total_fee", b.optDouble("order_fee", 0));
        JSONObject d = new JSONObject().put("park_name", park(b.get("park_id")).getString("park_name"))
                .put("car_no", b.getString("car_no")).put("order_fee", b.optDouble("order_fee", total))
                .put("order_time", b.optString("order_time", in)).put("park_space", b.optString("park_space"))
                .put("in_time", in).put("out_time", out)
                .put("stand_time", in.isEmpty() || out.isEmpty() ? "" : stand(in, out))
                .put("fee", b.optDouble("fee", total)).put("total_fee", total).put("order_end_time", out);
        return ok().put("dataList", d);
    }

    /** billGetInvoice.do: bill_id (comma list), address_id, institutions (the invoice title). */
    private static JSONObject billGetInvoice(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("请先登录");
        }
        if (CentreApi.address(req, u) == null) {
            return fail("请选择收件地址");
        }
        if (text(req, "institutions").isEmpty()) {
            return fail("请填写发票抬头");
        }
        List<JSONObject> bills = new ArrayList<JSONObject>();
        for (String id : text(req, "bill_id").split(",")) {
            JSONObject b = find("bills", "bill_id", id.trim());
            if (b != null && b.getString("user_id").equals(u.getString("user_id"))
                    && "0".equals(b.getString("invoice_status"))) {
                bills.add(b);
            }
        }
        if (bills.isEmpty()) {
            return fail("没有可开票的账单");
        }
        StringBuilder ids = new StringBuilder();
        for (JSONObject b : bills) {
            b.put("invoice_status", "1");
            ids.append(ids.length() == 0 ? "" : ",").append(b.getString("bill_id"));
        }
        table("invoices").put(new JSONObject().put("invoice_id", nextId("invoice"))
                .put("user_id", u.get("user_id")).put("bill_id", ids.toString())
                .put("address_id", req.getLong("address_id")).put("institutions", text(req, "institutions"))
                .put("time", now()));
        return ok("申请成功");
    }
}

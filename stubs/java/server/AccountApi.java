/*
 * Replacement of the app's backend, account area: register, log in, codes and passwords, profile,
 * points, push binding, share text, unread count and the latest app version.
 */
package server;

import static server.ParkServer.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(HttpServer s) {
        on(s, "userlogin.do", AccountApi::userlogin);
        on(s, "usercode.do", AccountApi::usercode);
        on(s, "userrequestCode.do", AccountApi::userrequestCode);
        on(s, "userresetPassword.do", AccountApi::userresetPassword);
        on(s, "usermodifyPassword.do", AccountApi::usermodifyPassword);
        on(s, "userregister.do", AccountApi::userregister);
        on(s, "usersave.do", AccountApi::usersave);
        on(s, "usernewIntegral.do", AccountApi::usernewIntegral);
        on(s, "userBinding.do", AccountApi::userBinding);
        on(s, "Aboutshare.do", AccountApi::aboutshare);
        on(s, "msgUnRead.do", AccountApi::msgUnRead);
        on(s, "aboutAndroid.do", AccountApi::aboutAndroid);
    }

    /** userlogin.do */
    private static JSONObject userlogin(JSONObject req) throws Exception {
        JSONObject u = find("users", "account", text(req, "account"));
        if (u == null || !u.optString("password").equals(req.optString("password"))) {
            return fail("账号或密码错误");
        }
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject d = new JSONObject();
        for (String k : new String[]{"user_id", "user_name", "account", "money", "token", "card",
                "integral", "age", "sex", "head_image", "customer_type"}) {
            d.put(k, u.get(k));
        }
        return ok("登录成功").put("dataList", d);
    }

    /** usercode.do */
    private static JSONObject usercode(JSONObject req) throws Exception {
        String phone = text(req, "phone");
        if (phone.isEmpty()) {
            return fail("请输入手机号");
        }
        if (find("users", "account", phone) != null) {
            return fail("该手机号已注册");
        }
        return ok("发送成功").put("code", code(phone));
    }

    /** userrequestCode.do */
    private static JSONObject userrequestCode(JSONObject req) throws Exception {
        String phone = text(req, "phone");
        if (find("users", "account", phone) == null) {
            return fail("用户不存在");
        }
        return ok("发送成功").put("code", code(phone));
    }

    /** userresetPassword.do */
    private static JSONObject userresetPassword(JSONObject req) throws Exception {
        String account = text(req, "account");
        JSONObject u = find("users", "account", account);
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject codes = db.getJSONObject("codes");
        String code = text(req, "code");
        if (code.isEmpty() || !code.equals(codes.optString(account))) {
            return fail("验证码错误");
        }
        if (text(req, "password").isEmpty()) {
            return fail("密码不能为空");
        }
        u.put("password", req.getString("password"));
        codes.remove(account);
        return ok("密码重置成功");
    }

    /** usermodifyPassword.do */
    private static JSONObject usermodifyPassword(JSONObject req) throws Exception {
        JSONObject u = find("users", "account", text(req, "account"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.optString("password").equals(req.optString("oldpasswd"))) {
            return fail("原密码错误");
        }
        if (text(req, "password").isEmpty()) {
            return fail("密码不能为空");
        }
        u.put("password", req.getString("password"));
        return ok("修改成功");
    }

    /** userregister.do */
    private static JSONObject userregister(JSONObject req) throws Exception {
        String phone = text(req, "phone");
        if (phone.isEmpty() || text(req, "password").isEmpty()) {
            return fail("请输入手机号和密码");
        }
        if (find("users", "account", phone) != null) {
            return fail("该手机号已注册");
        }
        long id = nextId("user");
        JSONObject u = new JSONObject().put("user_id", id).put("account", phone)
                .put("password", req.getString("password"))
                .put("user_name", text(req, "user_name")).put("money", 0)
                .put("token", "").put("card", "").put("integral", "0").put("age", 0)
                .put("sex", "").put("head_image", "").put("customer_type", "1")
                .put("signature", "").put("unread", 0);
        table("users").put(u);
        db.getJSONObject("codes").remove(phone);
        return ok("注册成功").put("user_id", id);
    }

    /** usersave.do */
    private static JSONObject usersave(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("用户不存在");
        }
        for (String k : new String[]{"user_name", "head_image", "card", "sex", "signature"}) {
            if (req.has(k) && !req.isNull(k)) {
                u.put(k, req.getString(k));
            }
        }
        if (req.has("age")) {
            u.put("age", req.getInt("age"));
        }
        JSONObject d = new JSONObject();
        for (String k : new String[]{"user_id", "user_name", "account", "token", "card", "sex",
                "head_image", "signature", "age"}) {
            d.put(k, u.get(k));
        }
        return ok("修改成功").put("dataList", d);
    }

    /** usernewIntegral.do */
    private static JSONObject usernewIntegral(JSONObject req) throws Exception {
        JSONObject u = user(req);
        return u == null ? fail("用户不存在") : ok(u.getString("integral"));
    }

    /** userBinding.do */
    private static JSONObject userBinding(JSONObject req) throws Exception {
        JSONObject u = user(req);
        if (u == null) {
            return fail("用户不存在");
        }
        u.put("push_user", text(req, "userId")).put("channel", text(req, "channelId"))
                .put("equipment", text(req, "equipment"));
        return ok("绑定成功");
    }

    /** Aboutshare.do */
    private static JSONObject aboutshare(JSONObject req) throws Exception {
        return ok(db.getString("share"));
    }

    /** msgUnRead.do */
    private static JSONObject msgUnRead(JSONObject req) throws Exception {
        JSONObject u = user(req);
        return u == null ? fail("用户不存在") : ok(String.valueOf(u.optInt("unread")));
    }

    /** aboutAndroid.do */
    private static JSONObject aboutAndroid(JSONObject req) throws Exception {
        JSONObject v = db.getJSONObject("version");
        return ok().put("dataList", new JSONObject().put("version_id", v.getString("version_id"))
                .put("token_url", v.getString("token_url")));
    }

    /** A new 6-digit code for the phone, kept until it is used. */
    private static String code(String phone) throws Exception {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db.getJSONObject("codes").put(phone, code);
        return code;
    }
}

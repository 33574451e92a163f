/*
 * Replacement of the app's backend (the park server), which is not reachable here. It listens on
 * 127.0.0.1:8080 (the app's hosts reach it through the JVM hosts file), answers POST
 * /park/<cmd>.do with JSON, and keeps its state in memory, seeded from /server/seed.json. This
 * file starts the server, dispatches the requests and holds the shared state and JSON helpers;
 * the *Api files of this package register the paths of each area.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ParkServer {

    /** One endpoint: gets the request body, returns the reply body. Runs under the state lock. */
    interface Api {
        JSONObject call(JSONObject req) throws Exception;
    }

    public static final int PORT = 8080;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** The whole state: the tables of seed.json plus what the requests add. */
    static JSONObject db;
    private static boolean started;

    private ParkServer() {
    }

    /** Starts the server once per JVM; returns quietly if the port is already served. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            db = new JSONObject(new String(readAll(ParkServer.class.getResourceAsStream("/server/seed.json")),
                    StandardCharsets.UTF_8));
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", ParkServer::files);
            AccountApi.register(s);
            HomeApi.register(s);
            CentreApi.register(s);
            BillApi.register(s);
            ParkingApi.register(s);
            PayApi.register(s);
            // Started from a daemon thread so that its dispatcher thread (which inherits that)
            // does not keep the JVM alive.
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (BindException e) {
            // the port is served already, e.g. by the instance that another class loader of this
            // JVM (a Robolectric sandbox) started
        } catch (Exception e) {
            throw new IllegalStateException("park server", e);
        }
    }

    /** Registers the handler of /park/<cmd>. */
    static void on(HttpServer s, String cmd, Api api) {
        String path = "/park/" + cmd;
        s.createContext(path, ex -> {
            try {
                if (!path.equals(ex.getRequestURI().getPath())) {
                    send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                String uid = ex.getRequestHeaders().getFirst("user_id");
                if (!req.has("user_id") && uid != null) {
                    req.put("user_id", uid);
                }
                JSONObject reply;
                synchronized (ParkServer.class) {
                    reply = api.call(req);
                }
                send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } catch (Exception e) {
                send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            } finally {
                ex.close();
            }
        });
    }

    /** GET files: the advert images and the app download; everything else is 404. */
    static void files(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] data = null;
            String type = "image/png";
            synchronized (ParkServer.class) {
                if (path.equals("/park/download/parking.apk")) {
                    data = apk();
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("/park/") && find("adverts", "advert_img", path.substring(6)) != null) {
                    data = png(find("adverts", "advert_img", path.substring(6)).getInt("advert_id"));
                }
            }
            if (data == null) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                send(ex, 200, data, type);
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---- JSON helpers ----

    static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 0);
    }

    static JSONObject ok(String msg) throws Exception {
        return ok().put("msg", msg);
    }

    static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    static JSONArray table(String name) throws Exception {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** Rows of a table whose key equals the value (compared as text); a null key matches all. */
    static List<JSONObject> rows(String name, String key, Object value) throws Exception {
        JSONArray t = table(name);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.getJSONObject(i);
            if (key == null || String.valueOf(value).equals(o.optString(key))) {
                list.add(o);
            }
        }
        return list;
    }

    static JSONObject find(String name, String key, Object value) throws Exception {
        List<JSONObject> list = rows(name, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    static void remove(String name, JSONObject row) throws Exception {
        JSONArray t = table(name);
        for (int i = 0; i < t.length(); i++) {
            if (t.get(i) == row) {
                t.remove(i);
                return;
            }
        }
    }

    /**
     * A page as the app's callers ask for it: the size rows before end, where end is the page
     * size times the page number counted from 1; beyond the list an empty page.
     */
    static <T> List<T> page(List<T> list, int end, int size) {
        int from = Math.max(0, end - size), to = Math.min(list.size(), end);
        return from >= to ? new ArrayList<T>() : list.subList(from, to);
    }

    /** Next id of a sequence kept in the state ("seq" object). */
    static long nextId(String seq) throws Exception {
        JSONObject s = db.optJSONObject("seq");
        if (s == null) {
            s = new JSONObject();
            db.put("seq", s);
        }
        long id = s.optLong(seq, 1);
        s.put(seq, id + 1);
        return id;
    }

    /** The user the request names by user_id (body, or the header for the raw calls); or null. */
    static JSONObject user(JSONObject req) throws Exception {
        long uid = req.optLong("user_id", 0);
        return uid == 0 ? null : find("users", "user_id", uid);
    }

    static JSONObject park(Object parkId) throws Exception {
        return find("parks", "park_id", parkId);
    }

    /** A string field, trimmed; "" when absent or null. */
    static String text(JSONObject req, String key) {
        return req.isNull(key) ? "" : req.optString(key).trim();
    }

    static String time(Date d) {
        return new SimpleDateFormat(TIME).format(d);
    }

    static String now() {
        return time(new Date());
    }

    static Date parse(String s) throws ParseException {
        return new SimpleDateFormat(TIME).parse(s);
    }

    /** Fee of a stay: every started hour at the park's price, at least one hour. */
    static double fee(JSONObject park, String in, String out) throws Exception {
        long minutes = (parse(out).getTime() - parse(in).getTime()) / 60000;
        long hours = Math.max(1, (minutes + 59) / 60);
        return hours * park.optDouble("price", 0);
    }

    /** Duration of a stay as text, e.g. "2小时5分钟". */
    static String stand(String in, String out) throws Exception {
        long minutes = Math.max(0, (parse(out).getTime() - parse(in).getTime()) / 60000);
        return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    /** Great-circle distance in metres. */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    // ---- served files, made in code ----

    /** A small solid-colour PNG, a different colour per advert. */
    static byte[] png(int n) throws IOException {
        int w = 32, h = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(n * 70 % 256);
                z.write(140);
                z.write(220 - n * 40 % 200);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(hdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", hdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The download of the latest version: a small zip carrying the version. */
    static byte[] apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
        zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
        zip.write(db.getJSONObject("version").getString("version_id").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}

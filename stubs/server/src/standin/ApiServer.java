// Stand-in for the app's own API server (see stubs/server/README.md): answers the app's endpoints from data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's own API server: endpoint paths are the lowercase HttpUtils constant names,
 * answers are {"code":1,"msg":"...","data":...} computed from the in-memory data loaded from data.json.
 */
public class ApiServer {

    private final HttpServer http;
    private final Path dir;
    /** The live data; tests may read and change it. */
    public final JsonObject data;

    private ApiServer(int port, Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        long now = now();
        for (JsonElement t : data.getAsJsonArray("tokens")) {
            JsonObject o = t.getAsJsonObject();
            o.addProperty("expires_at", now + o.remove("expires_in").getAsLong());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        ApiServer s = new ApiServer(port, dataFile);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        ApiServer s = start(Integer.parseInt(args[0]), file);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port() + "/ data " + file);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveFile(ex, path.substring(1));
                return;
            }
            Map<String, String> p = params(ex);
            switch (path.substring(1)) {
                case "check_token": checkToken(ex); break;
                case "refresh_token": refreshToken(ex); break;
                case "getapplaunchpagestatus": launchPageStatus(ex); break;
                case "getappstartimg": startImg(ex); break;
                case "appsettinggetandroidjumpurl": jumpUrls(ex); break;
                case "updateapp": send(ex, 200, answer(1, "ok", data.get("version"))); break;
                case "login_url": login(ex, p); break;
                case "register_url": register(ex, p); break;
                case "uploaduserinfo": uploadUserInfo(ex, p); break;

                // home lists: categories, programs, pins, room passwords, distribution sign, invitations, works
                case "appsettinggetlivetype": liveTypes(ex); break;
                case "getprogramlist": programList(ex, p); break;
                case "livelistup": pin(ex, p); break;
                case "ischecklivepassword": checkLivePassword(ex, p); break;
                case "videogetauthorworklist": authorWorks(ex, p); break;
                case "distribution_create": signDistribution(ex, p); break;
                case "contractinvite": inviteContract(ex, p); break;

                // main screen: notices

                // videos, author page, follows and fans

                // cooperation: doctors, consignment, shop cooperation, distribution, down-line

                // the bridge: logout, role switch, person info, uploads, red packet

                // live rooms, playback, calls, chat

                // other screens: lists, registration, recorders, profile

                default: send(ex, 404, answer(0, "no such endpoint: " + path, null));
            }
        } catch (RuntimeException e) {
            send(ex, 500, answer(0, String.valueOf(e), null));
        }
    }

    // ---- endpoints ----

    private void checkToken(HttpExchange ex) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject d = new JsonObject();
        d.addProperty("token", t.get("token").getAsString());
        d.addProperty("expires_in", t.get("expires_at").getAsLong() - now());
        send(ex, 200, answer(1, "token有效", d));
    }

    private void refreshToken(HttpExchange ex) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        data.getAsJsonArray("tokens").remove(t);
        JsonObject n = issueToken(t.get("user_id").getAsLong());
        JsonObject d = new JsonObject();
        d.addProperty("token", n.get("token").getAsString());
        d.addProperty("expires_in", data.get("token_ttl").getAsLong());
        send(ex, 200, answer(1, "刷新成功", d));
    }

    private void launchPageStatus(HttpExchange ex) throws IOException {
        int status = data.getAsJsonObject("launch_page").get("status").getAsInt();
        send(ex, 200, answer(status == 1 ? 1 : 0, status == 1 ? "启动页已开启" : "启动页已关闭", data.getAsJsonObject("launch_page").get("status")));
    }

    private void startImg(HttpExchange ex) throws IOException {
        JsonElement img = data.getAsJsonObject("launch_page").get("image");
        boolean has = img != null && !img.isJsonNull() && !img.getAsString().isEmpty();
        send(ex, 200, answer(has ? 1 : 0, has ? "ok" : "没有启动图", has ? img : null));
    }

    private void jumpUrls(HttpExchange ex) throws IOException {
        JsonObject d = data.getAsJsonObject("jump_urls").deepCopy();
        String base = d.get("BaseUrl").getAsString();
        if (!base.startsWith("http")) {
            d.addProperty("BaseUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + base);
        }
        send(ex, 200, answer(1, "ok", d));
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject u = user("account", p.get("account"));
        if (u == null) {
            send(ex, 200, answer(0, "账号不存在", null));
        } else if (!u.get("password").getAsString().equals(p.get("password"))) {
            send(ex, 200, answer(0, "密码错误", null));
        } else {
            JsonObject d = u.deepCopy();
            d.remove("password");
            d.addProperty("token", issueToken(u.get("id").getAsLong()).get("token").getAsString());
            send(ex, 200, answer(1, "登录成功", d));
        }
    }

    private void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String account = p.getOrDefault("account", "");
        String password = p.getOrDefault("password", "");
        if (account.isEmpty() || password.isEmpty()) {
            send(ex, 200, answer(0, "账号或密码为空", null));
        } else if (user("account", account) != null) {
            send(ex, 200, answer(0, "账号已存在", null));
        } else {
            long id = 0;
            for (JsonElement e : data.getAsJsonArray("users")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject u = data.getAsJsonObject("new_user").deepCopy();
            u.addProperty("id", ++id);
            u.addProperty("account", account);
            u.addProperty("password", password);
            u.addProperty("username", account);
            u.addProperty("nickname", account);
            u.addProperty("mobile", account);
            u.addProperty("onlycode", "YY" + id);
            data.getAsJsonArray("users").add(u);
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            send(ex, 200, answer(1, "注册成功", d));
        }
    }

    private void uploadUserInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject u = user("id", t.get("user_id").getAsString());
        u.addProperty("avatar", p.getOrDefault("avatar", u.get("avatar").getAsString()));
        u.addProperty("nickname", p.getOrDefault("nickname", u.get("nickname").getAsString()));
        send(ex, 200, answer(1, "修改成功", null));
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        if (rel.equals(data.getAsJsonObject("version").get("downloadurl").getAsString())) {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            sendBytes(ex, 200, apk());
            return;
        }
        Path f = dir.resolve(rel).normalize();
        if (!f.startsWith(dir.resolve("static")) || !Files.isRegularFile(f)) {
            send(ex, 404, answer(0, "no such file: " + rel, null));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", rel.endsWith(".png") ? "image/png" : "application/octet-stream");
        sendBytes(ex, 200, Files.readAllBytes(f));
    }

    /** The APK named by the version record: a zip holding the version it stands for. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(data.getAsJsonObject("version").get("newversion").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---- home lists: categories, programs, pins, room passwords, distribution sign, invitations, works ----

    private void liveTypes(HttpExchange ex) throws IOException {
        if (token(ex) == null) return;
        send(ex, 200, answer(1, "ok", data.getAsJsonArray("live_types")));
    }

    /** Live rooms and shops, pinned ones first, by keyword (title, shop or anchor) and category name. */
    private void programList(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject me = user("id", t.get("user_id").getAsString());
        String keyword = p.getOrDefault("keywords", "");
        String category = p.getOrDefault("category", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("programs")) {
            JsonObject r = program(ex, e.getAsJsonObject(), me);
            if ((r.get("title").getAsString().contains(keyword) || r.get("shopname").getAsString().contains(keyword)
                    || r.getAsJsonObject("user").get("nickname").getAsString().contains(keyword))
                    && (category.isEmpty() || category.equals(r.getAsJsonObject("category").get("name").getAsString()))) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("top_status").getAsString()).reversed());
        sendPage(ex, rows, p, false);
    }

    /** A room as the lists read it: with its anchor, the anchor's shop, works and distance from the viewer. */
    private JsonObject program(HttpExchange ex, JsonObject room, JsonObject viewer) {
        JsonObject r = room.deepCopy();
        JsonObject u = user("id", room.get("user_id").getAsString());
        r.addProperty("ispassword", r.remove("password").getAsString().isEmpty() ? 0 : 1);
        JsonObject camera = new JsonObject();
        camera.addProperty("playUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + r.remove("playUrl").getAsString());
        r.add("telecamera", camera);
        JsonObject anchor = new JsonObject();
        for (String k : new String[]{"nickname", "avatar", "mobile", "consulting_fee", "state", "week_work_start", "week_work_end", "day_work"}) {
            anchor.add(k, u.get(k));
        }
        r.add("user", anchor);
        r.add("consulting_status", u.get("consulting_status"));
        JsonObject access = new JsonObject();
        access.add("uid", u.get("id"));
        access.add("lat", u.get("lat"));
        access.add("lng", u.get("lng"));
        access.add("street", u.get("street"));
        r.add("useraccess", access);
        r.add("category", row("live_types", r.get("category_id").getAsString()));
        JsonObject shop = row("shops", u.get("shop_id").getAsString());
        r.addProperty("shop_id", shop == null ? "" : shop.get("id").getAsString());
        r.addProperty("shopname", shop == null ? "" : shop.get("name").getAsString());
        r.addProperty("shopimage", shop == null ? "" : shop.get("image").getAsString());
        r.addProperty("shoptype", u.getAsJsonObject("shop").get("type").getAsString());
        r.addProperty("store_id", shop == null ? 0 : shop.get("store_id").getAsInt());
        r.addProperty("shop_goods_count", shop == null ? 0 : shop.get("goods_count").getAsInt());
        r.addProperty("shop_course_count", shop == null ? 0 : shop.get("course_count").getAsInt());
        List<JsonObject> works = works(u.get("id").getAsString());
        r.addProperty("worksNum", String.valueOf(works.size()));
        r.addProperty("likeSum", String.valueOf(works.stream().mapToInt(w -> w.get("clicklike").getAsInt()).sum()));
        r.addProperty("distance", distance(viewer, u));
        return r;
    }

    /** The distance between two users' places, e.g. "2.4km", or "" when either has none. */
    private static String distance(JsonObject a, JsonObject b) {
        if (a.get("lat").getAsString().isEmpty() || b.get("lat").getAsString().isEmpty()) return "";
        double la1 = Math.toRadians(a.get("lat").getAsDouble()), la2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng)));
        return String.format("%.1fkm", km);
    }

    /** type "1" pins the room, "2" unpins it. */
    private void pin(HttpExchange ex, Map<String, String> p) throws IOException {
        if (token(ex) == null) return;
        JsonObject room = row("programs", p.getOrDefault("liveId", ""));
        if (room == null) {
            send(ex, 200, answer(0, "直播间不存在", null));
            return;
        }
        boolean up = "1".equals(p.get("type"));
        room.addProperty("top_status", up ? "1" : "0");
        send(ex, 200, answer(1, up ? "置顶成功" : "已取消置顶", null));
    }

    private void checkLivePassword(HttpExchange ex, Map<String, String> p) throws IOException {
        if (token(ex) == null) return;
        JsonObject room = row("programs", p.getOrDefault("liveId", ""));
        if (room == null) {
            send(ex, 200, answer(0, "直播间不存在", null));
        } else if (!room.get("password").getAsString().equals(p.get("password"))) {
            send(ex, 200, answer(0, "密码错误", null));
        } else {
            send(ex, 200, answer(1, "密码正确", null));
        }
    }

    /** An author's short videos, top ones first, then the newest; an author without any answers an empty page. */
    private void authorWorks(HttpExchange ex, Map<String, String> p) throws IOException {
        if (token(ex) == null) return;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works(p.getOrDefault("authorId", ""))) {
            JsonObject r = w.deepCopy();
            JsonObject u = user("id", w.get("user_id").getAsString());
            JsonObject author = new JsonObject();
            author.add("nickname", u.get("nickname"));
            author.add("avatar", u.get("avatar"));
            r.add("user", author);
            r.addProperty("islike", 0);
            r.add("consulting_status", u.get("consulting_status"));
            r.add("consulting_fee", u.get("consulting_fee"));
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("topweigh").getAsInt()).thenComparing(r -> r.get("id").getAsLong()).reversed());
        JsonObject d = new JsonObject();
        d.add("rows", page(rows, p));
        d.addProperty("total", rows.size());
        send(ex, 200, answer(1, "ok", d));
    }

    private List<JsonObject> works(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("works")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A distributor (group "3") signs up to distribute the author's (accessId) shop. */
    private void signDistribution(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject me = user("id", t.get("user_id").getAsString());
        long author = Long.parseLong(p.getOrDefault("accessId", "0"));
        if (!"3".equals(me.get("group_id").getAsString())) {
            send(ex, 200, answer(0, "只有分销员可以签约", null));
        } else if (find("distributions", "user_id", me.get("id").getAsLong(), "access_id", author) != null) {
            send(ex, 200, answer(0, "您已签约该作者", null));
        } else {
            relate("distributions", "user_id", me.get("id").getAsLong(), "access_id", author);
            send(ex, 200, answer(1, "签约成功", null));
        }
    }

    /** An operator invites a user to authorise a contract; a second invitation answers code 2. */
    private void inviteContract(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long to = Long.parseLong(p.getOrDefault("toUserId", "0"));
        if (find("invitations", "from_uid", t.get("user_id").getAsLong(), "to_uid", to) != null) {
            send(ex, 200, answer(2, "已邀请过该用户", null));
        } else {
            relate("invitations", "from_uid", t.get("user_id").getAsLong(), "to_uid", to).addProperty("status", "0");
            send(ex, 200, answer(1, "邀请已发送", null));
        }
    }

    // ---- main screen: notices ----

    // ---- videos, author page, follows and fans ----

    // ---- cooperation: doctors, consignment, shop cooperation, distribution, down-line ----

    // ---- the bridge: logout, role switch, person info, uploads, red packet ----

    // ---- live rooms, playback, calls, chat ----

    // ---- other screens: lists, registration, recorders, profile ----

    // ---- data helpers ----

    private JsonObject user(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject issueToken(long userId) {
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("user_id", userId);
        t.addProperty("expires_at", now() + data.get("token_ttl").getAsLong());
        data.getAsJsonArray("tokens").add(t);
        return t;
    }

    /** The live token record of the request's `token` header, or null after answering 401. */
    private JsonObject token(HttpExchange ex) throws IOException {
        String value = ex.getRequestHeaders().getFirst("token");
        for (JsonElement e : data.getAsJsonArray("tokens")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("token").getAsString().equals(value) && t.get("expires_at").getAsLong() > now()) return t;
        }
        send(ex, 401, answer(0, "token无效或已过期", null));
        return null;
    }

    /** The row of a collection with the given id, or null. */
    private JsonObject row(String collection, String id) {
        for (JsonElement e : data.getAsJsonArray(collection)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The row of a collection whose two (numeric) fields have the given values. */
    private JsonObject find(String collection, String k1, long v1, String k2, long v2) {
        for (JsonElement e : data.getAsJsonArray(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(k1).getAsLong() == v1 && o.get(k2).getAsLong() == v2) return o;
        }
        return null;
    }

    /** Adds a row that relates two users (with the next id and the time) to the collection. */
    private JsonObject relate(String collection, String k1, long v1, String k2, long v2) {
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId(collection));
        r.addProperty(k1, v1);
        r.addProperty(k2, v2);
        r.addProperty("createtime", now());
        data.getAsJsonArray(collection).add(r);
        return r;
    }

    private long nextId(String collection) {
        long id = 0;
        for (JsonElement e : data.getAsJsonArray(collection)) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        return id + 1;
    }

    /** The rows of page `page` (from 1) of `size` rows. */
    private static JsonArray page(List<? extends JsonElement> rows, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        int from = Math.min(rows.size(), (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size);
        JsonArray page = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(page::add);
        return page;
    }

    /**
     * Answers one page of rows: data {rows, total} (or the bare array when not wrapped); an empty page answers code 0
     * "暂无数据".
     */
    private static void sendPage(HttpExchange ex, List<? extends JsonElement> rows, Map<String, String> p, boolean wrap)
            throws IOException {
        JsonArray page = page(rows, p);
        if (page.size() == 0) {
            send(ex, 200, answer(0, "暂无数据", null));
            return;
        }
        JsonObject d = new JsonObject();
        d.add("rows", page);
        d.addProperty("total", rows.size());
        send(ex, 200, answer(1, "ok", wrap ? d : page));
    }

    // ---- http helpers ----

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (s.isEmpty()) continue;
            int i = s.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static JsonObject answer(int code, String msg, JsonElement d) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("msg", msg);
        a.addProperty("time", String.valueOf(now()));
        a.add("data", d);
        return a;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(ex, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

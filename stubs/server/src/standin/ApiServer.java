// Stand-in for the app's own API server (see stubs/server/README.md): answers the app's endpoints from data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

    /** The time now as the data writes dates, e.g. "2024-05-01 09:00:00". */
    private static String dateTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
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
                case "updateapp": send(ex, 200, data.has("version") ? answer(1, "ok", data.get("version")) : answer(0, "暂无新版本", null)); break;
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
                case "notice_list": noticeList(ex, p); break;
                case "notice_read": noticeRead(ex, p); break;

                // videos, author page, follows and fans
                case "user_focus_url": focus(ex, p); break;
                case "fans_list": followList(ex, p, "follow_id", "user_id", "user"); break;
                case "focus_list": followList(ex, p, "user_id", "follow_id", "follower"); break;
                case "videogetworklist": workFeed(ex, p, false); break;
                case "videogetfocusworklist": workFeed(ex, p, true); break;
                case "videooperaworkslike": likeWork(ex, p); break;
                case "video_product": videoProduct(ex, p); break;
                case "videoworkauthorcenter": authorCenter(ex, p); break;
                case "videooperaworktopstatus": pinWork(ex, p); break;
                case "distributor_check_video_list": distributorVideos(ex, p); break;

                // cooperation: doctors, consignment, shop cooperation, distribution, down-line
                case "consignmentgetdoctorlist": doctorList(ex, p); break;
                case "consignmentcreateconsignmentrelation": invite(ex, p); break;
                case "consignmentyunstopconsignmentrelation": consignment(ex, p, false, "1", "2", "已解除合作"); break;
                case "consignmentuserdeleteconsignmentrelation": consignment(ex, p, false, "2", null, "已删除"); break;
                case "consignmentgetconsignmentlist": consignmentList(ex, p); break;
                case "consignmentadoptconsignmentrelationn": consignment(ex, p, true, "0", "1", "已通过"); break;
                case "consignmentrefuseconsignmentrelation": consignment(ex, p, true, "0", "2", "已拒绝"); break;
                case "consignmentstopconsignmentrelation": consignment(ex, p, true, "1", "2", "已终止合作"); break;
                case "consignmentdeleteconsignmentrelation": consignment(ex, p, true, "2", null, "已删除"); break;
                case "shop_cooperate_list": shopCooperateList(ex, p); break;
                case "distribution_downlist": distributionDownlist(ex, p); break;
                case "distribution_visable": distributionVisible(ex, p); break;
                case "agent_downlist": agentDownlist(ex, p); break;

                // the bridge: logout, role switch, person info, uploads, red packet
                case "userlogout": logout(ex); break;
                case "userswitchrole": switchRole(ex); break;
                case "personinfo": personInfo(ex, p); break;
                case "h5_upload": upload(ex); break;
                case "usergetliveactivitymoney": redPacket(ex, p); break;

                // live rooms, playback, calls, chat
                case "live_room_state": roomState(ex, p); break;
                case "live_enter": enterRoom(ex, p); break;
                case "live_exit": exitRoom(ex, p); break;
                case "live_viewers": viewers(ex, p); break;
                case "live_kick": kick(ex, p); break;
                case "live_mute": mute(ex, p); break;
                case "playback_list": playbackList(ex, p); break;

                // other screens: lists, registration, recorders, profile
                case "search_user": searchUser(ex, p); break;
                case "send_notice": sendNotice(ex, p); break;
                case "distributor_info_upload": applyRole(ex, p, 1, "company"); break;
                case "teacher_register": applyRole(ex, p, 3, "intro"); break;
                case "agent_register": applyRole(ex, p, 4, "region"); break;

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
            d.addProperty("BaseUrl", address(ex, base));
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
            long id = nextId("users");
            JsonObject u = data.getAsJsonObject("new_user").deepCopy();
            u.addProperty("id", id);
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
        camera.addProperty("playUrl", address(ex, r.remove("playUrl").getAsString()));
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

    /** An author's short videos, top ones first, then the newest; an author without any answers code 0 "暂无视频". */
    private void authorWorks(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : works(p.getOrDefault("authorId", ""))) {
            rows.add(work(w, t.get("user_id").getAsLong()));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("topweigh").getAsInt()).thenComparing(r -> r.get("id").getAsLong()).reversed());
        sendWorks(ex, rows, p, "暂无视频");
    }

    private List<JsonObject> works(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("works")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A distributor (group "3") signs up to distribute the author's (accessId) shop: a shop cooperation of the author's. */
    private void signDistribution(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject me = user("id", t.get("user_id").getAsString());
        long author = Long.parseLong(p.getOrDefault("accessId", "0"));
        if (!"3".equals(me.get("group_id").getAsString())) {
            send(ex, 200, answer(0, "只有分销员可以签约", null));
        } else if (find("shop_cooperations", "uid", me.get("id").getAsLong(), "shop_uid", author) != null) {
            send(ex, 200, answer(0, "您已签约该作者", null));
        } else {
            relate("shop_cooperations", "uid", me.get("id").getAsLong(), "shop_uid", author).add("visible", new JsonArray());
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

    /** The system notices, newest first, a page of them with `is_read` for this user; `unread` counts all the user's unread. */
    private void noticeList(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        List<JsonElement> rows = new ArrayList<>();
        int unread = 0;
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (n.has("to") && !n.remove("to").getAsJsonArray().contains(t.get("user_id"))) continue;
            boolean read = n.remove("read_by").getAsJsonArray().contains(t.get("user_id"));
            n.addProperty("is_read", read ? 1 : 0);
            unread += read ? 0 : 1;
            rows.add(n);
        }
        rows.sort(Comparator.comparingLong((JsonElement n) -> n.getAsJsonObject().get("id").getAsLong()).reversed());
        JsonObject d = page(rows, p);
        d.addProperty("unread", unread);
        send(ex, 200, answer(1, "ok", d));
    }

    /** Records that this user has read the notices whose ids are in `ids` (comma-separated). */
    private void noticeRead(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonArray readBy = e.getAsJsonObject().getAsJsonArray("read_by");
            if (ids.contains(e.getAsJsonObject().get("id").getAsString()) && !readBy.contains(t.get("user_id"))) {
                readBy.add(t.get("user_id"));
            }
        }
        send(ex, 200, answer(1, "已读", null));
    }

    // ---- videos, author page, follows and fans ----

    /** type "1": the caller (the token's user) follows the user followId; "2": stops following them. */
    private void focus(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        String type = p.getOrDefault("type", "");
        JsonObject u = user("id", p.getOrDefault("followId", ""));
        JsonObject f = u == null ? null : find("follows", "user_id", me, "follow_id", u.get("id").getAsLong());
        if (u == null) {
            send(ex, 200, answer(0, "用户不存在", null));
        } else if (u.get("id").getAsLong() == me) {
            send(ex, 200, answer(0, "不能关注自己", null));
        } else if (type.equals("1") && f == null) {
            f = new JsonObject();
            f.addProperty("user_id", me);
            f.add("follow_id", u.get("id"));
            data.getAsJsonArray("follows").add(f);
            send(ex, 200, answer(1, "关注成功", null));
        } else if (type.equals("2") && f != null) {
            data.getAsJsonArray("follows").remove(f);
            send(ex, 200, answer(1, "已取消关注", null));
        } else {
            send(ex, 200, answer(0, type.equals("1") ? "已经关注过了" : type.equals("2") ? "还没有关注" : "参数错误", null));
        }
    }

    /**
     * The users on the `other` side of the follows whose `side` is authorId (its fans or the users it follows), newest
     * first, each as {other: id, key: {id, nickname, avatar (a full address)}, isFollow: 1 when the caller follows them}.
     */
    private void followList(HttpExchange ex, Map<String, String> p, String side, String other, String key)
            throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonArray follows = data.getAsJsonArray("follows");
        List<JsonElement> rows = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (!f.get(side).getAsString().equals(p.get("authorId"))) continue;
            JsonObject u = user("id", f.get(other).getAsString());
            JsonObject shown = new JsonObject();
            shown.add("id", u.get("id"));
            shown.add("nickname", u.get("nickname"));
            shown.addProperty("avatar", address(ex, u.get("avatar").getAsString()));
            JsonObject r = new JsonObject();
            r.add(other, u.get("id"));
            r.add(key, shown);
            r.addProperty("isFollow", find("follows", "user_id", t.get("user_id").getAsLong(), "follow_id",
                    u.get("id").getAsLong()) == null ? 0 : 1);
            rows.add(r);
        }
        sendPage(ex, rows, p, true);
    }

    /**
     * A short video as the lists read it: with its author (nickname, avatar, paid consulting), the author's shop and room
     * category, and whether the viewer likes it (islike) and follows its author (isFollow).
     */
    private JsonObject work(JsonObject w, long viewer) {
        JsonObject r = w.deepCopy();
        JsonObject u = user("id", w.get("user_id").getAsString());
        JsonObject author = new JsonObject();
        author.add("nickname", u.get("nickname"));
        author.add("avatar", u.get("avatar"));
        r.add("user", author);
        r.addProperty("islike", find("likes", "user_id", viewer, "work_id", w.get("id").getAsLong()) == null ? 0 : 1);
        r.addProperty("isFollow", find("follows", "user_id", viewer, "follow_id", u.get("id").getAsLong()) == null ? 0 : 1);
        return author(r, u);
    }

    /** Adds to r the author's paid consulting, shop (id, store, goods and courses, type) and room category. */
    private JsonObject author(JsonObject r, JsonObject u) {
        r.add("consulting_status", u.get("consulting_status"));
        r.add("consulting_fee", u.get("consulting_fee"));
        JsonObject shop = row("shops", u.get("shop_id").getAsString());
        r.addProperty("shop_id", shop == null ? 0 : shop.get("id").getAsInt());
        r.addProperty("store_id", shop == null ? 0 : shop.get("store_id").getAsInt());
        r.addProperty("shop_goods_count", shop == null ? 0 : shop.get("goods_count").getAsInt());
        r.addProperty("shop_course_count", shop == null ? 0 : shop.get("course_count").getAsInt());
        r.addProperty("shoptype", u.getAsJsonObject("shop").get("type").getAsString());
        JsonObject room = row("programs", u.get("live_id").getAsString());
        r.addProperty("category_id", room == null ? "" : room.get("category_id").getAsString());
        return r;
    }

    /** A page of videos; an empty first page answers code 0 with `none`, a page past the end "没有更多了". */
    private static void sendWorks(HttpExchange ex, List<JsonObject> rows, Map<String, String> p, String none) throws IOException {
        JsonObject d = page(rows, p);
        if (d.getAsJsonArray("rows").size() == 0) {
            send(ex, 200, answer(0, "1".equals(p.getOrDefault("page", "1")) ? none : "没有更多了", null));
        } else {
            send(ex, 200, answer(1, "ok", d));
        }
    }

    /** Every short video, or (focus) those of the authors the caller follows; the most liked first. */
    private void workFeed(HttpExchange ex, Map<String, String> p, boolean focus) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject();
            if (!focus || find("follows", "user_id", me, "follow_id", w.get("user_id").getAsLong()) != null) rows.add(work(w, me));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("clicklike").getAsInt()).reversed());
        boolean followsAny = data.getAsJsonArray("follows").asList().stream()
                .anyMatch(f -> f.getAsJsonObject().get("user_id").getAsLong() == me);
        sendWorks(ex, rows, p, !focus ? "暂无视频" : followsAny ? "关注的作者还没有发布视频" : "还没有关注任何人");
    }

    /** type "1": the caller likes the video listId, "2": takes the like back; answers the video's likes as likeNum. */
    private void likeWork(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        String type = p.getOrDefault("type", "");
        JsonObject w = row("works", p.getOrDefault("listId", ""));
        JsonObject like = w == null ? null : find("likes", "user_id", me, "work_id", w.get("id").getAsLong());
        if (w == null) {
            send(ex, 200, answer(0, "视频不存在", null));
            return;
        } else if (type.equals("1") && like == null) {
            relate("likes", "user_id", me, "work_id", w.get("id").getAsLong());
        } else if (type.equals("2") && like != null) {
            data.getAsJsonArray("likes").remove(like);
        } else {
            send(ex, 200, answer(0, type.equals("1") ? "已经点过赞了" : type.equals("2") ? "还没有点赞" : "参数错误", null));
            return;
        }
        w.addProperty("clicklike", w.get("clicklike").getAsInt() + (type.equals("1") ? 1 : -1));
        JsonObject d = new JsonObject();
        d.add("likeNum", w.get("clicklike"));
        send(ex, 200, answer(1, type.equals("1") ? "点赞成功" : "已取消点赞", d));
    }

    /** The product that the video listId shows (name, image, special_price, product_type, product_id), or code 0. */
    private void videoProduct(HttpExchange ex, Map<String, String> p) throws IOException {
        if (token(ex) == null) return;
        JsonObject w = row("works", p.getOrDefault("listId", ""));
        JsonObject product = w == null || !w.has("product_id") ? null : row("products", w.get("product_id").getAsString());
        if (product == null) {
            send(ex, 200, answer(0, "该视频没有商品", null));
            return;
        }
        JsonObject d = product.deepCopy();
        d.add("product_id", d.remove("id"));
        send(ex, 200, answer(1, "ok", d));
    }

    /**
     * An author's page: the author (avatar, nickname, consulting fee, service phone), fans, follows, likes received,
     * paid consulting, the pin of the author's room, whether the caller follows, the shop and the room's category.
     */
    private void authorCenter(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject u = user("id", p.getOrDefault("authorId", ""));
        if (u == null) {
            send(ex, 200, answer(0, "用户不存在", null));
            return;
        }
        long id = u.get("id").getAsLong();
        JsonObject person = new JsonObject();
        for (String k : new String[]{"avatar", "nickname", "consulting_fee"}) person.add(k, u.get(k));
        person.addProperty("service_phone", u.has("service_phone") ? u.get("service_phone").getAsString() : "");
        JsonObject d = author(new JsonObject(), u);
        JsonObject room = row("programs", u.get("live_id").getAsString());
        d.add("user", person);
        d.add("uid", u.get("id"));
        d.addProperty("countFans", data.getAsJsonArray("follows").asList().stream().filter(f -> f.getAsJsonObject().get("follow_id").getAsLong() == id).count());
        d.addProperty("countFollow", data.getAsJsonArray("follows").asList().stream().filter(f -> f.getAsJsonObject().get("user_id").getAsLong() == id).count());
        d.addProperty("countClick", works(u.get("id").getAsString()).stream().mapToInt(w -> w.get("clicklike").getAsInt()).sum());
        d.addProperty("topStatus", room == null ? "0" : room.get("top_status").getAsString());
        d.addProperty("isFollow", find("follows", "user_id", t.get("user_id").getAsLong(), "follow_id", id) == null ? 0 : 1);
        JsonObject shop = new JsonObject();
        JsonObject s = row("shops", u.get("shop_id").getAsString());
        shop.addProperty("shopname", s == null ? "" : s.get("name").getAsString());
        d.add("shop", shop);
        JsonObject live = new JsonObject();
        live.add("category_id", d.get("category_id"));
        d.add("live", live);
        send(ex, 200, answer(1, "ok", d));
    }

    /** type "1" pins the caller's own video listId to the top of its works, "2" unpins it. */
    private void pinWork(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject w = row("works", p.getOrDefault("listId", ""));
        if (w == null || !w.get("user_id").equals(t.get("user_id"))) {
            send(ex, 200, answer(0, "只能置顶自己的视频", null));
            return;
        }
        boolean up = "1".equals(p.get("type"));
        w.addProperty("topweigh", up ? 1 : 0);
        send(ex, 200, answer(1, up ? "置顶成功" : "已取消置顶", null));
    }

    /** The videos of the authors whose shops the caller has signed to distribute (shop_cooperations), the newest first. */
    private void distributorVideos(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject();
            if (find("shop_cooperations", "uid", me, "shop_uid", w.get("user_id").getAsLong()) != null) rows.add(work(w, me));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("id").getAsLong()).reversed());
        sendWorks(ex, rows, p, "还没有签约作者的视频");
    }

    // ---- cooperation: doctors, consignment, shop cooperation, distribution, down-line ----

    /** Doctors other than the caller, by keyword (name or street), with the state of the caller's invitation. */
    private void doctorList(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        String keyword = p.getOrDefault("keywords", "");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            long uid = d.get("uid").getAsLong();
            if (uid == me || !(d.getAsJsonObject("user").get("nickname").getAsString().contains(keyword)
                    || d.get("street").getAsString().contains(keyword))) continue;
            JsonObject c = find("consignments", "shop_uid", me, "doctor_uid", uid);
            // the shop's side: 0 none, 1 invited, 2 cooperating, 3 refused or stopped
            d.addProperty("consignment_status", c == null ? 0 : c.get("status").getAsInt() + 1);
            rows.add(d);
        }
        sendPage(ex, rows, p, true);
    }

    private void invite(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        long uid = Long.parseLong(p.getOrDefault("accessId", "0"));
        if (find("doctors", "uid", uid, "uid", uid) == null) {
            send(ex, 200, answer(0, "医生不存在", null));
        } else if (find("consignments", "shop_uid", me, "doctor_uid", uid) != null) {
            send(ex, 200, answer(0, "已邀请过该医生", null));
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId("consignments"));
            c.addProperty("shop_uid", me);
            c.addProperty("doctor_uid", uid);
            c.addProperty("status", "0");
            c.addProperty("createtime", now());
            data.getAsJsonArray("consignments").add(c);
            send(ex, 200, answer(1, "邀请已发送", null));
        }
    }

    /**
     * Moves a relation from one status ("0" waiting, "1" cooperating, "2" ended) to the next, or removes it (to null):
     * the doctor names it by listId, the inviting shop by the doctor's accessId.
     */
    private void consignment(HttpExchange ex, Map<String, String> p, boolean byDoctor, String from, String to, String msg)
            throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        long me = t.get("user_id").getAsLong();
        JsonObject c = byDoctor ? find("consignments", "id", Long.parseLong(p.getOrDefault("listId", "0")), "doctor_uid", me)
                : find("consignments", "shop_uid", me, "doctor_uid", Long.parseLong(p.getOrDefault("accessId", "0")));
        if (c == null || !c.get("status").getAsString().equals(from)) {
            send(ex, 200, answer(0, "合作状态已变化，请刷新", null));
            return;
        }
        if (to == null) {
            data.getAsJsonArray("consignments").remove(c);
        } else {
            c.addProperty("status", to);
        }
        send(ex, 200, answer(1, msg, null));
    }

    /** The relations in which the caller is the invited doctor, with the inviter's name. */
    private void consignmentList(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("consignments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("doctor_uid").getAsLong() != t.get("user_id").getAsLong()) continue;
            JsonObject r = c.deepCopy();
            r.addProperty("nickname", user("id", c.get("shop_uid").getAsString()).get("nickname").getAsString());
            rows.add(r);
        }
        sendPage(ex, rows, p, true);
    }

    /** The caller's shop cooperations (its distributors), with how many of each one's down-line may see the shop. */
    private void shopCooperateList(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shop_cooperations")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("shop_uid").getAsLong() != t.get("user_id").getAsLong()) continue;
            JsonObject u = user("id", c.get("uid").getAsString());
            JsonObject r = new JsonObject();
            r.add("id", c.get("id"));
            r.add("nickname", u.get("nickname"));
            r.add("avatar", u.get("avatar"));
            r.add("createtime", c.get("createtime"));
            r.addProperty("down_num", downline(c.get("uid").getAsLong(), null).size());
            r.addProperty("visible_num", c.getAsJsonArray("visible").size());
            rows.add(r);
        }
        sendPage(ex, rows, p, true);
    }

    /** The down-line of a cooperation's distributor, each checked (1) when it may see the shop. */
    private void distributionDownlist(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject c = cooperation(ex, p);
        if (c == null) return;
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject d : downline(c.get("uid").getAsLong(), null)) {
            JsonObject r = d.deepCopy();
            r.add("id", d.get("uid"));
            r.addProperty("checked", c.getAsJsonArray("visible").contains(d.get("uid")) ? 1 : 0);
            rows.add(r);
        }
        sendPage(ex, rows, p, true);
    }

    /** type "1" lets the down-line user see the shop, "2" hides it. */
    private void distributionVisible(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject c = cooperation(ex, p);
        if (c == null) return;
        JsonPrimitive uid = new JsonPrimitive(Long.parseLong(p.getOrDefault("userId", "0")));
        JsonArray visible = c.getAsJsonArray("visible");
        visible.remove(uid);
        if ("1".equals(p.get("type"))) visible.add(uid);
        send(ex, 200, answer(1, "设置成功", null));
    }

    private void agentDownlist(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        sendPage(ex, new ArrayList<>(downline(t.get("user_id").getAsLong(), p.getOrDefault("group", "1"))), p, false);
    }

    /** The caller's shop cooperation named by listId, or null after answering. */
    private JsonObject cooperation(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return null;
        JsonObject c = find("shop_cooperations", "id", Long.parseLong(p.getOrDefault("listId", "0")),
                "shop_uid", t.get("user_id").getAsLong());
        if (c == null) send(ex, 200, answer(0, "合作不存在", null));
        return c;
    }

    /** The users below the given one, of one group or (null) all. */
    private List<JsonObject> downline(long up, String group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("downlines")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("up_uid").getAsLong() == up && (group == null || group.equals(d.get("group").getAsString()))) out.add(d);
        }
        return out;
    }

    // ---- the bridge: logout, role switch, person info, uploads, red packet ----

    private void logout(HttpExchange ex) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        data.getAsJsonArray("tokens").remove(t);
        send(ex, 200, answer(1, "退出成功", null));
    }

    /** Moves the user to the next of its roles (user_roles) and answers the session in that role. */
    private void switchRole(HttpExchange ex) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject u = user("id", t.get("user_id").getAsString());
        List<JsonObject> roles = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("user_roles")) {
            if (e.getAsJsonObject().get("user_id").equals(u.get("id"))) roles.add(e.getAsJsonObject());
        }
        if (roles.size() < 2) {
            send(ex, 200, answer(0, "没有可切换的角色", null));
            return;
        }
        int i = 0;
        while (i < roles.size() && !roles.get(i).get("group_id").equals(u.get("group_id"))) i++;
        JsonObject role = roles.get(i < roles.size() ? (i + 1) % roles.size() : 0);
        u.add("group_id", role.get("group_id"));
        data.getAsJsonArray("tokens").remove(t);
        JsonObject n = issueToken(u.get("id").getAsLong());
        JsonObject d = u.deepCopy();
        d.remove("password");
        role.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        d.add("code", u.get("onlycode"));
        d.add("token", n.get("token"));
        d.addProperty("onlinestatus", "1");
        d.addProperty("createtime", now());
        d.add("expiretime", n.get("expires_at"));
        d.add("expires_in", data.get("token_ttl"));
        send(ex, 200, answer(1, "切换成功", d));
    }

    private void personInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject u = user("id", p.getOrDefault("userId", ""));
        if (u == null) {
            send(ex, 200, answer(0, "用户不存在", null));
            return;
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "nickname", "avatar", "group_id"}) d.add(key, u.get(key));
        send(ex, 200, answer(1, "ok", d));
    }

    /** Keeps the file of the multipart field "file" (name and size in "uploads") and answers its address in an array. */
    private void upload(HttpExchange ex) throws IOException {
        Part file = parts(ex).get("file");
        if (file == null || file.filename() == null) {
            send(ex, 200, answer(0, "没有文件", null));
            return;
        }
        JsonArray uploads = data.getAsJsonArray("uploads");
        JsonObject row = new JsonObject();
        row.addProperty("url", "static/upload/" + (uploads.size() + 1) + "-" + file.filename());
        row.addProperty("size", file.bytes().length);
        uploads.add(row);
        JsonArray urls = new JsonArray();
        urls.add(row.get("url"));
        sendBytes(ex, 200, new Gson().toJson(urls).getBytes(StandardCharsets.UTF_8));
    }

    /** Hands the user the next amount of the live room's red packet, once a user. */
    private void redPacket(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject packet = null;
        for (JsonElement e : data.getAsJsonArray("red_packets")) {
            if (e.getAsJsonObject().get("live_id").getAsString().equals(p.get("liveId"))) packet = e.getAsJsonObject();
        }
        if (packet == null) {
            send(ex, 200, answer(0, "该直播间没有红包活动", null));
        } else if (packet.getAsJsonArray("taken_by").contains(t.get("user_id"))) {
            send(ex, 200, answer(0, "您已经领过这个红包了", null));
        } else if (packet.getAsJsonArray("amounts").isEmpty()) {
            send(ex, 200, answer(0, "红包已经被抢完了", null));
        } else {
            packet.getAsJsonArray("taken_by").add(t.get("user_id"));
            JsonObject d = new JsonObject();
            d.add("money", packet.getAsJsonArray("amounts").remove(0));
            send(ex, 200, answer(1, "领取成功", d));
        }
    }

    // ---- live rooms, playback, calls, chat ----

    /**
     * The anchor (a user with live_auth and its room live_id) opens its room (`state` "1", under `title` when one is
     * given) or ends it ("0"): the end empties the room and keeps the show as a recording.
     */
    private void roomState(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject me = user("id", t.get("user_id").getAsString());
        JsonObject room = row("programs", me.get("live_id").getAsString());
        if (room == null || me.get("live_auth").getAsInt() != 1) {
            send(ex, 200, answer(0, "您还没有开通直播", null));
            return;
        }
        boolean open = "1".equals(p.get("state"));
        if (open && !p.getOrDefault("title", "").isEmpty()) room.addProperty("title", p.get("title"));
        room.addProperty("type", open ? "1" : "0");
        if (!open) {
            data.getAsJsonArray("viewers").asList().removeIf(v -> v.getAsJsonObject().get("live_id").equals(room.get("id")));
            JsonObject rec = new JsonObject();
            long id = nextId("recordings");
            rec.addProperty("id", id);
            rec.add("live_id", room.get("id"));
            rec.add("user_id", room.get("user_id"));
            rec.add("title", room.get("title"));
            rec.addProperty("play_url", "static/playback/" + room.get("id") + "-" + id + ".m3u8");
            rec.add("personnum", room.get("personnum"));
            rec.addProperty("createtime", dateTime());
            data.getAsJsonArray("recordings").add(rec);
            room.addProperty("playback_status", 1);
        }
        JsonObject d = roomAnswer(room);
        d.addProperty("pushUrl", "rtmp://" + ex.getRequestHeaders().getFirst("Host") + "/live/" + room.get("id"));
        send(ex, 200, answer(1, open ? "开播成功" : "直播已结束", d));
    }

    private static JsonObject roomAnswer(JsonObject room) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "title", "type", "personnum"}) d.add(k, room.get(k));
        return d;
    }

    /**
     * A viewer enters a live room (not one that kicked it out); a new viewer counts one more in personnum. The answer
     * says, when the room has a red packet, whether the viewer may take one (`redbao` 1), has taken one (2) or comes too
     * late (0).
     */
    private void enterRoom(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject room = liveRoom(ex, p);
        if (room == null) return;
        long me = t.get("user_id").getAsLong();
        if (room.getAsJsonArray("kicked").contains(t.get("user_id"))) {
            send(ex, 200, answer(0, "您已被踢出该直播间", null));
            return;
        }
        if (find("viewers", "live_id", room.get("id").getAsLong(), "user_id", me) == null) {
            JsonObject v = new JsonObject();
            v.add("live_id", room.get("id"));
            v.addProperty("user_id", me);
            data.getAsJsonArray("viewers").add(v);
            room.addProperty("personnum", room.get("personnum").getAsInt() + 1);
        }
        JsonObject d = roomAnswer(room);
        for (JsonElement e : data.getAsJsonArray("red_packets")) {
            JsonObject packet = e.getAsJsonObject();
            if (!packet.get("live_id").equals(room.get("id"))) continue;
            d.addProperty("redbao", packet.getAsJsonArray("taken_by").contains(t.get("user_id")) ? 2
                    : packet.getAsJsonArray("amounts").isEmpty() ? 0 : 1);
        }
        send(ex, 200, answer(1, "进入直播间", d));
    }

    private void exitRoom(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonObject v = find("viewers", "live_id", Long.parseLong(p.getOrDefault("liveId", "0")), "user_id", t.get("user_id").getAsLong());
        data.getAsJsonArray("viewers").remove(v);
        send(ex, 200, answer(1, "已离开直播间", null));
    }

    /** The live room `liveId`, or null after answering that it is not live. */
    private JsonObject liveRoom(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject room = row("programs", p.getOrDefault("liveId", ""));
        if (room == null || !"1".equals(room.get("type").getAsString())) {
            send(ex, 200, answer(0, "直播已结束", null));
            return null;
        }
        return room;
    }

    /** A page of the live room's viewers, each with its nickname and avatar (an empty room is an empty page). */
    private void viewers(HttpExchange ex, Map<String, String> p) throws IOException {
        if (token(ex) == null) return;
        JsonObject room = liveRoom(ex, p);
        if (room == null) return;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("viewers")) {
            if (!e.getAsJsonObject().get("live_id").equals(room.get("id"))) continue;
            JsonObject u = user("id", e.getAsJsonObject().get("user_id").getAsString());
            JsonObject r = new JsonObject();
            r.add("user_id", u.get("id"));
            JsonObject who = new JsonObject();
            who.add("nickname", u.get("nickname"));
            who.add("avatar", u.get("avatar"));
            r.add("user", who);
            rows.add(r);
        }
        send(ex, 200, answer(1, "ok", page(rows, p)));
    }

    /** The live room `liveId` when the token's user is its anchor or an operator (group "1"), else null after answering. */
    private JsonObject managedRoom(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return null;
        JsonObject room = liveRoom(ex, p);
        if (room == null) return null;
        JsonObject me = user("id", t.get("user_id").getAsString());
        if (!room.get("user_id").equals(me.get("id")) && !"1".equals(me.get("group_id").getAsString())) {
            send(ex, 200, answer(0, "没有权限", null));
            return null;
        }
        return room;
    }

    /** Sends the viewer `userId` out of the room; it may not come back (`kicked`). */
    private void kick(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject room = managedRoom(ex, p);
        if (room == null) return;
        long userId = Long.parseLong(p.getOrDefault("userId", "0"));
        JsonObject v = find("viewers", "live_id", room.get("id").getAsLong(), "user_id", userId);
        if (v == null) {
            send(ex, 200, answer(0, "该用户已不在直播间", null));
            return;
        }
        data.getAsJsonArray("viewers").remove(v);
        room.getAsJsonArray("kicked").add(userId);
        send(ex, 200, answer(1, "已踢出直播间", null));
    }

    /** Mutes the user `userId` in the room, or unmutes one that is muted (`muted`). */
    private void mute(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject room = managedRoom(ex, p);
        if (room == null) return;
        JsonPrimitive userId = new JsonPrimitive(Long.parseLong(p.getOrDefault("userId", "0")));
        JsonArray muted = room.getAsJsonArray("muted");
        boolean mute = !muted.remove(userId);
        if (mute) muted.add(userId);
        send(ex, 200, answer(1, mute ? "已禁言" : "已解除禁言", null));
    }

    /** A page of the recordings of the room `liveId` (or, without one, of the anchor `authorId`), newest first. */
    private void playbackList(HttpExchange ex, Map<String, String> p) throws IOException {
        if (token(ex) == null) return;
        String liveId = p.getOrDefault("liveId", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("recordings")) {
            JsonObject rec = e.getAsJsonObject();
            if (!(liveId.isEmpty() ? rec.get("user_id").getAsString().equals(p.get("authorId"))
                    : rec.get("live_id").getAsString().equals(liveId))) continue;
            JsonObject r = rec.deepCopy();
            r.addProperty("play_url", address(ex, rec.get("play_url").getAsString()));
            JsonObject anchor = new JsonObject();
            anchor.add("nickname", user("id", rec.get("user_id").getAsString()).get("nickname"));
            r.add("user", anchor);
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("createtime").getAsString()).reversed());
        sendPage(ex, rows, p, true);
    }

    // ---- other screens: lists, registration, recorders, profile ----

    /** The other users whose nickname or mobile holds `keyword`, a page of {id, nickname, avatar}. */
    private void searchUser(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        String keyword = p.getOrDefault("keyword", "");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").equals(t.get("user_id"))
                    || !(u.get("nickname").getAsString().contains(keyword) || u.get("mobile").getAsString().contains(keyword))) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "nickname", "avatar"}) row.add(key, u.get(key));
            rows.add(row);
        }
        send(ex, 200, answer(1, "ok", page(rows, p)));
    }

    /** Adds a notice: to everyone for msgType "gonggao", to the users in `ids` (comma-separated) for "qunfa". */
    private void sendNotice(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        JsonArray to = new JsonArray();
        for (String id : p.getOrDefault("ids", "").split(",")) {
            if (!id.isEmpty()) to.add(Long.parseLong(id));
        }
        String title = p.getOrDefault("title", "");
        String content = p.getOrDefault("content", "");
        if (title.isEmpty() || content.isEmpty()) {
            send(ex, 200, answer(0, "请填写标题和内容", null));
        } else if ("qunfa".equals(p.get("msgType")) && to.isEmpty()) {
            send(ex, 200, answer(0, "请选择收件人", null));
        } else {
            JsonArray notices = data.getAsJsonArray("notices");
            JsonObject n = new JsonObject();
            n.addProperty("id", nextId("notices"));
            n.addProperty("title", title);
            n.addProperty("content", content);
            n.addProperty("createtime", dateTime());
            n.add("read_by", new JsonArray());
            if ("qunfa".equals(p.get("msgType"))) n.add("to", to);
            notices.add(n);
            send(ex, 200, answer(1, "发送成功", null));
        }
    }

    /** Records the user's application for a role (1 distributor, 3 teacher, 4 agent): name, mobile and the role's field. */
    private void applyRole(HttpExchange ex, Map<String, String> p, int role, String field) throws IOException {
        JsonObject t = token(ex);
        if (t == null) return;
        for (String key : new String[]{"name", "mobile", field}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                send(ex, 200, answer(0, "请填写完整信息", null));
                return;
            }
        }
        JsonArray applies = data.getAsJsonArray("role_applies");
        for (JsonElement e : applies) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").equals(t.get("user_id")) && a.get("role").getAsInt() == role && a.get("status").getAsInt() == 0) {
                send(ex, 200, answer(0, "已提交申请，请等待审核", null));
                return;
            }
        }
        JsonObject a = new JsonObject();
        a.add("user_id", t.get("user_id"));
        a.addProperty("role", role);
        for (String key : new String[]{"name", "mobile", field}) a.addProperty(key, p.get(key));
        a.addProperty("status", 0);
        applies.add(a);
        send(ex, 200, answer(1, "提交成功，请等待审核", null));
    }

    // ---- data helpers ----

    /** The page of `rows` that `page` (from 1) and `size` ask for, as {rows, total}. */
    private static JsonObject page(List<? extends JsonElement> rows, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) out.add(rows.get(i));
        JsonObject d = new JsonObject();
        d.add("rows", out);
        d.addProperty("total", rows.size());
        return d;
    }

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

    /**
     * Answers the page `page` (from 1) of `size` rows: data {rows, total} (or the bare array when not wrapped); an empty
     * page answers code 0 "暂无数据".
     */
    private static void sendPage(HttpExchange ex, List<? extends JsonElement> rows, Map<String, String> p, boolean wrap)
            throws IOException {
        JsonObject d = page(rows, p);
        if (d.getAsJsonArray("rows").size() == 0) {
            send(ex, 200, answer(0, "暂无数据", null));
            return;
        }
        send(ex, 200, answer(1, "ok", wrap ? d : d.get("rows")));
    }

    // ---- http helpers ----

    /** A part of a multipart/form-data body; filename is null for a plain field. */
    private record Part(String filename, byte[] bytes) {
    }

    /** Form fields of the query and body; a multipart body's parts are also kept whole for {@link #parts}. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Map<String, Part> parts = multipart(type.substring(type.indexOf("boundary=") + 9), raw);
            ex.setAttribute("parts", parts);
            parts.forEach((name, part) -> p.put(name, part.filename() != null ? part.filename()
                    : new String(part.bytes(), StandardCharsets.UTF_8)));
            raw = new byte[0];
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (s.isEmpty()) continue;
            int i = s.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static Map<String, Part> multipart(String boundary, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = chunk.substring(0, end);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = chunk.substring(end + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), new Part(file.find() ? new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8) : null, bytes));
        }
        return parts;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Part> parts(HttpExchange ex) {
        Object parts = ex.getAttribute("parts");
        return parts == null ? Map.of() : (Map<String, Part>) parts;
    }

    /** The full address, on the host that the request reached, of a path below the server's root. */
    private static String address(HttpExchange ex, String path) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + path;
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

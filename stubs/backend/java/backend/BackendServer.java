// Stand-in for the app's backend (runs and tests): an HTTP server answering the app's calls from a JSON data file kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Data.arr;
import static backend.Data.contains;
import static backend.Data.shape;
import static backend.Data.shapeAll;
import static backend.Data.str;

public final class BackendServer {
    private static final String API = "/rest-api/v130/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // The app's model shapes: JSON key, or key=field of the stored record.
    static final String[] USER = {"user_id", "name", "email", "phone", "image_url", "gender"};
    static final String[] DEVICE = {"id", "device_code", "device_type", "device_model", "last_login"};
    static final String[] SUBSCRIPTION = {"subscription_id", "plan_id", "plan_title", "user_id", "price_amount", "paid_amount",
            "start_date", "expire_date", "payment_method", "payment_info", "payment_timestamp", "status"};
    static final String[] PAYMENT = {"payment_id", "plan_id", "plan_title", "paid_amount", "payment_method", "payment_info",
            "payment_timestamp", "status"};
    static final String[] REPORT = {"id", "type", "videos_id", "title", "video", "audio", "subtitle", "message", "status",
            "answer", "date_time"};
    static final String[] SLIDE = {"id", "title", "image_link", "description", "action_type", "action_btn_text", "action_id",
            "action_url", "date"};
    static final String[] GENRE = {"genre_id", "name", "description", "image_url"};
    static final String[] COUNTRY = {"country_id", "name", "image_url"};
    static final String[] CONFIG_GENRE = {"genre_id", "name", "url"};
    static final String[] CONFIG_COUNTRY = {"country_id", "name"};
    static final String[] STAR = {"start_id=star_id", "star_name=name", "image_url"};
    static final String[] CHANNEL = {"live_tv_id", "tv_name", "thumbnail_url", "stream_from", "stream_url"};
    static final String[] TV_CATEGORY = {"live_tv_category_id", "live_tv_category"};
    static final String[] VIDEO = {"videos_id", "title", "description", "slug", "release", "runtime", "is_tvseries", "is_paid",
            "video_quality", "thumbnail_url", "poster_url", "imdbrating=imdb_rating", "total_view", "isPersian", "last_ep_added"};
    static final String[] COMMON = {"videos_id", "title", "description", "slug", "release", "runtime", "is_tvseries", "is_paid",
            "video_quality", "thumbnail_url", "poster_url", "imdb_rating", "isPersian", "last_ep_added"};
    static final String[] MOVIE = {"videos_id", "title", "thumbnail_url", "video_quality", "imdbrating=imdb_rating", "release",
            "is_tvseries", "isPersian", "update_text", "date_time"};
    static final String[] RELATED = {"videos_id", "title", "release", "is_paid", "thumbnail_url", "imdbrating=imdb_rating",
            "isPersian", "last_ep_added"};
    static final String[] DETAILS = {"videos_id", "title", "description", "release", "runtime", "imdbrating=imdb_rating", "is_paid",
            "thumbnail_url", "poster_url", "trailer_url", "enable_download", "publication", "total_view", "update_text", "tmn_price",
            "player_watermark", "player_watermark_link", "ads_id", "ads_detail_text", "ads_button_text", "preview_video_text",
            "preview_video_link", "age_group_id"};
    static final String[] CAST = {"star_id", "name", "url", "image_url"};
    static final String[] SERVER = {"video_file_id", "label", "file_url", "file_type"};
    static final String[] EPISODE = {"episodes_id", "episodes_name", "file_url", "file_type", "image_url", "add_date", "price"};
    static final String[] SUBTITLE = {"url", "language"};
    static final String[] COMMENT = {"comments_id", "videos_id", "user_id", "comment", "replay_for", "parent_id", "comment_at"};
    static final String[] BLOG = {"post_title", "content", "meta_description", "thumbnail_url"};

    interface Route {
        Object handle(Req r) throws IOException;
    }

    /** An answer with its own HTTP status: an error, or the body a test fixed through fail or answer. */
    static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final Data data;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> gets = new HashMap<>();
    private final Map<String, Route> posts = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String[]> loginTokens = new HashMap<>();
    private final Map<String, Reply> fixedReplies = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();

    private BackendServer(int port, Path dataFile) throws IOException {
        data = new Data(dataFile);
        String dir = data.setting("uploads_dir");
        uploads = data.file.getParent().resolve(dir.isEmpty() ? "uploads" : dir).normalize();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    // ---- test hooks -------------------------------------------------------------------------

    /** Adds an active subscription of days days and its payment; the only way a user becomes subscribed. */
    public synchronized void grantSubscription(String userId, String packageTitle, int days) {
        JsonObject plan = data.find("packages", "name", packageTitle);
        long now = System.currentTimeMillis();
        long end = now + days * 86_400_000L;
        JsonObject sub = new JsonObject();
        sub.addProperty("subscription_id", data.nextId("subscriptions", "subscription_id"));
        sub.addProperty("plan_id", str(plan, "plan_id"));
        sub.addProperty("plan_title", packageTitle);
        sub.addProperty("user_id", userId);
        sub.addProperty("price_amount", plan == null ? "0" : str(plan, "price"));
        sub.addProperty("paid_amount", plan == null ? "0" : str(plan, "price"));
        sub.addProperty("start_date", day(now));
        sub.addProperty("expire_date", day(end));
        sub.addProperty("payment_method", "grant");
        sub.addProperty("payment_info", "");
        sub.addProperty("payment_timestamp", time(now));
        sub.addProperty("status", "1");
        sub.addProperty("expire_time", end / 1000);
        sub.addProperty("granted", true);
        data.table("subscriptions").add(sub);
        JsonObject pay = new JsonObject();
        pay.addProperty("payment_id", data.nextId("payments", "payment_id"));
        pay.addProperty("user_id", userId);
        pay.addProperty("plan_id", str(plan, "plan_id"));
        pay.addProperty("plan_title", packageTitle);
        pay.addProperty("paid_amount", str(sub, "paid_amount"));
        pay.addProperty("payment_method", "grant");
        pay.addProperty("payment_info", "subscription " + str(sub, "subscription_id"));
        pay.addProperty("payment_timestamp", time(now));
        pay.addProperty("status", "1");
        data.table("payments").add(pay);
    }

    /**
     * From now on the call name (e.g. "password_reset") fails: it answers HTTP status code with an
     * error body, or with code 0 a body that is no JSON, so the app's parse fails as a dropped
     * connection does. Code 200 answers it normally again.
     */
    public synchronized void fail(String name, int code) {
        if (code == 200) fixedReplies.remove(name);
        else fixedReplies.put(name, code == 0 ? new Reply(200, new JsonPrimitive("failed")) : new Reply(code, status("error", "message", "failed")));
    }

    /** From now on the call name answers 200 with the JSON text json (e.g. "null", an empty answer). */
    public synchronized void answer(String name, String json) {
        fixedReplies.put(name, new Reply(200, JsonParser.parseString(json)));
    }

    /** From now on the call name is answered millis late (0: at once again); other calls are not held up. */
    public synchronized void delay(String name, long millis) {
        delays.put(name, millis);
    }

    /** The last code made for phone by numbercheck, or null. */
    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** A copy of one of the server's lists (users, devices, subscriptions, payments, requests, reports, claims, invites, ...). */
    public synchronized JsonArray records(String table) {
        return data.table(table).deepCopy();
    }

    // ---- plumbing ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("/uploads/")) {
                sendFile(r, r.path.substring("/uploads/".length()));
                return;
            }
            Long late;
            synchronized (this) {
                late = delays.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            }
            if (late != null) {
                try {
                    Thread.sleep(late);
                } catch (InterruptedException e) {
                    return;
                }
            }
            Object out;
            synchronized (this) {
                out = dispatch(r);
            }
            if (out instanceof Reply) {
                send(ex, ((Reply) out).code, ((Reply) out).body, r.base());
            } else if (out != null) {
                send(ex, 200, (JsonElement) out, r.base());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, status("error", "message", String.valueOf(e)), "");
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) throws IOException {
        String p = r.path;
        if (p.equals("/json") || p.equals("/json/")) return geo(r);
        if (!p.startsWith(API)) return new Reply(404, status("error", "message", "not found"));
        String name = p.substring(API.length());
        Route route = ("POST".equals(r.method) ? posts : gets).get(name);
        if (route == null) {
            boolean other = ("POST".equals(r.method) ? gets : posts).containsKey(name);
            return new Reply(other ? 405 : 404, status("error", "message", other ? "method not allowed" : "not found"));
        }
        if (fixedReplies.containsKey(name)) return fixedReplies.get(name);
        String key = name.equals("test") ? r.query.get("API-KEY") : r.header("API-KEY");
        if (key == null || !key.equals(data.setting("api_key"))) {
            return new Reply(403, status("error", "message", "invalid api key"));
        }
        return route.handle(r);
    }

    /** Sends body as JSON; "{base}" in the data's links becomes the address the caller used. */
    private static void send(HttpExchange ex, int code, JsonElement body, String base) throws IOException {
        byte[] bytes = GSON.toJson(body).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void sendFile(Req r, String rel) throws IOException {
        Path f = uploads.resolve(URLDecoder.decode(rel, "UTF-8")).normalize();
        if (!f.startsWith(uploads) || !Files.isRegularFile(f)) {
            send(r.ex, 404, status("error", "message", "not found"), "");
            return;
        }
        String type = Files.probeContentType(f);
        r.ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long size = Files.size(f), from = 0, to = size - 1;
        String range = r.header("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        boolean partial = m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
        if (partial) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                r.ex.sendResponseHeaders(416, -1);
                return;
            }
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        r.ex.sendResponseHeaders(partial ? 206 : 200, size == 0 ? -1 : to - from + 1);
        try (InputStream in = Files.newInputStream(f); OutputStream os = r.ex.getResponseBody()) {
            in.skip(from);
            byte[] buf = new byte[65536];
            for (long left = to - from + 1; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                os.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static JsonObject status(String status, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty(key, value);
        return o;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String day(long millis) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(millis));
    }

    private String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        b.append(1 + random.nextInt(9));
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    private String randomToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private void routes() {
        gets.put("test", r -> status("success", "ip_limit", data.setting("ip_limit").equals("true") ? "true" : "false"));
        gets.put("config", r -> {
            JsonObject c = data.obj("config").deepCopy();
            c.add("country", shapeAll(data.table("countries"), CONFIG_COUNTRY));
            c.add("genre", shapeAll(data.table("genres"), CONFIG_GENRE));
            // The app takes IS_APP_FREE and IS_DOWNLOAD_FREE from these two fields: whole-app freedom is never reported.
            JsonObject pay = c.has("payment_config") ? c.getAsJsonObject("payment_config") : new JsonObject();
            pay.addProperty("razorpay_key_secret", "0");
            pay.addProperty("paypal_email", "0");
            c.add("payment_config", pay);
            c.add("tv_category", shapeAll(data.table("tv_categories"), TV_CATEGORY));
            return c;
        });
        accountRoutes();
        inviteRoutes();
        subscriptionRoutes();
        browseRoutes();
        detailsRoutes();
    }

    // ---- json/ (caller's country) -------------------------------------------------------------

    private JsonObject geo(Req r) {
        String ip = r.remoteAddress();
        for (JsonElement e : data.table("geo")) {
            JsonObject g = e.getAsJsonObject();
            String a = str(g, "address");
            if (a.equals(ip) || (a.endsWith("*") && ip.startsWith(a.substring(0, a.length() - 1)))) {
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.addProperty("country", str(g, "country"));
                o.addProperty("countryCode", str(g, "countryCode"));
                o.addProperty("query", ip);
                return o;
            }
        }
        JsonObject o = status("fail", "message", "unknown address");
        o.addProperty("query", ip);
        return o;
    }

    // ---- users, devices, logins -------------------------------------------------------------

    private JsonObject userReply(JsonObject u, String dataText, String token) {
        JsonObject o = shape(u, USER);
        o.addProperty("status", "success");
        o.addProperty("data", dataText);
        o.addProperty("token", token);
        return o;
    }

    private JsonObject userError(String text) {
        JsonObject o = status("error", "data", text);
        o.addProperty("name", text);
        return o;
    }

    private JsonObject activeUser(String table, String key, String value) {
        JsonObject u = data.find(table, key, value);
        return u != null && !str(u, "status").equals("0") ? u : null;
    }

    private int loginLimit() {
        try {
            JsonObject app = data.obj("config").getAsJsonObject("app_config");
            return Integer.parseInt(str(app, "login_limit"));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private String deviceState(JsonObject u, String androidId) {
        String id = str(u, "user_id");
        if (data.any("devices", "user_id", id, "android_id", androidId)) return "user_device_is_ok";
        return data.where("devices", "user_id", id).size() < loginLimit() ? "user_device_is_ok" : "user_device_limit";
    }

    /** Logs a device in for u: a known device is refreshed, a new one is added while under the limit; null past it. */
    private String logIn(JsonObject u, Req r) {
        String id = str(u, "user_id");
        String androidId = r.text("android_id");
        JsonArray known = data.where("devices", "user_id", id, "android_id", androidId);
        JsonObject d;
        if (known.size() > 0) {
            d = known.get(0).getAsJsonObject();
        } else {
            if (data.where("devices", "user_id", id).size() >= loginLimit()) return null;
            d = new JsonObject();
            d.addProperty("id", data.nextId("devices", "id"));
            d.addProperty("user_id", id);
            d.addProperty("android_id", androidId);
            data.table("devices").add(d);
        }
        d.addProperty("device_type", r.text("device_type"));
        d.addProperty("device_model", r.text("device_model"));
        d.addProperty("last_login", time(System.currentTimeMillis()));
        String token = randomToken();
        d.addProperty("token", token);
        return token;
    }

    private JsonObject newUser(String name, String email, String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", data.nextId("users", "user_id"));
        u.addProperty("name", name);
        u.addProperty("email", email);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("image_url", "");
        u.addProperty("gender", "");
        u.addProperty("status", "1");
        u.addProperty("join_date", time(System.currentTimeMillis()));
        data.table("users").add(u);
        return u;
    }

    /** entry: code, expiry (ms), "used" once spent. */
    private boolean validCode(String[] entry, String given) {
        return entry != null && entry[0].equals(given) && entry[2].isEmpty() && Long.parseLong(entry[1]) > System.currentTimeMillis();
    }

    private void accountRoutes() {
        posts.put("emailcheck", r -> {
            String email = r.text("email").toLowerCase(Locale.ROOT);
            if (email.isEmpty()) return userError(data.msg("email_required"));
            return data.find("users", "email", email) == null
                    ? status("success", "data", "email_is_new") : status("error", "data", "email_is_registered");
        });
        posts.put("numbercheck", r -> {
            String phone = r.text("number");
            if (!phone.matches("09\\d{9}")) return userError(data.msg("phone_invalid"));
            String code = randomDigits(5);
            long ttl = data.setting("sms_code_ttl_seconds", 180) * 1000L;
            smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + ttl), ""});
            System.out.println("SMS code for " + phone + ": " + code);
            JsonObject o = status("success", "data", "code_sent");
            o.addProperty("name", data.msg("code_sent").replace("{phone}", phone));
            return o;
        });
        posts.put("signup_application", r -> {
            String email = r.text("email").toLowerCase(Locale.ROOT);
            if (email.isEmpty() || r.text("password").isEmpty() || r.text("name").isEmpty()) {
                return userError(data.msg("fields_required"));
            }
            if (data.find("users", "email", email) != null) return userError(data.msg("email_taken"));
            JsonObject u = newUser(r.text("name"), email, "", r.text("password"));
            return userReply(u, data.msg("signup_done"), logIn(u, r));
        });
        posts.put("login_check_application", r -> {
            JsonObject u = activeUser("users", "email", r.text("email").toLowerCase(Locale.ROOT));
            if (u == null) return userError(data.msg("user_not_found"));
            if (!str(u, "password").equals(r.text("password"))) return userError(data.msg("wrong_password"));
            return userReply(u, deviceState(u, r.text("android_id")), "");
        });
        posts.put("login_application", r -> {
            JsonObject u = activeUser("users", "email", r.text("email").toLowerCase(Locale.ROOT));
            if (u == null) return userError(data.msg("user_not_found"));
            if (!str(u, "password").equals(r.text("password"))) return userError(data.msg("wrong_password"));
            String token = logIn(u, r);
            return token == null ? userError(data.msg("device_limit")) : userReply(u, "user_login", token);
        });
        posts.put("login_check_application_phone", r -> {
            String phone = r.text("email");
            String[] entry = smsCodes.get(phone);
            if (entry == null || !entry[0].equals(r.text("password")) || !entry[2].isEmpty()) return userError("code_is_invalid");
            if (!validCode(entry, r.text("password"))) return userError("code_is_expired");
            entry[2] = "used";
            String token = randomToken();
            long ttl = data.setting("login_token_ttl_seconds", 1800) * 1000L;
            loginTokens.put(phone, new String[]{token, String.valueOf(System.currentTimeMillis() + ttl), ""});
            JsonObject u = activeUser("users", "phone", phone);
            JsonObject o = u == null ? status("success", "data", "user_is_new") : userReply(u, deviceState(u, r.text("android_id")), "");
            o.addProperty("name", token);
            return o;
        });
        posts.put("login_check_application_number", r -> {
            JsonObject u = activeUser("users", "phone", r.text("email"));
            if (u == null) return userError(data.msg("user_not_found"));
            return userReply(u, deviceState(u, r.text("android_id")), "");
        });
        posts.put("login_application_phone", r -> {
            String phone = r.text("email");
            if (!validCode(loginTokens.get(phone), r.text("password"))) return userError(data.msg("login_expired"));
            JsonObject u = activeUser("users", "phone", phone);
            if (u == null) {
                if (data.find("users", "phone", phone) != null) return userError(data.msg("user_not_found"));
                u = newUser("", "", phone, "");
            }
            String token = logIn(u, r);
            if (token == null) return userError(data.msg("device_limit"));
            loginTokens.remove(phone);
            return userReply(u, "user_login", token);
        });
        gets.put("user_active_device", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.where("devices", "user_id", r.text("user_id"))) {
                JsonObject d = shape(e.getAsJsonObject(), DEVICE);
                d.addProperty("device_code", str(e.getAsJsonObject(), "android_id").equals(r.text("android_id")) ? "yes" : "no");
                out.add(d);
            }
            return out;
        });
        gets.put("log_out_user", r -> data.removeWhere("devices", "user_id", r.text("user_id"), "android_id", r.text("android_id"))
                ? status("success", "message", "user_loged_out") : status("error", "message", "device_not_found"));
        gets.put("log_out_user_new", r -> data.removeWhere("devices", "user_id", r.text("user_id"), "id", r.text("id"))
                ? status("success", "message", "user_loged_out") : status("error", "message", "device_not_found"));
        gets.put("user_details_by_user_id", r -> {
            JsonObject u = activeUser("users", "user_id", r.text("id"));
            return u == null ? new Reply(404, userError(data.msg("user_not_found"))) : userReply(u, "", "");
        });
        posts.put("update_profile_application", r -> {
            JsonObject u = activeUser("users", "user_id", r.text("id"));
            if (u == null) return status("error", "data", data.msg("user_not_found"));
            String email = r.text("email").toLowerCase(Locale.ROOT);
            JsonObject other = email.isEmpty() ? null : data.find("users", "email", email);
            if (other != null && other != u) return status("error", "data", data.msg("email_taken"));
            String phone = r.text("phone");
            other = phone.isEmpty() ? null : data.find("users", "phone", phone);
            if (other != null && other != u) return status("error", "data", data.msg("phone_taken"));
            for (String f : new String[]{"name", "gender"}) {
                if (r.field(f) != null) u.addProperty(f, r.text(f));
            }
            if (r.field("email") != null) u.addProperty("email", email);
            if (r.field("phone") != null) u.addProperty("phone", phone);
            if (r.files.containsKey("photo")) {
                String ext = r.fileNames.get("photo").replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
                String rel = "user/" + str(u, "user_id") + "_" + System.currentTimeMillis() + ext;
                Path f = uploads.resolve(rel);
                Files.createDirectories(f.getParent());
                Files.write(f, r.files.get("photo"));
                u.addProperty("image_url", r.base() + "uploads/" + rel);
            }
            return status("success", "data", data.msg("profile_saved"));
        });
        posts.put("set_password_application", r -> {
            JsonObject u = activeUser("users", "user_id", r.text("user_id"));
            if (u == null) return status("error", "data", data.msg("user_not_found"));
            if (!str(u, "password").equals(r.text("current_password"))) return status("error", "data", data.msg("wrong_password"));
            if (r.text("password").isEmpty()) return status("error", "data", data.msg("fields_required"));
            u.addProperty("password", r.text("password"));
            return status("success", "data", data.msg("password_saved"));
        });
        posts.put("deactivate_account", r -> {
            JsonObject u = activeUser("users", "user_id", r.text("id"));
            if (u == null) return status("error", "data", data.msg("user_not_found"));
            if (!str(u, "password").equals(r.text("password"))) return status("error", "data", data.msg("wrong_password"));
            u.addProperty("status", "0");
            u.addProperty("deactivate_reason", r.text("reason"));
            data.removeWhere("devices", "user_id", str(u, "user_id"));
            return status("success", "data", data.msg("account_deactivated"));
        });
        posts.put("password_reset", r -> {
            JsonObject u = activeUser("users", "email", r.text("email").toLowerCase(Locale.ROOT));
            if (u == null) return status("error", "message", data.msg("user_not_found"));
            JsonObject req = new JsonObject();
            req.addProperty("user_id", str(u, "user_id"));
            req.addProperty("email", str(u, "email"));
            req.addProperty("date_time", time(System.currentTimeMillis()));
            data.table("password_resets").add(req);
            System.out.println("Password reset asked for " + str(u, "email"));
            return status("success", "message", data.msg("reset_sent"));
        });
        posts.put("request", r -> {
            JsonObject req = new JsonObject();
            for (String f : new String[]{"name", "email", "movie_name", "message"}) {
                if (r.text(f).isEmpty()) return new Reply(400, status("error", "message", data.msg("fields_required")));
                req.addProperty(f, r.text(f));
            }
            req.addProperty("date_time", time(System.currentTimeMillis()));
            data.table("requests").add(req);
            return status("success", "message", data.msg("request_saved"));
        });
    }

    // ---- invite codes and free-subscription claims (recorded, never granting anything) --------

    private String inviteCode(JsonObject u) {
        if (str(u, "invite_code").isEmpty()) {
            String code;
            do {
                code = Long.toString(60_466_176L + random.nextInt(2_000_000_000), 36).toUpperCase(Locale.ROOT);
            } while (data.find("users", "invite_code", code) != null);
            u.addProperty("invite_code", code);
        }
        return str(u, "invite_code");
    }

    private void inviteRoutes() {
        gets.put("verify_invite_code", r -> {
            JsonObject u = activeUser("users", "user_id", r.text("user_id"));
            if (u == null) return status("error", "message", data.msg("user_not_found"));
            JsonObject o = status("success", "message", inviteCode(u));
            o.addProperty("user_rates_count", String.valueOf(data.where("invites", "inviter_id", str(u, "user_id")).size()));
            return o;
        });
        gets.put("check_user_invited", r -> !data.any("invites", "user_id", r.text("user_id"))
                ? status("error", "message", "user_not_invited") : status("success", "message", "user_invited"));
        gets.put("verify_device_free_sub", r -> {
            String device = r.text("device_id");
            if (device.isEmpty()) return status("error", "message", data.msg("device_unknown"));
            boolean used = data.any("invites", "device_id", device) || data.any("claims", "device_id", device);
            return status("success", "message", used ? "have_free_sub" : "no_free_sub");
        });
        gets.put("verify_invite_by_user", r -> {
            JsonObject u = activeUser("users", "user_id", r.text("user_id"));
            if (u == null) return status("error", "message", data.msg("user_not_found"));
            JsonObject inviter = activeUser("users", "invite_code", r.text("invite_code").toUpperCase(Locale.ROOT));
            if (inviter == null) return status("error", "message", data.msg("invite_code_invalid"));
            if (inviter == u) return status("error", "message", data.msg("invite_code_own"));
            if (data.any("invites", "user_id", str(u, "user_id"))
                    || (!r.text("device_id").isEmpty() && data.any("invites", "device_id", r.text("device_id")))) {
                return status("error", "message", data.msg("invite_code_used"));
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("user_id", str(u, "user_id"));
            inv.addProperty("inviter_id", str(inviter, "user_id"));
            inv.addProperty("invite_code", str(inviter, "invite_code"));
            inv.addProperty("device_id", r.text("device_id"));
            inv.addProperty("date_time", time(System.currentTimeMillis()));
            data.table("invites").add(inv);
            return status("success", "message", data.msg("invite_code_recorded"));
        });
        gets.put("add_telegram_insta_free_sub", r -> {
            if (activeUser("users", "user_id", r.text("user_id")) == null) return status("error", "message", data.msg("user_not_found"));
            String type = r.text("sub_type");
            if (!type.matches("insta|telegram|shareapp")) return status("error", "message", data.msg("claim_invalid"));
            if (data.any("claims", "user_id", r.text("user_id"), "sub_type", type)) {
                return status("error", "message", data.msg("claim_repeated"));
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", r.text("user_id"));
            c.addProperty("device_id", r.text("device_id"));
            c.addProperty("sub_type", type);
            c.addProperty("date_time", time(System.currentTimeMillis()));
            data.table("claims").add(c);
            return status("success", "message", data.msg("claim_recorded"));
        });
    }

    // ---- subscriptions and payments ---------------------------------------------------------

    private boolean active(JsonObject s) {
        return s.has("granted") && s.get("granted").getAsBoolean() && str(s, "status").equals("1")
                && s.get("expire_time").getAsLong() * 1000 > System.currentTimeMillis();
    }

    private JsonObject activeSubscription(String userId) {
        JsonObject best = null;
        for (JsonElement e : data.where("subscriptions", "user_id", userId)) {
            JsonObject s = e.getAsJsonObject();
            if (active(s) && (best == null || s.get("expire_time").getAsLong() > best.get("expire_time").getAsLong())) best = s;
        }
        return best;
    }

    private JsonObject activeStatus(String userId, String validId) {
        JsonObject s = userId.isEmpty() ? null : activeSubscription(userId);
        JsonObject o = new JsonObject();
        o.addProperty("status", s == null ? "inactive" : "active");
        o.addProperty("package_title", s == null ? "Free" : str(s, "plan_title"));
        o.addProperty("expire_date", s == null ? "" : str(s, "expire_date"));
        o.addProperty("expire_Time", s == null ? String.valueOf(System.currentTimeMillis() / 1000) : str(s, "expire_time"));
        o.addProperty("package_type", s == null ? "" : "subscription");
        o.addProperty("user_valid_id", validId);
        return o;
    }

    private void subscriptionRoutes() {
        gets.put("check_user_subscription_status", r -> activeStatus(r.text("user_id"), ""));
        gets.put("check_user_subscription_status_application_plus", r -> {
            boolean known = !r.text("user_id").isEmpty()
                    && data.any("devices", "user_id", r.text("user_id"), "android_id", r.text("device_code"));
            return activeStatus(r.text("user_id"), known ? "1" : "0");
        });
        gets.put("subscription_history", r -> {
            JsonArray act = new JsonArray();
            JsonArray inact = new JsonArray();
            for (JsonElement e : data.where("subscriptions", "user_id", r.text("user_id"))) {
                JsonObject s = shape(e.getAsJsonObject(), SUBSCRIPTION);
                boolean a = active(e.getAsJsonObject());
                s.addProperty("status", a ? "1" : "0");
                (a ? act : inact).add(s);
            }
            JsonObject o = new JsonObject();
            o.add("active_subscription", act);
            o.add("inactive_subscription", inact);
            return o;
        });
        gets.put("cancel_subscription", r -> {
            JsonArray found = data.where("subscriptions", "user_id", r.text("user_id"), "subscription_id", r.text("subscription_id"));
            if (found.size() == 0) return new Reply(404, status("error", "message", data.msg("subscription_not_found")));
            found.get(0).getAsJsonObject().addProperty("status", "0");
            return status("success", "message", data.msg("subscription_cancelled"));
        });
        gets.put("all_user_payment", r -> {
            JsonArray mine = reversed(data.where("payments", "user_id", r.text("user_id")));
            return shapeAll(data.page(mine, r.integer("page", 1), "all_user_payment"), PAYMENT);
        });
        gets.put("all_user_report", r -> shapeAll(reversed(data.where("reports", "user_id", r.text("user_id"))), REPORT));
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    // ---- browse ------------------------------------------------------------------------------

    private JsonObject title(String id) {
        return data.find("titles", "videos_id", id);
    }

    /** A title with its computed fields: for a series, date_time and last_ep_added (dd-MM-yyyy) of its newest episode. */
    private static JsonObject view(JsonObject t) {
        String newest = "";
        for (JsonElement s : arr(t, "season")) {
            for (JsonElement e : arr(s.getAsJsonObject(), "episodes")) {
                String added = str(e.getAsJsonObject(), "add_date");
                if (added.compareTo(newest) > 0) newest = added;
            }
        }
        if (newest.isEmpty()) return t;
        JsonObject v = t.deepCopy();
        v.addProperty("date_time", newest);
        v.addProperty("last_ep_added", newest.length() >= 10
                ? newest.substring(8, 10) + "-" + newest.substring(5, 7) + "-" + newest.substring(0, 4) : "");
        return v;
    }

    private static JsonArray views(JsonArray titles, String[] keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : titles) out.add(shape(view(e.getAsJsonObject()), keys));
        return out;
    }

    private JsonArray titles(String field, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.table("titles")) {
            if (contains(arr(e.getAsJsonObject(), field), id)) out.add(e);
        }
        return out;
    }

    private JsonObject slider(String name) {
        JsonObject s = data.obj("sliders").has(name) ? data.obj("sliders").getAsJsonObject(name) : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("slider_type", str(s, "slider_type").isEmpty() ? "image" : str(s, "slider_type"));
        o.add("slide_array_list", shapeAll(arr(s, "slides"), SLIDE));
        return o;
    }

    private JsonObject collection(JsonObject c) {
        JsonObject o = shape(c, new String[]{"collection_id", "name", "description", "image_url"});
        JsonArray vids = new JsonArray();
        for (JsonElement id : arr(c, "video_ids")) {
            JsonObject t = title(id.getAsString());
            if (t != null) vids.add(shape(view(t), VIDEO));
        }
        o.add("videos", vids);
        return o;
    }

    private void browseRoutes() {
        gets.put("home_content_for_android_app", r -> {
            JsonObject o = new JsonObject();
            o.add("slider", slider("slider"));
            o.add("notification", slider("notification"));
            o.add("slidersecond", slider("slidersecond"));
            JsonObject trailer = new JsonObject();
            trailer.addProperty("slider_type", "image");
            trailer.add("slide_array_list", shapeAll(reversed(data.table("trailers")), SLIDE));
            o.add("trailer", trailer);
            o.add("all_genre", shapeAll(data.table("genres"), GENRE));
            o.add("all_category", shapeAll(data.table("categories"), GENRE));
            o.add("all_country", shapeAll(data.table("countries"), COUNTRY));
            o.add("popular_stars_list", shapeAll(data.where("stars", "popular", "1"), STAR));
            o.add("featured_tv_channel", shapeAll(data.where("channels", "featured", "1"), CHANNEL));
            JsonArray featured = new JsonArray();
            for (JsonElement e : data.where("genres", "featured", "1")) {
                JsonObject g = shape(e.getAsJsonObject(), GENRE);
                g.add("videos", views(titles("genre_ids", str(e.getAsJsonObject(), "genre_id")), VIDEO));
                featured.add(g);
            }
            o.add("features_genre_and_movie", featured);
            JsonArray cols = data.table("collections");
            if (cols.size() > 0) o.add("all_collection", collection(cols.get(0).getAsJsonObject()));
            return o;
        });
        gets.put("all_country", r -> shapeAll(data.table("countries"), COUNTRY));
        gets.put("search", r -> {
            String q = r.text("q").toLowerCase(Locale.ROOT);
            int yFrom = r.integer("range_from", 0), yTo = r.integer("range_to", 0);
            double iFrom = r.integer("imdb_from", 0), iTo = r.integer("imdb_to", 0);
            String genre = r.text("genre_id"), country = r.text("country_id"), type = r.text("type");
            JsonArray found = new JsonArray();
            for (JsonElement e : data.table("titles")) {
                JsonObject t = e.getAsJsonObject();
                if (!q.isEmpty() && !str(t, "title").toLowerCase(Locale.ROOT).contains(q)) continue;
                if (type.equals("movie") && str(t, "is_tvseries").equals("1")) continue;
                if (type.equals("tvseries") && !str(t, "is_tvseries").equals("1")) continue;
                int year = parseInt(str(t, "release"));
                if (yFrom > 0 && year < yFrom || yTo > 0 && year > yTo) continue;
                double imdb = parseDouble(str(t, "imdb_rating"));
                if (iFrom > 0 && imdb < iFrom || iTo > 0 && imdb > iTo) continue;
                if (!genre.isEmpty() && !genre.equals("0") && !contains(arr(t, "genre_ids"), genre)) continue;
                if (!country.isEmpty() && !country.equals("0") && !contains(arr(t, "country_ids"), country)) continue;
                found.add(t);
            }
            JsonArray channels = new JsonArray();
            String cat = r.text("tv_category_id");
            if (type.isEmpty() || type.equals("all") || type.equals("tv")) {
                for (JsonElement e : data.table("channels")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!q.isEmpty() && !str(c, "tv_name").toLowerCase(Locale.ROOT).contains(q)) continue;
                    if (!cat.isEmpty() && !cat.equals("0") && !str(c, "live_tv_category_id").equals(cat)) continue;
                    channels.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("movie", views(data.page(found, r.integer("page", 1), "search"), COMMON));
            o.add("tv_channels", shapeAll(r.integer("page", 1) <= 1 ? channels : new JsonArray(), CHANNEL));
            return o;
        });
        gets.put("followed_lits_dates", r -> views(favoriteTitles(r.text("user_id"), "list"), MOVIE));
        gets.put("favorite", r -> views(data.page(favoriteTitles(r.text("user_id"), r.text("type")), r.integer("page", 1), "favorite"), MOVIE));
        gets.put("collection", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.page(data.table("collections"), r.integer("page", 1), "collection")) {
                out.add(collection(e.getAsJsonObject()));
            }
            return out;
        });
        gets.put("tv_channel_by_category_id", r -> shapeAll(
                data.page(data.where("channels", "live_tv_category_id", r.text("id")), r.integer("page", 1), "tv_channel_by_category_id"), CHANNEL));
        gets.put("app_blog", r -> shapeAll(data.page(reversed(data.table("blog")), r.integer("page", 1), "app_blog"), BLOG));
        gets.put("trailer", r -> shapeAll(data.page(reversed(data.table("trailers")), r.integer("page", 1), "trailer"), SLIDE));
        gets.put("tvserieslast", r -> videoPage(r, byLatest(data.where("titles", "is_tvseries", "1"))));
        gets.put("movies", r -> videoPage(r, byLatest(data.where("titles", "is_tvseries", "0"))));
        gets.put("movie_by_country_id", r -> videoPage(r, byLatest(titles("country_ids", r.text("id")))));
        gets.put("movie_by_genre_id", r -> {
            JsonArray out = new JsonArray();
            boolean music = r.text("type_load").equals("music");
            for (JsonElement e : byLatest(titles("genre_ids", r.text("id")))) {
                if (!music || str(e.getAsJsonObject(), "publication").equals("2")) out.add(e);
            }
            return videoPage(r, out);
        });
        gets.put("movie_by_category_id", r -> videoPage(r, byLatest(titles("category_ids", r.text("id")))));
        gets.put("movie_by_star_id", r -> {
            JsonArray out = titles("star_ids", r.text("id"));
            titles("director_ids", r.text("id")).forEach(e -> {
                if (!out.contains(e)) out.add(e);
            });
            return videoPage(r, byLatest(out));
        });
        gets.put("content_by_age_group_id", r -> videoPage(r, byLatest(data.where("titles", "age_group_id", r.text("id")))));
        gets.put("movie_by_collection_id", r -> {
            JsonObject c = data.find("collections", "collection_id", r.text("id"));
            JsonArray out = new JsonArray();
            for (JsonElement id : arr(c, "video_ids")) {
                JsonObject t = title(id.getAsString());
                if (t != null) out.add(t);
            }
            // A collection is answered whole: the app asks for its first page only.
            return views(out, VIDEO);
        });
        gets.put("all_stars", r -> shapeAll(data.page(data.table("stars"), r.integer("page", 1), "all_stars"), STAR));
    }

    private JsonArray videoPage(Req r, JsonArray list) {
        return views(data.page(list, r.integer("page", 1), r.path.substring(API.length())), VIDEO);
    }

    private JsonArray favoriteTitles(String userId, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reversed(data.where("favorites", "user_id", userId, "type", type.isEmpty() ? "fav" : type))) {
            JsonObject t = title(str(e.getAsJsonObject(), "videos_id"));
            if (t != null) out.add(t);
        }
        return out;
    }

    private static JsonArray byLatest(JsonArray list) {
        List<JsonElement> l = new ArrayList<>();
        list.forEach(l::add);
        l.sort((a, b) -> str(view(b.getAsJsonObject()), "date_time").compareTo(str(view(a.getAsJsonObject()), "date_time")));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim().replaceAll("^(\\d+).*$", "$1"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- details -----------------------------------------------------------------------------

    private JsonArray named(JsonObject t, String field, String table, String key, String[] shape) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(t, field)) {
            JsonObject rec = data.find(table, key, id.getAsString());
            if (rec != null) out.add(shape(rec, shape));
        }
        return out;
    }

    private String bought(String userId, String field, String id) {
        return !userId.isEmpty() && data.any("purchases", "user_id", userId, field, id) ? "true" : "false";
    }

    private JsonObject details(Req r) {
        JsonObject t = title(r.text("id"));
        boolean series = t != null && str(t, "is_tvseries").equals("1");
        if (t == null || r.text("type").equals("movie") && series || r.text("type").equals("tvseries") && !series) return null;
        String user = r.text("user_id");
        JsonObject o = shape(view(t), DETAILS);
        o.addProperty("comments_num", String.valueOf(data.where("comments", "videos_id", str(t, "videos_id")).size()));
        o.addProperty("user_bought", bought(user, "videos_id", str(t, "videos_id")));
        JsonObject age = data.find("age_groups", "age_group_id", str(t, "age_group_id"));
        o.addProperty("age_group_name", str(age, "age_group_name"));
        o.addProperty("age_group_desc", str(age, "age_group_desc"));
        boolean inCollection = false;
        for (JsonElement c : data.table("collections")) {
            inCollection |= contains(arr(c.getAsJsonObject(), "video_ids"), str(t, "videos_id"));
        }
        o.addProperty("is_collection", inCollection);
        o.add("genre", named(t, "genre_ids", "genres", "genre_id", CONFIG_GENRE));
        o.add("country", named(t, "country_ids", "countries", "country_id", CONFIG_COUNTRY));
        o.add("director", named(t, "director_ids", "stars", "star_id", new String[]{"name"}));
        o.add("cast", named(t, "star_ids", "stars", "star_id", CAST));
        JsonArray servers = new JsonArray();
        for (JsonElement e : arr(t, "videos")) {
            JsonObject x = shape(e.getAsJsonObject(), SERVER);
            x.add("subtitle", shapeAll(arr(e.getAsJsonObject(), "subtitle"), SUBTITLE));
            servers.add(x);
        }
        o.add("videos", servers);
        JsonArray seasons = new JsonArray();
        for (JsonElement e : arr(t, "season")) {
            JsonObject s = new JsonObject();
            s.addProperty("seasons_name", str(e.getAsJsonObject(), "seasons_name"));
            JsonArray eps = new JsonArray();
            for (JsonElement ep : arr(e.getAsJsonObject(), "episodes")) {
                JsonObject x = shape(ep.getAsJsonObject(), EPISODE);
                x.addProperty("user_bought", bought(user, "episodes_id", str(ep.getAsJsonObject(), "episodes_id")));
                x.add("subtitle", shapeAll(arr(ep.getAsJsonObject(), "subtitle"), SUBTITLE));
                eps.add(x);
            }
            s.add("episodes", eps);
            seasons.add(s);
        }
        o.add("season", seasons);
        JsonArray movies = new JsonArray(), shows = new JsonArray();
        for (JsonElement e : data.table("titles")) {
            JsonObject x = e.getAsJsonObject();
            if (x == t) continue;
            boolean shared = false;
            for (JsonElement g : arr(t, "genre_ids")) shared |= contains(arr(x, "genre_ids"), g.getAsString());
            if (shared) (str(x, "is_tvseries").equals("1") ? shows : movies).add(shape(view(x), RELATED));
        }
        o.add("related_movie", movies);
        o.add("related_tvseries", shows);
        JsonObject slider = new JsonObject();
        slider.addProperty("slider_type", "image");
        slider.add("slide_array_list", shapeAll(arr(t, "slides"), SLIDE));
        o.add("slider", slider);
        return o;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = shape(c, COMMENT);
        JsonObject u = data.find("users", "user_id", str(c, "user_id"));
        o.addProperty("user_name", str(u, "name"));
        o.addProperty("user_img_url", str(u, "image_url"));
        o.addProperty("replies_count", String.valueOf(data.where("comments", "replay_for", str(c, "comments_id")).size()));
        return o;
    }

    private Object addComment(Req r, String videosId, String thread, String parent) {
        if (activeUser("users", "user_id", r.text("user_id")) == null || title(videosId) == null) {
            return status("error", "message", data.msg("not_found"));
        }
        if (r.text("comment").isEmpty()) return status("error", "message", data.msg("comment_empty"));
        JsonObject c = new JsonObject();
        c.addProperty("comments_id", data.nextId("comments", "comments_id"));
        c.addProperty("videos_id", videosId);
        c.addProperty("user_id", r.text("user_id"));
        c.addProperty("comment", r.text("comment"));
        c.addProperty("replay_for", thread);
        c.addProperty("parent_id", parent);
        c.addProperty("comment_at", time(System.currentTimeMillis()));
        data.table("comments").add(c);
        return status("success", "message", data.msg("comment_saved"));
    }

    private void commentRoutes() {
        gets.put("number_comments", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.page(reversed(data.where("comments", "videos_id", r.text("videos_id"), "replay_for", "0")),
                    r.integer("page", 1), "comments")) {
                out.add(comment(e.getAsJsonObject()));
            }
            return out;
        });
        gets.put("all_reply", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.where("comments", "replay_for", r.text("comment_id"))) out.add(comment(e.getAsJsonObject()));
            return out;
        });
        posts.put("post_comment", r -> {
            String thread = r.text("comment_id").isEmpty() ? "0" : r.text("comment_id");
            if (!thread.equals("0") && data.find("comments", "comments_id", thread) == null) {
                return status("error", "message", data.msg("not_found"));
            }
            return addComment(r, r.text("videos_id"), thread, thread);
        });
        posts.put("post_reply", r -> {
            String thread = r.text("comment_id").isEmpty() || r.text("comment_id").equals("0") ? r.text("parent_id") : r.text("comment_id");
            JsonObject top = data.find("comments", "comments_id", thread);
            if (top == null || data.find("comments", "comments_id", r.text("parent_id")) == null) {
                return status("error", "message", data.msg("not_found"));
            }
            return addComment(r, str(top, "videos_id"), thread, r.text("parent_id"));
        });
    }

    private void detailsRoutes() {
        commentRoutes();
        gets.put("single_details", r -> {
            JsonObject o = details(r);
            return o == null ? new Reply(404, status("error", "message", data.msg("not_found"))) : o;
        });
        gets.put("verify_favorite_list", r -> {
            JsonObject o = new JsonObject();
            boolean fav = data.any("favorites", "user_id", r.text("user_id"), "videos_id", r.text("videos_id"), "type", "fav");
            boolean list = data.any("favorites", "user_id", r.text("user_id"), "videos_id", r.text("videos_id"), "type", "list");
            o.addProperty("status", fav ? "success" : "error");
            o.addProperty("message", fav ? "in_favorite" : "not_in_favorite");
            o.addProperty("status_list", list ? "success" : "error");
            return o;
        });
        gets.put("add_favorite", r -> {
            String type = r.text("type").equals("list") ? "list" : "fav";
            if (activeUser("users", "user_id", r.text("user_id")) == null || title(r.text("videos_id")) == null) {
                return status("error", "message", data.msg("not_found"));
            }
            if (!data.any("favorites", "user_id", r.text("user_id"), "videos_id", r.text("videos_id"), "type", type)) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", r.text("user_id"));
                f.addProperty("videos_id", r.text("videos_id"));
                f.addProperty("type", type);
                f.addProperty("date_time", time(System.currentTimeMillis()));
                data.table("favorites").add(f);
            }
            return status("success", "message", data.msg(type.equals("list") ? "followed" : "favorite_added"));
        });
        gets.put("remove_favorite", r -> {
            String type = r.text("type").equals("list") ? "list" : "fav";
            return data.removeWhere("favorites", "user_id", r.text("user_id"), "videos_id", r.text("videos_id"), "type", type)
                    ? status("success", "message", data.msg(type.equals("list") ? "unfollowed" : "favorite_removed"))
                    : status("error", "message", data.msg("not_found"));
        });
        gets.put("add_video_rating", r -> {
            if (activeUser("users", "user_id", r.text("user_id")) == null || title(r.text("videos_id")) == null) {
                return status("error", "message", data.msg("not_found"));
            }
            data.removeWhere("ratings", "user_id", r.text("user_id"), "videos_id", r.text("videos_id"));
            JsonObject rt = new JsonObject();
            rt.addProperty("user_id", r.text("user_id"));
            rt.addProperty("videos_id", r.text("videos_id"));
            rt.addProperty("like", r.text("like").equals("1") ? "1" : "0");
            data.table("ratings").add(rt);
            return status("success", "message", data.msg("rating_saved"));
        });
        gets.put("remove_video_rating", r -> data.removeWhere("ratings", "user_id", r.text("user_id"), "videos_id", r.text("videos_id"))
                ? status("success", "message", data.msg("rating_removed")) : status("error", "message", data.msg("not_found")));
        gets.put("verify_video_rating", r -> {
            JsonArray all = data.where("ratings", "videos_id", r.text("videos_id"));
            int likes = data.where("ratings", "videos_id", r.text("videos_id"), "like", "1").size();
            JsonArray mine = data.where("ratings", "videos_id", r.text("videos_id"), "user_id", r.text("user_id"));
            JsonObject o = new JsonObject();
            o.addProperty("status", mine.size() == 0 ? "2" : str(mine.get(0).getAsJsonObject(), "like"));
            o.addProperty("message", "");
            o.addProperty("user_likes_count", String.valueOf(likes));
            o.addProperty("user_dislikes_count", String.valueOf(all.size() - likes));
            o.addProperty("user_rates_count", String.valueOf(all.size()));
            return o;
        });
        Route count = r -> {
            JsonObject t = title(r.text("id"));
            if (t == null) return new Reply(404, status("error", "message", data.msg("not_found")));
            String field = r.path.endsWith("ads_watch_count") ? "ads_view" : r.path.endsWith("_admin") ? "device_view" : "total_view";
            t.addProperty(field, String.valueOf(parseInt(str(t, field)) + 1));
            JsonObject o = status("success", "package_title", "");
            o.addProperty("expire_date", "");
            o.addProperty("user_valid_id", "");
            return o;
        };
        gets.put("watch_count", count);
        gets.put("watch_count_admin", count);
        gets.put("ads_watch_count", count);
        posts.put("report_user", r -> {
            JsonObject t = title(r.text("id"));
            JsonObject rep = new JsonObject();
            rep.addProperty("id", data.nextId("reports", "id"));
            rep.addProperty("user_id", r.text("userid"));
            rep.addProperty("type", r.text("type"));
            rep.addProperty("videos_id", r.text("id"));
            rep.addProperty("title", str(t, "title"));
            for (String f : new String[]{"video", "audio", "subtitle", "message"}) rep.addProperty(f, r.text(f));
            rep.addProperty("status", "0");
            rep.addProperty("answer", "");
            rep.addProperty("date_time", time(System.currentTimeMillis()));
            data.table("reports").add(rep);
            return status("success", "message", data.msg("report_saved"));
        });
    }
}

/*
 * Stand-in for the app's API server (every RequestAPI call, on RequestClient.BASE_URL) and for the
 * geo service (LaunchActivity's ip-city/ call), for tests and local runs where neither can
 * be reached. It listens on 127.0.0.1 only and computes each answer from the request, the seed file
 * (class-path resource /stubserver/seed.json, which documents the seeded members and events) and the
 * in-memory state built since (members, tokens, reminders, devices, avatars, test-only grants).
 *
 * Paths: API under /en/api-v3/, geo under /geo/v3/, placeholder PNGs under /img/<name>.png, uploaded
 * avatars under /avatars/, and tiny HLS playlists under /media/.
 *
 * Purchases are billing and are not simulated: paid events and the 24/7 channel never give access,
 * whatever is requested over HTTP. Only Java code (a test) can grant it, with grantAccess.
 *
 * Tests: call ApiServer.shared() before any app class reads RequestClient.BASE_URL (it starts the
 * server once per process and sets the system properties ebtv.api.url and ebtv.geo.url), and
 * reset() to go back to the seed state and restart the event clock.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ApiServer {

    public static final String API_PATH = "/en/api-v3/";
    public static final String GEO_PATH = "/geo/v3/";
    /** Key of the 24/7 channel for grantAccess. */
    public static final String CHANNEL_247 = "24/7";

    private static final String SITE = "https://www.fightvideo.example/en/";
    private static final int SCHEDULE_DAYS = 7;
    private static final String GLOBAL_KEY = "stubserver.http";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY_TEXT = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.US);
    private static final DateTimeFormatter EVENT_DAY = DateTimeFormatter.ofPattern("EEE d MMMM yyyy", Locale.US);
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private static ApiServer instance;

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, byte[]> pngs = new HashMap<>();
    private volatile boolean running;

    // State since the last reset(), guarded by this.
    private long clockStart;
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Set<String>> grants = new HashMap<>();
    private final Map<Integer, Long> startOverrides = new HashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> reminders = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int nextMemberId;

    private static final class Member {
        String id, email, password, firstname, lastname, gender, birthDate, profilePic, token, facebookId,
                newsletter, countryCode;
    }

    /** Thrown by handlers to answer an error body that ErrorResponse reads. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final boolean access;

        Fail(int code, String message, boolean access) {
            super(message);
            this.code = code;
            this.access = access;
        }
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private ApiServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        reset();
        // HttpServer's dispatcher thread inherits daemon status from the thread that starts it, so
        // starting it from a daemon thread lets a test JVM exit without calling stop().
        Thread starter = new Thread(http::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = true;
    }

    // ---------------------------------------------------------------- public API

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port). Idempotent per process: while a server
     * started here is running, asking again for port 0 or for its port returns that same server.
     */
    public static synchronized ApiServer start(int port) {
        if (instance != null && instance.running && (port == 0 || port == instance.port())) {
            return instance;
        }
        try {
            ApiServer server = new ApiServer(port);
            if (instance == null || !instance.running) {
                instance = server;
            }
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /**
     * The server for tests: started once per process, on the port of system property
     * stubserver.port if set, else a free port that is then kept (so a restart after stop() comes
     * back on the port RequestClient.BASE_URL already holds). Also calls useForApp(). A server left
     * by another class loader (a second Robolectric sandbox) on that port is replaced.
     */
    public static synchronized ApiServer shared() {
        Object global = System.getProperties().get(GLOBAL_KEY);
        if (instance != null && instance.running && global == instance.http) {
            return instance;
        }
        try {
            if (global instanceof HttpServer) {
                ((HttpServer) global).stop(0);
            }
            if (instance != null) {
                instance.stop();
            }
        } catch (RuntimeException alreadyStopped) {
            instance = null;
        }
        ApiServer server = start(Integer.getInteger("stubserver.port", 0));
        System.setProperty("stubserver.port", String.valueOf(server.port()));
        System.getProperties().put(GLOBAL_KEY, server.http);
        server.useForApp();
        return server;
    }

    /**
     * Points the app at this server: sets ebtv.api.url and ebtv.geo.url. RequestClient reads
     * ebtv.api.url once, when the class is loaded, so call this before that.
     */
    public void useForApp() {
        System.setProperty("ebtv.api.url", apiUrl());
        System.setProperty("ebtv.geo.url", geoUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL of the API, e.g. http://127.0.0.1:8080/en/api-v3/ */
    public String apiUrl() {
        return root() + API_PATH.substring(1);
    }

    /** Base URL of the geo service, e.g. http://127.0.0.1:8080/geo/v3/ */
    public String geoUrl() {
        return root() + GEO_PATH.substring(1);
    }

    public void stop() {
        synchronized (ApiServer.class) {
            if (running) {
                running = false;
                http.stop(0);
            }
            if (instance == this) {
                instance = null;
            }
            if (System.getProperties().get(GLOBAL_KEY) == http) {
                System.getProperties().remove(GLOBAL_KEY);
            }
        }
    }

    /**
     * Back to the seed state (members, tokens, no grants, devices, reminders, avatars) and restarts
     * the event clock, so the seeded events are again as many minutes from now as the seed says.
     */
    public synchronized void reset() {
        clockStart = now();
        members.clear();
        grants.clear();
        startOverrides.clear();
        devices.clear();
        reminders.clear();
        avatars.clear();
        nextMemberId = 2001;
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.id = str(o, "member_id");
            m.email = str(o, "email");
            m.password = str(o, "password");
            m.firstname = str(o, "firstname");
            m.lastname = str(o, "lastname");
            m.gender = str(o, "gender", "");
            m.birthDate = str(o, "birth_date", "");
            m.newsletter = str(o, "send_newsletter", "f");
            m.countryCode = str(o, "country_code", "");
            m.token = str(o, "authen_token");
            m.facebookId = str(o, "facebook_id");
            m.profilePic = img("avatar-" + m.id);
            members.put(m.id, m);
        }
    }

    /**
     * FOR TESTS ONLY (no HTTP route leads here): lets a member watch a paid event (its id, e.g. "102")
     * or the 24/7 channel (CHANNEL_247), as if the purchase had gone through.
     */
    public synchronized void grantAccess(String memberId, String eventIdOrChannel) {
        Set<String> set = grants.get(memberId);
        if (set == null) {
            set = new HashSet<>();
            grants.put(memberId, set);
        }
        set.add(eventIdOrChannel);
    }

    /**
     * FOR TESTS ONLY: moves an event's start to the given number of seconds from now (its duration
     * is kept), e.g. to let a countdown reach zero quickly. reset() undoes it.
     */
    public synchronized void setEventStart(int eventId, long secondsFromNow) {
        if (event(eventId) == null) {
            throw new IllegalArgumentException("No event " + eventId);
        }
        startOverrides.put(eventId, now() + secondsFromNow * 1000L);
    }

    /** The devices registered with POST members/install_device, oldest first (copies). */
    public synchronized List<JsonObject> devices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices) {
            out.add(d.deepCopy());
        }
        return out;
    }

    /** The reminders stored with POST twentyfour-seven/reminder, oldest first (copies). */
    public synchronized List<JsonObject> reminders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reminders) {
            out.add(r.deepCopy());
        }
        return out;
    }

    /** Runs the server in the foreground: java stubserver.ApiServer [port] (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API: " + server.apiUrl());
        System.out.println("Geo: " + server.geoUrl());
        System.out.println("Point the app at it with -Debtv.api.url=" + server.apiUrl() + " -Debtv.geo.url=" + server.geoUrl());
        for (JsonElement line : server.seed.getAsJsonArray("_readme")) {
            System.out.println("  " + line.getAsString());
        }
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (Fail f) {
            reply = json(f.code, errorBody(f.getMessage(), f.access));
        } catch (RuntimeException e) {
            reply = json(500, errorBody("Server error: " + e, true));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean get = method.equals("GET");
        if (path.startsWith(API_PATH)) {
            synchronized (this) {
                return json(200, api(method, strip(path.substring(API_PATH.length())), q, ex));
            }
        }
        if (get && strip(path).equals(strip(GEO_PATH + "ip-city"))) {
            return json(200, geo(q, ex));
        }
        if (get && path.startsWith("/img/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", png(path.substring(5, path.length() - 4)));
        }
        if (get && path.startsWith("/avatars/")) {
            byte[] bytes;
            synchronized (this) {
                bytes = avatars.get(path);
            }
            if (bytes != null) {
                return new Reply(200, imageType(bytes), bytes);
            }
        }
        if (get && path.startsWith("/media/") && path.endsWith(".m3u8")) {
            // Every .m3u8 path gets this same VOD playlist, whatever its name, and it lists no
            // media segments. A player therefore reaches the end list at once and shows no video,
            // where a real HLS stream lists segments to play.
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n";
            return new Reply(200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        }
        throw new Fail(404, "Not found: " + method + " " + path, true);
    }

    private JsonElement api(String method, String p, Map<String, String> q, HttpExchange ex) throws IOException {
        String[] s = p.split("/");
        String key = method + " " + p;
        switch (key) {
            case "GET members": return getMember(q);
            case "POST members": return signUp(body(ex));
            case "PUT members": return updateProfile(body(ex));
            case "POST members/login": return login(body(ex));
            case "POST members/forgotpassword": return forgotPassword(body(ex));
            case "POST members/facebook_authen": return facebookLogin(body(ex));
            case "POST members/updateAvatar": return updateAvatar(ex);
            case "POST members/install_device": return installDevice(body(ex));
            case "POST twentyfour-seven/embedded": return embedded(body(ex));
            case "POST twentyfour-seven/reminder": return reminder(body(ex));
            case "GET live/eventList": return eventList();
            case "GET live/eventInfo": return eventInfo(q);
            case "GET live/fightcard": return fightCard(q.get("fightcard_id"));
            case "GET channels": return channels();
            case "GET news/highlight": return newsHighlight();
            case "GET news/newsList": return newsList(q);
            case "GET news/newsInfo": return newsInfo(q.get("news_id"));
            case "GET freevideo/highlight": return videoHighlight();
            case "GET freevideo/videoList": return videoList(q);
            case "GET freevideo/videoInfo": return videoInfo(q.get("video_id"));
            case "GET app_setting/mainpage_bg": return obj("status", "success", "background", img("mainpage-bg"));
            default: break;
        }
        if (method.equals("GET") && s.length == 3 && s[0].equals("twentyfour-seven") && s[1].equals("schedule")) {
            return schedule(decodePath(s[2]));
        }
        if (method.equals("GET") && s.length == 2 && s[0].equals("event-detail")) {
            return eventDetail(decodePath(s[1]), q);
        }
        if (method.equals("GET") && s.length == 3 && s[0].equals("channel") && s[2].equals("events")) {
            return channelEvents(decodePath(s[1]));
        }
        throw new Fail(404, "Not found: " + method + " " + API_PATH + p, true);
    }

    // ---------------------------------------------------------------- members

    private JsonElement getMember(Map<String, String> q) {
        Member m = member(q.get("member_id"), q.get("authen_token"));
        if (m == null) {
            throw new Fail(401, "Your session has expired. Please sign in again.", false);
        }
        return memberReply("success", "Member info", m);
    }

    private JsonElement signUp(JsonObject b) {
        List<String> errors = new ArrayList<>();
        String email = str(b, "email", "").trim();
        if (str(b, "first_name", "").trim().isEmpty()) errors.add("Please enter your first name");
        if (str(b, "last_name", "").trim().isEmpty()) errors.add("Please enter your last name");
        if (!EMAIL.matcher(email).matches()) errors.add("Please enter a valid email address");
        else if (memberByEmail(email) != null) errors.add("This email is already registered");
        if (!isGender(str(b, "gender"))) errors.add("Please choose male or female");
        if (!isBirthDate(str(b, "birth_date"))) errors.add("Please enter your birth date as yyyy-MM-dd");
        if (str(b, "password", "").length() < 6) errors.add("The password must have at least 6 characters");
        JsonArray messages = new JsonArray();
        for (String e : errors) {
            messages.add(e);
        }
        if (!errors.isEmpty()) {
            return obj("status", "fail", "message", messages);
        }
        Member m = newMember();
        m.email = email;
        m.password = str(b, "password");
        m.firstname = str(b, "first_name").trim();
        m.lastname = str(b, "last_name").trim();
        m.gender = str(b, "gender").toLowerCase(Locale.ROOT);
        m.birthDate = str(b, "birth_date");
        m.newsletter = "t".equals(str(b, "send_newsletter")) ? "t" : "f";
        m.countryCode = str(b, "country_code", "");
        messages.add("Registration complete. You can sign in now.");
        return obj("status", "success", "message", messages);
    }

    private JsonElement login(JsonObject b) {
        Member m = memberByEmail(str(b, "email", "").trim());
        if (m == null || m.password == null || !m.password.equals(str(b, "password"))) {
            return obj("status", "fail", "msg", "Invalid email or password");
        }
        m.token = newToken();
        return memberReply("success", "Login success", m);
    }

    private JsonElement forgotPassword(JsonObject b) {
        String email = str(b, "forgot_email", "").trim();
        if (email.isEmpty()) {
            return obj("status", "fail", "msg", "Please enter your email");
        }
        if (memberByEmail(email) == null) {
            return obj("status", "fail", "msg", "This email is not registered");
        }
        return obj("status", "success", "msg", "A link to reset your password was sent to " + email);
    }

    private JsonElement facebookLogin(JsonObject b) {
        String fbId = str(b, "facebook_id", "").trim();
        if (fbId.isEmpty()) {
            return obj("status", "fail", "msg", "Facebook login failed: no Facebook id");
        }
        String email = str(b, "email", "").trim();
        Member m = null;
        for (Member x : members.values()) {
            if (fbId.equals(x.facebookId)) m = x;
        }
        String msg = "Login success";
        if (m == null && !email.isEmpty()) {
            m = memberByEmail(email);
            if (m != null && m.facebookId != null) {
                return obj("status", "fail", "msg", "This email is linked to another Facebook account");
            }
            if (m != null) {
                m.facebookId = fbId;
                msg = "Facebook account linked";
            }
        }
        if (m == null) {
            m = newMember();
            m.facebookId = fbId;
            m.email = email;
            m.firstname = str(b, "first_name", "");
            m.lastname = str(b, "last_name", "");
            m.gender = str(b, "gender", "").toLowerCase(Locale.ROOT);
            m.birthDate = isBirthDate(str(b, "birth_date")) ? str(b, "birth_date") : "";
            m.newsletter = "f";
            m.countryCode = "";
            msg = "Welcome to Fight Video";
        }
        m.token = newToken();
        return memberReply("success", msg, m);
    }

    private JsonElement updateProfile(JsonObject b) {
        // The app sends no authen_token with this call; one is checked only if present.
        Member m = members.get(str(b, "member_id", ""));
        String token = str(b, "authen_token");
        if (m == null || (token != null && !token.equals(m.token))) {
            throw new Fail(401, "Your session has expired. Please sign in again.", false);
        }
        String first = str(b, "first_name", "").trim();
        String last = str(b, "last_name", "").trim();
        String gender = str(b, "gender", "").toLowerCase(Locale.ROOT);
        String birth = str(b, "birth_date", "");
        String error = first.isEmpty() ? "Please enter your first name"
                : last.isEmpty() ? "Please enter your last name"
                : !isGender(gender) ? "Please choose male or female"
                : !isBirthDate(birth) ? "Please enter your birth date as yyyy-MM-dd" : null;
        if (error != null) {
            // The app stores whatever comes back as the signed-in member, so a refusal still
            // carries the unchanged member.
            return memberReply("fail", error, m);
        }
        m.firstname = first;
        m.lastname = last;
        m.gender = gender;
        m.birthDate = birth;
        if (str(b, "send_newsletter") != null) {
            m.newsletter = "t".equals(str(b, "send_newsletter")) ? "t" : "f";
        }
        return memberReply("success", "Profile updated", m);
    }

    private JsonElement updateAvatar(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        multipart(type, readAll(ex.getRequestBody()), parts, files);
        byte[] id = parts.get("member_id");
        Member m = id == null ? null : members.get(new String(id, StandardCharsets.UTF_8).trim());
        if (m == null) {
            throw new Fail(401, "Your session has expired. Please sign in again.", false);
        }
        byte[] image = null;
        for (Map.Entry<String, String> f : files.entrySet()) {
            image = parts.get(f.getKey());
        }
        if (image == null || image.length == 0) {
            throw new Fail(400, "Please choose a picture", true);
        }
        String path = "/avatars/" + m.id + "-" + Long.toString(now(), 36) + "." + imageType(image).substring(6);
        // Uploaded avatars are held only in memory, so reset() clears them and a new server starts
        // empty. After either, the profile_pic URL handed out here answers 404.
        avatars.put(path, image);
        m.profilePic = root() + path.substring(1);
        return obj("status", "success", "msg", "Avatar updated", "profile_pic", m.profilePic);
    }

    private JsonElement installDevice(JsonObject b) {
        String udid = str(b, "udid", "");
        String token = str(b, "token_udid", "");
        String msg = "Device registered";
        for (int i = 0; i < devices.size(); i++) {
            JsonObject d = devices.get(i);
            if (udid.equals(str(d, "udid", "")) && token.equals(str(d, "token_udid", ""))) {
                devices.remove(i);
                msg = "Device updated";
                break;
            }
        }
        JsonObject stored = b.deepCopy();
        stored.addProperty("registered_at", Instant.ofEpochMilli(now()).toString());
        devices.add(stored);
        return obj("msg", msg);
    }

    // ---------------------------------------------------------------- 24/7

    private JsonElement embedded(JsonObject b) {
        Member m = member(str(b, "member_id"), str(b, "authen_token"));
        JsonObject tv = seed.getAsJsonObject("tv247");
        boolean access = m != null && granted(m.id, CHANNEL_247);
        JsonObject out = obj("access", access, "buy_url", SITE + str(tv, "buy_path") + viewerQuery(m));
        if (access) {
            out.add("source", obj("player_thumb", img("tv247-player"), "video_path", media(str(tv, "video_path"))));
        }
        return out;
    }

    private JsonElement schedule(String zoneId) {
        ZoneId zone;
        try {
            zone = ZoneId.of(zoneId);
        } catch (RuntimeException e) {
            throw new Fail(400, "Unknown time zone: " + zoneId, true);
        }
        JsonArray programs = seed.getAsJsonObject("tv247").getAsJsonArray("programs");
        long now = now();
        LocalDate today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        JsonObject out = new JsonObject();
        for (int d = 0; d < SCHEDULE_DAYS; d++) {
            LocalDate day = today.plusDays(d);
            ZonedDateTime t = day.atStartOfDay(zone);
            ZonedDateTime end = day.plusDays(1).atStartOfDay(zone);
            JsonArray list = new JsonArray();
            // Each day starts at midnight, a few programs further into the rotation than the day before.
            int i = (int) Math.floorMod(day.toEpochDay() * 5, (long) programs.size());
            while (t.isBefore(end)) {
                JsonObject p = programs.get(i % programs.size()).getAsJsonObject();
                ZonedDateTime e = t.plusMinutes(p.get("minutes").getAsLong());
                if (e.isAfter(end)) e = end;
                long start = t.toInstant().toEpochMilli();
                list.add(obj(
                        "program_id", "p" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + (list.size() + 1),
                        "program_name", str(p, "name"),
                        "playing", start <= now && now < e.toInstant().toEpochMilli(),
                        "time", t.format(HOUR_MINUTE) + " - " + e.format(HOUR_MINUTE),
                        "duration", Duration.between(t, e).toMinutes() + " min",
                        "lang", str(p, "lang"),
                        "thumbnail", img("program-" + (i % programs.size() + 1)),
                        "start", t.format(MINUTE)));
                t = e;
                i++;
            }
            out.add(day.toString(), list);
        }
        return out;
    }

    private JsonElement reminder(JsonObject b) {
        Member m = members.get(str(b, "member_id", ""));
        if (m == null) {
            throw new Fail(401, "Please sign in to set a reminder", false);
        }
        String programId = str(b, "program_id", "");
        if (programId.isEmpty()) {
            throw new Fail(400, "No program to remind", true);
        }
        for (JsonObject r : reminders) {
            if (m.id.equals(str(r, "member_id")) && programId.equalsIgnoreCase(str(r, "program_id"))) {
                return obj("msg", "You already have a reminder for " + str(r, "program_name"));
            }
        }
        reminders.add(b.deepCopy());
        return obj("msg", "We will remind you of " + str(b, "program_name", "this program") + " at " + str(b, "start", "its start"));
    }

    // ---------------------------------------------------------------- events

    private JsonObject event(int id) {
        for (JsonElement e : seed.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("event_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject event(String id) {
        try {
            JsonObject e = event(Integer.parseInt(id == null ? "" : id.trim()));
            if (e != null) return e;
        } catch (NumberFormatException ignored) {
            // not an event id
        }
        throw new Fail(404, "Event not found", true);
    }

    private long startOf(JsonObject e) {
        Long moved = startOverrides.get(e.get("event_id").getAsInt());
        return moved != null ? moved : clockStart + Math.round(e.get("start_minutes").getAsDouble() * 60000);
    }

    private long endOf(JsonObject e) {
        return startOf(e) + e.get("duration_minutes").getAsLong() * 60000;
    }

    /** event_upcoming, event_live or event_ended. An event counts as started 1 s early, as the app's countdown shows zero then. */
    private String status(JsonObject e) {
        long now = now();
        return now + 1000 < startOf(e) ? "event_upcoming" : now < endOf(e) ? "event_live" : "event_ended";
    }

    private boolean watchable(JsonObject e) {
        String status = status(e);
        return status.equals("event_live") || (status.equals("event_ended") && !"live".equals(str(e, "mode")));
    }

    private boolean hasAccess(Member m, JsonObject e) {
        return m != null && (isFree(e) || granted(m.id, str(e, "event_id")));
    }

    private static boolean isFree(JsonObject e) {
        try {
            return Double.parseDouble(str(e, "price", "0")) == 0;
        } catch (NumberFormatException x) {
            return false;
        }
    }

    private String buyUrl(JsonObject e, Member m) {
        return SITE + "event/" + str(e, "event_id") + "/buy" + viewerQuery(m);
    }

    /** The event as ChannelEventModel.EventsBean reads it. */
    private JsonObject eventJson(JsonObject e) {
        String id = str(e, "event_id");
        double tz = e.get("timezone").getAsDouble();
        ZonedDateTime start = Instant.ofEpochMilli(startOf(e)).atZone(ZoneOffset.ofTotalSeconds((int) Math.round(tz * 3600)));
        JsonObject trailer = e.has("trailer") ? e.getAsJsonObject("trailer") : null;
        JsonObject card = e.has("fightcard") ? e.getAsJsonObject("fightcard") : null;
        return obj(
                "event_id", e.get("event_id").getAsInt(),
                "event_name", str(e, "name"),
                "event_description", str(e, "description", ""),
                "event_thumb", img("event-" + id),
                "event_thumb_big", img("event-" + id + "-big"),
                "event_poster", e.has("poster") && e.get("poster").getAsBoolean() ? img("poster-event-" + id) : "",
                "display_date", start.format(EVENT_DAY),
                "location", str(e, "location", ""),
                "live_page_url", SITE + "live/" + id,
                "start_timestamp", startOf(e) / 1000,
                "start_datetime", start.format(DATETIME),
                "timezone", tz,
                "is_comingsoon", e.has("coming_soon") && e.get("coming_soon").getAsBoolean(),
                "price", str(e, "price", "0"),
                "currency", str(e, "currency", "USD"),
                "buy_type", str(e, "buy_type", "1_time"),
                "fight_card_id", card == null ? "0" : str(card, "id"),
                "event_status", status(e),
                "event_mode", str(e, "mode", "live"),
                "trailers_video", trailer == null ? null : media(str(trailer, "url")),
                "trailers_video_type", trailer == null ? "" : str(trailer, "type"),
                "geo_blocking", e.has("geo_blocking") ? e.get("geo_blocking") : null);
    }

    private List<JsonObject> events(String channelId, boolean ended) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement x : seed.getAsJsonArray("events")) {
            JsonObject e = x.getAsJsonObject();
            if ((channelId == null || channelId.equals(str(e, "channel_id"))) && status(e).equals("event_ended") == ended
                    && (channelId != null || "live".equals(str(e, "mode")))) {
                out.add(e);
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(this::startOf);
        out.sort(ended ? byStart.reversed() : byStart);
        return out;
    }

    private JsonArray eventArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject e : list) out.add(eventJson(e));
        return out;
    }

    private JsonElement eventList() {
        return obj("live_events", eventArray(events(null, false)));
    }

    private JsonElement channelEvents(String channelId) {
        if (channel(channelId) == null) {
            throw new Fail(404, "Channel not found", true);
        }
        return obj("live_events", eventArray(events(channelId, false)), "replay_events", eventArray(events(channelId, true)));
    }

    private JsonElement eventDetail(String id, Map<String, String> q) {
        JsonObject e = event(id);
        Member m = member(q.get("member_id"), q.get("authen_token"));
        boolean access = hasAccess(m, e);
        JsonObject acc = obj("status", access, "logged_in", m != null, "buy_url", buyUrl(e, m));
        if (access) {
            String type = str(e, "secure_token_type", "");
            acc.add("player", obj("secure_token", !type.isEmpty(), "secure_token_type", type, "stream_path", media(str(e, "stream"))));
        }
        return obj("detail", eventJson(e), "access", acc, "fightcard", fightCardJson(e));
    }

    private JsonElement eventInfo(Map<String, String> q) {
        JsonObject e = event(q.get("event_id"));
        Member m = member(q.get("member_id"), q.get("authen_token"));
        boolean access = hasAccess(m, e);
        JsonObject ev = eventJson(e);
        String message = access ? (watchable(e) ? "Enjoy the show" : status(e).equals("event_upcoming") ? "The event has not started yet" : "The event has ended")
                : m == null ? "Please sign in to watch this event" : "Please buy this event to watch it";
        return obj("access", String.valueOf(access),
                "buy_url", access || m == null ? "" : buyUrl(e, m),
                "message", message,
                "player", obj("event_thumb", ev.get("event_thumb"), "stream_path", access && watchable(e) ? media(str(e, "stream")) : ""),
                "eventInfo", obj("event_name", ev.get("event_name"), "event_description", ev.get("event_description"),
                        "display_date", ev.get("display_date"), "location", ev.get("location"), "live_page_url", ev.get("live_page_url")));
    }

    private JsonElement fightCardJson(JsonObject e) {
        if (!e.has("fightcard")) return JsonNull.INSTANCE;
        JsonObject c = e.getAsJsonObject("fightcard");
        if ("image".equals(str(c, "type"))) {
            return obj("fightcard_type", "image", "data", img(str(c, "image")), "show_fighter_picture", false, "show_fighter_stats", false);
        }
        return obj("fightcard_type", str(c, "type"), "data", bouts(c),
                "show_fighter_picture", c.get("show_fighter_picture"), "show_fighter_stats", c.get("show_fighter_stats"));
    }

    private JsonArray bouts(JsonObject card) {
        JsonArray out = new JsonArray();
        if (!card.has("bouts")) return out;
        for (JsonElement b : card.getAsJsonArray("bouts")) {
            JsonArray pair = b.getAsJsonArray();
            out.add(obj("fighter_left", fighter(pair.get(0).getAsJsonObject()), "fighter_right", fighter(pair.get(1).getAsJsonObject())));
        }
        return out;
    }

    private JsonObject fighter(JsonObject f) {
        JsonObject out = f.deepCopy();
        out.addProperty("thumb", img("fighter-" + str(f, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-")));
        return out;
    }

    private JsonElement fightCard(String id) {
        for (JsonElement x : seed.getAsJsonArray("events")) {
            JsonObject c = x.getAsJsonObject().getAsJsonObject("fightcard");
            if (c != null && str(c, "id").equals(id)) return bouts(c);
        }
        throw new Fail(404, "Fight card not found", true);
    }

    private JsonObject channel(String id) {
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            if (str(c.getAsJsonObject(), "channel_id").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonElement channels() {
        JsonArray out = new JsonArray();
        for (JsonElement x : seed.getAsJsonArray("channels")) {
            JsonObject c = x.getAsJsonObject();
            String id = str(c, "channel_id");
            out.add(obj("channel_id", id, "channel_name", str(c, "channel_name"), "channel_thumb", img("channel-" + id),
                    "logo", img("logo-channel-" + id), "martial_art", str(c, "martial_art")));
        }
        return out;
    }

    // ---------------------------------------------------------------- news and videos

    private JsonObject newsItem(JsonObject n) {
        return obj("news_id", str(n, "news_id"), "title", str(n, "title"), "thumb", img("news-" + str(n, "news_id")),
                "news_date", daysAgo(n), "location", str(n, "location"));
    }

    private JsonArray newsArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject n : list) out.add(newsItem(n));
        return out;
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement x : seed.getAsJsonArray(key)) out.add(x.getAsJsonObject());
        return out;
    }

    private JsonElement newsHighlight() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : all("news")) {
            if (n.has("highlight") && n.get("highlight").getAsBoolean()) list.add(n);
        }
        return obj("news", newsArray(list));
    }

    private JsonElement newsList(Map<String, String> q) {
        List<JsonObject> news = all("news");
        int per = 10;
        int total = (news.size() + per - 1) / per;
        int page = Math.max(1, intParam(q, "page", 1));
        List<JsonObject> slice = page(news, page, per);
        return obj("status", "success", "page", page, "total_page", total, "news", newsArray(slice));
    }

    private JsonElement newsInfo(String id) {
        JsonObject n = null;
        for (JsonObject x : all("news")) {
            if (str(x, "news_id").equals(id)) n = x;
        }
        if (n == null) {
            return obj("status", "fail", "msg", "This news is no longer available");
        }
        String html = n.has("body") ? str(n, "body")
                : "<p><strong>" + esc(str(n, "title")) + "</strong> &ndash; " + esc(str(n, "location")) + ".</p>"
                + "<p>Full report &amp; results on Fight Video.</p>{img}";
        html = html.replace("{img}", "<img src=\"" + img("news-" + id + "-body") + "\">");
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject x : all("news")) {
            if (x != n && related.size() < 3 && str(x, "location").equals(str(n, "location"))) related.add(x);
        }
        for (JsonObject x : all("news")) {
            if (x != n && related.size() < 3 && !related.contains(x)) related.add(x);
        }
        return obj("status", "success", "msg", "",
                "newsInfo", obj("title", str(n, "title"), "image_header", img("news-" + id + "-header"), "news_date", daysAgo(n),
                        "location", str(n, "location"), "full_description", esc(esc(html)), "news_url", SITE + "news/" + id),
                "related_news", newsArray(related));
    }

    private JsonObject video(JsonObject v) {
        return obj("video_id", str(v, "video_id"), "video_name", str(v, "name"), "video_thumb", img("video-" + str(v, "video_id")),
                "video_date", daysAgo(v), "view_count", str(v, "views"));
    }

    private List<JsonObject> videos(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : all("videos")) {
            if (str(v, "type").equals(type)) out.add(v);
        }
        return out;
    }

    private JsonArray videoArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject v : list) out.add(video(v));
        return out;
    }

    private JsonElement videoHighlight() {
        JsonObject featured = all("videos").get(0);
        for (JsonObject v : all("videos")) {
            if (v.has("featured") && v.get("featured").getAsBoolean()) featured = v;
        }
        return obj("hl_video", obj("video_id", str(featured, "video_id"), "source_from", "youtube",
                        "source", obj("youtube", "https://www.youtube.com/embed/" + str(featured, "youtube"))),
                "highlight_video", obj(
                        "recommended_videos", videoArray(page(videos("recommended"), 1, 4)),
                        "fighters_videos", videoArray(page(videos("fighters"), 1, 4)),
                        "events_videos", videoArray(page(videos("events"), 1, 4))));
    }

    private JsonElement videoList(Map<String, String> q) {
        String type = q.get("video_type");
        if (!Arrays.asList("recommended", "fighters", "events").contains(type)) {
            return obj("status", "fail", "msg", "Unknown video type: " + type, "videos", new JsonArray());
        }
        int per = Math.min(50, Math.max(1, intParam(q, "item_per_page", 10)));
        return obj("status", "success", "videos", videoArray(page(videos(type), Math.max(1, intParam(q, "page", 1)), per)));
    }

    private JsonElement videoInfo(String id) {
        JsonObject v = null;
        for (JsonObject x : all("videos")) {
            if (str(x, "video_id").equals(id)) v = x;
        }
        if (v == null) {
            return obj("status", "fail", "msg", "This video is no longer available");
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject x : videos(str(v, "type"))) {
            if (x != v && related.size() < 4) related.add(x);
        }
        return obj("status", "success", "msg", "",
                "videosInfo", obj("video_name", str(v, "name"), "view_count", str(v, "views"), "video_date", daysAgo(v),
                        "description", str(v, "description", str(v, "name") + ". More fights every week on Fight Video."),
                        "source", obj("youtube", "https://www.youtube.com/embed/" + str(v, "youtube"))),
                "related_videos", videoArray(related));
    }

    // ---------------------------------------------------------------- geo

    private JsonElement geo(Map<String, String> q, HttpExchange ex) {
        String ip = q.get("ip");
        if (ip == null || ip.isEmpty()) ip = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject table = seed.getAsJsonObject("geo");
        // The address is looked up only as an exact key of the seed's addresses table, and any
        // other address gets the default row. Unlike a real geo-IP lookup, no location is worked
        // out from the address itself, and statusCode is always OK.
        JsonObject row = table.getAsJsonObject("addresses").getAsJsonObject(ip);
        JsonObject out = obj("statusCode", "OK", "statusMessage", "", "ipAddress", ip);
        for (Map.Entry<String, JsonElement> f : (row != null ? row : table.getAsJsonObject("default")).entrySet()) {
            out.add(f.getKey(), f.getValue());
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers: state

    private static long now() {
        // Not System.currentTimeMillis(): Robolectric rewrites that call in the classes it loads to its
        // fake clock, while the app's countdowns use java.util.Calendar, which reads the real one.
        return Clock.systemUTC().millis();
    }

    private Member member(String id, String token) {
        Member m = id == null ? null : members.get(id);
        return m != null && m.token != null && m.token.equals(token) ? m : null;
    }

    private Member memberByEmail(String email) {
        for (Member m : members.values()) {
            if (m.email != null && !m.email.isEmpty() && m.email.equalsIgnoreCase(email)) return m;
        }
        return null;
    }

    private Member newMember() {
        Member m = new Member();
        m.id = String.valueOf(nextMemberId++);
        m.profilePic = img("avatar-" + m.id);
        members.put(m.id, m);
        return m;
    }

    private boolean granted(String memberId, String what) {
        Set<String> set = grants.get(memberId);
        return set != null && set.contains(what);
    }

    private static String newToken() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private JsonObject memberReply(String status, String msg, Member m) {
        return obj("status", status, "msg", msg, "memberInfo", obj(
                "member_id", m.id, "authen_token", m.token == null ? "" : m.token,
                "firstname", m.firstname == null ? "" : m.firstname, "lastname", m.lastname == null ? "" : m.lastname,
                "email", m.email == null ? "" : m.email, "gender", m.gender == null ? "" : m.gender,
                "birth_date", m.birthDate == null ? "" : m.birthDate, "profile_pic", m.profilePic,
                "send_newsletter", m.newsletter, "country_code", m.countryCode));
    }

    private static String viewerQuery(Member m) {
        return m == null ? "" : "?member_id=" + m.id + "&authen_token=" + m.token;
    }

    private static boolean isGender(String g) {
        return g != null && (g.equalsIgnoreCase("male") || g.equalsIgnoreCase("female"));
    }

    /** yyyy-MM-dd and not after today (the app's date picker allows today). */
    private static boolean isBirthDate(String date) {
        try {
            return date != null && !LocalDate.parse(date).isAfter(LocalDate.now(Clock.systemDefaultZone()));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private String daysAgo(JsonObject o) {
        return LocalDate.now(Clock.systemDefaultZone()).minusDays(o.get("days_ago").getAsLong()).format(DAY_TEXT);
    }

    private static <T> List<T> page(List<T> list, int page, int per) {
        int from = (page - 1) * per;
        if (from >= list.size()) return Collections.emptyList();
        return list.subList(from, Math.min(list.size(), from + per));
    }

    // ---------------------------------------------------------------- helpers: URLs, images

    private String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** URL of a placeholder PNG served by this server. */
    private String img(String name) {
        return root() + "img/" + name + ".png";
    }

    /** A seed media path: absolute URLs as they are, others served under /media/. */
    private String media(String path) {
        return path == null || path.contains("://") ? path : root() + "media/" + path;
    }

    private synchronized byte[] png(String name) throws IOException {
        byte[] cached = pngs.get(name);
        if (cached != null) return cached;
        boolean square = name.startsWith("avatar") || name.startsWith("fighter") || name.startsWith("logo");
        int w = name.startsWith("poster") ? 300 : square ? 200 : 320;
        int h = name.startsWith("poster") ? 420 : square ? 200 : 180;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Placeholder images are a single flat colour picked from the name's hash, so one name
        // always gets the same colour. They take the place of the real thumbnails, posters and
        // avatars, and only their size depends on the name's prefix.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "image/jpeg";
    }

    // ---------------------------------------------------------------- helpers: HTTP and JSON

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IOException("Class-path resource /stubserver/seed.json is missing (put stubs/ on the class path)");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, "The request body must be a JSON object", true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into parts by name; file parts also go into files (name -> file name). */
    private static void multipart(String contentType, byte[] body, Map<String, byte[]> parts, Map<String, String> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find()) {
            throw new Fail(400, "Expected a multipart/form-data body", true);
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delim, headersEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2)));
                if (file.find()) files.put(name.group(1), file.group(1));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    /** Percent-decodes one path segment ("+" stays "+", e.g. in Etc/GMT+7). */
    private static String decodePath(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(400, "Bad path segment: " + segment, true);
        }
    }

    private static String strip(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    /** Builds a JSON object from key, value pairs (values: JsonElement, String, Number, Boolean or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject errorBody(String message, boolean access) {
        return obj("status", "fail", "message", message, "access", access);
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}

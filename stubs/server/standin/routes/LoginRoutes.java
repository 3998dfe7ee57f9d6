/*
 * Stand-in routes for the phone login and the chat REST API:
 * - SMS login (Act_Login, Act_Activation): api/v2/login/sms-api makes a 6-digit code for the number
 *   and "sends" it (printed as [http-stub] SMS to <number>: <code>); api/v2/login/validate checks it
 *   and answers with the chat password derived from it ("unique" = hex SHA-256 of userID:code, what
 *   PassGenerator derives), creating or resetting the user's XMPP account with that password.
 * - The CMS counters of UriNgobrolAPI (install, download, active), form field "data" holding JSON.
 * - The chat REST API of NgobrolChatApi (https://social.messenger.example, Basic auth):
 *   resources of users, self-credential (a new code and password after the XMPP server refused the
 *   stored one), FCM token update.
 * State (codes, accounts, tokens, counters) lives in memory.
 */
package standin.routes;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;
import standin.StandIns;

public final class LoginRoutes {

    /** How long a code stays valid, and how many codes a number gets per hour. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final int CODES_PER_HOUR = 5;
    static final int MAX_WRONG_TRIES = 5;
    /** Seconds the app is told to wait before asking again. */
    static final int RESEND_WAIT_S = 60;

    /** A code sent to a number and not yet used. */
    static final class Pending {
        String code;
        String messageID;
        String resource;
        long sentAt;
        int wrongTries;
    }

    /** A user who activated at least once. */
    static final class Account {
        final Set<String> resources = new LinkedHashSet<>();
        String token;
        String password;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, List<Long>> SENT = new ConcurrentHashMap<>();
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> COUNTERS = new ConcurrentHashMap<>();

    private LoginRoutes() {
    }

    public static void register(HttpStandIn http) {
        String smsHosts = "social\\.chatapp\\.example|api\\.example";
        http.route("POST", smsHosts, "/api/v2/(login/)?sms-api", LoginRoutes::smsApi);
        http.route("POST", smsHosts, "/api/v2/login/validate", LoginRoutes::validate);

        String cms = "admin\\.chatapp\\.example";
        http.route("POST", cms, "(/index\\.php)?/hit_c/install/?", req -> counter(req, "install", "userID"));
        http.route("POST", cms, "(/index\\.php)?/hit_c/download/?", req -> counter(req, "download", "OS"));
        http.route("POST", cms, "(/index\\.php)?/hit_c/counterActive/?", req -> counter(req, "active", "accountID"));

        String chat = "social\\.messenger\\.example";
        http.route("POST", chat, "/api/v2/chat/resources", req -> authorized(req, LoginRoutes::resources));
        http.route("POST", chat, "/api/v2/chat/self-credential", req -> authorized(req, LoginRoutes::selfCredential));
        http.route("POST", chat, "/api/v2/chat/token", req -> authorized(req, LoginRoutes::token));
    }

    // ---- SMS login ----

    private static Res smsApi(Req req) {
        JsonObject body = req.json();
        String userID = str(body, "userID");
        if (userID == null || !userID.matches("\\d{8,15}")) {
            return failed("nomor telepon tidak valid");
        }
        long now = System.currentTimeMillis();
        List<Long> sent = SENT.computeIfAbsent(userID, k -> new CopyOnWriteArrayList<>());
        sent.removeIf(t -> now - t > 3600_000L);
        Pending p = PENDING.get(userID);
        int pendingTime;
        if (sent.size() >= CODES_PER_HOUR && p != null) {
            // No new SMS this hour; the last code stays valid.
            pendingTime = (int) ((3600_000L - (now - sent.get(0))) / 1000) + 3600;
        } else {
            p = new Pending();
            p.code = String.format("%06d", RANDOM.nextInt(1000000));
            p.messageID = UUID.randomUUID().toString();
            p.resource = str(body, "resource");
            p.sentAt = now;
            PENDING.put(userID, p);
            sent.add(now);
            pendingTime = RESEND_WAIT_S;
            System.out.println("[http-stub] SMS to " + userID + ": " + p.code);
        }
        String token = str(body, "token");
        if (token != null) account(userID).token = token;
        JsonObject r = new JsonObject();
        r.addProperty("userID", userID);
        r.addProperty("messageID", p.messageID);
        r.addProperty("pendingTime", pendingTime);
        return success(r);
    }

    private static Res validate(Req req) throws Exception {
        JsonObject body = req.json();
        String userID = str(body, "userID");
        String code = str(body, "code");
        String messageID = str(body, "messageID");
        Pending p = userID == null ? null : PENDING.get(userID);
        if (p == null || System.currentTimeMillis() - p.sentAt > CODE_TTL_MS) {
            if (p != null) PENDING.remove(userID);
            return failed("kode tidak ditemukan atau sudah kedaluwarsa");
        }
        if (messageID != null && !messageID.isEmpty() && !messageID.equals(p.messageID)) {
            return failed("messageID tidak cocok");
        }
        if (code == null || !code.trim().equals(p.code)) {
            if (++p.wrongTries >= MAX_WRONG_TRIES) PENDING.remove(userID);
            return failed("kode verifikasi salah");
        }
        PENDING.remove(userID);
        String resource = str(body, "resource") != null ? str(body, "resource") : p.resource;
        String unique = activate(userID, p.code, resource);
        JsonObject r = new JsonObject();
        r.addProperty("userID", userID);
        r.addProperty("code", p.code);
        r.addProperty("messageID", UUID.randomUUID().toString());
        r.addProperty("unique", unique);
        return success(r);
    }

    /**
     * Makes userID's chat account usable with the password derived from code (creating or resetting
     * its XMPP account) and records the resource it signs in with. Returns the password.
     */
    public static String activate(String userID, String code, String resource) throws Exception {
        String password = derive(code, userID);
        Account a = account(userID);
        if (resource != null && !resource.isEmpty()) a.resources.add(resource);
        a.password = password;
        if (StandIns.xmpp != null) StandIns.xmpp.addUser(userID, password);
        return password;
    }

    /** The code last sent to the number by SMS (what its owner reads), or null. */
    public static String lastCode(String userID) {
        Pending p = PENDING.get(userID);
        return p == null ? null : p.code;
    }

    /** The FCM token the server holds for the user, or null. */
    public static String fcmToken(String userID) {
        Account a = ACCOUNTS.get(userID);
        return a == null ? null : a.token;
    }

    /** How many times a counter ("install", "download", "active") was hit. */
    public static int counter(String name) {
        AtomicInteger n = COUNTERS.get(name);
        return n == null ? 0 : n.get();
    }

    /** PassGenerator's derivation: lower-case hex SHA-256 of userID + ":" + code. */
    static String derive(String code, String userID) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((userID + ":" + code).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    // ---- counters (form field "data" with a JSON object) ----

    private static Res counter(Req req, String name, String required) {
        String data = req.form.get("data");
        JsonObject o;
        try {
            o = data == null ? null : new JsonParser().parse(data).getAsJsonObject();
        } catch (RuntimeException e) {
            o = null;
        }
        JsonObject r = new JsonObject();
        if (o == null || str(o, required) == null || str(o, "groupID") == null) {
            r.addProperty("STATUS", false);
            r.addProperty("MESSAGE", "parameter tidak lengkap");
            return Res.json(r);
        }
        int n = COUNTERS.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
        r.addProperty("STATUS", true);
        r.addProperty("MESSAGE", name + " tercatat");
        r.addProperty("TOTAL", n);
        return Res.json(r);
    }

    // ---- chat REST API ----

    private static Res authorized(Req req, HttpStandIn.Handler handler) throws Exception {
        String auth = req.header("Authorization");
        if (auth == null || !auth.trim().equals("Basic " + ConfigCore.CREDENTIAL_API_CONTACT)) {
            return Res.json(401, "{\"status\":\"unauthorized\"}").header("WWW-Authenticate", "Basic realm=\"chat\"");
        }
        return handler.handle(req);
    }

    private static Res resources(Req req) {
        JsonObject body = req.json();
        JsonArray contacts = new JsonArray();
        JsonElement users = body.get("users");
        if (users != null && users.isJsonArray()) {
            for (JsonElement u : users.getAsJsonArray()) {
                String id = u.getAsString().trim();
                Account a = ACCOUNTS.get(id);
                if (a == null || a.resources.isEmpty()) continue;
                JsonObject c = new JsonObject();
                c.addProperty("userID", id);
                JsonArray res = new JsonArray();
                for (String r : a.resources) res.add(r);
                c.add("resource", res);
                contacts.add(c);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        r.add("contacts", contacts);
        return Res.json(r);
    }

    private static Res selfCredential(Req req) throws Exception {
        JsonObject body = req.json();
        String userID = str(body, "userID");
        Account a = userID == null ? null : ACCOUNTS.get(userID);
        JsonObject r = new JsonObject();
        if (a == null || a.password == null) {
            r.addProperty("status", "failed");
            r.addProperty("message", "user belum terdaftar");
            return Res.json(r);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String resource = str(body, "resource");
        activate(userID, code, resource);
        r.addProperty("status", "success");
        r.addProperty("code", code);
        r.addProperty("userID", userID);
        r.addProperty("resource", resource);
        return Res.json(r);
    }

    private static Res token(Req req) {
        JsonObject body = req.json();
        String userID = str(body, "userID");
        String token = str(body, "token");
        JsonObject r = new JsonObject();
        if (userID == null || userID.isEmpty() || token == null || token.isEmpty()) {
            r.addProperty("status", "failed");
            return Res.json(r);
        }
        account(userID).token = token;
        r.addProperty("status", "success");
        return Res.json(r);
    }

    // ---- helpers ----

    private static Account account(String userID) {
        return ACCOUNTS.computeIfAbsent(userID, k -> new Account());
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Res success(JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("response", response);
        return Res.json(o);
    }

    private static Res failed(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("status", "failed");
        o.add("response", r);
        return Res.json(o);
    }
}

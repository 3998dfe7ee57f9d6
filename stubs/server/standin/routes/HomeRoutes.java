/*
 * The CMS routes of the profile setup and the home shell (admin.chatapp.example and the other
 * spellings of the CMS the app uses). The app posts a form with one field, data=<json>
 * (CallNgobrolAPI), except getUserBroadcast, whose body is the JSON itself:
 *  - hit_c/register_ngobrol {userID, groupID, deviceInfo, operatingSystem, loginBy}: the number is
 *    registered (or its device updated) for the group;
 *  - index.php/hit_c/welcoming {TO, groupID, resources, os}: the welcoming note is queued once for
 *    that number ({"STATUS":true}); a request without a number is refused;
 *  - config_c/lookup {groupID}: the latest version code the CMS holds for the group
 *    ({"status":true,"content":code}); latestVersionCode, the current release by default;
 *  - hit_c/get_bannerv2 {groupID}: the group's banners as {"image":[[...]]};
 *  - hit_c//getOfficialAccount {groupID}: the group's official accounts {"status":true,"data":[...]};
 *  - Hit_c/getUserBroadcast {groupID}: the group's one-way broadcast accounts [{username, alias}];
 *  - uploads/<name>.png: the pictures the banners and official accounts name.
 * A group the CMS does not know gets status false (or an empty list). Content comes from
 * stubs/data/home.json.
 */
package standin.routes;

import com.draritor.ownNgobrol2.BuildConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class HomeRoutes {

    /** The CMS under the names the app gives it. */
    private static final String CMS = "admin\\.(chatapp|service)\\.example";

    /** The latest version code the CMS announces (config_c/lookup); a test may raise it. */
    public static volatile int latestVersionCode = BuildConfig.VERSION_CODE;

    /** Registered numbers (userID + "/" + groupID) with what the device sent. */
    private static final Map<String, JsonObject> registered = new ConcurrentHashMap<>();
    /** Numbers (TO + "/" + groupID) whose welcoming note was queued. */
    private static final Map<String, String> welcomed = new ConcurrentHashMap<>();
    private static JsonObject groups;

    private HomeRoutes() {
    }

    public static void register(HttpStandIn http) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/data/home.json").toPath()),
                StandardCharsets.UTF_8)) {
            groups = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("groups");
        }
        http.route("POST", CMS, "/hit_c/register_ngobrol", HomeRoutes::registerNgobrol);
        http.route("POST", CMS, "(/index\\.php)?/hit_c/welcoming", HomeRoutes::welcoming);
        http.route("POST", CMS, "/config_c/lookup", HomeRoutes::lookup);
        http.route("POST", CMS, "/hit_c/get_bannerv2", HomeRoutes::banners);
        http.route("POST", CMS, "/hit_c/getOfficialAccount", HomeRoutes::officialAccounts);
        http.route("POST", CMS, "/hit_c/getUserBroadcast", HomeRoutes::userBroadcast);
        http.route("GET", CMS, "/uploads/([a-z0-9_-]+)\\.png", HomeRoutes::picture);
    }

    /** The request's JSON: the "data" form field, or the body itself. */
    private static JsonObject body(Req req) {
        String data = req.form.get("data");
        if (data == null) return req.json();
        JsonElement e = new JsonParser().parse(data);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static JsonObject group(JsonObject body) {
        String id = str(body, "groupID");
        return groups.has(id) ? groups.getAsJsonObject(id) : null;
    }

    private static Res registerNgobrol(Req req) {
        JsonObject body = body(req);
        String user = str(body, "userID");
        JsonObject out = new JsonObject();
        if (user.isEmpty() || group(body) == null) {
            out.addProperty("STATUS", false);
            out.addProperty("message", user.isEmpty() ? "userID kosong" : "groupID tidak dikenal");
            return Res.json(out.toString());
        }
        boolean known = registered.put(user + "/" + str(body, "groupID"), body) != null;
        out.addProperty("STATUS", true);
        out.addProperty("message", known ? "Data perangkat diperbarui" : "Registrasi berhasil");
        return Res.json(out.toString());
    }

    private static Res welcoming(Req req) {
        JsonObject body = body(req);
        String to = str(body, "TO");
        JsonObject out = new JsonObject();
        boolean ok = !to.isEmpty() && group(body) != null;
        if (ok && welcomed.putIfAbsent(to + "/" + str(body, "groupID"), str(body, "resources")) == null) {
            System.out.println("[http-stub] welcoming note queued for " + to + " (" + str(body, "os") + ")");
        }
        out.addProperty("STATUS", ok);
        return Res.json(out.toString());
    }

    private static Res lookup(Req req) {
        JsonObject out = new JsonObject();
        boolean ok = group(body(req)) != null;
        out.addProperty("status", ok);
        if (ok) out.addProperty("content", latestVersionCode);
        else out.addProperty("message", "groupID tidak dikenal");
        return Res.json(out.toString());
    }

    private static Res banners(Req req) {
        JsonObject group = group(body(req));
        JsonArray pages = new JsonArray();
        pages.add(group == null ? new JsonArray() : group.getAsJsonArray("banners"));
        JsonObject out = new JsonObject();
        out.add("image", pages);
        return Res.json(out.toString());
    }

    private static Res officialAccounts(Req req) {
        JsonObject group = group(body(req));
        JsonObject out = new JsonObject();
        out.addProperty("status", group != null);
        if (group != null) out.add("data", group.getAsJsonArray("officialAccounts"));
        else out.addProperty("message", "groupID tidak dikenal");
        return Res.json(out.toString());
    }

    private static Res userBroadcast(Req req) {
        JsonObject group = group(body(req));
        return Res.json(group == null ? "[]" : group.getAsJsonArray("broadcastUsers").toString());
    }

    /** A plain picture, its colour taken from the name. */
    private static Res picture(Req req) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((req.group(1).hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Res.bytes(200, "image/png", out.toByteArray());
    }
}

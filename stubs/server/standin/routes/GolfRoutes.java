/*
 * The golf content servers as the app reaches them through the HTTP proxy setting:
 *  - 203.0.113.10/pvgworldapi/api/{pvgnews,videolist,funny} (golf tab prefetch, Volley),
 *  - 203.0.113.46/pvgworldapi/api/{pvgnews,videolist,funny} (the pvg_golf screens, Retrofit),
 *  - 203.0.113.46/golfapi/api/{news,videolist,funny} (Act_Home's unread badge, Volley),
 * all POST {"filter":{},"limit":n,"page":p}; the pictures those feeds name; and the golf partner's
 * course and caddy listings (golfpartner.example/{courses,caddies}/listing, opened in FinestWebView).
 * Content comes from stubs/data/golf.json; every host serves the same items (same ids).
 * Paging: limit > 0 gives page p (1-based) of limit items; limit <= 0 means no limit (every item,
 * one page). A page with no items carries null in place of its list, which the app's "no news" /
 * "no content" branches look for.
 */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class GolfRoutes {

    private static final String FEED_HOSTS = "203\\.0\\.113\\.(10|46)";
    private static JsonObject data;

    private GolfRoutes() {
    }

    public static void register(HttpStandIn http) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/data/golf.json").toPath()),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http.route("POST", FEED_HOSTS, "/pvgworldapi/api/pvgnews", GolfRoutes::news);
        http.route("POST", "203\\.0\\.113\\.46", "/golfapi/api/news", GolfRoutes::news);
        http.route("POST", FEED_HOSTS, "/(pvgworldapi|golfapi)/api/videolist", GolfRoutes::videos);
        http.route("POST", FEED_HOSTS, "/(pvgworldapi|golfapi)/api/funny", GolfRoutes::funny);
        http.route("GET", FEED_HOSTS, "/pvgworldapi/images/.+\\.(jpg|png)", GolfRoutes::picture);
        http.route("GET", "golfpartner\\.example", "/(courses|caddies)/listing", GolfRoutes::listing);
    }

    private static Res news(Req req) {
        JsonObject out = new JsonObject();
        out.add("list", page(req, data.getAsJsonArray("news")));
        return Res.json(out.toString());
    }

    private static Res videos(Req req) {
        JsonObject out = new JsonObject();
        out.add("data", page(req, data.getAsJsonArray("videos")));
        out.addProperty("status_code", 200);
        out.addProperty("message", "success");
        return Res.json(out.toString());
    }

    private static Res funny(Req req) {
        JsonObject out = new JsonObject();
        out.add("data", page(req, data.getAsJsonArray("funny")));
        out.addProperty("status_code", 200);
        out.addProperty("message", "success");
        out.addProperty("created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Res.json(out.toString());
    }

    /** The page of items the request's limit and page ask for; JSON null when it holds none. */
    private static JsonElement page(Req req, JsonArray items) {
        JsonObject body = req.json();
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 0;
        int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
        int from = limit > 0 ? (page - 1) * limit : 0;
        int to = limit > 0 ? Math.min(items.size(), from + limit) : items.size();
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) out.add(items.get(i));
        return out.size() == 0 ? JsonNull.INSTANCE : out;
    }

    /** A plain picture for an item's image path, its colour taken from the file name. */
    private static Res picture(Req req) throws Exception {
        String name = URLDecoder.decode(req.path, "UTF-8");
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Res.bytes(200, "image/png", out.toByteArray());
    }

    private static Res listing(Req req) {
        String kind = req.group(1).toLowerCase();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(kind.equals("courses") ? "Lapangan Golf Partner PVG" : "Caddy Partner PVG")
                .append("</title></head><body><ul>");
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            html.append("<li><b>").append(o.get("name").getAsString()).append("</b> - ")
                    .append(o.get("city").getAsString()).append(": ").append(o.get("price").getAsString()).append("</li>");
        }
        return Res.text(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }
}

/*
 * File storage of the ownCloud server (ConfigCore.OWNCLOUD_SERVER_NAME) as the ownCloud client
 * stand-in and Glide reach it: WebDAV under /remote.php/webdav (MKCOL, PUT, PROPFIND, GET) and the
 * thumbnail API /index.php/apps/files/api/v1/thumbnail/<w>/<h>/<path>, all with Basic auth as
 * ConfigCore's ownCloud user. Chat media and the chat DB backup are kept in memory.
 * Status codes: MKCOL 201 made / 405 exists / 409 parent missing; PUT 201 new / 204 replaced /
 * 409 folder missing; PROPFIND 207 or 404; GET 200 or 404; 401 without the right credentials.
 */
package standin.routes;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class CloudRoutes {

    private static final String HOST = "cloud\\.messenger\\.example";
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Set<String> FOLDERS = ConcurrentHashMap.newKeySet();

    static {
        FOLDERS.add("/");
    }

    private CloudRoutes() {
    }

    public static void register(HttpStandIn http) {
        http.route(null, HOST, "/remote\\.php/webdav(/.*)?", CloudRoutes::webdav);
        http.route("GET", HOST, "/index\\.php/apps/files/api/v1/thumbnail/(\\d+)/(\\d+)(/.*)", CloudRoutes::thumbnail);
    }

    /** A stored file by its WebDAV path ("/<user>/IMG_..."), or null. */
    public static byte[] file(String path) {
        return FILES.get(normalize(path));
    }

    private static Res webdav(Req req) throws Exception {
        if (!authorized(req)) return unauthorized();
        String path = normalize(decode(req.group(1)));
        String parent = parentOf(path);
        switch (req.method.toUpperCase()) {
            case "MKCOL":
                if (FOLDERS.contains(path) || FILES.containsKey(path)) return status(405);
                if (!FOLDERS.contains(parent)) return status(409);
                FOLDERS.add(path);
                return status(201);
            case "PUT":
                if (path.equals("/") || FOLDERS.contains(path)) return status(405);
                if (!FOLDERS.contains(parent)) return status(409);
                boolean replaced = FILES.put(path, req.body) != null;
                return status(replaced ? 204 : 201);
            case "PROPFIND":
                if (!FOLDERS.contains(path) && !FILES.containsKey(path)) return status(404);
                return Res.text(207, "application/xml; charset=utf-8", multistatus(path, !"0".equals(req.header("Depth"))));
            case "GET":
            case "HEAD":
                byte[] data = FILES.get(path);
                if (data == null) return status(404);
                return Res.bytes(200, "application/octet-stream", data);
            // Every method but MKCOL, PUT, PROPFIND, GET and HEAD gets 405 here, so DELETE, MOVE
            // and COPY, which an ownCloud server carries out, fail in this stub.
            default:
                return status(405);
        }
    }

    /** A preview of a stored image scaled to fit w x h (PNG); 404 when the file is missing or no image. */
    private static Res thumbnail(Req req) throws Exception {
        if (!authorized(req)) return unauthorized();
        byte[] data = FILES.get(normalize(decode(req.group(3))));
        BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) return status(404);
        int maxW = Integer.parseInt(req.group(1));
        int maxH = Integer.parseInt(req.group(2));
        double scale = Math.min(1.0, Math.min((double) maxW / image.getWidth(), (double) maxH / image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "png", out);
        return Res.bytes(200, "image/png", out.toByteArray());
    }

    /**
     * Only the one ConfigCore user and password pass; an ownCloud server accepts the credentials
     * of any of its accounts.
     */
    private static boolean authorized(Req req) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (ConfigCore.OWNCLOUD_USERNAME + ":" + ConfigCore.OWNCLOUD_PASSWORD).getBytes(StandardCharsets.UTF_8));
        return expected.equals(req.header("Authorization"));
    }

    private static Res unauthorized() {
        return status(401).header("WWW-Authenticate", "Basic realm=\"ownCloud\"");
    }

    private static Res status(int code) {
        return Res.text(code, "text/plain; charset=utf-8", "");
    }

    /** The entry itself and, for a folder at depth 1, its direct children. */
    private static String multistatus(String path, boolean depth1) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><d:multistatus xmlns:d=\"DAV:\">");
        appendEntry(sb, path);
        if (depth1 && FOLDERS.contains(path)) {
            Set<String> children = new TreeSet<>();
            for (String f : FOLDERS) if (!f.equals(path) && parentOf(f).equals(path)) children.add(f);
            for (String f : FILES.keySet()) if (parentOf(f).equals(path)) children.add(f);
            for (String c : children) appendEntry(sb, c);
        }
        return sb.append("</d:multistatus>").toString();
    }

    /**
     * Each entry carries only resourcetype and, for a file, getcontentlength, whatever props the
     * PROPFIND body asks for, while an ownCloud server also reports props such as getetag and
     * getlastmodified; the href holds the decoded path with XML escaping only, where ownCloud
     * percent-encodes it.
     */
    private static void appendEntry(StringBuilder sb, String path) {
        boolean folder = FOLDERS.contains(path);
        sb.append("<d:response><d:href>/remote.php/webdav").append(xml(path)).append(folder && !path.equals("/") ? "/" : "")
                .append("</d:href><d:propstat><d:prop>");
        if (folder) {
            sb.append("<d:resourcetype><d:collection/></d:resourcetype>");
        } else {
            sb.append("<d:resourcetype/><d:getcontentlength>").append(FILES.get(path).length).append("</d:getcontentlength>");
        }
        sb.append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String decode(String raw) throws Exception {
        return raw == null ? "/" : URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    /** "/a/b/" and "a/b" give "/a/b"; the root is "/". */
    private static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) p = "/" + p;
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String parentOf(String path) {
        int cut = path.lastIndexOf('/');
        return cut <= 0 ? "/" : path.substring(0, cut);
    }
}

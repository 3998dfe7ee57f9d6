/*
 * The insurance API (AppConfig.BASE_URL_INSURANCE, https://core.chatapp.example) as
 * InsuranceApi.EndPoint / Insurance_API and VM_Data's claim page reach it, for the shop accounts the
 * shop stand-in made (ShopRoutes.account: the "account" of every path, and the token the claim is
 * signed with). Answers are {"code":"200","response":...}; refusals are 400 {"errors":[{code,message}]}
 * (the app shows the first message).
 *  - GET /insurances/subscribe/category/{catId}/account/{account}: the policies the account holds in
 *    that Toko category, each {insurance, register:{trx_id}, customer, vehicle, heir} with its status:
 *    NeedToRegister (bought, not registered yet), RegistrationPending (registered, awaiting the
 *    insurer), Registered (policy number issued, valid until "expire"), Expired (past "expire").
 *  - GET /insurances/vehicle/brand/product/{product}/account/{account} -> [{id, name}];
 *    GET /insurances/vehicle/series/product/{product}/brand/{brand}/account/{account} -> [{name, year:[..]}].
 *  - PATCH /insurances/register/image/account/{account} {trx_id, type, image:{base64, checksum}}: one
 *    photo of a policy that is still to be registered; the checksum (hex MD5 of the Base64 text) must
 *    match and the Base64 must be a picture.
 *  - POST /insurances/register/account/{account} {trx_id, customer, vehicle, heir}: the registration:
 *    every field the form asks for, a brand/series/year the product covers, the policy's own plate, and
 *    the photos uploaded (the SIM photo only when the identity is a KTP, identity_type 1). The policy
 *    then awaits the insurer (RegistrationPending) with the data as sent (date_of_birth kept as ms).
 *  - GET /insurances/claim/{account}/{number} with X-Core-AccountId, X-Core-Timestamp (ms) and
 *    X-Core-Signature = hex HMAC-SHA256, keyed with the account's shop token, of
 *    "GET:/insurances/claim/{account}/{number}:{account}:<SHA-256 of the empty body>:{timestamp}":
 *    the claim page of a policy the account can claim on; a wrong or stale (over 5 minutes) signature
 *    gets 401.
 *  - GET /insurances/policy/{number}.pdf: the issued policy document (the detail's download).
 *  - GET https://www.chatapp.example/asuransi/{product}/{page}: the insurance help pages
 *    (Act_InsuranceHelpDetail's URLs).
 * Which policies an account holds: the shop stand-in sells no insurance product (its checkout takes
 * phone, meter and customer numbers only), so each account holds, from its first look at a category,
 * the policies stubs/data/insurance.json lists for that category ("holdings"), under trx ids and
 * policy numbers of its own. Products (with their brands and series) and help pages come from the
 * same file; policies, photos and registrations live in memory.
 */
package standin.routes;

import com.draritor.ownNgobrol2.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class InsuranceRoutes {

    static final String NEED_TO_REGISTER = "NeedToRegister", PENDING = "RegistrationPending",
            REGISTERED = "Registered", EXPIRED = "Expired";
    static final String[] PHOTO_TYPES = {"CustomerId", "Customer", "LicenseNumber", "RegistrationNumber", "ChassisNumber", "Vehicle"};
    static final long DAY = 24 * 60 * 60 * 1000L;
    static final long SIGNATURE_TTL_MS = 5 * 60 * 1000L;
    static final String EMPTY_BODY_SHA256 = "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855";

    /** One policy an account holds. */
    static final class Policy {
        String trxId, account, product, plate, number, status;
        int category;
        long registerAt, expire;
        boolean canClaim;
        JsonObject customer, vehicle, heir;
        final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    }

    private static JsonObject data;
    /** Policies by trx id. */
    private static final Map<String, Policy> POLICIES = new ConcurrentHashMap<>();
    /** "account/category" pairs whose holdings have been handed out. */
    private static final Map<String, Boolean> HANDED_OUT = new ConcurrentHashMap<>();
    private static final AtomicInteger TRX_SEQ = new AtomicInteger(0);
    private static final AtomicInteger NUMBER_SEQ = new AtomicInteger(0);

    private InsuranceRoutes() {
    }

    public static void register(HttpStandIn http) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/data/insurance.json").toPath()),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        String core = Pattern.quote(new URI(AppConfig.BASE_URL_INSURANCE).getHost());
        http.route("GET", core, "/insurances/subscribe/category/(\\d+)/account/([^/]+)/?", InsuranceRoutes::subscribe);
        http.route("GET", core, "/insurances/vehicle/brand/product/([^/]+)/account/([^/]+)/?", InsuranceRoutes::brands);
        http.route("GET", core, "/insurances/vehicle/series/product/([^/]+)/brand/([^/]+)/account/([^/]+)/?",
                InsuranceRoutes::series);
        http.route("PATCH", core, "/insurances/register/image/account/([^/]+)/?", InsuranceRoutes::upload);
        http.route("POST", core, "/insurances/register/account/([^/]+)/?", InsuranceRoutes::registerPolicy);
        http.route("GET", core, "/insurances/claim/([^/]+)/([^/]+)/?", InsuranceRoutes::claim);
        http.route("GET", core, "/insurances/policy/([^/]+)\\.pdf", InsuranceRoutes::policyFile);
        http.route("GET", "www\\.chatapp\\.example", "/asuransi/([a-z0-9-]+)/([a-z0-9-]+)/?", InsuranceRoutes::helpPage);
    }

    // ---------------------------------------------------------------- policy list

    private static Res subscribe(Req req) {
        int category = Integer.parseInt(req.group(1));
        ShopRoutes.Account account = ShopRoutes.account(req.group(2));
        if (account == null) return errors("1000", "Akun tidak dikenal");
        handOut(account, category);
        List<Policy> mine = new ArrayList<>();
        for (Policy p : POLICIES.values()) {
            if (p.account.equals(account.userId) && p.category == category) mine.add(p);
        }
        mine.sort((a, b) -> a.trxId.compareTo(b.trxId));
        JsonArray list = new JsonArray();
        for (Policy p : mine) list.add(json(p));
        return envelope(list);
    }

    /** The policies the data file lists for this category, once per account. */
    private static synchronized void handOut(ShopRoutes.Account account, int category) {
        if (HANDED_OUT.put(account.userId + "/" + category, true) != null) return;
        JsonObject holdings = data.getAsJsonObject("holdings");
        if (!holdings.has(String.valueOf(category))) return;
        long now = System.currentTimeMillis();
        for (JsonElement e : holdings.getAsJsonArray(String.valueOf(category))) {
            JsonObject h = e.getAsJsonObject();
            Policy p = new Policy();
            p.trxId = "INS" + new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date())
                    + String.format(Locale.ROOT, "%05d", TRX_SEQ.incrementAndGet());
            p.account = account.userId;
            p.category = category;
            p.product = str(h, "product");
            p.plate = str(h, "plate");
            p.status = NEED_TO_REGISTER;
            if (h.has("customer")) {
                p.customer = h.getAsJsonObject("customer").deepCopy();
                p.customer.addProperty("name", account.name);
                p.customer.addProperty("mobile_number", local(account.phone));
                p.customer.addProperty("date_of_birth", String.valueOf(day(str(p.customer, "date_of_birth"))));
                p.vehicle = h.getAsJsonObject("vehicle").deepCopy();
                p.vehicle.addProperty("registration_plate", p.plate);
                p.heir = h.getAsJsonObject("heir").deepCopy();
                p.registerAt = now - num(h, "registered_days_ago") * DAY;
                issue(p);
                p.canClaim = h.has("can_claim") && h.get("can_claim").getAsBoolean();
            }
            POLICIES.put(p.trxId, p);
        }
    }

    /** The insurer accepts a registration: the policy gets its number and runs for the product's term. */
    private static void issue(Policy p) {
        JsonObject product = product(p.product);
        p.status = REGISTERED;
        p.number = str(product, "number_prefix") + "-" + new SimpleDateFormat("yyMM", Locale.ROOT).format(new Date(p.registerAt))
                + String.format(Locale.ROOT, "%06d", NUMBER_SEQ.incrementAndGet());
        p.expire = p.registerAt + num(product, "valid_days") * DAY;
    }

    private static String status(Policy p) {
        return REGISTERED.equals(p.status) && System.currentTimeMillis() > p.expire ? EXPIRED : p.status;
    }

    private static JsonObject json(Policy p) {
        JsonObject product = product(p.product);
        String status = status(p);
        JsonObject insurance = new JsonObject();
        insurance.addProperty("id", p.product);
        insurance.addProperty("name", str(product, "name"));
        insurance.addProperty("title", str(product, "title"));
        insurance.addProperty("subtitle", str(product, "subtitle"));
        insurance.addProperty("icon_url", str(product, "icon_url"));
        insurance.addProperty("status", status);
        insurance.addProperty("register_at", p.registerAt);
        insurance.addProperty("expire", p.expire);
        if (p.number != null) insurance.addProperty("number", p.number);
        insurance.addProperty("can_claim", p.canClaim && REGISTERED.equals(status));
        insurance.addProperty("have_policy_file", p.number != null);
        if (p.number != null) insurance.addProperty("policy_file", "https://" + host() + "/insurances/policy/" + p.number + ".pdf");
        JsonObject out = new JsonObject();
        out.add("insurance", insurance);
        JsonObject register = new JsonObject();
        register.addProperty("trx_id", p.trxId);
        out.add("register", register);
        out.add("customer", p.customer != null ? p.customer : new JsonObject());
        JsonObject vehicle = p.vehicle != null ? p.vehicle : new JsonObject();
        vehicle.addProperty("registration_plate", p.plate);
        out.add("vehicle", vehicle);
        out.add("heir", p.heir != null ? p.heir : new JsonObject());
        return out;
    }

    // ---------------------------------------------------------------- vehicle look-ups

    private static Res brands(Req req) {
        if (ShopRoutes.account(req.group(2)) == null) return errors("1000", "Akun tidak dikenal");
        JsonObject product = product(req.group(1));
        if (product == null) return errors("5001", "Produk asuransi tidak dikenal");
        JsonArray out = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("brands")) {
            JsonObject b = new JsonObject();
            b.addProperty("id", str(e.getAsJsonObject(), "id"));
            b.addProperty("name", str(e.getAsJsonObject(), "name"));
            out.add(b);
        }
        return envelope(out);
    }

    private static Res series(Req req) {
        if (ShopRoutes.account(req.group(3)) == null) return errors("1000", "Akun tidak dikenal");
        JsonObject product = product(req.group(1));
        if (product == null) return errors("5001", "Produk asuransi tidak dikenal");
        JsonObject brand = find(product.getAsJsonArray("brands"), "id", req.group(2));
        if (brand == null) return errors("5002", "Merk tidak dikenal");
        return envelope(brand.getAsJsonArray("series"));
    }

    // ---------------------------------------------------------------- registration

    /** The account's policy for this trx id that is still to be registered, or the refusal. */
    private static Object openPolicy(String accountId, String trxId) {
        ShopRoutes.Account account = ShopRoutes.account(accountId);
        if (account == null) return errors("1000", "Akun tidak dikenal");
        Policy p = POLICIES.get(trxId);
        if (p == null || !p.account.equals(account.userId)) return errors("5003", "Polis tidak ditemukan");
        if (!NEED_TO_REGISTER.equals(p.status)) return errors("5004", "Polis sudah didaftarkan");
        return p;
    }

    private static Res upload(Req req) throws Exception {
        JsonObject body = req.json();
        Object found = openPolicy(req.group(1), str(body, "trx_id"));
        if (found instanceof Res) return (Res) found;
        Policy p = (Policy) found;
        String type = str(body, "type");
        boolean known = false;
        for (String t : PHOTO_TYPES) known |= t.equals(type);
        if (!known) return errors("5005", "Jenis foto tidak dikenal");
        JsonObject image = body.has("image") && body.get("image").isJsonObject() ? body.getAsJsonObject("image") : new JsonObject();
        JsonElement b64 = image.get("base64");
        String base64 = b64 == null || b64.isJsonNull() ? "" : b64.getAsString();
        if (!hex(MessageDigest.getInstance("MD5").digest(base64.getBytes(StandardCharsets.UTF_8))).equals(str(image, "checksum"))) {
            return errors("5006", "Checksum foto tidak sesuai");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0 || ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
            return errors("5007", "Foto tidak dapat dibaca");
        }
        p.photos.put(type, bytes);
        System.out.println("[http-stub] insurance photo " + type + " for " + p.trxId + " (" + bytes.length + " bytes)");
        JsonObject out = new JsonObject();
        out.addProperty("trx_id", p.trxId);
        out.addProperty("type", type);
        return envelope(out);
    }

    private static Res registerPolicy(Req req) {
        JsonObject body = req.json();
        synchronized (InsuranceRoutes.class) {
            Object found = openPolicy(req.group(1), str(body, "trx_id"));
            if (found instanceof Res) return (Res) found;
            Policy p = (Policy) found;
            JsonObject customer = object(body, "customer"), vehicle = object(body, "vehicle"), heir = object(body, "heir");
            String[][] required = {
                    {"customer", "name", "Nama"}, {"customer", "email", "Email"}, {"customer", "mobile_number", "Nomor ponsel"},
                    {"customer", "date_of_birth", "Tanggal lahir"}, {"customer", "occupation", "Pekerjaan"},
                    {"customer", "city", "Kota"}, {"customer", "address", "Alamat"}, {"customer", "identity_no", "Nomor identitas"},
                    {"customer", "license_number", "Nomor SIM"}, {"heir", "name", "Nama ahli waris"},
                    {"heir", "mobile_number", "Nomor ponsel ahli waris"}, {"vehicle", "brand", "Merk"},
                    {"vehicle", "series", "Seri"}, {"vehicle", "color", "Warna"}, {"vehicle", "frame_number", "Nomor rangka"},
                    {"vehicle", "engine_number", "Nomor mesin"}, {"vehicle", "registration_number", "Nomor STNK"}};
            for (String[] r : required) {
                JsonObject part = r[0].equals("customer") ? customer : r[0].equals("heir") ? heir : vehicle;
                if (str(part, r[1]).isEmpty()) return errors("5010", r[2] + " wajib diisi");
            }
            if (!str(customer, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return errors("5011", "Email tidak valid");
            long dob;
            try {
                dob = day(str(customer, "date_of_birth"));
            } catch (IllegalArgumentException e) {
                return errors("5012", "Tanggal lahir tidak valid");
            }
            if (dob > yearsAgo(17)) return errors("5013", "Tertanggung minimal berusia 17 tahun");
            long identityType = num(customer, "identity_type");
            if (identityType != 1 && identityType != 2) return errors("5014", "Jenis identitas tidak dikenal");
            if (!p.plate.equals(str(vehicle, "registration_plate"))) return errors("5015", "Nomor kendaraan tidak sesuai polis");
            JsonObject brand = find(product(p.product).getAsJsonArray("brands"), "name", str(vehicle, "brand"));
            JsonObject series = brand == null ? null : find(brand.getAsJsonArray("series"), "name", str(vehicle, "series"));
            boolean yearCovered = false;
            if (series != null) for (JsonElement y : series.getAsJsonArray("year")) yearCovered |= y.getAsLong() == num(vehicle, "year");
            if (!yearCovered) return errors("5016", "Kendaraan tidak ditanggung produk ini");
            for (String t : PHOTO_TYPES) {
                if (t.equals("LicenseNumber") && identityType != 1) continue;
                if (!p.photos.containsKey(t)) return errors("5017", "Foto " + photoName(t) + " belum diunggah");
            }
            JsonObject stored = customer.deepCopy();
            stored.addProperty("date_of_birth", String.valueOf(dob));
            p.customer = stored;
            p.vehicle = vehicle.deepCopy();
            p.heir = heir.deepCopy();
            p.registerAt = System.currentTimeMillis();
            p.status = PENDING;
            System.out.println("[http-stub] insurance registration " + p.trxId + " (" + p.plate + ") awaits the insurer");
            JsonObject out = new JsonObject();
            out.addProperty("trx_id", p.trxId);
            out.addProperty("status", p.status);
            return envelope(out);
        }
    }

    private static String photoName(String type) {
        switch (type) {
            case "CustomerId": return "kartu identitas";
            case "Customer": return "diri";
            case "LicenseNumber": return "SIM";
            case "RegistrationNumber": return "STNK";
            case "ChassisNumber": return "nomor rangka";
            default: return "kendaraan";
        }
    }

    // ---------------------------------------------------------------- claim and policy document

    private static Res claim(Req req) throws Exception {
        String accountId = req.group(1), number = req.group(2);
        ShopRoutes.Account account = ShopRoutes.account(accountId);
        String timestamp = req.header("X-Core-Timestamp"), signature = req.header("X-Core-Signature");
        long ts;
        try {
            ts = Long.parseLong(String.valueOf(timestamp));
        } catch (NumberFormatException e) {
            ts = 0;
        }
        if (account == null || !accountId.equals(req.header("X-Core-AccountId")) || signature == null
                || Math.abs(System.currentTimeMillis() - ts) > SIGNATURE_TTL_MS) {
            return page(401, "Akses ditolak", "Permintaan klaim tidak sah.");
        }
        String signed = "GET:/insurances/claim/" + accountId + "/" + number + ":" + accountId + ":" + EMPTY_BODY_SHA256 + ":" + timestamp;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(account.token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        if (!MessageDigest.isEqual(hex(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8),
                signature.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) {
            return page(401, "Akses ditolak", "Tanda tangan permintaan tidak valid.");
        }
        Policy p = byNumber(number);
        if (p == null || !p.account.equals(accountId)) return page(404, "Polis tidak ditemukan", "Nomor polis " + number + " tidak terdaftar.");
        if (!p.canClaim || !REGISTERED.equals(status(p))) {
            return page(403, "Klaim tidak dapat diajukan", "Polis " + number + " tidak dapat diklaim (" + status(p) + ").");
        }
        JsonObject product = product(p.product);
        return page(200, "Klaim " + str(product, "title"), "Nomor polis: " + p.number
                + "</p><p>Tertanggung: " + str(p.customer, "name")
                + "</p><p>Kendaraan: " + str(p.vehicle, "brand") + " " + str(p.vehicle, "series") + " " + p.plate
                + "</p><p>Berlaku sampai: " + new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date(p.expire))
                + "</p><p>Siapkan foto kejadian, laporan kepolisian (untuk kehilangan) dan STNK, lalu hubungi layanan klaim "
                + str(product, "name") + " dengan menyebutkan nomor polis di atas.");
    }

    private static Res policyFile(Req req) throws Exception {
        Policy p = byNumber(req.group(1));
        if (p == null) return page(404, "Polis tidak ditemukan", "Dokumen polis tidak tersedia.");
        JsonObject product = product(p.product);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph(str(product, "title")));
        doc.add(new Paragraph("Nomor polis: " + p.number));
        doc.add(new Paragraph("Tertanggung: " + str(p.customer, "name")));
        doc.add(new Paragraph("Kendaraan: " + str(p.vehicle, "brand") + " " + str(p.vehicle, "series") + " " + p.plate));
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
        doc.add(new Paragraph("Masa berlaku: " + day.format(new Date(p.registerAt)) + " s.d. " + day.format(new Date(p.expire))));
        doc.close();
        return Res.bytes(200, "application/pdf", out.toByteArray());
    }

    private static Policy byNumber(String number) {
        for (Policy p : POLICIES.values()) if (number.equals(p.number)) return p;
        return null;
    }

    // ---------------------------------------------------------------- help pages

    private static Res helpPage(Req req) {
        JsonObject product = object(data.getAsJsonObject("help"), req.group(1));
        JsonObject topic = object(product, req.group(2));
        if (!topic.has("body")) return page(404, "Halaman tidak ditemukan", "Halaman bantuan tidak tersedia.");
        StringBuilder body = new StringBuilder();
        for (JsonElement e : topic.getAsJsonArray("body")) {
            if (body.length() > 0) body.append("</p><p>");
            body.append(e.getAsString());
        }
        return page(200, str(topic, "title"), body.toString());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject product(String id) {
        return find(data.getAsJsonArray("products"), "id", id);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Midnight (this machine's zone, as the app's date field) of a yyyy-MM-dd date. */
    private static long day(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setLenient(false);
        try {
            return f.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text);
        }
    }

    private static long yearsAgo(int years) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, -years);
        return c.getTimeInMillis();
    }

    /** 6281... -> 081... */
    private static String local(String phone) {
        return phone.startsWith("62") ? "0" + phone.substring(2) : phone;
    }

    private static String host() {
        return URI.create(AppConfig.BASE_URL_INSURANCE).getHost();
    }

    private static Res page(int status, String title, String text) {
        return Res.text(status, "text/html; charset=utf-8",
                "<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }

    private static Res envelope(JsonElement response) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.add("response", response);
        return Res.json(out.toString());
    }

    private static Res errors(String code, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject out = new JsonObject();
        out.add("errors", list);
        return Res.json(400, out.toString());
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static long num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        return sb.toString();
    }
}

/*
 * The shop API (AppConfig.BASE_URL_SHOP, https://core.chatapp.example) as ShopApi.EndPoint,
 * Shop_API and the ZendeLor registration (stubs/java/ZendeLor/RegisterHttp.java) reach it, plus the
 * pages and callbacks around it:
 *  - POST /register/ {name, phone, resource, app_version, cobrand_id}: the shop account of a phone
 *    number (the same account again for a known number, with a new token) ->
 *    {"code":"200","response":{user_id, token}}; an unknown cobrand or a missing name or number -> 422.
 *  - GET /{banners|categories|subcategories|products|providers|prefixes}/synchronize/version/{v}/account/{id}:
 *    the whole list when v is not the current version ("200" {version, data}), "204" when it is;
 *    400 errors 2003 for a malformed version, 1000 for an unknown account.
 *  - POST /checkout/ {account, product_id, product_price, subscriber_id, period}: an order for the
 *    product and subscriber (number prefix -> provider for phone products, the biller's bill for
 *    postpaid ones) with the payment options and their totals; "205" with the current price when
 *    product_price is not it; 400 errors 1000 for a subscriber the product cannot serve, 404 for an
 *    unknown or inactive product.
 *  - POST /checkout/{trx}/payment/ {account, payment_id, payment_amount}: the chosen option, its
 *    fee, total and payment details (wallet account, virtual account number and expiry).
 *  - POST /checkout/{trx}/confirm/ {account, password}: the purchase. The UDIN wallet option checks
 *    the passcode against the wallet stand-in (WalletRoutes; 401 wrong passcode, 403 no wallet or
 *    not enough balance), debits it and completes the order. The online option leaves it waiting
 *    for the payment page (/pay/{trx}), the virtual account option for the bank's transfer
 *    (POST /va/{number}/pay {amount}, what the bank reports).
 *  - POST /checkout/{trx}/cancel/ {account}: cancels an order that is not paid.
 *  - GET /transaction/history/{id}[/from/{yyyy-MM-dd}/to/{yyyy-MM-dd}], /transaction/status/{trx},
 *    /transaction/receipt/{trx} (completed orders only); GET/POST/DELETE /transaction/favourite/{id}.
 *  - Each change of an order's status after the purchase is sent to the buyer as the push the app
 *    receives from the "infotransaksi" sender (FCM data {jid, body}); it is printed and kept in
 *    notices(phone), from where a test hands it to the app's FirebaseMessagingService.
 *  - https://admin.messenger.example/hit_c/get_shop data={"groupID"}: the group's official stores.
 *  - https://bonus.messenger.example/bonus/{id}: the account's bonus page (its completed purchases).
 *  - /static/shop/<name>.png: the pictures the catalogue names (plain placeholders).
 * Catalogue content (categories, products, providers, prefixes, banners, biller bills, payment
 * options, stores) comes from stubs/data/shop.json; accounts, orders and favourites live in memory.
 */
package standin.routes;

import com.draritor.ownNgobrol2.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class ShopRoutes {

    static final int PENDING = 1, SUCCESS = 2, FAILED = 3, CANCELLED = 4;
    /** How long a virtual account number waits for the transfer. */
    static final long VA_TTL_MS = 24 * 60 * 60 * 1000L;
    static final String NOTICE_SENDER = "infotransaksi@chat.messenger.example";

    /** A shop account, made by /register/. */
    public static final class Account {
        public final String userId;
        public final String phone;
        public String name, token, resource, appVersion;

        Account(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    /** One order, from checkout to its end. */
    static final class Order {
        String trxId, account, subscriberId, subscriberName = "", serial;
        JsonObject product, option, group;
        int period, status;
        long price, subtotal, billAmount, fee, total, date, expired;
        String vaNumber;
        JsonArray info = new JsonArray();
    }

    /** A saved favourite purchase. */
    public static final class Favourite {
        public int id;
        public String name, productId, subscriberId, subscriberName;
        public int period;
    }

    private static JsonObject catalogue;
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, List<Favourite>> FAVOURITES = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, String>>> NOTICES = new ConcurrentHashMap<>();
    private static final AtomicInteger ACCOUNT_SEQ = new AtomicInteger(100000);
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger(0);
    private static final AtomicInteger FAVOURITE_SEQ = new AtomicInteger(500);
    private static final SecureRandom RANDOM = new SecureRandom();

    private ShopRoutes() {
    }

    public static void register(HttpStandIn http) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/data/shop.json").toPath()),
                StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(in).getAsJsonObject();
        }
        String core = java.util.regex.Pattern.quote(new URI(AppConfig.BASE_URL_SHOP).getHost());
        http.route("POST", core, "/register/?", ShopRoutes::register);
        http.route("GET", core, "/(banners|categories|subcategories|products|providers|prefixes)/synchronize/version/([^/]+)/account/([^/]+)/?",
                ShopRoutes::synchronize);
        http.route("POST", core, "/checkout/?", ShopRoutes::checkout);
        http.route("POST", core, "/checkout/([^/]+)/payment/?", ShopRoutes::payment);
        http.route("POST", core, "/checkout/([^/]+)/confirm/?", ShopRoutes::confirm);
        http.route("POST", core, "/checkout/([^/]+)/cancel/?", ShopRoutes::cancel);
        http.route("GET", core, "/transaction/history/([^/]+)/?", req -> history(req, null, null));
        http.route("GET", core, "/transaction/history/([^/]+)/from/([^/]+)/to/([^/]+)/?",
                req -> history(req, req.group(2), req.group(3)));
        http.route("GET", core, "/transaction/status/([^/]+)/?", ShopRoutes::status);
        http.route("GET", core, "/transaction/receipt/([^/]+)/?", ShopRoutes::receipt);
        http.route(null, core, "/transaction/favourite/([^/]+)/?", ShopRoutes::favourite);
        http.route("GET", core, "/pay/([^/]+)/?", ShopRoutes::paymentPage);
        http.route("POST", core, "/pay/([^/]+)/?", ShopRoutes::payOnPage);
        http.route("POST", core, "/va/([0-9]+)/pay/?", ShopRoutes::vaTransfer);
        http.route("GET", core, "/static/shop/([a-z0-9_-]+)\\.png", ShopRoutes::picture);
        http.route("POST", "admin\\.messenger\\.example", "/hit_c/get_shop/?", ShopRoutes::stores);
        http.route("GET", "bonus\\.messenger\\.example", "/bonus/([^/]*)/?", ShopRoutes::bonusPage);
    }

    // ---------------------------------------------------------------- for tests and other areas

    /** The shop account with this id (the "account" of the API), or null. */
    public static Account account(String userId) {
        return userId == null ? null : ACCOUNTS.get(userId);
    }

    /** How many items one catalogue list (e.g. "products") holds. */
    public static int catalogueSize(String list) {
        return catalogue.getAsJsonObject(list).getAsJsonArray("data").size();
    }

    /** The favourites the server holds for a shop account. */
    public static List<Favourite> favourites(String userId) {
        List<Favourite> list = FAVOURITES.get(userId);
        return list == null ? new ArrayList<Favourite>() : list;
    }

    /** The pushes sent to a phone number so far (FCM data: jid, body), oldest first. */
    public static List<Map<String, String>> notices(String phone) {
        List<Map<String, String>> list = NOTICES.get(WalletRoutes.normalize(phone));
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    // ---------------------------------------------------------------- registration and catalogue

    private static Res register(Req req) {
        JsonObject body = req.json();
        String phone = str(body, "phone").replaceAll("[^0-9]", "");
        String name = str(body, "name");
        if (phone.isEmpty() || name.isEmpty()) return unprocessable("Nama dan nomor ponsel wajib diisi");
        if (!isCobrand(str(body, "cobrand_id"))) return unprocessable("Cobrand tidak dikenal");
        Account a;
        synchronized (ShopRoutes.class) {
            String key = WalletRoutes.normalize(phone);
            a = BY_PHONE.get(key);
            if (a == null) {
                a = new Account("U" + ACCOUNT_SEQ.incrementAndGet(), key);
                ACCOUNTS.put(a.userId, a);
                BY_PHONE.put(key, a);
            }
            a.name = name;
            a.resource = str(body, "resource");
            a.appVersion = str(body, "app_version");
            a.token = hex(16);
        }
        System.out.println("[http-stub] shop account " + a.userId + " for " + a.phone + " (" + a.appVersion + ")");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", a.userId);
        user.addProperty("token", a.token);
        return envelope("200", user);
    }

    private static boolean isCobrand(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("cobrands")) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private static Res synchronize(Req req) {
        String list = req.group(1).toLowerCase(Locale.ROOT);
        String version = req.group(2);
        if (!version.matches("\\d+(\\.\\d+)*")) return errors(400, "2003", "Versi tidak valid");
        if (account(req.group(3)) == null) return errors(400, "1000", "Akun tidak dikenal");
        JsonObject data = catalogue.getAsJsonObject(list);
        if (version.equals(str(data, "version"))) return envelope("204", null);
        return envelope("200", data);
    }

    // ---------------------------------------------------------------- checkout and payment

    private static Res checkout(Req req) {
        JsonObject body = req.json();
        Account account = account(str(body, "account"));
        if (account == null) return errors(401, "1001", "Akun tidak dikenal");
        JsonObject product = product(str(body, "product_id"));
        if (product == null || !bool(product, "is_active")) return errors(404, "3001", "Produk tidak tersedia");
        String subscriber = str(body, "subscriber_id");
        long price = num(body, "product_price");
        long current = num(product, "price");
        if (price != current) {
            JsonObject changed = new JsonObject();
            changed.addProperty("product_price", price);
            changed.addProperty("new_price", current);
            return envelope("205", changed);
        }
        Order o = new Order();
        o.product = product;
        o.account = account.userId;
        o.subscriberId = subscriber;
        o.price = current;
        String type = productType(product);
        if ("postpaid".equals(type)) {
            JsonObject bill = bill(product, subscriber);
            if (bill == null) return errors(400, "1000", "Nomor pelanggan tidak ditemukan");
            o.subscriberName = str(bill, "name");
            o.period = bool(bill, "per_period") ? Math.max(1, (int) num(body, "period")) : 0;
            o.billAmount = num(bill, "amount") * Math.max(1, o.period);
            o.subtotal = o.billAmount + current;
            addInfo(o.info, 1, hintOf(product), subscriber);
            addInfo(o.info, 4, "Nama", o.subscriberName);
            addInfo(o.info, 1, "Keterangan", str(bill, "info"));
            if (o.period > 0) addInfo(o.info, 1, "Jumlah Bulan", String.valueOf(o.period));
            addInfo(o.info, 2, "Tagihan", String.valueOf(o.billAmount));
            addInfo(o.info, 2, "Biaya Admin", String.valueOf(current));
        } else {
            String problem = prepaidProblem(product, subscriber);
            if (problem != null) return errors(400, "1000", problem);
            o.subtotal = current;
            addInfo(o.info, 1, hintOf(product), subscriber);
            int provider = (int) num(product, "provider_id");
            if (provider > 0) addInfo(o.info, 1, "Operator", providerName(provider));
            addInfo(o.info, 1, "Produk", str(product, "name"));
            addInfo(o.info, 2, "Harga", String.valueOf(current));
        }
        o.trxId = "TRX" + new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%05d", ORDER_SEQ.incrementAndGet());
        ORDERS.put(o.trxId, o);

        JsonObject out = new JsonObject();
        out.addProperty("trx_id", o.trxId);
        out.addProperty("product_id", str(product, "id"));
        out.addProperty("product_name", str(product, "name"));
        out.addProperty("product_icon_url", str(product, "icon_url"));
        out.addProperty("product_type", type);
        out.addProperty("product_price", current);
        out.addProperty("subscriber_id", subscriber);
        out.addProperty("subscriber_name", o.subscriberName);
        out.addProperty("period", o.period);
        out.addProperty("subtotal", o.subtotal);
        out.add("info", o.info);
        JsonArray groups = new JsonArray();
        for (JsonElement g : catalogue.getAsJsonArray("payments")) {
            JsonObject group = g.getAsJsonObject();
            JsonObject outGroup = new JsonObject();
            outGroup.addProperty("id", num(group, "id"));
            outGroup.addProperty("name", str(group, "name"));
            outGroup.addProperty("is_active", bool(group, "is_active"));
            JsonArray types = new JsonArray();
            for (JsonElement t : group.getAsJsonArray("payment_types")) {
                JsonObject option = t.getAsJsonObject();
                JsonObject outType = new JsonObject();
                for (String key : new String[]{"id", "name", "desc", "icon_url", "is_active", "status", "is_native", "payment_type"}) {
                    outType.add(key, option.get(key));
                }
                outType.addProperty("payment_url", "");
                outType.addProperty("payment_amount", o.subtotal + num(option, "fee"));
                types.add(outType);
            }
            outGroup.add("payment_types", types);
            groups.add(outGroup);
        }
        out.add("payment_list", groups);
        return envelope("200", out);
    }

    /** Why a prepaid product cannot go to this subscriber, or null. */
    private static String prepaidProblem(JsonObject product, String subscriber) {
        int provider = (int) num(product, "provider_id");
        if (provider > 0) {
            if (!subscriber.matches("08\\d{8,11}")) return "Nomor ponsel tidak valid";
            Integer owner = providerOfNumber(subscriber);
            if (owner == null || owner != provider) {
                return "Nomor " + subscriber + " bukan nomor " + providerName(provider);
            }
            return null;
        }
        return subscriber.matches("\\d{11,12}") ? null : "Nomor meter tidak valid";
    }

    private static Res payment(Req req) {
        JsonObject body = req.json();
        Order o = ORDERS.get(req.group(1));
        if (o == null || !o.account.equals(str(body, "account")) || o.status != 0) {
            return errors(404, "3001", "Transaksi tidak ditemukan");
        }
        JsonObject group = null, option = null;
        for (JsonElement g : catalogue.getAsJsonArray("payments")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("payment_types")) {
                if (num(t.getAsJsonObject(), "id") == num(body, "payment_id")) {
                    group = g.getAsJsonObject();
                    option = t.getAsJsonObject();
                }
            }
        }
        if (option == null || !bool(option, "is_active") || !bool(group, "is_active")) {
            return errors(400, "3002", "Metode pembayaran tidak tersedia");
        }
        long fee = num(option, "fee");
        if (num(body, "payment_amount") != o.subtotal + fee) return errors(400, "3004", "Jumlah pembayaran berubah");
        Account account = account(o.account);
        o.option = option;
        o.group = group;
        o.fee = fee;
        o.total = o.subtotal + fee;
        o.date = System.currentTimeMillis();
        int type = (int) num(option, "payment_type");
        List<String> notes = new ArrayList<>();
        JsonObject info = new JsonObject();
        info.addProperty("name", str(option, "name"));
        info.addProperty("icon_url", str(option, "icon_url"));
        info.addProperty("amount", o.total);
        info.addProperty("holder", account.name);
        if (type == 5) {
            o.vaNumber = str(option, "va_prefix") + account.phone.substring(Math.max(0, account.phone.length() - 11));
            o.expired = o.date + VA_TTL_MS;
            info.addProperty("code", str(option, "bank_code"));
            info.addProperty("account_number", o.vaNumber);
            info.addProperty("expired", o.expired);
            notes.add("Transfer tepat " + rupiah(o.total) + " ke nomor Virtual Account " + o.vaNumber + ".");
            notes.add("Nomor Virtual Account berlaku 24 jam.");
        } else if (type == 1) {
            info.addProperty("code", "");
            info.addProperty("account_number", local(account.phone));
            info.addProperty("expired", 0);
            notes.add("Saldo " + str(option, "name") + " Anda akan dipotong " + rupiah(o.total) + ".");
        } else {
            info.addProperty("code", "");
            info.addProperty("account_number", "");
            info.addProperty("expired", 0);
            notes.add("Selesaikan pembayaran di halaman " + str(option, "name") + ".");
        }
        boolean adminFee = "admin".equals(str(option, "fee_kind"));

        JsonObject out = new JsonObject();
        out.addProperty("trx_id", o.trxId);
        out.addProperty("trx_date", o.date);
        out.addProperty("payment_period", o.period);
        out.addProperty("payment_code", 0);
        out.addProperty("icon_url", str(o.product, "icon_url"));
        out.addProperty("payment_type", type);
        out.addProperty("payment_id", num(option, "id"));
        out.addProperty("payment_name", str(group, "name"));
        out.addProperty("subscriber_id", o.subscriberId);
        out.addProperty("subscriber_name", o.subscriberName);
        out.addProperty("product_id", str(o.product, "id"));
        out.addProperty("product_name", str(o.product, "name"));
        out.addProperty("product_type", productType(o.product));
        out.addProperty("product_price", o.subtotal);
        out.addProperty("subtotal", o.subtotal);
        out.addProperty("payment_fee", adminFee ? 0 : fee);
        out.addProperty("purchase_fee", adminFee ? fee : 0);
        out.addProperty("payment_amount", o.total);
        out.add("payment_info", info);
        JsonArray description = new JsonArray();
        for (String n : notes) description.add(n);
        out.add("description", description);
        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("show", false);
        out.add("confirmation", confirmation);
        return envelope("200", out);
    }

    private static Res confirm(Req req) {
        JsonObject body = req.json();
        JsonObject result;
        synchronized (ShopRoutes.class) {
            Order o = ORDERS.get(req.group(1));
            if (o == null || !o.account.equals(str(body, "account")) || o.status != 0 || o.option == null) {
                return errors(404, "3001", "Transaksi tidak ditemukan");
            }
            int type = (int) num(o.option, "payment_type");
            JsonObject payment = new JsonObject();
            payment.addProperty("is_native", bool(o.option, "is_native"));
            if (type == 1) {
                WalletRoutes.Account wallet = WalletRoutes.account(account(o.account).phone);
                if (wallet == null) return errors(403, "3005", "Akun UDIN tidak ditemukan");
                if (wallet.passcode == null || !wallet.passcode.equals(str(body, "password"))) {
                    return errors(401, "3006", "Kode akses salah");
                }
                synchronized (WalletRoutes.class) {
                    if (wallet.balance < o.total) return errors(403, "3007", "Saldo tidak mencukupi");
                    wallet.balance -= o.total;
                    Map<String, Object> h = new LinkedHashMap<>();
                    h.put("DATECREATED", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                    h.put("AMOUNT", String.valueOf(o.total));
                    h.put("TYPETRANSACTION", "D");
                    h.put("KETERANGAN", "Pembelian " + str(o.product, "name") + " " + o.subscriberId + " (" + o.trxId + ")");
                    wallet.history.add(h);
                }
                payment.addProperty("type", 1);
                o.status = PENDING;
                complete(o);
            } else if (type == 2) {
                payment.addProperty("type", 2);
                payment.addProperty("url", "https://" + hostOfShop() + "/pay/" + o.trxId);
                o.status = PENDING;
            } else if (type == 5) {
                payment.addProperty("type", 4);
                payment.add("how_to", howTo(o.option));
                o.status = PENDING;
            } else {
                return errors(400, "3002", "Metode pembayaran tidak tersedia");
            }
            result = new JsonObject();
            result.addProperty("trx_id", o.trxId);
            result.addProperty("trx_date", o.date);
            result.addProperty("status_type", o.status);
            result.addProperty("status_name", statusName(o.status));
            result.addProperty("description", description(o));
            result.add("payment", payment);
        }
        return envelope("200", result);
    }

    private static Res cancel(Req req) {
        JsonObject body = req.json();
        synchronized (ShopRoutes.class) {
            Order o = ORDERS.get(req.group(1));
            if (o == null || !o.account.equals(str(body, "account"))) return errors(404, "3001", "Transaksi tidak ditemukan");
            if (o.status == SUCCESS) return errors(400, "3008", "Transaksi sudah selesai");
            boolean wasPending = o.status == PENDING;
            o.status = CANCELLED;
            if (wasPending) notice(o);
            return envelope("200", statusOf(o));
        }
    }

    /** The order is paid: it gets its serial number and the buyer gets the notice. */
    private static void complete(Order o) {
        o.status = SUCCESS;
        o.serial = String.format(Locale.ROOT, "%016d", Math.abs(RANDOM.nextLong()) % 10000000000000000L);
        notice(o);
    }

    private static void notice(Order o) {
        Account account = account(o.account);
        JsonObject content = statusOf(o);
        JsonObject body = new JsonObject();
        body.addProperty("id", o.trxId);
        body.addProperty("type", "personal");
        body.addProperty("content", content.toString());
        Map<String, String> data = new LinkedHashMap<>();
        data.put("jid", NOTICE_SENDER);
        data.put("body", body.toString());
        NOTICES.computeIfAbsent(account.phone, k -> new CopyOnWriteArrayList<>()).add(data);
        System.out.println("[http-stub] push to " + account.phone + " (FCM token " + LoginRoutes.fcmToken(account.phone)
                + "): " + data);
    }

    /** The online payment page the app opens for option type 2. */
    private static Res paymentPage(Req req) {
        Order o = ORDERS.get(req.group(1));
        if (o == null || o.option == null || num(o.option, "payment_type") != 2) {
            return Res.text(404, "text/html; charset=utf-8", "<html><body><p>Transaksi tidak ditemukan.</p></body></html>");
        }
        String state = o.status == PENDING
                ? "<form method=\"post\" action=\"/pay/" + o.trxId + "\">"
                + "<p>Nomor kartu <input name=\"card_number\" maxlength=\"16\"></p>"
                + "<p><button type=\"submit\">Bayar " + rupiah(o.total) + "</button></p></form>"
                : "<p>Status: " + statusName(o.status) + "</p>";
        return Res.text(200, "text/html; charset=utf-8", "<html><body><h3>" + str(o.option, "name") + "</h3>"
                + "<p>" + str(o.product, "name") + " " + o.subscriberId + "</p><p>Total " + rupiah(o.total) + "</p>"
                + state + "</body></html>");
    }

    /** The payment page's form: a 16-digit card number pays the order. */
    private static Res payOnPage(Req req) {
        synchronized (ShopRoutes.class) {
            Order o = ORDERS.get(req.group(1));
            if (o == null || o.option == null || num(o.option, "payment_type") != 2 || o.status != PENDING) {
                return Res.text(404, "text/html; charset=utf-8", "<html><body><p>Transaksi tidak dapat dibayar.</p></body></html>");
            }
            String card = req.param("card_number");
            if (card == null || !card.replaceAll("\\s", "").matches("\\d{16}")) {
                return Res.text(400, "text/html; charset=utf-8", "<html><body><p>Nomor kartu tidak valid.</p></body></html>");
            }
            complete(o);
            return Res.text(200, "text/html; charset=utf-8", "<html><body><p>Pembayaran " + o.trxId
                    + " berhasil. Silakan kembali ke aplikasi.</p></body></html>");
        }
    }

    /** The bank reports a transfer into a virtual account: {amount}. */
    private static Res vaTransfer(Req req) {
        long amount;
        try {
            amount = Long.parseLong(String.valueOf(req.param("amount")).trim());
        } catch (NumberFormatException e) {
            return Res.json(400, "{\"status\":false,\"message\":\"amount tidak valid\"}");
        }
        synchronized (ShopRoutes.class) {
            for (Order o : ORDERS.values()) {
                if (!req.group(1).equals(o.vaNumber) || o.status != PENDING) continue;
                if (System.currentTimeMillis() > o.expired) {
                    o.status = FAILED;
                    notice(o);
                    return Res.json(400, "{\"status\":false,\"message\":\"Virtual account kedaluwarsa\"}");
                }
                if (amount != o.total) return Res.json(400, "{\"status\":false,\"message\":\"Jumlah tidak sesuai\"}");
                complete(o);
                return Res.json("{\"status\":true,\"trx_id\":\"" + o.trxId + "\"}");
            }
        }
        return Res.json(404, "{\"status\":false,\"message\":\"Virtual account tidak ditemukan\"}");
    }

    // ---------------------------------------------------------------- transactions

    private static Res history(Req req, String from, String to) {
        Account account = account(req.group(1));
        if (account == null) return errors(400, "1000", "Akun tidak dikenal");
        long start = 0, end = Long.MAX_VALUE;
        if (from != null) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            day.setLenient(false);
            try {
                start = day.parse(from).getTime();
                end = day.parse(to).getTime() + 24 * 60 * 60 * 1000L - 1;
            } catch (ParseException e) {
                return errors(400, "2004", "Tanggal tidak valid");
            }
            if (start > end) return errors(400, "2004", "Tanggal awal melewati tanggal akhir");
        }
        List<Order> orders = new ArrayList<>();
        for (Order o : ORDERS.values()) {
            if (o.account.equals(account.userId) && o.status != 0 && o.status != CANCELLED && o.date >= start && o.date <= end) {
                orders.add(o);
            }
        }
        orders.sort((a, b) -> Long.compare(b.date, a.date));
        JsonArray list = new JsonArray();
        for (Order o : orders) list.add(historyOf(o));
        return envelope("200", list);
    }

    private static JsonObject historyOf(Order o) {
        JsonObject h = new JsonObject();
        h.addProperty("transaction_id", o.trxId);
        h.addProperty("transaction_date", o.date);
        JsonObject subscriber = new JsonObject();
        subscriber.addProperty("id", o.subscriberId);
        subscriber.addProperty("hint", hintOf(o.product));
        subscriber.addProperty("name", o.subscriberName);
        h.add("subscriber", subscriber);
        JsonObject payment = new JsonObject();
        payment.addProperty("type", num(o.option, "payment_type"));
        payment.addProperty("type_name", str(o.group, "name"));
        JsonObject info = new JsonObject();
        info.addProperty("id", num(o.option, "id"));
        info.addProperty("name", str(o.option, "name"));
        info.addProperty("image", str(o.option, "icon_url"));
        info.addProperty("holder", account(o.account).name);
        info.addProperty("accountnumber", o.vaNumber != null ? o.vaNumber : "");
        info.addProperty("amount", o.total);
        info.addProperty("expired", o.expired);
        if (o.vaNumber != null) info.add("how_to", howTo(o.option));
        payment.add("info", info);
        h.add("payment", payment);
        JsonObject product = new JsonObject();
        String type = productType(o.product);
        product.addProperty("id", str(o.product, "id"));
        product.addProperty("type", "postpaid".equals(type) ? 2 : 1);
        product.addProperty("type_name", type);
        product.addProperty("name", str(o.product, "name"));
        product.addProperty("info", "");
        product.addProperty("image", str(o.product, "icon_url"));
        product.addProperty("price", o.subtotal);
        h.add("product", product);
        JsonObject status = new JsonObject();
        status.addProperty("type", o.status);
        status.addProperty("name", statusName(o.status));
        h.add("status", status);
        h.add("info", o.info);
        boolean adminFee = "admin".equals(str(o.option, "fee_kind"));
        h.addProperty("subtotal", o.subtotal);
        h.addProperty("service_fee", adminFee ? 0 : o.fee);
        h.addProperty("admin_fee", adminFee ? o.fee : 0);
        h.addProperty("total", o.total);
        h.addProperty("period", o.period);
        Favourite f = favouriteFor(o.account, str(o.product, "id"), o.subscriberId, o.period);
        JsonObject favourite = new JsonObject();
        favourite.addProperty("id", f == null ? 0 : f.id);
        favourite.addProperty("status", f != null);
        h.add("favourite", favourite);
        return h;
    }

    private static Res status(Req req) {
        Order o = ORDERS.get(req.group(1));
        if (o == null || o.status == 0) return errors(404, "3001", "Transaksi tidak ditemukan");
        return envelope("200", statusOf(o));
    }

    /** The status as GET /transaction/status and the push notices carry it. */
    private static JsonObject statusOf(Order o) {
        JsonObject s = new JsonObject();
        s.addProperty("trx_id", o.trxId);
        s.addProperty("trx_date", o.date);
        s.addProperty("status_type", o.status);
        s.addProperty("status_name", statusName(o.status));
        s.addProperty("description", description(o));
        s.addProperty("list_type", 1);
        s.addProperty("product_name", str(o.product, "name"));
        s.addProperty("product_icon_url", str(o.product, "icon_url"));
        s.addProperty("product_amount", o.total);
        return s;
    }

    private static Res receipt(Req req) {
        Order o = ORDERS.get(req.group(1));
        if (o == null || o.status != SUCCESS) return errors(404, "3001", "Struk belum tersedia");
        JsonArray rows = new JsonArray();
        String type = productType(o.product);
        addInfo(rows, 1, hintOf(o.product), o.subscriberId);
        if ("postpaid".equals(type)) {
            addInfo(rows, 4, "Nama", o.subscriberName);
            if (o.period > 0) addInfo(rows, 1, "Jumlah Bulan", String.valueOf(o.period));
            addInfo(rows, 2, "Tagihan", String.valueOf(o.billAmount));
            addInfo(rows, 2, "Biaya Admin", String.valueOf(o.price));
            addInfo(rows, 1, "No. Referensi", o.serial);
        } else if (num(o.product, "provider_id") > 0) {
            addInfo(rows, 1, "Operator", providerName((int) num(o.product, "provider_id")));
            addInfo(rows, 1, "Serial Number", o.serial);
        } else {
            addInfo(rows, 1, "Token", o.serial.replaceAll("(\\d{4})(?=\\d)", "$1-"));
        }
        addInfo(rows, 9, "", "Simpan struk ini sebagai bukti pembayaran yang sah.");
        JsonObject out = new JsonObject();
        out.add("info", rows);
        return envelope("200", out);
    }

    private static Res favourite(Req req) {
        Account account = account(req.group(1));
        if (account == null) return errors(400, "1000", "Akun tidak dikenal");
        List<Favourite> list = FAVOURITES.computeIfAbsent(account.userId, k -> new CopyOnWriteArrayList<>());
        JsonObject body = req.method.equals("GET") ? new JsonObject() : req.json();
        switch (req.method) {
            case "GET": {
                JsonArray out = new JsonArray();
                for (Favourite f : list) out.add(favouriteJson(f));
                return envelope("200", out);
            }
            case "POST": {
                JsonObject product = product(str(body, "product_id"));
                String subscriber = str(body, "subscriber_id");
                if (product == null || subscriber.isEmpty()) return errors(400, "4002", "Produk atau nomor tidak valid");
                int period = (int) num(body, "period");
                synchronized (list) {
                    if (favouriteFor(account.userId, str(product, "id"), subscriber, period) != null) {
                        return errors(400, "4001", "Sudah ada di favorit");
                    }
                    Favourite f = new Favourite();
                    f.id = FAVOURITE_SEQ.incrementAndGet();
                    f.productId = str(product, "id");
                    f.subscriberId = subscriber;
                    f.subscriberName = str(body, "subscriber_name");
                    f.period = period;
                    f.name = str(product, "name") + " " + subscriber;
                    list.add(f);
                    return envelope("200", favouriteJson(f));
                }
            }
            case "DELETE": {
                long id = num(body, "favourite_id");
                for (Favourite f : list) {
                    if (f.id == id) {
                        list.remove(f);
                        return envelope("200", null);
                    }
                }
                return errors(400, "4004", "Favorit tidak ditemukan");
            }
            default:
                return errors(405, "4005", "Metode tidak didukung");
        }
    }

    private static JsonObject favouriteJson(Favourite f) {
        JsonObject product = product(f.productId);
        JsonObject out = new JsonObject();
        out.addProperty("favourite_id", f.id);
        out.addProperty("favourite_name", f.name);
        out.addProperty("product_id", f.productId);
        out.addProperty("product_name", str(product, "name"));
        out.addProperty("product_icon_url", str(product, "icon_url"));
        out.addProperty("subscriber_id", f.subscriberId);
        out.addProperty("subscriber_id_hint", hintOf(product));
        out.addProperty("period", f.period);
        return out;
    }

    private static Favourite favouriteFor(String account, String productId, String subscriber, int period) {
        List<Favourite> list = FAVOURITES.get(account);
        if (list == null) return null;
        for (Favourite f : list) {
            if (f.productId.equals(productId) && f.subscriberId.equals(subscriber) && f.period == period) return f;
        }
        return null;
    }

    // ---------------------------------------------------------------- CMS stores, bonus page, pictures

    private static Res stores(Req req) {
        String data = req.form.get("data");
        JsonObject body = data != null ? new JsonParser().parse(data).getAsJsonObject() : req.json();
        JsonObject stores = catalogue.getAsJsonObject("stores");
        String group = str(body, "groupID");
        return Res.json(stores.has(group) ? stores.get(group).toString() : "[]");
    }

    private static Res bonusPage(Req req) {
        Account account = account(req.group(1));
        if (account == null) {
            return Res.text(404, "text/html; charset=utf-8", "<html><body><p>Akun toko tidak ditemukan.</p></body></html>");
        }
        int count = 0;
        long total = 0;
        for (Order o : ORDERS.values()) {
            if (o.account.equals(account.userId) && o.status == SUCCESS) {
                count++;
                total += o.total;
            }
        }
        return Res.text(200, "text/html; charset=utf-8", "<html><body><h3>Bonus " + account.name + "</h3>"
                + "<p>" + count + " transaksi berhasil, total belanja " + rupiah(total) + ".</p></body></html>");
    }

    private static Res picture(Req req) throws Exception {
        String name = req.group(1);
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Res.bytes(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- catalogue look-ups

    private static JsonObject product(String id) {
        for (JsonElement e : catalogue.getAsJsonObject("products").getAsJsonArray("data")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The category, or the sub-category when the product sits in one (they carry type and hint). */
    private static JsonObject placeOf(JsonObject product) {
        long sub = num(product, "subcategory_id");
        String list = sub > 0 ? "subcategories" : "categories";
        long id = sub > 0 ? sub : num(product, "category_id");
        for (JsonElement e : catalogue.getAsJsonObject(list).getAsJsonArray("data")) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private static String productType(JsonObject product) {
        return str(placeOf(product), "type");
    }

    private static String hintOf(JsonObject product) {
        return str(placeOf(product), "header_hint");
    }

    private static JsonObject bill(JsonObject product, String subscriber) {
        JsonObject bills = catalogue.getAsJsonObject("bills");
        if (!bills.has(str(product, "id"))) return null;
        for (JsonElement e : bills.getAsJsonArray(str(product, "id"))) {
            if (str(e.getAsJsonObject(), "subscriber_id").equals(subscriber)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Integer providerOfNumber(String number) {
        for (JsonElement e : catalogue.getAsJsonObject("prefixes").getAsJsonArray("data")) {
            if (number.startsWith(str(e.getAsJsonObject(), "prefix_code"))) return (int) num(e.getAsJsonObject(), "provider_id");
        }
        return null;
    }

    private static String providerName(int id) {
        for (JsonElement e : catalogue.getAsJsonObject("providers").getAsJsonArray("data")) {
            if (num(e.getAsJsonObject(), "id") == id) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    private static JsonArray howTo(JsonObject option) {
        JsonArray out = new JsonArray();
        for (JsonElement e : option.getAsJsonArray("how_to")) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.addProperty("is_expand", false);
            out.add(step);
        }
        return out;
    }

    private static String statusName(int status) {
        switch (status) {
            case PENDING: return "Menunggu Pembayaran";
            case SUCCESS: return "Sukses";
            case FAILED: return "Gagal";
            case CANCELLED: return "Dibatalkan";
            default: return "Baru";
        }
    }

    private static String description(Order o) {
        String what = str(o.product, "name") + " " + o.subscriberId;
        switch (o.status) {
            case SUCCESS: return "Pembelian " + what + " berhasil.";
            case PENDING:
                return o.vaNumber != null
                        ? "Transfer " + rupiah(o.total) + " ke Virtual Account " + o.vaNumber + " untuk " + what + "."
                        : "Selesaikan pembayaran " + rupiah(o.total) + " untuk " + what + ".";
            case FAILED: return "Pembayaran " + what + " tidak diterima.";
            case CANCELLED: return "Transaksi " + what + " dibatalkan.";
            default: return what;
        }
    }

    private static String hostOfShop() {
        return URI.create(AppConfig.BASE_URL_SHOP).getHost();
    }

    // ---------------------------------------------------------------- JSON helpers

    private static void addInfo(JsonArray rows, int type, String title, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("title", title);
        row.addProperty("value", value);
        rows.add(row);
    }

    private static Res envelope(String code, JsonElement response) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("response", response);
        return Res.json(out.toString());
    }

    /** 400-style body: {"errors":[{code, message}]}. */
    private static Res errors(int status, String code, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject out = new JsonObject();
        out.add("errors", list);
        return Res.json(status, out.toString());
    }

    /** 422 body: code and message at the top level. */
    private static Res unprocessable(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "422");
        out.addProperty("message", message);
        return Res.json(422, out.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static long num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(str(o, key));
    }

    private static String local(String phone) {
        return phone.startsWith("62") ? "0" + phone.substring(2) : phone;
    }

    private static String rupiah(long v) {
        return "Rp " + NumberFormat.getIntegerInstance(new Locale("id", "ID")).format(v);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}

/*
 * The payment servers of Beli/Bayar (module/belibayarwebview): the product lookups, the checkout
 * that creates an order, the payment page the checkout points the web view at, the payment
 * confirmation by wallet PIN (which debits the Udin wallet kept by WalletRoutes), the transaction
 * history by date, the receipt of a paid order and the status checks.
 *
 * Requests are forms with one field, data=<json> (CallNgobrolAPI, CallAPI); the payment page gets
 * the checkout's DATA fields as a plain form, as the web view posts them. Hosts as the code names
 * them: the lookups, the history and the receipt on admin.service.example; the checkout, the
 * payment page, its confirmation and the status checks on admin.payment.example.
 *  - payment_c/get_product_provider {msisdn, type 1 pulsa | 2 data}: the operator of the number's
 *    prefix and its products {"provider", "available_product":{itemtype: label}}; a number whose
 *    prefix no operator has, or that is too long, gets no "provider";
 *  - payment_c/get_product_list_bayar {invoice, productSubgroupID, ...}: the biller products of the
 *    group {"invoice", "productSubgroupID", "productSubgroup", "available_product":{code: name}};
 *  - payment_c/checkout {memberID, accountnumber, productSubgroup, productSubgroupID, itemtype,
 *    periode}: checks the number (operator, length) or the customer id (the biller's customers),
 *    prices the order and answers {"URL": payment page, "DATA":{sessionid, mid, trxID, nominal,
 *    info}}, or {"status":false, "info"} when it cannot be sold;
 *  - payment_c/payment (the web view's POST of DATA): the order and a link to the confirmation
 *    carrying sessionid, mid, trxID, nominal and info;
 *  - payment_c/payment_confirm {userID, passcode, paymentamount, sessionid, mid, trxID, token, ...}:
 *    the order is paid from the user's wallet when the token signs the user id, the PIN is the
 *    wallet's passcode and the balance covers the amount -> {"status":true, "info", "DATA":{trxid,
 *    accountnumber, trxtime, total_amount, payment_status, biller_status, pesan_biller,
 *    chart_table}}; otherwise {"status":false, "info", "DATA":{"chart_table":"-"}} with the
 *    wording the app tells apart ("PIN yang Anda masukkan salah", "Balance Anda tidak cukup");
 *    A biller group marked "settlesLater" (instalments) answers the payment with biller_status
 *    "PENDING" and settles it afterwards: the next lookup of the order (history, status, receipt)
 *    finds it "SUCCESS";
 *  - payment_c/get_status_transaction on admin.service {memberID, start, end}: the member's paid
 *    orders of those days {"status":true, "info":[...]} or {"status":false, "info"};
 *  - payment_c/get_status_transaction on admin.payment {memberID, start, end} or {memberID,
 *    accountNumber}: [{"status":true, "info":{trxID, status_transaction, date}}] or
 *    {"status":false, "info"};
 *  - pay_c/see_receipt {trxID}: the receipt of a paid order, in the confirmation's form.
 * Operators, prefixes, products, billers and their customers come from stubs/data/belibayar.json;
 * orders live in memory for the JVM's life.
 */
package standin.routes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class BeliBayarRoutes {

    private static final String SERVICE = "admin\\.service\\.example";
    private static final String PAYMENT = "admin\\.payment\\.example";
    private static final String PAYMENT_PAGE = "https://admin.payment.example/payment_c/payment";
    private static final String CONFIRM_URL = "https://admin.payment.example/payment_c/payment_confirm";
    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    /** One order, from checkout to payment. */
    private static final class Order {
        String trxID, session, mid, memberID, accountNumber, subgroup, itemtype, product, info, customerName;
        int subgroupID, months;
        long price, admin, total, credit;
        /** Paid but not yet confirmed by the biller. */
        boolean pending;
        Date paidAt;
        Map<String, String> chartTable;
        String pesanBiller;
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static JsonObject data;
    private static int sequence;

    private BeliBayarRoutes() {
    }

    public static void register(HttpStandIn http) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/data/belibayar.json").toPath()),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http.route("POST", SERVICE, "/payment_c/get_product_provider", BeliBayarRoutes::productProvider);
        http.route("POST", SERVICE, "/payment_c/get_product_list_bayar", BeliBayarRoutes::productListBayar);
        http.route("POST", PAYMENT, "/payment_c/checkout", BeliBayarRoutes::checkout);
        http.route("POST", PAYMENT, "/payment_c/payment", BeliBayarRoutes::paymentPage);
        http.route("POST", PAYMENT, "/payment_c/payment_confirm", BeliBayarRoutes::confirm);
        http.route("POST", SERVICE, "/payment_c/get_status_transaction", BeliBayarRoutes::history);
        http.route("POST", PAYMENT, "/payment_c/get_status_transaction", BeliBayarRoutes::statusCheck);
        http.route("POST", SERVICE, "/pay_c/see_receipt", BeliBayarRoutes::receipt);
    }

    // ---------------------------------------------------------------- products

    /** {msisdn, type} -> the operator of the prefix and its products of that type. */
    private static Res productProvider(Req req) {
        JsonObject body = body(req);
        String msisdn = msisdn(str(body, "msisdn"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("msisdn", msisdn);
        JsonObject operator = msisdn.length() >= 9 && msisdn.length() <= 14 ? operator(msisdn) : null;
        if (operator == null) {
            out.put("info", "Nomor tidak dikenali");
            return json(out);
        }
        out.put("provider", str(operator, "name"));
        JsonObject products = data.getAsJsonObject("phoneProducts");
        String type = str(body, "type");
        if (!products.has(type)) {
            out.put("available_product", new ArrayList<>());
            return json(out);
        }
        Map<String, String> available = new LinkedHashMap<>();
        for (JsonElement e : products.getAsJsonArray(type)) {
            JsonObject p = e.getAsJsonObject();
            available.put(str(operator, "code") + str(p, "code"), phoneLabel(p));
        }
        out.put("available_product", available);
        return json(out);
    }

    /** {invoice, productSubgroupID, ...} -> the biller products of the group. */
    private static Res productListBayar(Req req) {
        JsonObject body = body(req);
        String id = str(body, "productSubgroupID");
        JsonObject group = billGroup(id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("invoice", group == null ? str(body, "invoice") : str(group, "invoice"));
        out.put("productSubgroupID", group == null ? 0 : Integer.parseInt(id));
        out.put("productSubgroup", group == null ? str(body, "productSubgroup") : str(group, "invoice"));
        if (group == null) {
            out.put("available_product", new ArrayList<>());
            return json(out);
        }
        Map<String, String> available = new LinkedHashMap<>();
        for (JsonElement e : group.getAsJsonArray("products")) {
            available.put(str(e.getAsJsonObject(), "code"), str(e.getAsJsonObject(), "name"));
        }
        out.put("available_product", available);
        return json(out);
    }

    // ---------------------------------------------------------------- checkout and payment

    /** Creates the order and points the web view at its payment page. */
    private static Res checkout(Req req) {
        JsonObject body = body(req);
        Order o = new Order();
        o.memberID = WalletRoutes.normalize(str(body, "memberID"));
        o.subgroup = str(body, "productSubgroup");
        o.itemtype = str(body, "itemtype");
        try {
            o.subgroupID = Integer.parseInt(str(body, "productSubgroupID"));
        } catch (NumberFormatException e) {
            return refusal("Produk tidak dikenal");
        }
        if (o.memberID.isEmpty()) return refusal("memberID kosong");
        String account = str(body, "accountnumber").trim();
        if (o.subgroupID == 1 || o.subgroupID == 2) {
            o.accountNumber = msisdn(account);
            if (o.accountNumber.length() < 11 || o.accountNumber.length() > 14) return refusal("Nomor tujuan tidak valid");
            JsonObject operator = operator(o.accountNumber);
            if (operator == null) return refusal("Nomor tujuan tidak dikenali");
            JsonObject product = null;
            for (JsonElement e : data.getAsJsonObject("phoneProducts").getAsJsonArray(String.valueOf(o.subgroupID))) {
                if ((str(operator, "code") + str(e.getAsJsonObject(), "code")).equals(o.itemtype)) product = e.getAsJsonObject();
            }
            if (product == null) return refusal("Produk tidak tersedia untuk " + str(operator, "name"));
            o.product = phoneLabel(product);
            o.price = product.get("price").getAsLong();
            o.info = str(product, "name") + " " + str(operator, "name") + " ke " + local(o.accountNumber);
        } else {
            JsonObject group = billGroup(String.valueOf(o.subgroupID));
            if (group == null) return refusal("Produk tidak dikenal");
            JsonObject product = null;
            for (JsonElement e : group.getAsJsonArray("products")) {
                if (str(e.getAsJsonObject(), "code").equals(o.itemtype)) product = e.getAsJsonObject();
            }
            if (product == null) return refusal("Produk tidak tersedia");
            o.accountNumber = account;
            o.product = str(product, "name");
            JsonObject customer = customer(o.subgroupID, account);
            if (o.subgroupID == 15) {
                WalletRoutes.Account target = WalletRoutes.account(account);
                if (target == null) return refusal("Nomor " + account + " belum terdaftar sebagai pengguna UDIN");
                o.customerName = target.name;
                o.price = product.get("price").getAsLong();
                o.credit = product.get("amount").getAsLong();
            } else if (customer == null) {
                return refusal("Nomor pelanggan " + account + " tidak ditemukan");
            } else if (product.has("price")) {
                o.customerName = str(customer, "name");
                o.price = product.get("price").getAsLong();
            } else {
                o.customerName = str(customer, "name");
                o.months = 1;
                if (customer.has("perMonth")) {
                    try {
                        o.months = Integer.parseInt(str(body, "periode").trim());
                    } catch (NumberFormatException e) {
                        o.months = 0;
                    }
                    if (o.months < 1 || o.months > 12) return refusal("Jumlah bulan tidak valid");
                }
                o.price = customer.get("amount").getAsLong() * o.months;
                o.admin = group.has("admin") ? group.get("admin").getAsLong() : 0;
                o.pending = group.has("settlesLater");
            }
            o.info = o.product + " " + account + " a.n. " + o.customerName;
        }
        o.total = o.price + o.admin;
        synchronized (BeliBayarRoutes.class) {
            o.trxID = "NGB" + new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT).format(new Date())
                    + String.format("%03d", ++sequence % 1000);
        }
        o.session = hex(8);
        o.mid = "NGOBROL" + str(body, "groupID");
        ORDERS.put(o.trxID, o);
        System.out.println("[http-stub] belibayar: order " + o.trxID + " " + o.info + " Rp " + rupiah(o.total));

        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("sessionid", o.session);
        fields.put("mid", o.mid);
        fields.put("trxID", o.trxID);
        fields.put("nominal", String.valueOf(o.total));
        fields.put("info", o.info);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("URL", PAYMENT_PAGE);
        out.put("DATA", fields);
        return json(out);
    }

    /** The web view's POST of the checkout DATA: the order and the link that confirms it. */
    private static Res paymentPage(Req req) throws Exception {
        Map<String, String> f = req.form;
        Order o = ORDERS.get(nz(f.get("trxID")));
        if (o == null || !o.session.equals(f.get("sessionid")) || !o.mid.equals(f.get("mid"))) {
            return page("<h3>Sesi pembayaran tidak valid</h3><p>Silakan ulangi transaksi Anda.</p>");
        }
        if (o.paidAt != null) return page("<h3>Transaksi " + o.trxID + " sudah dibayar</h3>");
        StringBuilder s = new StringBuilder("<h3>Pembayaran</h3><table>");
        row(s, "ID Transaksi", o.trxID);
        row(s, "Produk", o.product);
        row(s, o.subgroupID == 1 || o.subgroupID == 2 ? "Nomor Tujuan" : "Nomor Pelanggan", o.accountNumber);
        if (o.customerName != null) row(s, "Nama", o.customerName);
        if (o.months > 0) row(s, "Periode", periode(o.months));
        if (o.admin > 0) {
            row(s, "Tagihan", "Rp " + rupiah(o.price));
            row(s, "Biaya Admin", "Rp " + rupiah(o.admin));
        }
        row(s, "Total", "Rp " + rupiah(o.total));
        s.append("</table><p><a id=\"bayar\" href=\"").append(CONFIRM_URL)
                .append("?sessionid=").append(enc(o.session)).append("&mid=").append(enc(o.mid))
                .append("&trxID=").append(enc(o.trxID)).append("&nominal=").append(o.total)
                .append("&info=").append(enc(o.info)).append("\">Bayar dengan UDIN</a></p>");
        return page(s.toString());
    }

    /** Pays the order from the user's wallet once token, PIN and balance are right. */
    private static Res confirm(Req req) {
        JsonObject body = body(req);
        String user = str(body, "userID");
        Order o = ORDERS.get(str(body, "trxID"));
        if (o == null || !o.session.equals(str(body, "sessionid")) || !o.mid.equals(str(body, "mid"))
                || !o.memberID.equals(WalletRoutes.normalize(user))) {
            return failed("Transaksi tidak ditemukan");
        }
        if (!WalletRoutes.signed(user, str(body, "token"))) return failed("Token tidak valid");
        synchronized (WalletRoutes.class) {
            if (o.paidAt != null) return failed("Transaksi " + o.trxID + " sudah dibayar");
            if (!String.valueOf(o.total).equals(str(body, "paymentamount").trim())) {
                return failed("Nominal pembayaran tidak sesuai");
            }
            WalletRoutes.Account wallet = WalletRoutes.account(user);
            if (wallet == null) return failed("Nomor Anda belum terdaftar sebagai pengguna UDIN");
            if (!wallet.passcode.equals(str(body, "passcode"))) return failed("PIN yang Anda masukkan salah");
            if (wallet.balance < o.total) return failed("Balance Anda tidak cukup");
            wallet.balance -= o.total;
            walletHistory(wallet, o.total, "D", "Pembayaran " + o.info + " (" + o.trxID + ")");
            if (o.subgroupID == 15) {
                WalletRoutes.Account target = WalletRoutes.account(o.accountNumber);
                target.balance += o.credit;
                walletHistory(target, o.credit, "C", "Top Up dari " + local(wallet.id) + " (" + o.trxID + ")");
            }
            o.paidAt = new Date();
        }
        o.chartTable = chartTable(o);
        o.pesanBiller = pesanBiller(o);
        System.out.println("[http-stub] belibayar: order " + o.trxID + " paid by " + o.memberID);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("info", "Pembayaran berhasil");
        out.put("DATA", receiptData(o));
        return json(out);
    }

    // ---------------------------------------------------------------- history, receipt, status

    /** {memberID, start, end} -> the member's paid orders of those days, newest first. */
    private static Res history(Req req) {
        JsonObject body = body(req);
        List<Order> orders = paidOrders(body);
        if (orders != null) settle(orders);
        Map<String, Object> out = new LinkedHashMap<>();
        if (orders == null || orders.isEmpty()) {
            out.put("status", false);
            out.put("info", orders == null ? "Tanggal tidak valid" : "Tidak ada transaksi pada periode ini");
            return json(out);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("trxID", o.trxID);
            item.put("date", time(o.paidAt));
            item.put("account_number", o.accountNumber);
            item.put("product", o.product);
            item.put("productSubgroup", o.subgroup);
            item.put("productSubgroupID", String.valueOf(o.subgroupID));
            item.put("total_payment", "Rp " + rupiah(o.total));
            item.put("status_transaction", status(o));
            item.put("itemtype", o.itemtype);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("chart_table", o.chartTable);
            detail.put("pesan_biller", o.pesanBiller);
            detail.put("payment_status", "PAID");
            detail.put("biller_status", status(o));
            item.put("detail", detail);
            list.add(item);
        }
        out.put("status", true);
        out.put("info", list);
        return json(out);
    }

    /** {memberID, start, end} or {memberID, accountNumber} -> the status of each matching order. */
    private static Res statusCheck(Req req) {
        JsonObject body = body(req);
        List<Order> orders;
        if (body.has("start") || body.has("end")) {
            orders = paidOrders(body);
        } else {
            orders = new ArrayList<>();
            String member = WalletRoutes.normalize(str(body, "memberID"));
            String account = str(body, "accountNumber").trim();
            for (Order o : ORDERS.values()) {
                if (o.paidAt != null && o.memberID.equals(member)
                        && (o.accountNumber.equals(account) || o.accountNumber.equals(msisdn(account)))) {
                    orders.add(o);
                }
            }
        }
        if (orders != null) settle(orders);
        if (orders == null || orders.isEmpty()) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", false);
            out.put("info", orders == null ? "Tanggal tidak valid" : "Transaksi tidak ditemukan");
            return json(out);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("trxID", o.trxID);
            info.put("status_transaction", status(o));
            info.put("date", time(o.paidAt));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("status", true);
            item.put("info", info);
            list.add(item);
        }
        return json(list);
    }

    /** {trxID} -> the receipt of a paid order. */
    private static Res receipt(Req req) {
        Order o = ORDERS.get(str(body(req), "trxID"));
        if (o == null || o.paidAt == null) return failed("Struk tidak ditemukan");
        o.pending = false;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("info", "");
        out.put("DATA", receiptData(o));
        return json(out);
    }

    // ---------------------------------------------------------------- helpers

    /** Paid orders of body's memberID whose payment day lies in [start, end]; null for a bad date. */
    private static List<Order> paidOrders(JsonObject body) {
        String member = WalletRoutes.normalize(str(body, "memberID"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setLenient(false);
        String start = str(body, "start").trim(), end = str(body, "end").trim();
        try {
            day.parse(start);
            day.parse(end);
        } catch (ParseException e) {
            return null;
        }
        List<Order> list = new ArrayList<>();
        for (Order o : ORDERS.values()) {
            if (o.paidAt == null || !o.memberID.equals(member)) continue;
            String paid = day.format(o.paidAt);
            if (paid.compareTo(start) >= 0 && paid.compareTo(end) <= 0) list.add(o);
        }
        list.sort((a, b) -> b.paidAt.compareTo(a.paidAt));
        return list;
    }

    /** The biller's status of a paid order. */
    private static String status(Order o) {
        return o.pending ? "PENDING" : "SUCCESS";
    }

    /** A later lookup: a pending payment has been settled by the biller in the meantime. */
    private static void settle(List<Order> orders) {
        for (Order o : orders) o.pending = false;
    }

    private static Map<String, Object> receiptData(Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("trxid", o.trxID);
        d.put("accountnumber", o.accountNumber);
        d.put("trxtime", time(o.paidAt));
        d.put("total_amount", "Rp " + rupiah(o.total));
        d.put("payment_status", "PAID");
        d.put("biller_status", status(o));
        d.put("pesan_biller", o.pending ? "Pembayaran sedang diproses oleh " + o.product + "." : o.pesanBiller);
        d.put("chart_table", o.chartTable);
        return d;
    }

    /** What the biller confirms for the order, shown on the receipt (keys "noTitle..." without key). */
    private static Map<String, String> chartTable(Order o) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("Produk", o.product);
        switch (o.subgroupID) {
            case 1:
            case 2:
                t.put("Nomor Tujuan", local(o.accountNumber));
                t.put("Harga", "Rp " + rupiah(o.price));
                t.put("noTitleSN", "SN: " + digits(16));
                break;
            case 3: {
                JsonObject c = customer(3, o.accountNumber);
                t.put("No Meter", o.accountNumber);
                t.put("Nama", o.customerName);
                t.put("Tarif/Daya", str(c, "tarif"));
                t.put("Token", digits(20).replaceAll("(\\d{4})(?!$)", "$1-"));
                break;
            }
            case 15:
                t.put("Nomor UDIN", local(WalletRoutes.normalize(o.accountNumber)));
                t.put("Nama", o.customerName);
                break;
            default:
                t.put("Nomor Pelanggan", o.accountNumber);
                t.put("Nama", o.customerName);
                t.put("Periode", periode(o.months));
                t.put("Tagihan", "Rp " + rupiah(o.price));
                t.put("Biaya Admin", "Rp " + rupiah(o.admin));
                break;
        }
        t.put("Total Bayar", "Rp " + rupiah(o.total));
        return t;
    }

    private static String pesanBiller(Order o) {
        switch (o.subgroupID) {
            case 1:
            case 2:
                return o.product + " telah dikirim ke " + local(o.accountNumber) + ".";
            case 3:
                return "Masukkan nomor token ke meteran listrik Anda.";
            case 15:
                return "Saldo UDIN " + local(WalletRoutes.normalize(o.accountNumber)) + " telah ditambahkan.";
            default:
                return o.subgroup + " menyatakan struk ini sebagai bukti pembayaran yang sah.";
        }
    }

    /** The wallet's own history entry for a payment, in the keys WalletRoutes' history gives. */
    private static void walletHistory(WalletRoutes.Account a, long amount, String type, String note) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("DATECREATED", time(new Date()));
        h.put("AMOUNT", String.valueOf(amount));
        h.put("TYPETRANSACTION", type);
        h.put("KETERANGAN", note);
        a.history.add(h);
    }

    /** The operator of a number in 62 form, by its four-digit prefix "08xx". */
    private static JsonObject operator(String msisdn) {
        if (!msisdn.startsWith("62") || msisdn.length() < 5) return null;
        String prefix = "0" + msisdn.substring(2, 5);
        for (JsonElement e : data.getAsJsonArray("operators")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (p.getAsString().equals(prefix)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject billGroup(String id) {
        JsonObject groups = data.getAsJsonObject("billProducts");
        return groups.has(id) ? groups.getAsJsonObject(id) : null;
    }

    private static JsonObject customer(int subgroupID, String id) {
        JsonObject all = data.getAsJsonObject("customers");
        String key = String.valueOf(subgroupID);
        if (!all.has(key) || !all.getAsJsonObject(key).has(id)) return null;
        return all.getAsJsonObject(key).getAsJsonObject(id);
    }

    /** The label a phone product has in the app's list: "Pulsa 10.000 - Rp 11.000". */
    private static String phoneLabel(JsonObject p) {
        return str(p, "name") + " - Rp " + rupiah(p.get("price").getAsLong());
    }

    /** A number as digits in 62 form ("0812..." and "+62812..." alike). */
    private static String msisdn(String raw) {
        String d = raw.replaceAll("[^0-9]", "");
        return d.startsWith("0") ? "62" + d.substring(1) : d;
    }

    private static String local(String msisdn) {
        return msisdn.startsWith("62") ? "0" + msisdn.substring(2) : msisdn;
    }

    /** The months paid from this month on: "Januari 2025" or "Januari 2025 - Maret 2025". */
    private static String periode(int months) {
        Calendar c = Calendar.getInstance();
        String first = BULAN[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
        if (months <= 1) return first;
        c.add(Calendar.MONTH, months - 1);
        return first + " - " + BULAN[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
    }

    private static JsonObject body(Req req) {
        String raw = req.form.get("data");
        if (raw != null && raw.trim().startsWith("{")) return new JsonParser().parse(raw).getAsJsonObject();
        return req.json();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
    }

    private static String rupiah(long v) {
        return NumberFormat.getNumberInstance(new Locale("id", "ID")).format(v);
    }

    private static String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", RANDOM.nextInt(256)));
        return s.toString();
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static void row(StringBuilder s, String key, String value) {
        s.append("<tr><td>").append(key).append("</td><td>").append(value).append("</td></tr>");
    }

    private static Res page(String content) {
        return Res.text(200, "text/html; charset=utf-8", "<html><head><meta name=\"viewport\" "
                + "content=\"width=device-width\"></head><body>" + content + "</body></html>");
    }

    /** A checkout the server will not sell: the app reads no URL/DATA from it. */
    private static Res refusal(String info) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", false);
        out.put("info", info);
        System.out.println("[http-stub] belibayar: checkout refused: " + info);
        return json(out);
    }

    /** A refused confirmation or receipt; the app reads DATA.chart_table before the status. */
    private static Res failed(String info) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", false);
        out.put("info", info);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("chart_table", "-");
        out.put("DATA", d);
        return json(out);
    }

    private static Res json(Object o) {
        return Res.json(GSON.toJson(o));
    }
}

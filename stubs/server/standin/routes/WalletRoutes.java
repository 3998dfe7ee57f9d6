/*
 * The Udin wallet's servers as the v3 wallet (module/udin/mvp/v3) and DokuManager reach them:
 * accounts and passcodes (isUdin, signup, login, signon, checkPasscode, changePasscode, OTP and
 * forgotten passcode), customer inquiry, balance, history, top-up (bank list -> top-up -> confirm),
 * transfer between accounts (transfer -> confirm), upgrade and cash-out token, referral codes and bonus totals, and
 * doku/isdoku. Everything is kept in memory for the JVM's life; an account is the phone number the
 * app sends ("628..."; "08..." is read as the same number).
 *
 * Signed requests carry a token: lowercase hex HMAC-SHA1 of the user id sent, keyed with the
 * bytes of the system property "udin.key" (the same setting the app's libkeys stand-in returns).
 * A request whose token is missing or wrong is refused with HTTP 401, as are all signed requests
 * when the setting is absent. Requests the app sends unsigned are served as they come.
 *
 * Bodies are forms; most hold one field, "data" or "DATA", with a JSON object. Replies use the
 * keys, key case and value types each caller parses (see the notes in each handler). Out-of-band
 * messages (SMS codes, e-mails) are printed to System.out with the "[http-stub]" prefix.
 */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import standin.HttpStandIn;
import standin.HttpStandIn.Req;
import standin.HttpStandIn.Res;

public final class WalletRoutes {

    /** Smallest and largest transfer the server accepts (the app checks the same range). */
    private static final long MIN_TRANSFER = 1000, MAX_TRANSFER = 100000000;
    private static final long MIN_TOPUP = 10000;
    private static final String[] IDENTITY_TYPES = {"KTP", "SIM", "PASSPORT"};

    /** One wallet account. */
    public static final class Account {
        public final String id;
        public String name, email, identityType, identityNo, passcode, udinId, refId, uplink;
        /** "N" basic, "P" premium (upgraded). */
        public String type = "N";
        public long balance;
        public boolean upgradeRequested;
        String otp;
        final List<Map<String, Object>> history = new ArrayList<>();

        Account(String id) {
            this.id = id;
        }
    }

    private static final class TopUp {
        String confirmId, trxId, account, bankId;
        long amount, nominal;
        boolean confirmed;
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, TopUp> TOPUPS = new ConcurrentHashMap<>();
    /** Transfers asked for and not yet confirmed, by tracking id: {sender, receiver, amount}. */
    private static final Map<String, Object[]> TRANSFERS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().create();
    private static JsonArray banks;
    private static long sequence = 1000;

    private WalletRoutes() {
    }

    public static void register(HttpStandIn http) {
        String walletapp = "admin\\.walletapp\\.example";
        String service = "admin\\.service\\.example";
        String chatapp = "admin\\.chatapp\\.example";
        String topup = "api\\.topup\\.example";
        // account and passcode
        http.route("POST", "admin\\.(walletapp|service)\\.example", "/udin/isUdin", WalletRoutes::isUdin);
        http.route("POST", "admin\\.(service|chatapp)\\.example", "/doku/isdoku", WalletRoutes::isDoku);
        http.route("POST", service, "/udin/signup", WalletRoutes::signUp);
        http.route("POST", walletapp, "/udin/login", WalletRoutes::login);
        http.route("POST", service, "/Hit_c/checkPasscode", WalletRoutes::login);
        http.route("POST", "admin\\.(walletapp|service)\\.example", "/udin/signon", WalletRoutes::signOn);
        http.route("POST", chatapp, "/udin/changePasscode", WalletRoutes::changePasscode);
        http.route("POST", "admin\\.wallet-service\\.example", "/udin/otp", WalletRoutes::otp);
        http.route("POST", "admin\\.wallet-service\\.example", "/udin/forgotPasscode", WalletRoutes::forgotPasscode);
        http.route("POST", service, "/hit_c/send_email_forgot_password", WalletRoutes::forgotByEmail);
        // account data
        http.route("POST", "admin\\.(walletapp|service)\\.example", "/udin/inquerycustomer", WalletRoutes::inquiry);
        http.route("POST", "admin\\.(walletapp|service)\\.example", "/udin/balance", WalletRoutes::balance);
        http.route("POST", walletapp, "/udin/history", WalletRoutes::history);
        // top-up
        http.route("GET", topup, "/udin/getListBank", WalletRoutes::listBank);
        http.route("GET", topup, "/udin/logo/(\\w+)\\.png", WalletRoutes::bankLogo);
        http.route("POST", topup, "/udin/topup", WalletRoutes::topUp);
        http.route("POST", topup, "/udin/topUpConfirm", WalletRoutes::topUpConfirm);
        // transfer
        http.route("POST", "admin\\.messenger\\.example", "/udin/transfer", WalletRoutes::transfer);
        http.route("POST", "admin\\.messenger\\.example", "/doku/transferConfirm", WalletRoutes::transferConfirm);
        // upgrade and cash-out
        http.route("POST", "admin\\.messenger\\.example", "/doku/upgrade", req -> upgradeUrl(req, true));
        http.route("POST", chatapp, "/doku/upgrade", req -> upgradeUrl(req, false));
        http.route("GET", "admin\\.walletapp\\.example", "/udin/upgradePage/(\\d+)", WalletRoutes::upgradePage);
        http.route("POST", chatapp, "/udin/isupgrade", WalletRoutes::isUpgrade);
        http.route("POST", walletapp, "/udin/upgrade", WalletRoutes::upgrade);
        http.route("POST", chatapp, "/doku/requestToken", WalletRoutes::requestToken);
        http.route("GET", chatapp, "/doku/tokenPage/(\\d+)/(\\d+)", WalletRoutes::tokenPage);
        // referral and bonus
        http.route("POST", "admin\\.(chatapp|service|app-backend)\\.example", "/hit_c/referral_page", WalletRoutes::referralPage);
        http.route("POST", "admin\\.app-backend\\.example", "/Hit_c/validate_referral_code", WalletRoutes::validateReferral);
        http.route("POST", walletapp, "/Hit_c/referralDetail", WalletRoutes::referralDetail);
    }

    /** The account of a phone number, or null (for other areas' stand-ins, e.g. a wallet payment). */
    public static Account account(String phone) {
        return phone == null ? null : ACCOUNTS.get(normalize(phone));
    }

    /** The OTP last sent to the number by SMS (what its owner reads), or null. */
    public static String lastOtp(String phone) {
        Account a = account(phone);
        return a == null ? null : a.otp;
    }

    // ---------------------------------------------------------------- account and passcode

    /** Form accountID, token -> {STATUS}: whether the number has a wallet. */
    private static Res isUdin(Req req) {
        String id = req.form.get("accountID");
        if (!signed(id, req.form.get("token"))) return refused();
        return ok(map("STATUS", account(id) != null));
    }

    /** Form accountID (unsigned; DokuManager) -> {STATUS}. */
    private static Res isDoku(Req req) {
        return ok(map("STATUS", account(req.form.get("accountID")) != null));
    }

    /**
     * DATA={customerName, customerEmail, userID, passcode, token, customerIdentityType "1".."3",
     * customerIdentityNo} -> {STATUS, INFO}; the caller needs INFO on both outcomes.
     */
    private static Res signUp(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        String name = str(d, "customerName").trim();
        String passcode = str(d, "passcode");
        String type = str(d, "customerIdentityType");
        String idNo = str(d, "customerIdentityNo").trim();
        synchronized (WalletRoutes.class) {
            if (account(id) != null) return info(false, "Nomor " + id + " sudah terdaftar sebagai pengguna UDIN.");
            if (name.isEmpty()) return info(false, "Nama wajib diisi.");
            if (!passcode.matches("\\d{4}")) return info(false, "Kode akses harus 4 digit angka.");
            if (!type.matches("[123]")) return info(false, "Tipe identitas tidak dikenal.");
            if (idNo.isEmpty()) return info(false, "Nomor identitas wajib diisi.");
            Account a = new Account(normalize(id));
            a.name = name;
            a.email = str(d, "customerEmail").trim();
            a.identityType = type;
            a.identityNo = idNo;
            a.passcode = passcode;
            a.udinId = String.valueOf(8800000000L + (++sequence));
            a.refId = "UD" + Long.toString(sequence * 7919L, 36).toUpperCase(Locale.ROOT);
            ACCOUNTS.put(a.id, a);
            return info(true, "Akun UDIN Anda telah aktif. UDIN ID: " + a.udinId);
        }
    }

    /** udin/login and Hit_c/checkPasscode: data={userID, passCode, token} -> {STATUS} (+INFO). */
    private static Res login(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        if (!a.passcode.equals(str(d, "passCode"))) return info(false, "Kode akses salah.");
        return info(true, "OK");
    }

    /** data={account, passcode, token} -> {STATUS, systrace, accessToken} once the passcode matches. */
    private static Res signOn(Req req) {
        JsonObject d = data(req);
        String id = str(d, "account");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null || !a.passcode.equals(str(d, "passcode"))) {
            Map<String, Object> r = map("STATUS", false);
            r.put("INFO", a == null ? "Nomor belum terdaftar sebagai pengguna UDIN." : "Kode akses salah.");
            r.put("systrace", null);
            return ok(r);
        }
        Map<String, Object> r = map("STATUS", true);
        r.put("systrace", String.valueOf(System.currentTimeMillis() % 1000000000L));
        r.put("accessToken", hex(16));
        return ok(r);
    }

    /** data={userID, oldPasscode, newPasscode, confPasscode} (unsigned) -> {STATUS} or {STATUS:false, INFO}. */
    private static Res changePasscode(Req req) {
        JsonObject d = data(req);
        Account a = account(str(d, "userID"));
        String newCode = str(d, "newPasscode");
        synchronized (WalletRoutes.class) {
            if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
            if (!a.passcode.equals(str(d, "oldPasscode"))) return info(false, "Kode akses lama salah.");
            if (!newCode.equals(str(d, "confPasscode"))) return info(false, "Konfirmasi kode akses tidak sama.");
            if (!newCode.matches("\\d{4}")) return info(false, "Kode akses harus 4 digit angka.");
            a.passcode = newCode;
            return info(true, "Kode akses berhasil diubah.");
        }
    }

    /** DATA={accountID, token} -> {status, codeSMS}; the code also goes out by "SMS". */
    private static Res otp(Req req) {
        JsonObject d = data(req);
        String id = str(d, "accountID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) {
            Map<String, Object> r = map("status", false);
            r.put("info", "Nomor belum terdaftar sebagai pengguna UDIN.");
            return ok(r);
        }
        a.otp = String.format("%06d", RANDOM.nextInt(1000000));
        System.out.println("[http-stub] SMS to " + a.id + ": Kode OTP UDIN Anda " + a.otp);
        Map<String, Object> r = map("status", true);
        r.put("codeSMS", a.otp);
        return ok(r);
    }

    /**
     * DATA={accountID, customerIdentityNo, token} -> a new passcode once the identity number matches
     * the one given at sign-up and an OTP was sent: {STATUS, PASSCODE} or {STATUS:false, INFO}.
     */
    private static Res forgotPasscode(Req req) {
        JsonObject d = data(req);
        String id = str(d, "accountID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        synchronized (WalletRoutes.class) {
            if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
            if (a.otp == null) return info(false, "Kode OTP belum diminta.");
            if (!a.identityNo.equals(str(d, "customerIdentityNo").trim())) return info(false, "Nomor identitas tidak sesuai.");
            a.otp = null;
            a.passcode = String.format("%04d", RANDOM.nextInt(10000));
            Map<String, Object> r = map("STATUS", true);
            r.put("PASSCODE", a.passcode);
            return ok(r);
        }
    }

    /** data={accountID} (unsigned) -> {status, info}: the passcode goes to the account's e-mail. */
    private static Res forgotByEmail(Req req) {
        Account a = account(str(data(req), "accountID"));
        Map<String, Object> r = new LinkedHashMap<>();
        if (a == null) {
            r.put("status", false);
            r.put("info", "Nomor belum terdaftar sebagai pengguna UDIN.");
        } else if (a.email == null || a.email.isEmpty()) {
            r.put("status", false);
            r.put("info", "Akun Anda belum memiliki alamat email.");
        } else {
            System.out.println("[http-stub] email to " + a.email + ": Kode akses UDIN Anda " + a.passcode);
            r.put("status", true);
            r.put("info", "Kode akses telah dikirim ke email " + a.email);
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- account data

    /**
     * DATA={userID, token} -> the customer. Passcode login reads udinID and COSTUMER's upper-case
     * keys, the home presenter dokuID and lower-case keys: both are given.
     */
    private static Res inquiry(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("EMAIL", a.email);
        c.put("NAME", a.name);
        c.put("TYPE", a.type);
        c.put("IDENTITYTYPE", IDENTITY_TYPES[Integer.parseInt(a.identityType) - 1]);
        c.put("IDENTITYNO", a.identityNo);
        c.put("email", a.email);
        c.put("name", a.name);
        c.put("type", a.type);
        Map<String, Object> r = map("STATUS", true);
        r.put("udinID", a.udinId);
        r.put("dokuID", a.udinId);
        r.put("COSTUMER", c);
        return ok(r);
    }

    /** DATA={userID, token} -> {STATUS, BALANCE: number}. */
    private static Res balance(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        Map<String, Object> r = map("STATUS", true);
        r.put("BALANCE", a.balance);
        return ok(r);
    }

    /** DATA={userID, token} -> {STATUS, HISTORY:[{DATECREATED, AMOUNT, TYPETRANSACTION C/D, KETERANGAN}]}, newest first. */
    private static Res history(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        List<Map<String, Object>> list;
        synchronized (WalletRoutes.class) {
            list = new ArrayList<>(a.history);
        }
        java.util.Collections.reverse(list);
        Map<String, Object> r = map("STATUS", true);
        if (list.isEmpty()) {
            r.put("HISTORY", "");
            r.put("INFO", "Belum ada transaksi.");
        } else {
            r.put("HISTORY", list);
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- top-up

    /** -> {STATUS: true, DATA:[{IDBANK, ALIAS, LOGO}]}, all strings, from stubs/data/udin_banks.json. */
    private static Res listBank(Req req) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : banks()) {
            JsonObject b = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("IDBANK", str(b, "IDBANK"));
            m.put("ALIAS", str(b, "ALIAS"));
            m.put("LOGO", logoUrl(str(b, "IDBANK")));
            list.add(m);
        }
        Map<String, Object> r = map("STATUS", true);
        r.put("DATA", list);
        return ok(r);
    }

    /** A plain placeholder logo in the bank's colour. */
    private static Res bankLogo(Req req) throws Exception {
        JsonObject b = bank(req.group(1));
        if (b == null) return Res.json(404, map("STATUS", false));
        BufferedImage img = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(str(b, "COLOR")).getRGB();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Res.bytes(200, "image/png", out.toByteArray());
    }

    /**
     * DATA={accountID, bankID, amount} (unsigned) -> {STATUS, DATA:{trxId, confirmId, nominal, ...}}.
     * The app parses the reply into a HashMap and takes the flag from the Boolean entry it meets
     * before the object: the keys must stay STATUS and DATA, every DATA value a string. nominal is
     * the amount plus a 3-digit unique code (50000 + 123 -> "50123"), unique among open top-ups.
     */
    private static Res topUp(Req req) throws Exception {
        JsonObject d = data(req);
        Account a = account(str(d, "accountID"));
        JsonObject b = bank(str(d, "bankID"));
        long amount;
        try {
            amount = Long.parseLong(str(d, "amount").trim());
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (a == null) return topUpFailed("14", "Nomor belum terdaftar sebagai pengguna UDIN.");
        if (b == null) return topUpFailed("15", "Bank tidak dikenal.");
        if (amount < MIN_TOPUP) return topUpFailed("13", "Nominal Top Up Minimal Rp10.000");
        TopUp t = new TopUp();
        synchronized (WalletRoutes.class) {
            int code;
            do {
                code = 1 + RANDOM.nextInt(999);
            } while (openNominal(amount + code));
            t.confirmId = hex(8);
            t.trxId = "TU" + (++sequence);
            t.account = a.id;
            t.bankId = str(b, "IDBANK");
            t.amount = amount;
            t.nominal = amount + code;
            TOPUPS.put(t.confirmId, t);
        }
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm", new Locale("id", "ID"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("trxId", t.trxId);
        data.put("confirmId", t.confirmId);
        data.put("nominal", String.valueOf(t.nominal));
        data.put("accountNumber", str(b, "ACCOUNT"));
        data.put("expiresIn", f.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        data.put("logo", logoUrl(t.bankId));
        data.put("accountName", str(b, "NAME"));
        data.put("codeBank", str(b, "CODE"));
        data.put("uniqueCode", String.format("%03d", t.nominal - t.amount));
        data.put("responseCode", "00");
        data.put("responseMessage", "Silakan transfer Rp " + rupiah(t.nominal) + " ke rekening " + str(b, "ALIAS") + " " + str(b, "ACCOUNT"));
        Map<String, Object> r = map("STATUS", true);
        r.put("DATA", data);
        return ok(r);
    }

    /** DATA={confirmID} -> {STATUS, DATA:{responseMessage}}; the first confirm credits the nominal. */
    private static Res topUpConfirm(Req req) throws Exception {
        TopUp t = TOPUPS.get(str(data(req), "confirmID"));
        synchronized (WalletRoutes.class) {
            if (t == null) return topUpFailed("14", "Transaksi top up tidak ditemukan.");
            if (t.confirmed) return topUpFailed("94", "Top up ini sudah dikonfirmasi.");
            Account a = ACCOUNTS.get(t.account);
            t.confirmed = true;
            a.balance += t.nominal;
            record(a, t.nominal, "C", "Top Up saldo via " + str(bank(t.bankId), "ALIAS"));
            Map<String, Object> data = map("responseMessage",
                    "Top up Rp " + rupiah(t.nominal) + " berhasil. Saldo Anda sekarang Rp " + rupiah(a.balance) + ".");
            Map<String, Object> r = map("STATUS", true);
            r.put("DATA", data);
            return ok(r);
        }
    }

    // ---------------------------------------------------------------- transfer

    /**
     * DATA={senderAccountId, receiverAccountId, amount, token} -> {STATUS, TRACKINGID, RECEIVER} once
     * the transfer is possible; nothing moves before the confirm.
     */
    private static Res transfer(Req req) {
        JsonObject d = data(req);
        String senderId = str(d, "senderAccountId");
        if (!signed(senderId, str(d, "token"))) return refused();
        long amount;
        try {
            amount = Long.parseLong(str(d, "amount").trim());
        } catch (NumberFormatException e) {
            return info(false, "Jumlah transfer tidak valid.");
        }
        synchronized (WalletRoutes.class) {
            Account from = account(senderId);
            Account to = account(str(d, "receiverAccountId"));
            if (from == null) return info(false, "Nomor pengirim belum terdaftar sebagai pengguna UDIN.");
            if (to == null) return info(false, "Nomor penerima belum terdaftar sebagai pengguna UDIN.");
            if (to == from) return info(false, "Tidak dapat transfer ke nomor sendiri.");
            if (amount < MIN_TRANSFER || amount > MAX_TRANSFER) return info(false, "Jumlah transfer tidak valid.");
            if (from.balance < amount) return info(false, "Saldo Anda tidak mencukupi.");
            String trackingId = hex(8);
            TRANSFERS.put(trackingId, new Object[]{from, to, amount});
            Map<String, Object> r = map("STATUS", true);
            r.put("TRACKINGID", trackingId);
            r.put("RECEIVER", to.id);
            return ok(r);
        }
    }

    /**
     * DATA={accessToken, systrace, sender, receiver, token, trackingId} -> {STATUS, INFO}; the amount
     * of that transfer moves from sender to receiver and goes into both histories.
     */
    private static Res transferConfirm(Req req) {
        JsonObject d = data(req);
        String senderId = str(d, "sender");
        if (!signed(senderId, str(d, "token"))) return refused();
        synchronized (WalletRoutes.class) {
            Object[] t = TRANSFERS.get(str(d, "trackingId"));
            if (t == null || t[0] != account(senderId) || t[1] != account(str(d, "receiver"))) {
                return info(false, "Transaksi transfer tidak ditemukan.");
            }
            Account from = (Account) t[0], to = (Account) t[1];
            long amount = (Long) t[2];
            if (from.balance < amount) return info(false, "Saldo Anda tidak mencukupi.");
            TRANSFERS.remove(str(d, "trackingId"));
            from.balance -= amount;
            to.balance += amount;
            record(from, amount, "D", "Transfer ke " + local(to.id) + " (" + to.name + ")");
            record(to, amount, "C", "Menerima transfer dari " + local(from.id) + " (" + from.name + ")");
            return info(true, "Transfer Rp " + rupiah(amount) + " ke " + local(to.id) + " berhasil.");
        }
    }

    // ---------------------------------------------------------------- upgrade and cash-out

    /**
     * doku/upgrade: DATA={userID, token} (admin.messenger, signed) or DATA={userID, accessToken,
     * systrace} (admin.chatapp) -> {STATUS, URL} of the upgrade page for a basic account.
     */
    private static Res upgradeUrl(Req req, boolean isSigned) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (isSigned && !signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        if ("P".equals(a.type)) return info(false, "Akun Anda sudah premium.");
        Map<String, Object> r = map("STATUS", true);
        r.put("URL", "https://admin.walletapp.example/udin/upgradePage/" + a.udinId);
        return ok(r);
    }

    /** The upgrade page the URL above opens: what the account holds and what an upgrade needs. */
    private static Res upgradePage(Req req) {
        Account a = null;
        for (Account x : ACCOUNTS.values()) if (x.udinId.equals(req.group(1))) a = x;
        if (a == null) return Res.text(404, "text/html; charset=utf-8", "<html><body>Akun tidak ditemukan</body></html>");
        return Res.text(200, "text/html; charset=utf-8", "<html><body><h3>Upgrade Akun UDIN</h3>"
                + "<p>Nama: " + a.name + "<br>Nomor: " + local(a.id) + "<br>Jenis akun: "
                + ("P".equals(a.type) ? "Premium" : "Basic") + "</p>"
                + (a.upgradeRequested ? "<p>Permintaan upgrade Anda sedang diproses.</p>"
                : "<p>Siapkan " + IDENTITY_TYPES[Integer.parseInt(a.identityType) - 1] + " Anda ("
                + a.identityNo + ") untuk verifikasi.</p>") + "</body></html>");
    }

    /** data={accountID} (unsigned) -> {status, info}: true (with the reason) when no upgrade can be asked. */
    private static Res isUpgrade(Req req) {
        Account a = account(str(data(req), "accountID"));
        Map<String, Object> r = new LinkedHashMap<>();
        if (a == null) {
            r.put("status", true);
            r.put("info", "Nomor belum terdaftar sebagai pengguna UDIN.");
        } else if ("P".equals(a.type)) {
            r.put("status", true);
            r.put("info", "Akun Anda sudah premium.");
        } else if (a.upgradeRequested) {
            r.put("status", true);
            r.put("info", "Permintaan upgrade Anda sedang diproses.");
        } else {
            r.put("status", false);
            r.put("info", "Akun dapat di-upgrade.");
        }
        return ok(r);
    }

    /** DATA={userID, customerName, customerIdentityType, customerIdentityNo, token} -> {STATUS, INFO}: a pending request. */
    private static Res upgrade(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        synchronized (WalletRoutes.class) {
            Account a = account(id);
            if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
            if ("P".equals(a.type)) return info(false, "Akun Anda sudah premium.");
            if (a.upgradeRequested) return info(false, "Permintaan upgrade Anda sedang diproses.");
            if (str(d, "customerIdentityNo").trim().isEmpty()) return info(false, "Nomor identitas wajib diisi.");
            a.upgradeRequested = true;
            System.out.println("[http-stub] upgrade request " + a.id + ": " + str(d, "customerName") + ", "
                    + str(d, "customerIdentityType") + " " + str(d, "customerIdentityNo"));
            return info(true, "Permintaan upgrade telah kami terima dan akan diverifikasi.");
        }
    }

    /**
     * DATA={userID, token} -> {STATUS, URL} of a page with a one-time cash-out token, or
     * {STATUS:false, INFO}: cash-out is for premium accounts with a balance.
     */
    private static Res requestToken(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        if (!"P".equals(a.type)) return info(false, "Tarik tunai hanya untuk akun premium. Silakan upgrade akun Anda.");
        if (a.balance <= 0) return info(false, "Saldo Anda tidak mencukupi untuk tarik tunai.");
        String token = String.format("%06d", RANDOM.nextInt(1000000));
        Map<String, Object> r = map("STATUS", true);
        r.put("URL", "https://admin.chatapp.example/doku/tokenPage/" + a.udinId + "/" + token);
        return ok(r);
    }

    private static Res tokenPage(Req req) {
        return Res.text(200, "text/html; charset=utf-8", "<html><body><h3>Token Tarik Tunai</h3><p>UDIN ID "
                + req.group(1) + "</p><p><b>" + req.group(2) + "</b></p><p>Berlaku 1 jam.</p></body></html>");
    }

    // ---------------------------------------------------------------- referral and bonus

    /** data={userID(, groupID)} (unsigned) -> {refID, flagCode, flag, hasUpline, uplinkName?}. */
    private static Res referralPage(Req req) {
        Account a = account(str(data(req), "userID"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("refID", a == null ? null : a.refId);
        r.put("flagCode", a != null);
        // An upline can be entered once, by a registered account.
        r.put("flag", a != null && a.uplink == null);
        r.put("hasUpline", a != null && a.uplink != null);
        if (a != null && a.uplink != null) r.put("uplinkName", ACCOUNTS.get(a.uplink).name);
        return ok(r);
    }

    /** data={userID, refID, referralUplink, groupID} -> {status, info:{uplinkName}} or {status:false, info}. */
    private static Res validateReferral(Req req) {
        JsonObject d = data(req);
        synchronized (WalletRoutes.class) {
            Account a = account(str(d, "userID"));
            String code = str(d, "referralUplink").trim().toUpperCase(Locale.ROOT);
            Account up = null;
            for (Account x : ACCOUNTS.values()) if (code.equals(x.refId)) up = x;
            String error = a == null ? "Nomor belum terdaftar sebagai pengguna UDIN."
                    : a.uplink != null ? "Anda sudah memiliki upline."
                    : up == null ? "Kode referral tidak ditemukan."
                    : up == a || isBelow(up, a) ? "Kode referral tidak dapat digunakan." : null;
            Map<String, Object> r = new LinkedHashMap<>();
            if (error != null) {
                r.put("status", false);
                r.put("info", error);
            } else {
                a.uplink = up.id;
                r.put("status", true);
                r.put("info", map("uplinkName", up.name));
            }
            return ok(r);
        }
    }

    /** data={userID, groupID, token} -> {STATUS, DATA:{totalSaldo, totalBonus, jumlahDownline, jumlahTransaksi}}. */
    private static Res referralDetail(Req req) {
        JsonObject d = data(req);
        String id = str(d, "userID");
        if (!signed(id, str(d, "token"))) return refused();
        Account a = account(id);
        if (a == null) return info(false, "Nomor belum terdaftar sebagai pengguna UDIN.");
        int downlines = 0, transactions = 0;
        synchronized (WalletRoutes.class) {
            for (Account x : ACCOUNTS.values()) {
                if (a.id.equals(x.uplink)) {
                    downlines++;
                    transactions += x.history.size();
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalSaldo", a.balance);
        // No bonus scheme is run here: nothing is ever credited as a bonus.
        data.put("totalBonus", 0);
        data.put("jumlahDownline", downlines);
        data.put("jumlahTransaksi", transactions);
        Map<String, Object> r = map("STATUS", true);
        r.put("DATA", data);
        return ok(r);
    }

    // ---------------------------------------------------------------- helpers

    /** The token the app sends for this id: hex HMAC-SHA1 keyed with udin.key; false without the setting. */
    static boolean signed(String id, String token) {
        String key = System.getProperty("udin.key");
        if (id == null || token == null || key == null || key.isEmpty()) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte b : raw) s.append(String.format("%02x", b & 0xff));
            return s.toString().equals(token);
        } catch (Exception e) {
            return false;
        }
    }

    private static Res refused() {
        Map<String, Object> r = map("STATUS", false);
        r.put("INFO", "Token tidak valid.");
        System.out.println("[http-stub] wallet: request refused (bad token)");
        return Res.json(401, GSON.toJson(r));
    }

    /** The JSON object in form field "data"/"DATA", else the form itself. */
    private static JsonObject data(Req req) {
        String raw = req.form.containsKey("DATA") ? req.form.get("DATA") : req.form.get("data");
        if (raw != null && raw.trim().startsWith("{")) return new JsonParser().parse(raw).getAsJsonObject();
        return req.json();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** "0812..." and "+62812..." are the same account as "62812...". */
    static String normalize(String phone) {
        String p = phone.trim().replaceAll("[^0-9]", "");
        return p.startsWith("0") ? "62" + p.substring(1) : p;
    }

    private static String local(String id) {
        return id.startsWith("62") ? "0" + id.substring(2) : id;
    }

    private static boolean isBelow(Account upCandidate, Account a) {
        for (Account x = upCandidate; x != null && x.uplink != null; x = ACCOUNTS.get(x.uplink)) {
            if (x.uplink.equals(a.id)) return true;
        }
        return false;
    }

    private static boolean openNominal(long nominal) {
        for (TopUp t : TOPUPS.values()) if (!t.confirmed && t.nominal == nominal) return true;
        return false;
    }

    private static void record(Account a, long amount, String type, String note) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("DATECREATED", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        h.put("AMOUNT", String.valueOf(amount));
        h.put("TYPETRANSACTION", type);
        h.put("KETERANGAN", note);
        a.history.add(h);
    }

    private static synchronized JsonArray banks() throws Exception {
        if (banks == null) {
            String text = new String(Files.readAllBytes(Paths.get("stubs/data/udin_banks.json")), StandardCharsets.UTF_8);
            banks = new JsonParser().parse(text).getAsJsonArray();
        }
        return banks;
    }

    private static JsonObject bank(String id) throws Exception {
        for (JsonElement e : banks()) if (str(e.getAsJsonObject(), "IDBANK").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String logoUrl(String bankId) {
        return "https://api.topup.example/udin/logo/" + bankId + ".png";
    }

    private static Res topUpFailed(String code, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("responseCode", code);
        data.put("responseMessage", message);
        Map<String, Object> r = map("STATUS", false);
        r.put("DATA", data);
        return ok(r);
    }

    private static String rupiah(long v) {
        return NumberFormat.getNumberInstance(new Locale("id", "ID")).format(v);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Res info(boolean status, String info) {
        Map<String, Object> r = map("STATUS", status);
        r.put("INFO", info);
        return ok(r);
    }

    private static Res ok(Map<String, Object> body) {
        return Res.json(GSON.toJson(body));
    }
}

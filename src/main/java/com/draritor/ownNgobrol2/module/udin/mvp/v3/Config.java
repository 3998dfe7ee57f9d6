/*
 * Central constants for the wallet screens: one host name is joined into the HTTPS endpoint URLs
 * for the wallet, referral, passcode, udin and doku services, next to shared-preference names,
 * transfer limits and a signing key. The key comes from a native library loaded when the class is
 * first initialized. getToken turns a phone number into the request token that the activities send
 * with the user ID in their POST data.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class Config {
    /**
     * Every URL constant below is built from this host, so changing it moves all requests
     * together. Both sides of each concatenation are compile-time constants, so the values are
     * inlined into classes that use them, and those classes must be recompiled to see a change.
     */
    public static final String DOMAIN_CMS=  "admin.walletapp.example";

    public final static String DIR_USER = "user";
    public final static String AVA_USER_FULL = "userAvatarFull.jpg";
    public static final String WalletPrefName = "NgobrolWallet";
    public static final String DokuPrefName = "DokuWallet";
    public static final String PrefUserId ="prefUserId";

    public static final String WalletInfoAPIURL=  "https://"+DOMAIN_CMS+"/hit_c/referral_page";
    public static final String WalletSetUplinkAPIURL=  "https://"+DOMAIN_CMS+"/Hit_c/validate_referral_code";
    public static final String WalletForgotPINAPIURL=  "https://"+DOMAIN_CMS+"/hit_c/send_email_forgot_password";
    public static final String WalletCheckoutTopUp=  "https://"+DOMAIN_CMS+"/payment_c/checkoutTopup";
    public static final String CheckPassCode=  "https://"+DOMAIN_CMS+"/Hit_c/checkPasscode";
    public static final String SetPassCode=  "https://"+DOMAIN_CMS+"/Hit_c/setPasscode";
    public static final String ChangePasscode=  "https://"+DOMAIN_CMS+"/Hit_c/changePasscode";
    public static final String BonusUdin=  "https://"+DOMAIN_CMS+"/Hit_c/referralDetail";


    /**
     * Amount limits kept as int; 100000000 is well inside the int range, but a limit above about
     * 2.1 billion would need a wider type.
     */
    public final static int MinTransferBalance = 1000;
    public final static int MaxTransferBalance = 100000000;

    public static final String OtpUdin = "https://"+DOMAIN_CMS+"/udin/otp";
    public static final String LoginUdin = "https://"+DOMAIN_CMS+"/udin/login";
    public static final String SignUpUdin = "https://"+DOMAIN_CMS+"/udin/signup";
    public static final String InqueryCustomerUdin = "https://"+DOMAIN_CMS+"/udin/inquerycustomer";
    public static final String SignOnUdin = "https://"+DOMAIN_CMS+"/udin/signon";
    public static final String TopUpListBank = "https://"+DOMAIN_CMS+"/udin/getListBank";
    public static final String TopUp = "https://"+DOMAIN_CMS+"/udin/topup";
    public static final String TopUpConfirm = "https://"+DOMAIN_CMS+"/udin/topUpConfirm";
    public static final String HistoryUdin = "https://"+DOMAIN_CMS+"/udin/history";
    public static final String GetBalanceUdin = "https://"+DOMAIN_CMS+"/udin/balance";
    public static final String TransferUdin = "https://"+DOMAIN_CMS+"/udin/transfer";
    public static final String UpgradeUdin = "https://"+DOMAIN_CMS+"/udin/upgrade";
    public static final String IsUpgradeUdin = "https://"+DOMAIN_CMS+"/udin/isupgrade";
    public static final String CheckDokuUser = "https://"+DOMAIN_CMS+"/doku/isdoku";
    public static final String CheckUdinUser = "https://"+DOMAIN_CMS+"/udin/isUdin";

    public static final String ForgotPasscodeUdin = "https://"+DOMAIN_CMS+"/udin/forgotPasscode";
    public static final String ChangePasscodeUdin = "https://"+DOMAIN_CMS+"/udin/changePasscode";

    public static final String GetBalanceDoku = "https://"+DOMAIN_CMS+"/doku/balance";
    public static final String SignUpDoku = "https://"+DOMAIN_CMS+"/doku/signup";
    public static final String UpgradeDoku = "https://"+DOMAIN_CMS+"/doku/upgrade";
    public static final String RequestToken = "https://"+DOMAIN_CMS+"/doku/requestToken";
    public static final String HistoryDoku = "https://"+DOMAIN_CMS+"/doku/history";
    public static final String TransferDoku = "https://"+DOMAIN_CMS+"/doku/transfer";
    public static final String InqueryCustomerDoku = "https://"+DOMAIN_CMS+"/doku/inquerycustomer";
    public static final String ConfirmTransferDoku = "https://"+DOMAIN_CMS+"/doku/transferConfirm";
    public static final String SignOnDoku = "https://"+DOMAIN_CMS+"/doku/signon";

    static {
        // Static initializers run in source order, so this load must stay above KEY. If KEY were
        // initialized first, getNativeKey would run before its native code is linked, and class
        // initialization would fail with an UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }
    /**
     * Read once when the class loads and reused for every token; it holds whatever the native
     * getNativeKey returns.
     */
    public static final String KEY = getNativeKey();
    public static native String getNativeKey();

    /**
     * Builds the per-user token as an HMAC-SHA1 of the phone under KEY, written by Encrypter as 40
     * lowercase hex characters. Each of the three checked crypto exceptions is only printed, so
     * after one of them the method returns null and callers get null instead of a failure.
     */
    public static String getToken(String phone){
        String token = null;
        try {
            token = Encrypter.hmacSha1(phone, KEY);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return token;
    }
}

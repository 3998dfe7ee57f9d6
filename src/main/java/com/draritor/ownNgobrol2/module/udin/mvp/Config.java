/*
 * Holds the constants the wallet screens share: preference names, endpoint URLs built from one
 * host constant, and transfer bounds. It also provides a signing helper. Loading the class first
 * loads the native library, then reads a key through the native method into KEY. getToken signs a
 * string with HMAC-SHA1 under that key via Encrypter and returns a lowercase hex string, or null
 * if signing throws.
 */
package com.draritor.ownNgobrol2.module.udin.mvp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class Config {
    // Preference
    public static final String DIR_USER = "user";
    public static final String PrefUserId = "prefUserId";
    public static final String DokuPrefName = "DokuWallet";
    public static final String AVA_USER_FULL = "userAvatarFull.jpg";
    public static final String WalletPrefName = "NgobrolWallet";

    // URL
    public static final String DOMAIN_CMS = "cms.example";
    public static final String WalletInfoAPIURL = "https://"+DOMAIN_CMS+"/hit_c/referral_page";
    public static final String WalletSetUplinkAPIURL = "https://"+DOMAIN_CMS+"/Hit_c/validate_referral_code";
    public static final String WalletCheckoutTopUp = "https://"+DOMAIN_CMS+"/payment_c/checkoutTopup";
    public static final String WalletForgotPINAPIURL = "https://"+DOMAIN_CMS+"/hit_c/send_email_forgot_password";
    public static final String SignUpDoku = "https://"+DOMAIN_CMS+"/doku/signup";
    public static final String CheckDokuUser = "https://"+DOMAIN_CMS+"/doku/isdoku";
    public static final String SignOnDoku = "https://"+DOMAIN_CMS+"/doku/signon";
    public static final String UpgradeDoku = "https://"+DOMAIN_CMS+"/doku/upgrade";
    public static final String RequestToken = "https://"+DOMAIN_CMS+"/doku/requestToken";
    public static final String GetProfileUdin = "https://"+DOMAIN_CMS+"/Doku/getProfileUdin";
    public static final String SetPassCode = "https://"+DOMAIN_CMS+"/Hit_c/setPasscode";
    public static final String GetBalanceDoku = "https://"+DOMAIN_CMS+"/doku/balance";
    public static final String InqueryCustomerDoku = "https://"+DOMAIN_CMS+"/doku/inquerycustomer";
    public static final String TransferDoku = "https://"+DOMAIN_CMS+"/doku/transfer";
    public static final String CheckPassCode = "https://"+DOMAIN_CMS+"/Hit_c/checkPasscode";
    public static final String ConfirmTransferDoku = "https://"+DOMAIN_CMS+"/doku/transferConfirm";
    public static final String HistoryDoku = "https://"+DOMAIN_CMS+"/doku/history";
    public static final String BonusUdin = "https://"+DOMAIN_CMS+"/Hit_c/referralDetail";
    public static final String ChangePasscode = "https://"+DOMAIN_CMS+"/Hit_c/changePasscode";



    public static final int MinTransferBalance = 1000;
    public static final int MaxTransferBalance = 100000000;



    // Load the native library holding the key
    static
    {
        // Static initializers run in source order, so this load completes before KEY's initializer
        // calls the native method. If the library cannot be found, loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("keys");
    }


    public static native String getNativeKey();


    /**
     * Read once per class load; every getToken call reuses this value.
     */
    public static final String KEY = getNativeKey();

    /**
     * The result is the HMAC-SHA1 of data keyed with KEY, as 40 hex characters (20 bytes, two
     * characters each). The activities pass the user's phone number and send the result as
     * "token".
     */
    public static String getToken(String data)
    {
        try
        {
            String result = Encrypter.hmacSha1(data, KEY);
            return result;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }

        // Reached only after one of the three checked exceptions was caught. With org.json,
        // putting this null under "token" removes that key from the payload.
        return null;
    }


}

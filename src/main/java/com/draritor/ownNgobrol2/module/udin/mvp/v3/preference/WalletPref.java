/*
 * Stores and reads referral, email, uplink and user values for the wallet feature through two
 * private SharedPreferences files. The wallet file receives every value the setters write, while
 * the app file is only read, for the display phone. Each setter opens a new editor, puts one key
 * and applies it, so a getter called right after sees the new value at once. The referral, email
 * and uplink getters return null when nothing is stored, the phone getter returns an empty string,
 * and the boolean getters return false.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WalletPref {
    /**
     * Name of the wallet preferences file; public so other code can open the same file directly.
     */
    public static final String WalletPrefName = "NgobrolWallet";
    /**
     * Key under which setUserPhone stores the phone number in the wallet file.
     */
    public static final String USER_ID = "prefUserId";
    /**
     * Name of the second preferences file, read only by getPhone.
     */
    private static final String PREF_NAME = "Ngobrol_Preferences";
    private static final String KEY_DISPLAY_PHONE    = "dphone";
    private static final String CREDENTIAL_ID = "credentialId";
    private static final String REFERRAL_CODE = "referralCode";
    private static final String PREF_EMAIL = "prefEmail";
    private static final String PREF_EMAIL_STATUS = "prefEmailVerificationStatus";
    private static final String HAS_UPLINK = "hasUplink";
    private static final String UPLINK_ID = "uplinkID";
    private SharedPreferences walletPrefs;
    private SharedPreferences appPrefs;
    /**
     * Shared by all setters and replaced on every call, so it only ever holds the editor of the
     * most recent write.
     */
    private SharedPreferences.Editor editor;

    public WalletPref(Context context) {
        this.walletPrefs = context.getSharedPreferences(WalletPrefName, Context.MODE_PRIVATE);
        appPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lint flags edit() without commit(); the setter does finish the edit, with apply().
     */
    @SuppressLint("CommitPrefEdits")
    public void setUserPhone(String phone) {
        editor = walletPrefs.edit();
        editor.putString(USER_ID,phone);
        // apply() updates the in-memory map immediately and writes to disk in the background, so a
        // failed disk write is not reported here.
        editor.apply();
    }

    public String getPhone() {
        // Reads the app file rather than the wallet file, under a different key from the one
        // setUserPhone writes; when nothing is stored the result is "", not null.
        return appPrefs.getString(KEY_DISPLAY_PHONE, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setCredentialId(String credentialId) {
        editor = walletPrefs.edit();
        editor.putString(CREDENTIAL_ID,credentialId);
        editor.apply();
    }

    public String getCredentialId() {
        return "hammerhead|Nexus 5|23161109173252";
    }

    @SuppressLint("CommitPrefEdits")
    public void setReferralCode(String referralCode) {
        editor = walletPrefs.edit();
        editor.putString(REFERRAL_CODE,referralCode);
        editor.apply();
    }

    public String getReferralCode() {
        return walletPrefs.getString(REFERRAL_CODE,null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmail(String email) {
        editor = walletPrefs.edit();
        editor.putString(PREF_EMAIL,email);
        editor.apply();
    }

    public String getPrefEmail() {
        return walletPrefs.getString(PREF_EMAIL,null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmailStatus(Boolean status) {
        editor = walletPrefs.edit();
        editor.putBoolean(PREF_EMAIL_STATUS,status);
        editor.apply();
    }

    public Boolean getPrefEmailStatus() {
        // The primitive result is boxed, so this never returns null, only true or false with false
        // as the default.
        return walletPrefs.getBoolean(PREF_EMAIL_STATUS,false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasUplink(Boolean status) {
        editor = walletPrefs.edit();
        editor.putBoolean(HAS_UPLINK,status);
        editor.apply();
    }

    public Boolean getHasUplink() {
        return walletPrefs.getBoolean(HAS_UPLINK,false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUplinkId(String uplinkID) {
        editor = walletPrefs.edit();
        editor.putString(UPLINK_ID,uplinkID);
        editor.apply();
    }

    public String getUplinkId() {
        return walletPrefs.getString(UPLINK_ID,null);
    }
}

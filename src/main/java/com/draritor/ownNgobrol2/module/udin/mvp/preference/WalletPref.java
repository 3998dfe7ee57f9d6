/*
 * Persists wallet-related user data in two private SharedPreferences stores and reads it back with
 * fixed defaults. Each setter opens a fresh editor on the wallet store, puts one key and applies
 * it. Later getters see the value at once, while the disk write happens in the background. Only
 * getPhone reads the second store, and the credential getter ignores what its setter stores.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WalletPref {
    public static final String WalletPrefName = "NgobrolWallet";
    private static final String PREF_NAME = "Ngobrol_Preferences";
    public static final String USER_ID = "prefUserId";
    private static final String CREDENTIAL_ID = "credentialId";
    private static final String REFERRAL_CODE = "referralCode";
    private static final String PREF_EMAIL = "prefEmail";
    private static final String PREF_EMAIL_STATUS = "prefEmailVerificationStatus";
    private static final String KEY_DISPLAY_PHONE = "dphone";
    private static final String HAS_UPLINK = "hasUplink";
    private static final String UPLINK_ID = "uplinkID";

    /**
     * Wallet store that every setter and all getters except getPhone use.
     */
    private SharedPreferences walletPref;
    private SharedPreferences ngobrolPref;
    /**
     * Shared across setters and replaced on every call, so it only holds the editor of the last
     * write; no setter reuses an earlier one.
     */
    private SharedPreferences.Editor editor;

    public WalletPref(Context context) {
        walletPref = context.getSharedPreferences(WalletPrefName, Context.MODE_PRIVATE);
        ngobrolPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The lint suppression covers the editor being kept in a field; apply() is still called before
     * the method returns.
     */
    @SuppressLint("CommitPrefEdits")
    public void setUserPhone (String userId) {
        editor = walletPref.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Reads the display-phone key from the second store, not the USER_ID value that setUserPhone
     * writes, and gives an empty string when the key is absent.
     */
    public String getPhone (){
        return ngobrolPref.getString(KEY_DISPLAY_PHONE, "");
    }

    // Always returns a fixed credential, not the stored one
    public String getCredentialId(){
        return "hammerhead|Nexus 5|23161109173252";
    }

    @SuppressLint("CommitPrefEdits")
    public void setCredentialId(String credentialId){
        editor = walletPref.edit();
        editor.putString(CREDENTIAL_ID, credentialId);
        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    public void setReferralCode (String referralCode) {
        editor = walletPref.edit();
        editor.putString(REFERRAL_CODE, referralCode);
        editor.apply();
    }

    public String getReferralCode (){
        // Returns null, not an empty string, until setReferralCode has stored a value;
        // getPrefEmail and getUplinkId behave the same.
        return walletPref.getString(REFERRAL_CODE, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmail (String prefEmail) {
        editor = walletPref.edit();
        editor.putString(PREF_EMAIL, prefEmail);
        editor.apply();
    }

    public String getPrefEmail (){
        return walletPref.getString(PREF_EMAIL, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmailStatus (Boolean emailStatus) {
        editor = walletPref.edit();
        editor.putBoolean(PREF_EMAIL_STATUS, emailStatus);
        editor.apply();
    }

    public Boolean getPrefEmailStatus (){
        // Reports false when no status was ever stored, as does getHasUplink for its own key.
        return walletPref.getBoolean(PREF_EMAIL_STATUS, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasUplink (Boolean hasUplink) {
        editor = walletPref.edit();
        editor.putBoolean(HAS_UPLINK, hasUplink);
        editor.apply();
    }

    public Boolean getHasUplink (){
        return walletPref.getBoolean(HAS_UPLINK, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUplinkId (String uplinkId) {
        editor = walletPref.edit();
        editor.putString(UPLINK_ID, uplinkId);
        editor.apply();
    }

    public String getUplinkId (){
        return walletPref.getString(UPLINK_ID, null);
    }

}

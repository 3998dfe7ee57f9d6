/*
 * Stores the shop's user identity, sync version strings and a few flags in one private
 * SharedPreferences file. Callers normally go through getInstance, which creates one shared
 * instance from the first Context it receives. Each setter opens a fresh editor, writes one key
 * and applies it, and each getter reads that key with its own default. Values therefore read back
 * at once from memory while the disk write finishes in the background.
 */
package com.ralretra.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ShopPreference {
    private static final String PREF_NAME = "Shop_Preferences";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShopPreference instance;
    private SharedPreferences pref;
    /**
     * Holds only the editor of the latest write; each setter replaces it before use, so no state
     * carries between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * These short key strings are what is stored on disk. Renaming one leaves the old value
     * behind, and the getter falls back to its default.
     */
    private static final String KEY_VERSION_SHOP_PRODUCT = "spv";
    private static final String KEY_VERSION_SHOP_CATEGORIES = "scv";
    private static final String KEY_VERSION_SHOP_SUBCATEGORIES = "sscv";
    private static final String KEY_VERSION_SHOP_PROVIDER = "spvv";
    private static final String KEY_VERSION_SHOP_PREFIX = "spfv";
    private static final String KEY_VERSION_SHOP_BANNERS = "sbv";

    private static final String KEY_USER_PHONE = "userPhone";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_VALID_USER = "vu";

    private static final String KEY_NOTIFIATION_STATE = "notifState";
    private static final String KEY_FETCH_ALL_HISTORY = "fetchAllHistory";
    private static final String KEY_FETCH_ALL_FAVOURITE = "fetchAllFav";

    private static final String KEY_ACTIVE_WALLET = "activeWallet";


    /**
     * The first check, outside the lock, skips locking once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from building two instances. The
     * Context passed on later calls is ignored.
     */
    public static ShopPreference getInstance(Context context) {
        if (instance==null){
            synchronized (ShopPreference.class){
                if (instance==null)
                    instance = new ShopPreference(context);
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so separate instances can still be built outside getInstance;
     * they all read and write the same named file.
     */
    public ShopPreference(Context context){
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    }

    /**
     * Removes every key. Afterwards strings read as empty, versions as "0.0.0", flags as false and
     * the active wallet as 0.
     */
    public void clear() {
        editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * apply is used instead of commit, so the call does not block on disk and a write failure is
     * not reported back.
     */
    @SuppressLint("CommitPrefEdits")
    public void setUserPhone(String phone){
        this.editor = pref.edit();
        editor.putString(KEY_USER_PHONE, phone);
        editor.apply();
    }

    public String getUserPhone(){
        return pref.getString(KEY_USER_PHONE, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserId(String id){
        this.editor = pref.edit();
        editor.putString(KEY_USER_ID, id);
        editor.apply();
    }

    public String getUserId(){
        return pref.getString(KEY_USER_ID, "");
    }


    @SuppressLint("CommitPrefEdits")
    public void setUserToken(String token){
        this.editor = pref.edit();
        editor.putString(KEY_USER_TOKEN, token);
        editor.apply();
    }

    public String getUserToken(){
        return pref.getString(KEY_USER_TOKEN, "");
    }


    @SuppressLint("CommitPrefEdits")
    public void setIsValidUser(boolean flag){
        this.editor = pref.edit();
        editor.putBoolean(KEY_VALID_USER, flag);
        editor.apply();
    }

    public boolean isValidUser(){
        return pref.getBoolean(KEY_VALID_USER, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setBannersVersion(String version){
        this.editor = pref.edit();
        editor.putString(KEY_VERSION_SHOP_BANNERS, version);
        editor.apply();
    }

    /**
     * Version getters default to "0.0.0" when nothing has been saved, while the user getters
     * default to an empty string.
     */
    public String getBannersVersion(){
        return pref.getString(KEY_VERSION_SHOP_BANNERS, "0.0.0");
    }

    @SuppressLint("CommitPrefEdits")
    public void setCategoriesVersion(String version){
        this.editor = pref.edit();
        editor.putString(KEY_VERSION_SHOP_CATEGORIES, version);
        editor.apply();
    }

    public String getCategoriesVersion(){
        return pref.getString(KEY_VERSION_SHOP_CATEGORIES, "0.0.0");
    }

    @SuppressLint("CommitPrefEdits")
    public void setSubCategoriesVersion(String version){
        this.editor = pref.edit();
        editor.putString(KEY_VERSION_SHOP_SUBCATEGORIES, version);
        editor.apply();
    }

    public String getSubCategoriesVersion(){
        return pref.getString(KEY_VERSION_SHOP_SUBCATEGORIES, "0.0.0");
    }

    @SuppressLint("CommitPrefEdits")
    public void setProductVersion(String version){
        this.editor = pref.edit();
        editor.putString(KEY_VERSION_SHOP_PRODUCT, version);
        editor.apply();
    }

    public String getProductVersion(){
        return pref.getString(KEY_VERSION_SHOP_PRODUCT, "0.0.0");
    }

    @SuppressLint("CommitPrefEdits")
    public void setProviderVersion(String version){
        this.editor = pref.edit();
        editor.putString(KEY_VERSION_SHOP_PROVIDER, version);
        editor.apply();
    }

    public String getProviderVersion(){
        return pref.getString(KEY_VERSION_SHOP_PROVIDER, "0.0.0");
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefixVersion(String version){
        this.editor = pref.edit();
        editor.putString(KEY_VERSION_SHOP_PREFIX, version);
        editor.apply();
    }

    public String getPrefixVersion(){
        return pref.getString(KEY_VERSION_SHOP_PREFIX, "0.0.0");
    }

    @SuppressLint("CommitPrefEdits")
    public void setNotificationState(boolean flag){
        this.editor = pref.edit();
        editor.putBoolean(KEY_NOTIFIATION_STATE, flag);
        editor.apply();
    }

    /**
     * Reads the flag that setNotificationState writes, though the two names differ.
     */
    public boolean isNewNotification(){
        return pref.getBoolean(KEY_NOTIFIATION_STATE, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setFetchAllHistory(boolean flag){
        this.editor = pref.edit();
        editor.putBoolean(KEY_FETCH_ALL_HISTORY, flag);
        editor.apply();
    }

    public boolean isFetchAllHistory(){
        return pref.getBoolean(KEY_FETCH_ALL_HISTORY, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setFetchAllFavourite(boolean flag){
        this.editor = pref.edit();
        editor.putBoolean(KEY_FETCH_ALL_FAVOURITE, flag);
        editor.apply();
    }

    public boolean isFetchAllFavourite(){
        return pref.getBoolean(KEY_FETCH_ALL_FAVOURITE, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setActiveWallet(int flag){
        this.editor = pref.edit();
        editor.putInt(KEY_ACTIVE_WALLET, flag);
        editor.apply();
    }

    /**
     * Defaults to 0 when nothing has been stored.
     */
    public int getActiveWallet(){
        return pref.getInt(KEY_ACTIVE_WALLET, 0);
    }

}

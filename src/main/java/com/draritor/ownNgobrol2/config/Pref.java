/*
 * Keeps the signed-in account, session flags, screen state and refresh stamps as typed key-value
 * pairs, reached through one shared Pref instance. Each getter returns a fixed default when its
 * key is absent, so a cleared file reads like a fresh install: logged out, first user, intro not
 * seen, dial code "62", sections expanded. All setters go through three private helpers that
 * commit with apply(), which updates the in-memory map at once and writes to disk later, so a read
 * right after a write already sees the new value. isSawIntro is the only getter that also writes.
 */
package com.draritor.ownNgobrol2.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.draritor.ownNgobrol2.App;

/**
 * Session state of the app in the private preferences file "Ngobrol_Preferences" (the same file
 * Ngobrol2Pref and WalletPref read, and Act_Splash / Act_Home clear on logout). Every call reads
 * or writes the file directly, so a clear() elsewhere is seen at once.
 */
public class Pref {

    /**
     * Changing this name makes every stored value look absent, and this class would no longer
     * share its file with the other readers named above.
     */
    private static final String PREF_NAME = "Ngobrol_Preferences";

    // WalletPref.getPhone reads the phone under this key.
    private static final String KEY_PHONE = "dphone";
    /**
     * These strings are the names on disk; renaming one leaves its old value unreachable, and the
     * getter falls back to its default.
     */
    private static final String KEY_PHONE_CODE = "phoneCode";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NAME = "name";
    private static final String KEY_STATUS = "status";
    private static final String KEY_IS_AVATAR = "isAvatar";
    private static final String KEY_WALLET = "wallet";
    private static final String KEY_TOKEN_FCM = "tokenFcm";
    private static final String KEY_MESSAGE_ID_SMS = "messageIdSms";
    private static final String KEY_LAST_ACTIVITY = "lastActivity";
    private static final String KEY_CURRENT_CHAT_ID = "currentChatId";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboardHeight";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_CONFIG_API_DATE = "configApiDate";
    private static final String KEY_CONFIG_API_TIME = "configApiTime";
    private static final String KEY_ACTIVE_COUNTER_DATE = "activeUserCounterLastDate";

    /**
     * Flags whose key is absent read false, except isFirstUser and the three isExpanded flags,
     * which read true.
     */
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_FIRST_USER = "isFirstUser";
    private static final String KEY_SAW_INTRO = "isSawIntro";
    private static final String KEY_FORCE_UPDATE = "isForceUpdate";
    private static final String KEY_MIGRATION = "isMigration";
    private static final String KEY_MIGRATION_V2 = "isMigrationV2";
    private static final String KEY_MIGRATION_V3 = "isMigrationV3";
    private static final String KEY_MIGRATION_V4 = "isMigrationV4";
    private static final String KEY_NGOBROL_JID = "isNgobrolJIDCreated";
    private static final String KEY_SYNC_FIRST_LOGIN = "hasSyncFirstLogin";
    private static final String KEY_DEFAULT_RESOURCE = "hasSetDefaultResource";
    private static final String KEY_HIT_WELCOME = "hasHitWelcomeApi";
    private static final String KEY_STICKER_DOWNLOADED = "stickerHasDownloaded";
    private static final String KEY_CLOUD_FOLDER = "isCloudFolderExist";
    private static final String KEY_GROUP_LIST_FETCHED = "isGroupListFetched";
    private static final String KEY_STATE_CONTACT_LIST = "stateContactList";
    private static final String KEY_STATE_GROUP_LIST = "stateGroupList";
    private static final String KEY_STATE_OFFICIAL_LIST = "stateOfficialList";
    private static final String KEY_MULTIPLE_LOGIN = "multipleLoginState";
    private static final String KEY_MULTIPLE_LOGIN_RESOURCE = "multipleLoginResource";
    private static final String KEY_EXPANDED_CONTACT = "isExpandedContact";
    private static final String KEY_EXPANDED_GROUP = "isExpandedGroup";
    private static final String KEY_EXPANDED_OFFICIAL = "isExpandedOfficial";

    /**
     * Read and replaced only inside the synchronized getInstance, so two threads never build two
     * instances at the same time.
     */
    private static Pref instance;

    /**
     * Opened once per instance and reused by every getter and setter.
     */
    private final SharedPreferences pref;
    /**
     * Kept so getInstance can tell whether the Application object has changed.
     */
    private final Context context;

    private Pref(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app's own processes.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built on first use from the application context, so App.onCreate must have run; built again
     * when the process holds a new Application (its file is then another one).
     */
    public static synchronized Pref getInstance() {
        // Compares by reference, not equals; while App.getContext() returns the same object, the
        // cached instance is reused, so a call costs one lock and one comparison.
        if (instance == null || instance.context != App.getContext()) {
            instance = new Pref(App.getContext());
        }
        return instance;
    }

    private void putString(String key, String value) {
        // Each call opens its own editor and commits one key, so two setters in a row make two
        // separate commits. apply() reports no write error to the caller.
        pref.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        // Same single-key apply() as putString.
        pref.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        // Same single-key apply() as putString.
        pref.edit().putInt(key, value).apply();
    }

    // ---- account ----

    public String getPhone() {
        // An empty string, not null, means no phone is stored, so callers test isEmpty().
        return pref.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    /**
     * Dial code without "+", e.g. "62". Indonesia until the login screen stores another one.
     */
    public String getPhoneCode() {
        return pref.getString(KEY_PHONE_CODE, "62");
    }

    public void setPhoneCode(String phoneCode) {
        putString(KEY_PHONE_CODE, phoneCode);
    }

    public String getUsername() {
        return pref.getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        putString(KEY_USERNAME, username);
    }

    public String getPassword() {
        // Empty until the login flow stores a password.
        return pref.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public String getName() {
        return pref.getString(KEY_NAME, "");
    }

    public void setName(String name) {
        putString(KEY_NAME, name);
    }

    public String getStatus() {
        return pref.getString(KEY_STATUS, "");
    }

    public void setStatus(String status) {
        putString(KEY_STATUS, status);
    }

    public boolean isAvatar() {
        return pref.getBoolean(KEY_IS_AVATAR, false);
    }

    public void setIsAvatar(boolean isAvatar) {
        putBoolean(KEY_IS_AVATAR, isAvatar);
    }

    public int getWallet() {
        // An absent key reads 0, which cannot be told apart from a stored balance of 0.
        return pref.getInt(KEY_WALLET, 0);
    }

    public void setWallet(int wallet) {
        putInt(KEY_WALLET, wallet);
    }

    /**
     * "" while no FCM token has been stored.
     */
    public String getTokenFcm() {
        return pref.getString(KEY_TOKEN_FCM, "");
    }

    public void setTokenFcm(String tokenFcm) {
        putString(KEY_TOKEN_FCM, tokenFcm);
    }

    public String getMessageIdSms() {
        return pref.getString(KEY_MESSAGE_ID_SMS, "");
    }

    public void setMessageIdSms(String messageIdSms) {
        putString(KEY_MESSAGE_ID_SMS, messageIdSms);
    }

    // ---- session flags ----

    public boolean isLoggedIn() {
        // False on a cleared file, so a logout that clears the file also leaves the app logged
        // out.
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        putBoolean(KEY_LOGGED_IN, isLoggedIn);
    }

    /**
     * True until Act_Home has welcomed the user once.
     */
    public boolean isFirstUser() {
        // The true default makes a cleared file greet the user again.
        return pref.getBoolean(KEY_FIRST_USER, true);
    }

    public void setIsFirstUser(boolean isFirstUser) {
        putBoolean(KEY_FIRST_USER, isFirstUser);
    }

    /**
     * Nothing else records that the intro was shown: the first ask answers false and marks it
     * seen, so the next start (until a logout clears the file) skips the intro.
     */
    public boolean isSawIntro() {
        // Trace: on a fresh file the key is absent, so this reads false, stores true and returns
        // false; every later call returns true. Calling it just to peek therefore uses up the
        // first-run answer.
        boolean sawIntro = pref.getBoolean(KEY_SAW_INTRO, false);
        if (!sawIntro) {
            putBoolean(KEY_SAW_INTRO, true);
        }
        return sawIntro;
    }

    public boolean isForceUpdate() {
        return pref.getBoolean(KEY_FORCE_UPDATE, false);
    }

    /**
     * Each migration flag reads false until its setter runs, so a cleared file reports that no
     * migration has run.
     */
    public boolean isMigration() {
        return pref.getBoolean(KEY_MIGRATION, false);
    }

    public void setIsMigration(boolean isMigration) {
        putBoolean(KEY_MIGRATION, isMigration);
    }

    public boolean isMigrationV2() {
        return pref.getBoolean(KEY_MIGRATION_V2, false);
    }

    public void setIsMigrationV2(boolean isMigration) {
        putBoolean(KEY_MIGRATION_V2, isMigration);
    }

    public boolean isMigrationV3() {
        return pref.getBoolean(KEY_MIGRATION_V3, false);
    }

    public void setIsMigrationV3(boolean isMigration) {
        putBoolean(KEY_MIGRATION_V3, isMigration);
    }

    public boolean isMigrationV4() {
        return pref.getBoolean(KEY_MIGRATION_V4, false);
    }

    public void setIsMigrationV4(boolean isMigration) {
        putBoolean(KEY_MIGRATION_V4, isMigration);
    }

    /**
     * False until the flow that creates the JID records it.
     */
    public boolean isNgobrolJIDCreated() {
        return pref.getBoolean(KEY_NGOBROL_JID, false);
    }

    public void setNgobrolJID(boolean created) {
        putBoolean(KEY_NGOBROL_JID, created);
    }

    /**
     * Once set, later logins skip the first-login sync until the file is cleared.
     */
    public boolean hasSyncFirstLogin() {
        return pref.getBoolean(KEY_SYNC_FIRST_LOGIN, false);
    }

    public void setHasSyncFirstLogin(boolean hasSync) {
        putBoolean(KEY_SYNC_FIRST_LOGIN, hasSync);
    }

    public boolean hasSetDefaultResource() {
        return pref.getBoolean(KEY_DEFAULT_RESOURCE, false);
    }

    public void setHasDefaultResource(boolean hasDefaultResource) {
        putBoolean(KEY_DEFAULT_RESOURCE, hasDefaultResource);
    }

    public boolean hasHitWelcomeApi() {
        return pref.getBoolean(KEY_HIT_WELCOME, false);
    }

    public void setHasHitWelcomeApi(boolean hasHit) {
        putBoolean(KEY_HIT_WELCOME, hasHit);
    }

    public boolean stickerHasDownloaded() {
        return pref.getBoolean(KEY_STICKER_DOWNLOADED, false);
    }

    public void setStickerHasDownloaded(boolean downloaded) {
        putBoolean(KEY_STICKER_DOWNLOADED, downloaded);
    }

    /**
     * The state and the resource are committed by two separate setters, so a reader between the
     * two calls can see one updated without the other.
     */
    public boolean isMultipleLogin() {
        return pref.getBoolean(KEY_MULTIPLE_LOGIN, false);
    }

    public void setMultipleLoginState(boolean multipleLogin) {
        putBoolean(KEY_MULTIPLE_LOGIN, multipleLogin);
    }

    public String getMultipleLoginResource() {
        // An empty string while no other device's resource has been stored.
        return pref.getString(KEY_MULTIPLE_LOGIN_RESOURCE, "");
    }

    public void setMultipleLoginResource(String resource) {
        putString(KEY_MULTIPLE_LOGIN_RESOURCE, resource);
    }

    // ---- cloud and sync state ----

    public boolean isCloudFolderExist() {
        // False on a cleared file, so the cloud folder is checked again after a logout.
        return pref.getBoolean(KEY_CLOUD_FOLDER, false);
    }

    public void setCloudFolderExist(boolean exist) {
        putBoolean(KEY_CLOUD_FOLDER, exist);
    }

    public boolean isGroupListFetched() {
        // False until the group list has been fetched once in this session's file.
        return pref.getBoolean(KEY_GROUP_LIST_FETCHED, false);
    }

    public void setGroupListFetched(boolean fetched) {
        putBoolean(KEY_GROUP_LIST_FETCHED, fetched);
    }

    public void setStateContactList(boolean state) {
        putBoolean(KEY_STATE_CONTACT_LIST, state);
    }

    public void setStateGroupList(boolean state) {
        putBoolean(KEY_STATE_GROUP_LIST, state);
    }

    public void setStateOfficialList(boolean state) {
        putBoolean(KEY_STATE_OFFICIAL_LIST, state);
    }

    // ---- screens ----

    /**
     * Class name of the screen Act_Login reopens; "" when none.
     */
    public String getLastActivity() {
        // An empty string tells Act_Login there is no screen to reopen.
        return pref.getString(KEY_LAST_ACTIVITY, "");
    }

    public void setLastActivity(String lastActivity) {
        putString(KEY_LAST_ACTIVITY, lastActivity);
    }

    public String getCurrentChatId() {
        // Unlike the other string getters, this returns null when no chat id is stored, so callers
        // must check for null before using the value.
        return pref.getString(KEY_CURRENT_CHAT_ID, null);
    }

    public void setCurrentChatId(String currentChatId) {
        putString(KEY_CURRENT_CHAT_ID, currentChatId);
    }

    public int getKeyboardHeight() {
        // 0 means no keyboard height has been measured yet, so callers need a fallback height.
        return pref.getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight);
    }

    public boolean isExpandedContact() {
        // No setter is defined here, so these read the stored value when one exists and true
        // otherwise.
        return pref.getBoolean(KEY_EXPANDED_CONTACT, true);
    }

    public boolean isExpandedGroup() {
        return pref.getBoolean(KEY_EXPANDED_GROUP, true);
    }

    public boolean isExpandedOfficial() {
        return pref.getBoolean(KEY_EXPANDED_OFFICIAL, true);
    }

    // ---- version, config and counters ----

    public String getAppVersion() {
        // An empty string before any version is stored, so the first comparison with the running
        // version always differs.
        return pref.getString(KEY_APP_VERSION, "");
    }

    public void setAppVersion(String appVersion) {
        putString(KEY_APP_VERSION, appVersion);
    }

    /**
     * Day (dd-MMM-yyyy) of the last config refresh, null before the first one.
     */
    public String getConfigApiDate() {
        // Kept as the text the caller passes, so callers compare it as a string in the same
        // dd-MMM-yyyy format.
        return pref.getString(KEY_CONFIG_API_DATE, null);
    }

    public void setConfigApiDate(String date) {
        putString(KEY_CONFIG_API_DATE, date);
    }

    /**
     * Epoch seconds of the last config refresh, as text; null before the first one.
     */
    public String getConfigApiTime() {
        // Null before the first refresh, so callers must check for null before parsing;
        // Long.parseLong(null) throws NumberFormatException.
        return pref.getString(KEY_CONFIG_API_TIME, null);
    }

    public void setConfigApiTime(String seconds) {
        putString(KEY_CONFIG_API_TIME, seconds);
    }

    /**
     * Day (dd-MMM-yyyy) the active-user counter was last hit, null before the first hit.
     */
    public String getActiveUserCounterLastDate() {
        // Null before the first hit, so a plain equals against today's date is false and the
        // counter is hit.
        return pref.getString(KEY_ACTIVE_COUNTER_DATE, null);
    }

    public void setActiveUserCounterLastDate(String date) {
        putString(KEY_ACTIVE_COUNTER_DATE, date);
    }
}

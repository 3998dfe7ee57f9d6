package com.draritor.ownNgobrol2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.service.MySingleton;
import com.draritor.ownNgobrol2.service.XmppService;

import com.android.volley.RequestQueue;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandIns;
import standin.routes.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test shares: the stand-in servers (started once per JVM) and waiting for the app's
 * background work, whose results arrive on the paused main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startStandIns() throws Exception {
        StandIns.start();
        // Robolectric gives each test new data folders in the same process, while FileProvider keeps
        // the folders it first saw in a static cache.
        Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // Volley's queue is the process's one, and a request whose answer was still on its way to
        // the last test's looper would keep every later request to its URL waiting.
        Field queue = AppController.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
        queue.set(null, null);
        Field singleton = MySingleton.class.getDeclaredField("mInstance");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Leaves the app as a finished activation (Act_Activation) and publish (Act_Publish) leave it:
     * the session in Pref, the chat password derived from an SMS code, the local tables with the
     * user's row, the default stickers, XmppCore's credentials; and the user's account on the XMPP
     * stand-in with that password (through the login stand-in, as api/v2/login/validate makes it,
     * so the chat REST API knows the user too). phone is the normalised number ("628..."), also the
     * XMPP user name. Returns the chat password.
     */
    public static String signIn(String phone, String name) throws Exception {
        startStandIns();
        endEarlierSession();
        App app = App.getContext();
        Pref pref = Pref.getInstance();
        String code = String.format("%06d", Math.abs(phone.hashCode()) % 1000000);
        String password = LoginRoutes.activate(phone, code, ConfigCore.BRAND_RESOURCE);
        pref.isSawIntro();
        // Act_Login
        pref.setPhone(phone);
        pref.setUsername(phone);
        pref.setMessageIdSms("sms-" + phone);
        pref.setPhoneCode(phone.substring(0, 2));
        // Act_Activation
        pref.setPassword(password);
        pref.setHasSyncFirstLogin(false);
        // Act_Publish
        app.dbContact.createTableContact();
        app.dbUser.createTableUser();
        app.dbUser.addUser(name, "", phone, 1000000);
        app.dbChat.createTableRecentChat();
        app.dbGroup.createListGroupTable();
        app.dbOuterContact.createTableOuterContact();
        app.dbContact.createTableOfficialContact();
        app.dbUserBroadcast.createTableUserBroadcast();
        app.dbSticker.createTableSticker();
        Dummy.loadSticker(app);
        XmppCore.isLogout = false;
        pref.setNgobrolJID(false);
        pref.setGroupListFetched(false);
        pref.setIsAvatar(false);
        pref.setName(name);
        pref.setStatus("");
        pref.setWallet(1000000);
        pref.setIsLoggedIn(true);
        pref.setLastActivity(null);
        pref.setIsMigration(true);
        pref.setIsMigrationV2(true);
        pref.setIsMigrationV3(true);
        pref.setIsMigrationV4(true);
        XmppCore.setUsername(phone);
        XmppCore.setPassword(password);
        return password;
    }

    /**
     * A new process has no chat session: the one an earlier test's app left (tests share one JVM)
     * is closed without reconnecting, and XmppCore's flag of a connect in flight, whose end was
     * queued on that test's main looper, is cleared (else every later connect() is skipped).
     */
    public static void endEarlierSession() throws Exception {
        XmppCore.isLogout = true;
        Act_Home.instance = null;
        XmppCore core = XmppService.xmppCore;
        XMPPTCPConnection connection = core == null ? null : core.getConnection();
        if (connection != null) {
            ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
            connection.disconnect();
        }
        XmppService.xmppCore = null;
        XmppService.setIsOnline(false);
        Field connecting = XmppCore.class.getDeclaredField("isconnecting");
        connecting.setAccessible(true);
        connecting.set(null, false);
        XmppCore.isLogout = false;
    }

    /** Opens the in-app browser an intent names and returns the url its WebView loads. */
    public static String pageOpened(Intent intent) {
        assertEquals(FinestWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(FinestWebViewActivity.class, intent).setup().get();
        return shadowOf(findView(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The first view of this type in the tree under root, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

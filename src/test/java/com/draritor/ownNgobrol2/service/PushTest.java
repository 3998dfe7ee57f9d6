/*
 * Robolectric tests for push handling, the FCM token service and the keep-alive service. openHome
 * creates an XmppService, registers its binder so that Act_Home's bindService receives it, and
 * builds Act_Home. It stores both controllers in fields so that the tests, startXmppService and
 * tearDown can reach them. startXmppService passes on only the XmppService start commands the app
 * has issued. push turns key/value pairs into a RemoteMessage for a new messaging service.
 * lastNotification requires exactly one posted notification, so each later check also shows that a
 * push replaced or left the previous notification, and never added a second.
 */
package com.draritor.ownNgobrol2.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.Phonebook;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.HomeTest;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.routes.LoginRoutes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Stopped in tearDown whether or not a test used it.
     */
    private final ChatSupport chat = new ChatSupport();
    /**
     * Set by openHome; it stays null in tests that never open Home, which is why tearDown checks
     * it.
     */
    private ServiceController<XmppService> xmpp;
    /**
     * The same: null unless openHome ran.
     */
    private ActivityController<Act_Home> home;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        // The multiple-login test destroys Home itself, so a Home that is already destroyed is
        // skipped instead of being torn down twice.
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
        if (xmpp != null) xmpp.destroy();
        chat.stop();
    }

    /**
     * F1: a chat message pushed while the app is closed shows a notification naming the contact;
     * tapping it opens Home, which opens the room. A group the phone does not know gets a generic
     * text; a transaction notice without a transaction id none. (A transaction notice landing in
     * the shop inbox: ShopInboxTest.)
     */
    @Test
    public void chatPushShowsANotificationThatOpensTheRoom() throws Exception {
        String me = "62811000340", budi = "62811000341";
        returningUser(me);
        Phonebook.install();
        Phonebook.add("Budi", "0811000341");
        // Budi is known both to the phonebook, in local form, and to the app's contact database,
        // in 62 form, so the notification can name the contact.
        App.getContext().dbContact.newContact("Budi", "Sibuk", budi);

        push("jid", "g1700000000000@" + ConfigCore.GROUP_SERVICENAME,
                "body", "{\"id\":\"g1700000000000\",\"type\":\"groupchat\",\"content\":\"rapat jam 7\"}");
        // The group id is not in the contact database, so the notification falls back to generic
        // text.
        assertEquals("You have a message from a new group!", text(lastNotification()));
        // A transaction notice without a transaction id shows nothing new.
        push("jid", "infotransaksi@" + ConfigCore.XMPP_SERVICE_NAME, "body", "{\"id\":\"TRX-0\",\"type\":\"personal\","
                + "\"content\":\"{\\\"status_type\\\":2,\\\"status_name\\\":\\\"Sukses\\\",\\\"list_type\\\":1}\"}");
        // The text is unchanged and only one notification exists, so the transaction notice
        // without a transaction id posted nothing.
        assertEquals("You have a message from a new group!", text(lastNotification()));

        push("jid", budi + "@" + ConfigCore.XMPP_SERVICE_NAME,
                "body", "{\"id\":\"" + budi + "\",\"type\":\"personal\",\"content\":\"halo Citra\"}");
        Notification n = lastNotification();
        assertEquals("Budi : halo Citra", text(n));

        // The notification's content intent starts Act_Home with the saved intent, as a tap would.
        Act_Home opened = openHome(shadowOf(n.contentIntent).getSavedIntent());
        // Home forwards to the chat room; other activities it starts are skipped.
        Intent room = nextStarted(opened, Act_Chatroom.class);
        Act_Chatroom chatroom = Robolectric.buildActivity(Act_Chatroom.class, room).setup().get();
        // The room's static current chat id shows which conversation is open.
        assertEquals(budi, Act_Chatroom.currentChatId);
        ChatSupport.waitFor("the room titled", 10000, () -> "Budi".equals(chatroom.toolbarName.getText().toString()));
    }

    /**
     * F1: the number signs in on another device. A notice whose key does not match the code is
     * ignored; the real one is taken (new password, the other device's name) and the app ends; on
     * its next start the session logs in with the new password and the user is told.
     */
    @Test
    public void multipleLoginNoticeEndsTheAppAndTellsTheUser() throws Exception {
        String me = "62811000343";
        returningUser(me);
        openHome(new Intent(App.getContext(), Act_Home.class));
        startXmppService();
        // The password is read only once the first session has authenticated with it.
        ChatSupport.waitFor("the chat session", 30000, () -> XmppService.isOnlineToServer()
                && XmppService.xmppCore.getConnection().isAuthenticated());
        String password = Pref.getInstance().getPassword();

        // The code does not match the unique key, so the notice must change neither the password
        // nor the multiple-login flag.
        multipleLogin("135790", "bukan-kunci");
        assertEquals(password, Pref.getInstance().getPassword());
        assertFalse(Pref.getInstance().isMultipleLogin());

        String unique = LoginRoutes.activate(me, "246810", "Ngobrol Lite");
        try {
            multipleLogin("246810", unique);
            // Getting here would mean the notice was handled without ending the app.
            fail("the app carries on");
        } catch (RuntimeException processEnds) {
            // On a device System.exit(0) follows Looper.prepare(), which refuses the main thread here.
        }
        assertEquals(unique, Pref.getInstance().getPassword());
        assertTrue(Pref.getInstance().isMultipleLogin());
        // The connection is captured before teardown so that its close can be awaited below.
        XMPPTCPConnection ended = XmppService.xmppCore.getConnection();
        home.pause().stop().destroy();
        xmpp.destroy();
        // XmppCore.disconnect() closes its static connection 1 s later on its own looper thread
        // (whose run() holds its own monitor, so it can't be joined); a dead process would not,
        // so it must be done before the next start.
        ChatSupport.waitFor("the old session's close", 10000, () -> !ended.isConnected());

        // The next start.
        openHome(new Intent(App.getContext(), Act_Home.class));
        // Delivers the start command Home has just issued, so the session logs in with the stored
        // new password.
        startXmppService();
        ChatSupport.waitFor("login with the new password", 30000, () -> XmppService.isOnlineToServer()
                && XmppService.xmppCore.getConnection().isAuthenticated());
        // The message is the constant followed by the other device's name sent in the notice.
        AlertDialog told = alertWith(ConfigCore.FCM_DIALOG_MESSAGE_MULTIPLELOGIN + "Ngobrol Lite");
        told.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the click's work on the main looper run before the flag is read.
        ShadowLooper.idleMainLooper();
        assertFalse(Pref.getInstance().isMultipleLogin());
    }

    /**
     * F2: a new FCM token is kept and announced locally; once a user is signed in it also reaches
     * the chat server.
     */
    @Test
    public void refreshedTokenReachesTheServerOnceSignedIn() throws Exception {
        // Collects every token announced on the local "tokenfcm" broadcast, in order.
        List<String> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("tokenfcm"));
        MyFirebaseInstanceIDService ids = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();

        // newToken deletes the instance id first, so each call yields a token different from the
        // last.
        String first = newToken();
        ids.onTokenRefresh();
        // With no one signed in, the token is only stored and announced.
        assertEquals(first, Pref.getInstance().getTokenFcm());

        String me = "62811000344";
        HomeTest.signedIn(me, "Citra");
        String second = newToken();
        ids.onTokenRefresh();
        assertEquals(second, Pref.getInstance().getTokenFcm());
        ChatSupport.waitFor("token on the server", 10000, () -> second.equals(LoginRoutes.fcmToken(me)));
        // Both refreshes were announced locally, the first before sign-in and the second after it.
        assertEquals(Arrays.asList(first, second), announced);
    }

    /** F3: the keep-alive service starts the FCM service, which its manifest filter finds. */
    @Test
    public void keepAliveStartsTheMessagingService() {
        App app = App.getContext();
        // One start command is enough for the keep-alive service to start the messaging service.
        Robolectric.buildService(ContCreateTokenService.class).create().startCommand(0, 1);
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Resolving the messaging action within this package must find the same service, which
        // proves the manifest filter is present.
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name);
    }

    // ---- helpers ----

    private static void returningUser(String phone) throws Exception {
        // Signs the phone in, then marks it as a user who is not new and has already synced.
        HomeTest.signedIn(phone, "Citra");
        Pref.getInstance().setIsFirstUser(false);
        Pref.getInstance().setHasSyncFirstLogin(true);
    }

    /** Act_Home started with the intent, XmppService bound to it as Android would. */
    private Act_Home openHome(Intent intent) {
        App app = App.getContext();
        xmpp = Robolectric.buildService(XmppService.class).create();
        // Robolectric hands this binder to any bindService call for XmppService, which stands in
        // for the system's binding.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppService.class), xmpp.get().onBind(null));
        home = Robolectric.buildActivity(Act_Home.class, intent).setup();
        return home.get();
    }

    private void startXmppService() {
        Intent started;
        // Drains every started service; only XmppService intents receive a start command, and the
        // rest are dropped.
        while ((started = shadowOf(App.getContext()).getNextStartedService()) != null) {
            if (XmppService.class.getName().equals(started.getComponent().getClassName())) {
                xmpp.withIntent(started).startCommand(0, 1);
            }
        }
    }

    private static void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments come in key, value pairs, so an odd count fails on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // Each push goes to a newly created service, as a push arriving with the app closed would.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static void multipleLogin(String code, String unique) {
        // The resource is a JSON object carrying the code, the unique key and the device name.
        push(ConfigCore.FCM_KEYNAME_MULTIPLELOGIN, "true", ConfigCore.FCM_KEYNAME_RESOURCE,
                "{\"" + ConfigCore.FCM_KEYNAME_CODE + "\":\"" + code + "\",\"" + ConfigCore.FCM_KEYNAME_UNIQUE + "\":\""
                        + unique + "\",\"" + ConfigCore.FCM_KEYNAME_RESOURCENAME + "\":\"Ngobrol Lite\"}");
    }

    private static String newToken() throws Exception {
        FirebaseInstanceId.getInstance().deleteInstanceId();
        // getToken after deleteInstanceId returns a new token.
        return FirebaseInstanceId.getInstance().getToken();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted through the manager since the test began.
        return shadowOf(nm).getAllNotifications();
    }

    private static Notification lastNotification() {
        List<Notification> all = notifications();
        // Requiring exactly one makes each check also fail if a push adds a second notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null", so a notification without text fails
        // the comparison instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Intent nextStarted(Act_Home home, Class<?> screen) {
        Intent i;
        // Consumes started intents until one names the wanted screen; any intent without a
        // component is skipped.
        while ((i = shadowOf(home).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static AlertDialog alertWith(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView m = (TextView) d.findViewById(android.R.id.message);
                // Only alerts that are still showing and whose message matches exactly are
                // returned.
                if (m != null && message.equals(m.getText().toString())) return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog saying " + message);
    }
}

package com.draritor.ownNgobrol2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDProvider;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messaging tests' session: a signed-in user whose Act_Home runs XmppService as Android would
 * (bound and started), and a second user on the XMPP stand-in as a plain Smack client logged in
 * with the app's resource, who sends and receives what another phone's app would.
 */
public final class ChatSupport {

    private ServiceController<XmppService> service;
    private ActivityController<Act_Home> home;
    private ActivityController<Act_Chatroom> room;
    private final List<Peer> peers = new ArrayList<>();

    /** The stand-ins (kept for the tests that call it here). */
    public static void startStandIns() throws Exception {
        TestSupport.startStandIns();
    }

    /** Signs phone in as a returning user and opens Act_Home; waits until the chat session is online. */
    public Act_Home startHome(String phone, String name) throws Exception {
        return startHome(phone, name, null);
    }

    /**
     * Signs phone in as a returning user whose phone book synced these contacts ("Name=phone"),
     * opens Act_Home with launch (null: as the launcher does) and waits for the chat session.
     */
    public Act_Home startHome(String phone, String name, Intent launch, String... contacts) throws Exception {
        App app = App.getContext();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        TestSupport.signIn(phone, name);
        Pref.getInstance().setIsFirstUser(false);
        Pref.getInstance().setHasSyncFirstLogin(true);
        for (String c : contacts) {
            app.dbContact.newContact(c.substring(0, c.indexOf('=')), "Tersedia", c.substring(c.indexOf('=') + 1));
        }
        service = Robolectric.buildService(XmppService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppService.class),
                service.get().onBind(null));
        home = Robolectric.buildActivity(Act_Home.class, launch).setup();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (XmppService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, 1);
            }
        }
        waitFor("the chat session", 20000, () -> XmppService.isOnlineToServer()
                && XmppService.xmppCore.getConnection().isAuthenticated());
        // The login's own NgobrolID requests (account check, nickname upload, made in the
        // connection listener) finish first: every request shares one reply flag.
        waitFor("the login's requests", 20000, () -> !runningInApp("NgobrolConnectionListener.connected"));
        return home.get();
    }

    /** How long a wait for the session's work may take at least: one of the app's reconnects. */
    private static final long RECONNECT_MS = 75000;

    /**
     * Runs the main looper, its clock going on with the wall clock (the app's delayed work, e.g.
     * a retry 50 ms later, comes due), until the condition holds; fails after timeoutMs, or after
     * RECONNECT_MS if that is longer.
     */
    public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        // At least one of the app's login retries fits (XmppCore schedules the first 2 × 30 s after a
        // failed login): a loaded machine can make its first login attempts collide and leave the
        // session to that retry.
        long end = System.currentTimeMillis() + Math.max(timeoutMs, RECONNECT_MS);
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Whether a thread other than the test's runs the app's code (at a frame ending with what). */
    private static boolean runningInApp(String what) {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement e : t.getValue()) {
                String frame = e.getClassName() + "." + e.getMethodName();
                if (what == null ? frame.startsWith("com.draritor.") : frame.endsWith(what)) return true;
            }
        }
        return false;
    }

    public ActivityController<Act_Home> home() {
        return home;
    }

    /** Taps the chats tab's row as the user would and opens the room it starts. */
    public Act_Chatroom openFromChatsTab(int row) throws Exception {
        home.get().viewPager.setCurrentItem(1);
        RecyclerView recent = Fragment_Chats.getInstance().listChats;
        waitFor("the chats tab laid out", 5000, () -> recent.getChildCount() > row);
        recent.getChildAt(row).performClick();
        Intent roomIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Act_Chatroom.class.getName(), roomIntent.getComponent().getClassName());
        return openRoom(roomIntent);
    }

    /** Opens the room the app started, Home going to the background as on a phone. */
    public Act_Chatroom openRoom(Intent roomIntent) {
        home.pause().stop();
        room = Robolectric.buildActivity(Act_Chatroom.class, roomIntent).setup();
        return room.get();
    }

    /** Back from the room to Home. */
    public void leaveRoom() {
        room.pause().stop().destroy();
        room = null;
        home.restart().start().resume();
    }

    /** Types text into the room and taps send. */
    public static void send(Act_Chatroom room, String text) {
        ((EditText) room.findViewById(R.id.input_message)).setText(text);
        room.findViewById(R.id.btn_send).performClick();
    }

    /** Every visible text under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Ends the session as a logout would, so the next test's session is not disturbed. */
    public void stop() throws Exception {
        for (Peer p : peers) p.conn.disconnect();
        // The app's background work (tasks, listeners) ends while its screens are still there:
        // results it posts later would land in the next test's looper.
        settle();
        XmppCore.isLogout = true;
        XMPPTCPConnection conn = XmppService.xmppCore != null ? XmppService.xmppCore.getConnection() : null;
        if (room != null) room.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
        if (service != null) service.destroy();
        // XmppCore closes the socket a second later, by the clock the main looper's idling moves on.
        waitFor("the session closed", 5000, () -> conn == null || !conn.isConnected());
        settle();
    }

    /** Idles until no other thread runs the app's code (at most 5 s: a wait of the app's may hang). */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (runningInApp(null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    public Peer peer(String phone) throws Exception {
        Peer p = new Peer(phone);
        peers.add(p);
        return p;
    }

    /** The stored rows of a conversation, each as "type|typechat|content|state|info|mediainfo". */
    public static List<String> rows(String chatId) {
        List<String> rows = new ArrayList<>();
        Cursor c = App.getContext().dbChat.getChat(chatId);
        while (c != null && c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndex("type")) + "|" + c.getString(c.getColumnIndex("typechat")) + "|"
                    + c.getString(c.getColumnIndex("content")) + "|" + c.getString(c.getColumnIndex("state")) + "|"
                    + c.getString(c.getColumnIndex("info")) + "|" + c.getString(c.getColumnIndex("mediainfo")));
        }
        if (c != null) c.close();
        return rows;
    }

    /** The other user, on the XMPP stand-in with resource "Ngobrol", as the app logs in. */
    public static final class Peer {
        public final String phone;
        public final XMPPTCPConnection conn;
        private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

        Peer(String phone) throws Exception {
            this.phone = phone;
                StandIns.xmpp.addUser(phone, "peer-" + phone);
            XMPPTCPConnection c = connect();
            if (c == null) c = connect(); // a second try, as the app's XmppCore retries a failed connect
            if (c == null) throw new AssertionError("peer " + phone + " cannot connect");
            conn = c;
        }

        private XMPPTCPConnection connect() throws Exception {
            XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setServiceName(ConfigCore.XMPP_SERVICE_NAME).setHost(ConfigCore.XMPP_HOST)
                    .setPort(ConfigCore.XMPP_PORT).setResource(ConfigCore.DEFAULT_RESOURCE_NAME)
                    .setUsernameAndPassword(phone, "peer-" + phone).build());
            c.setPacketReplyTimeout(8000);
            c.addAsyncStanzaListener(s -> inbox.add((Message) s), s -> s instanceof Message);
            try {
                c.connect();
                c.login();
                return c;
            } catch (SmackException.NoResponseException e) {
                c.disconnect();
                return null;
            }
        }

        private static String jid(String user) {
            return user + "@" + ConfigCore.XMPP_SERVICE_NAME + "/" + ConfigCore.DEFAULT_RESOURCE_NAME;
        }

        /** A chat message with a body, as the app sends one (its stanza id returned). */
        public String send(String to, String body) throws Exception {
            Message m = new Message(jid(to), Message.Type.chat);
            m.setBody(body);
            m.setStanzaId(UUID.randomUUID().toString());
            conn.sendStanza(m);
            return m.getStanzaId();
        }

        /** The bodyless receipt the app returns for a received message. */
        public void sendReceipt(String to, String stanzaId) throws Exception {
            Message m = new Message(jid(to), Message.Type.chat);
            m.addExtension(new DeliveryReceipt(stanzaId));
            conn.sendStanza(m);
        }

        public void sendState(String to, ChatState state) throws Exception {
            Message m = new Message(jid(to), Message.Type.chat);
            m.addExtension(new ChatStateExtension(state));
            conn.sendStanza(m);
        }

        /** The next message that passes the filter, waiting while the app's looper runs. */
        public Message next(Predicate<Message> filter) throws Exception {
            long end = System.currentTimeMillis() + RECONNECT_MS;
            while (System.currentTimeMillis() < end) {
                Message m = inbox.poll(20, TimeUnit.MILLISECONDS);
                if (m != null && filter.test(m)) return m;
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            throw new AssertionError("peer " + phone + " got no such message");
        }

        /**
         * Sets its avatar on the NgobrolID service, as its app's profile upload does. The reply is
         * parsed by the app's provider, whose static flags belong to this process: the test puts
         * them back, as the reply would have gone to the other phone.
         */
        public void uploadAvatar(File jpeg) throws Exception {
            final String data = Base64.getMimeEncoder().encodeToString(Files.readAllBytes(jpeg.toPath()));
            IQ iq = new IQ("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL) {
                @Override
                protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                    xml.rightAngleBracket();
                    xml.element("avatar", data);
                    return xml;
                }
            };
            iq.setType(IQ.Type.set);
            iq.setTo(ConfigCore.NGOBROLID_SERVICENAME);
            boolean parsedHere = ProviderManager.getIQProvider("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL) != null;
            NgobrolIDProvider.done = false;
            conn.sendStanza(iq);
            long end = System.currentTimeMillis() + 5000;
            while (parsedHere && !NgobrolIDProvider.done && System.currentTimeMillis() < end) Thread.sleep(20);
            NgobrolIDProvider.done = false;
        }

        /** Stores a file in its own cloud folder, as its app's CloudListener would before sending. */
        public void upload(String name, byte[] data) throws Exception {
            OkHttpClient http = new OkHttpClient();
            String base = ConfigCore.OWNCLOUD_SERVER_NAME + "/remote.php/webdav/" + phone;
            String auth = Credentials.basic(ConfigCore.OWNCLOUD_USERNAME, ConfigCore.OWNCLOUD_PASSWORD);
            try (Response r = http.newCall(new Request.Builder().url(base).header("Authorization", auth)
                    .method("MKCOL", null).build()).execute()) {
                if (r.code() != 201 && r.code() != 405) throw new AssertionError("MKCOL " + r.code());
            }
            try (Response r = http.newCall(new Request.Builder().url(base + "/" + name).header("Authorization", auth)
                    .put(RequestBody.create(MediaType.parse("image/*"), data)).build()).execute()) {
                if (r.code() != 201 && r.code() != 204) throw new AssertionError("PUT " + r.code());
            }
        }
    }
}

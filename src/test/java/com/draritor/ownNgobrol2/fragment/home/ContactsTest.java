package com.draritor.ownNgobrol2.fragment.home;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.Phonebook;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.HomeTest;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final ChatSupport chat = new ChatSupport();
    private static ServiceController<XmppService> service;
    private static ActivityController<Act_Home> firstHome;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        Phonebook.install();
    }

    @After
    public void tearDown() throws Exception {
        settle(chat);
        endFirstRun();
        chat.stop();
    }

    /**
     * D1: the phone book holds two numbers, one with an account; after publishing, the first run
     * stores and shows only that one, with its status; a number added to the phone book while the
     * app runs shows up too. The official accounts are listed beside them, and the pull lists the
     * stored groups.
     */
    @Test
    public void phonebookContactsSyncWithTheServer() throws Exception {
        String me = "62811000301";
        ChatSupport.Peer ani = peer(chat, "62811000302");
        ani.conn.sendStanza(new Presence(Presence.Type.available, "Sedang rapat", 0, Presence.Mode.available));
        Phonebook.add("Ani", "0811-000-302");
        Phonebook.add("Budi", "(0811) 000 303");
        // A name saved without a number is left out.
        Phonebook.add("Eka", null);

        firstRun(me, "Citra");
        Fragment_Contacts contacts = Fragment_Contacts.getInstance();
        ChatSupport.waitFor("official accounts listed", 20000, () -> names(contacts.officialAccountList)
                .equals(Arrays.asList("Ngobrol CS|6280000000001", "Toko Ngobrol|6280000000002")));

        // Pulled down: Ani has an account and is stored; Budi has none and is left out.
        refresh(contacts);
        ChatSupport.waitFor("Ani listed", 30000, () -> names(contacts.contactList).contains("Ani|62811000302"));
        assertEquals(1, contacts.contactList.size());
        assertEquals("1", ((TextView) contacts.getView().findViewById(R.id.contact_counter)).getText().toString());
        // Her status, as her presence announced it; a group stored meanwhile shows in the groups row.
        App.getContext().dbGroup.addListGroup("g-arisan", "Arisan", null, "0");
        refresh(contacts);
        ChatSupport.waitFor("Ani's status", 30000, () -> "Sedang rapat".equals(contacts.contactList.get(0).getStatus()));
        ChatSupport.waitFor("the group listed", 10000, () -> contacts.groupList.size() == 1
                && "Arisan".equals(contacts.groupList.get(0).getName()));

        // Dodi, whose presence the session already holds, is added to the phone book while the app runs.
        ChatSupport.Peer dodi = peer(chat, "62811000304");
        Presence directed = new Presence(Presence.Type.available, "Lagi liburan", 0, Presence.Mode.available);
        directed.setTo(me + "@" + ConfigCore.XMPP_SERVICE_NAME);
        dodi.conn.sendStanza(directed);
        ChatSupport.waitFor("Dodi's presence", 10000, () -> Roster.getInstanceFor(XmppService.xmppCore.getConnection())
                .getPresence(dodi.phone + "@" + ConfigCore.XMPP_SERVICE_NAME).isAvailable());
        Phonebook.add("Dodi", "0811000304");
        ChatSupport.waitFor("Dodi listed", 30000, () -> names(contacts.contactList).contains("Dodi|62811000304"));
        assertEquals("Lagi liburan", App.getContext().dbContact.getContactStatus(dodi.phone));
    }

    /** Act_Home as Act_Publish leaves it for a new user: the welcome dialog, then the first sync. */
    public static Act_Home firstRun(String phone, String name) throws Exception {
        HomeTest.signedIn(phone, name);
        App app = App.getContext();
        service = Robolectric.buildService(XmppService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppService.class),
                service.get().onBind(null));
        // As HomeTest.open: the sync Act_Home.onCreate hands to AsyncTask ends after the first frame.
        CountDownLatch firstFrame = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                firstFrame.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            firstHome = Robolectric.buildActivity(Act_Home.class, new Intent(app, Act_Home.class)).setup();
            ChatSupport.waitFor("tabs created", 5000, () -> Fragment_Contacts.getInstance() != null);
        } finally {
            firstFrame.countDown();
        }
        Act_Home home = firstHome.get();
        Dialog welcome = ShadowDialog.getLatestDialog();
        ((AlertDialog) welcome).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ChatSupport.waitFor("XmppService started", 20000, () -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null || !XmppService.class.getName().equals(started.getComponent().getClassName())) return false;
            service.withIntent(started).startCommand(0, 1);
            return true;
        });
        ChatSupport.waitFor("the chat session", 20000, () -> XmppService.isOnlineToServer()
                && XmppService.xmppCore.getConnection().isAuthenticated());
        return home;
    }

    /** Closes what firstRun opened, waiting until its chat session has ended. */
    public static void endFirstRun() throws Exception {
        if (service == null) return;
        XMPPTCPConnection conn = XmppService.xmppCore != null ? XmppService.xmppCore.getConnection() : null;
        firstHome.pause().stop().destroy();
        service.destroy();
        service = null;
        if (conn != null) ChatSupport.waitFor("the session closed", 10000, () -> !conn.isConnected());
    }

    /**
     * A returning user's Act_Home (ChatSupport) whose phone book holds the given name/number pairs,
     * synced once from the contacts tab; waits until each number with an account is listed.
     */
    public static Act_Home homeWithContacts(ChatSupport chat, String phone, String name, String... book) throws Exception {
        for (int i = 0; i < book.length; i += 2) Phonebook.add(book[i], book[i + 1]);
        Act_Home home = chat.startHome(phone, name);
        home.viewPager.setCurrentItem(home.CONTACT_IDX_TAB);
        Fragment_Contacts contacts = Fragment_Contacts.getInstance();
        refresh(contacts);
        ChatSupport.waitFor("contacts synced", 30000, () -> contacts.contactList.size() == book.length / 2);
        return home;
    }

    /** Another user online, connecting again if the stand-in drops the first try (notes/xmpp.md). */
    public static ChatSupport.Peer peer(ChatSupport chat, String phone) throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                return chat.peer(phone);
            } catch (Exception e) {
                if (attempt == 3) throw e;
            }
        }
    }

    /** Lets a contact sync Act_Home has running finish, so it does not land after the screen is gone. */
    public static void settle(ChatSupport chat) throws Exception {
        if (chat.home() == null) return;
        Field task = Act_Home.class.getDeclaredField("syncTask");
        task.setAccessible(true);
        ChatSupport.waitFor("the contact sync", 20000, () -> {
            AsyncTask<?, ?, ?> sync = (AsyncTask<?, ?, ?>) task.get(chat.home().get());
            return sync == null || sync.getStatus() == AsyncTask.Status.FINISHED;
        });
    }

    /** Pulls the contacts tab down, as the user asks for a sync. */
    public static void refresh(Fragment_Contacts f) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) f.getView().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    public static List<String> names(List<Contact> list) {
        List<String> out = new ArrayList<>();
        for (Contact c : list) out.add(c.getName() + "|" + c.getPhone());
        return out;
    }
}

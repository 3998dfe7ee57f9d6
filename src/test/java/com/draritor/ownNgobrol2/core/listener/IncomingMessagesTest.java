/*
 * Exercises what the home screen does with stanzas a connected peer sends over XMPP. With the home
 * screen in front, a chat is stored as an unread row, answered with a delivery receipt carrying
 * the sent stanza id, and counted on the chats tab badge. Once the activity is paused and stopped,
 * arrivals raise a system notification, whose sound depends on the quiet-hours preferences written
 * by quietHours. A repeated stanza id must not add a row, and a JSON notice from the infotransaksi
 * sender goes to the shop database instead of the chat rows.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.ralretra.shop.ShopDatabase;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C2: what arrives over XMPP while the user is on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessagesTest {

    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
    }

    /**
     * On the home screen a chat is stored unread, answered with a receipt and counted on the chats
     * tab; with the app in the background it is notified; the same stanza again is refused. The
     * sender is no contact, and the second chat gets its receipt as well.
     */
    @Test
    public void chatIsStoredAnsweredCountedAndNotified() throws Exception {
        String me = "628117700311", other = "628117700312";
        ChatSupport.Peer gita = chat.peer(other);
        Act_Home home = chat.startHome(me, "Hadi", null);

        // send returns the stanza id, which the receipt checked below must echo.
        String id = gita.send(me, "selamat pagi");
        ChatSupport.waitFor("the stored chat", 10000, () -> ChatSupport.rows(other).size() == 1);
        // The leading 0 marks an incoming row, as outgoing rows in the other tests start with 1;
        // "unread" sits in the fifth field.
        assertEquals("0|txt|selamat pagi|null|unread|null", ChatSupport.rows(other).get(0));
        // Any receipt is taken, and its id then ties it to this message.
        Message receipt = gita.next(m -> m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) != null);
        assertEquals(id, ((DeliveryReceipt) receipt.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE)).getId());
        // Both the visible badge and the tab's first entry are polled before any counts are
        // compared.
        ChatSupport.waitFor("the badge", 5000, () -> home.badge_Chats.getVisibility() == View.VISIBLE
                && "selamat pagi".equals(Fragment_Chats.getInstance().dataChats.get(0).content));
        assertEquals("1", home.badge_Chats.getText().toString());
        assertEquals("1", Fragment_Chats.getInstance().dataChats.get(0).getCountNotif());
        // In the foreground no notification is raised.
        assertEquals(0, notifications().size());

        // In the background: a notification; the same stanza delivered again is not a second message.
        chat.home().pause().stop();
        // The id is kept so the wait below picks this message's receipt and not the first one's.
        String second = gita.send(me, "sudah sarapan?");
        ChatSupport.waitFor("a notification", 10000, () -> notifications().size() == 1);
        gita.next(m -> m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) != null
                && second.equals(((DeliveryReceipt) m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE)).getId()));
        // The text is "+", the sender's number and the body, as the sender is no contact; outside
        // quiet hours it carries a sound.
        assertEquals("+" + other + " : sudah sarapan?", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notifications().get(0).sound);
        // Built by hand with the first message's id and body, so the same stanza reaches the user
        // a second time.
        Message again = new Message(me + "@chat.messenger.example/Ngobrol", Message.Type.chat);
        again.setStanzaId(id);
        again.setBody("selamat pagi");
        gita.conn.sendStanza(again);
        // A new message after the duplicate gives a point to wait on; the sleep then leaves time
        // for a stored duplicate to show as a fourth row.
        gita.send(me, "halo?");
        ChatSupport.waitFor("the next chat", 10000, () -> ChatSupport.rows(other).size() >= 3);
        Thread.sleep(300);
        // Three rows, one per distinct message, all still unread: the duplicate added none.
        assertEquals(3, ChatSupport.rows(other).size());
        assertEquals(3, App.getContext().dbChat.getUnreadChat(other));
    }

    /** Quiet hours silence notifications inside their window only; transaction notices go to the shop inbox. */
    @Test
    public void quietHoursAndTransactionNotices() throws Exception {
        String me = "628117700321", other = "628117700322";
        ChatSupport.Peer ina = chat.peer(other);
        chat.startHome(me, "Joko", null);
        chat.home().pause().stop();
        // Windows are built around the current hour so the test runs at any time; % 24 wraps them,
        // e.g. at hour 23 the first window is 1 to 2 and the second 22 to 0.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // A window starting two hours ahead excludes now, so this notification keeps its sound.
        quietHours((hour + 2) % 24, (hour + 3) % 24);
        ina.send(me, "di luar jam tenang");
        ChatSupport.waitFor("a notification", 10000, () -> notifications().size() == 1);
        assertNotNull(notifications().get(0).sound);

        // One hour back to one hour ahead covers now, so the next notification is silent; at hour
        // 0 this is 23 to 1, a window crossing midnight.
        quietHours((hour + 23) % 24, (hour + 1) % 24);
        ina.send(me, "di dalam jam tenang");
        // The wait reads number on the first notification, which reaches 2 once the second chat is
        // counted into it.
        ChatSupport.waitFor("a second notification", 10000, () -> notifications().get(0).number == 2);
        assertNull(notifications().get(0).sound);

        // infotransaksi is a sender name, not a phone number; its JSON body is a transaction
        // notice.
        ChatSupport.Peer shop = chat.peer("infotransaksi");
        String trx = "TRX-" + me;
        shop.send(me, "{\"trx_id\":\"" + trx + "\",\"status_type\":1,\"status_name\":\"Berhasil\","
                + "\"description\":\"Pulsa 10.000\",\"list_type\":2}");
        // The notice is found in ShopDatabase by its trx_id, and no chat row is stored for that
        // sender.
        ChatSupport.waitFor("the shop inbox", 10000, () -> ShopDatabase.getInstance(App.getContext()).isTrxIdExist(trx));
        assertEquals(Collections.emptyList(), ChatSupport.rows("infotransaksi"));
    }

    /** Quiet hours as the settings screen stores them. */
    private static void quietHours(int startHour, int endHour) {
        // All five keys are written with minutes at 0, and commit writes synchronously, so the
        // next incoming message already sees them.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("enableQuietHours", true)
                .putInt("startHourQuiet", startHour).putInt("startMinuteQuiet", 0)
                .putInt("endHourQuiet", endHour).putInt("endMinuteQuiet", 0).commit();
    }

    /**
     * Every notification posted so far through the app's NotificationManager, read from its
     * Robolectric shadow.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}

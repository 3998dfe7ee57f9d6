/*
 * Tests the recent-chats tab of the home screen with peers connected over XMPP. The first test has
 * two peers send messages, then checks the list order, each row's name, last text and unread
 * count, and the tab badge; it ends one conversation from the long-press menu and checks that its
 * rows and count are gone. The second takes the network and the user's session away, sends from an
 * open room, and checks that the row goes from unsent to sent once the network returns and the
 * peer receives it. The text helper reads one field of one row.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.service.XmppServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.StandIns;

import static org.junit.Assert.*;

/** C3: the recent-chats tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTabTest {

    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
    }

    /** Conversations are listed newest first with their last message and unread count; a long press ends one. */
    @Test
    public void listsConversationsAndEndsOne() throws Exception {
        String me = "628117700411", a = "628117700412", b = "628117700413";
        ChatSupport.Peer kiki = chat.peer(a), lina = chat.peer(b);
        Act_Home home = chat.startHome(me, "Kurnia", null);
        // Kiki is saved as a contact, so her row shows a name, while Lina's row shows her number.
        App.getContext().dbContact.newContact("Kiki", "Ada", a);
        kiki.send(me, "satu");
        // Waiting for Kiki's row before Lina sends fixes the order, making Lina's the newer
        // conversation.
        ChatSupport.waitFor("Kiki's row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1);
        lina.send(me, "dua");
        // Lina's first message is stored before the second is sent, so both count toward her
        // unread 2.
        ChatSupport.waitFor("the first of Lina's", 10000, () -> ChatSupport.rows(b).size() == 1);
        lina.send(me, "tiga");
        // Switches to the chats tab so its RecyclerView lays out rows that getChildAt can reach.
        home.viewPager.setCurrentItem(1);
        RecyclerView list = Fragment_Chats.getInstance().listChats;
        // Two laid-out rows with "tiga" on top means Lina's last message has reached the list.
        ChatSupport.waitFor("both rows", 10000, () -> list.getChildCount() == 2 && "tiga".equals(text(list, 0, R.id.item_chat_message)));
        // Row 0 is Lina: her number as the name, last text "tiga", 2 unread.
        assertEquals(Arrays.asList(b, "tiga", "2"), Arrays.asList(text(list, 0, R.id.item_chat_name),
                text(list, 0, R.id.item_chat_message), text(list, 0, R.id.item_chat_notif)));
        // Row 1 is Kiki with "satu" and 1 unread, so conversations run newest first.
        assertEquals(Arrays.asList("Kiki", "satu", "1"), Arrays.asList(text(list, 1, R.id.item_chat_name),
                text(list, 1, R.id.item_chat_message), text(list, 1, R.id.item_chat_notif)));
        // The badge counts conversations with unread messages: 2 here, not the 3 unread messages.
        assertEquals("2", home.badge_Chats.getText().toString());

        // Long-pressing Kiki's row shows the dialog_listchat menu inside the fragment's root view.
        list.getChildAt(1).performLongClick();
        View menu = Fragment_Chats.getInstance().rootView.findViewById(R.id.dialog_listchat);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.dialog_end_chat).performClick();
        // Ending removes her row and her stored chats, and the badge falls to 1, Lina's
        // conversation alone.
        ChatSupport.waitFor("one row left", 5000, () -> list.getChildCount() == 1);
        assertEquals(b, text(list, 0, R.id.item_chat_name));
        assertEquals(Collections.emptyList(), ChatSupport.rows(a));
        assertEquals("1", home.badge_Chats.getText().toString());
    }

    /** A text typed while the connection is down is marked unsent, and goes out once the session is back. */
    @Test
    public void unsentTextIsResentAfterReconnect() throws Exception {
        String me = "628117700421", other = "628117700422";
        ChatSupport.Peer mira = chat.peer(other);
        chat.startHome(me, "Nanda", null);
        mira.send(me, "ada di mana?");
        ChatSupport.waitFor("the row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1);
        // Opens the conversation at row 0 of the chats tab, the only row here.
        Act_Chatroom room = chat.openFromChatsTab(0);

        // The network goes, and the session with it; it comes back once the room is left.
        XmppServiceTest.network(false);
        // The server ends the user's sessions as well, so the client loses its connection and not
        // just the network flag.
        StandIns.xmpp.dropSessions(me);
        ChatSupport.waitFor("offline", 10000, () -> !XmppService.isOnlineToServer());
        ChatSupport.send(room, "di kantor");
        // The text is stored as an outgoing row with status unsent.
        ChatSupport.waitFor("unsent", 5000, () -> ChatSupport.rows(other).contains("1|txt|di kantor|unsent|null|null"));
        chat.leaveRoom();
        XmppServiceTest.network(true);

        // Reconnecting gets 30 s, longer than the other waits.
        ChatSupport.waitFor("online again", 30000, () -> XmppService.isOnlineToServer());
        // The peer receiving the text shows the resend happened; the stored row must then read
        // sent.
        assertEquals("di kantor", mira.next(m -> "di kantor".equals(m.getBody())).getBody());
        ChatSupport.waitFor("sent", 10000, () -> ChatSupport.rows(other).contains("1|txt|di kantor|sent|null|null"));
    }

    /**
     * Returns the text of a view in the child at that index, or null when the view itself is not
     * VISIBLE; unlike isShown, parents are not checked.
     */
    private static String text(RecyclerView list, int row, int id) {
        TextView t = (TextView) list.getChildAt(row).findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }
}

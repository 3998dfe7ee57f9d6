/*
 * Checks that text shared from another app reaches a chosen contact: the home screen gets an
 * ACTION_SEND intent at launch and starts the share picker, and picking the one listed contact
 * finishes the picker and opens that contact's room. The test then confirms the peer received the
 * text, the room shows it, it is stored as the first outgoing row, and the number is on the
 * recent-chat list.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C7: text shared from another app lands in the chosen contact's room. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
    }

    @Test
    public void sharedTextIsSentToThePickedContact() throws Exception {
        String me = "628117700711", other = "628117700712";
        ChatSupport.Peer putri = chat.peer(other);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Resep nasi goreng: https://resep.example/nasgor");
        // The share intent is the launch intent, so home sees it at start; "Putri=" plus the
        // number pairs her name with her number.
        Act_Home home = chat.startHome(me, "Wati", share, "Putri=" + other);

        // Home hands the share on to Act_Share rather than staying on itself.
        Intent toShare = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Share.class.getName(), toShare.getComponent().getClassName());
        Act_Share picker = Robolectric.buildActivity(Act_Share.class, toShare).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.list_share);
        // Putri is the only entry, so child 0 is hers.
        ChatSupport.waitFor("the contacts", 5000, () -> list.getChildCount() == 1 && ChatSupport.texts(picker).contains("Putri"));
        list.getChildAt(0).performClick();
        // Picking finishes the picker; the room is built from the intent it started.
        assertTrue(picker.isFinishing());

        Act_Chatroom room = chat.openRoom(shadowOf(picker).getNextStartedActivity());
        assertEquals("Resep nasi goreng: https://resep.example/nasgor",
                putri.next(m -> m.getBody() != null && m.getBody().startsWith("Resep")).getBody());
        assertTrue(ChatSupport.texts(room).contains("Resep nasi goreng: https://resep.example/nasgor"));
        // The leading 1 and "txt" mark a stored outgoing text; only the prefix is compared,
        // leaving the trailing fields unchecked.
        assertTrue(ChatSupport.rows(other).get(0).startsWith("1|txt|Resep nasi goreng: https://resep.example/nasgor|"));
        // Sending also put the number on the recent-chat list.
        assertTrue(App.getContext().dbChat.isExistOnRecentChat(other));
    }
}

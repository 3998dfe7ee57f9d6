/*
 * Drives a search end to end: a peer sends two messages to the signed-in user, the chats tab's
 * menu asks for the search activity, and queries typed into its toolbar field are checked against
 * the contact and message result lists. A contact query must not list the messages, and a message
 * query matches regardless of case, as the upper-case "GEMBIRA" shows. Clicking the message hit
 * starts the chat room with the hit's text in the searchChatContent extra. The ChatSupport field
 * holds what the test starts, and tearDown stops it.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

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

/** C6: search over contacts and messages from the chats tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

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
    public void findsContactAndMessageAndOpensTheRoomAtIt() throws Exception {
        String me = "628117700611", other = "628117700612";
        ChatSupport.Peer sari = chat.peer(other);
        Act_Home home = chat.startHome(me, "Tono", null, "Sari Kembang=" + other);
        sari.send(me, "kabar gembira hari ini");
        sari.send(me, "sampai nanti");
        // Both messages must be stored before searching, so the later count of 1 reflects matching
        // and not a table still being filled.
        ChatSupport.waitFor("the messages", 10000, () -> ChatSupport.rows(other).size() == 2);

        // Index 1 is the chats tab, whose menu carries the search item clicked next.
        home.viewPager.setCurrentItem(1);
        shadowOf(home).clickMenuItem(R.id.action_search);
        // Robolectric only records the start request, so the search activity is built by hand from
        // the captured intent.
        Intent searchIntent = shadowOf(home).getNextStartedActivity();
        Act_SearchResults search = Robolectric.buildActivity(Act_SearchResults.class, searchIntent).setup().get();
        Toolbar toolbar = (Toolbar) search.findViewById(R.id.toolbarInSearchAct);
        // The search item may not be in the toolbar menu right after setup, so the test polls for
        // it before reading its action view.
        ChatSupport.waitFor("the search field", 5000, () -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView field = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // With false the query is not submitted, so the lists must update from the text change
        // alone.
        field.setQuery("kembang", false);
        // Requires a count of 1 and the visible name; text returns null for a hidden counter, so a
        // hidden header never passes.
        ChatSupport.waitFor("the contact hit", 5000, () -> "1".equals(text(search, R.id.contact_count))
                && ChatSupport.texts(search).contains("Sari Kembang"));
        assertFalse(ChatSupport.texts(search).contains("kabar gembira hari ini"));

        // Upper case against the lower-case stored text shows that matching ignores case.
        field.setQuery("GEMBIRA", false);
        RecyclerView chats = (RecyclerView) search.findViewById(R.id.chat_listview);
        // One child in chat_listview: only the first message matches, and "sampai nanti" is left
        // out.
        ChatSupport.waitFor("the message hit", 5000, () -> "1".equals(text(search, R.id.chat_count)) && chats.getChildCount() == 1);
        assertTrue(ChatSupport.texts(search).contains("kabar gembira hari ini"));
        chats.getChildAt(0).performClick();
        // The click starts the room, and the captured intent must carry the hit's full text.
        Intent roomIntent = shadowOf(search).getNextStartedActivity();
        assertEquals("kabar gembira hari ini", roomIntent.getStringExtra("searchChatContent"));
        Act_Chatroom room = chat.openRoom(roomIntent);
        ChatSupport.waitFor("the room", 5000, () -> ChatSupport.texts(room).contains("kabar gembira hari ini"));
    }

    /**
     * Returns the counter's text only while isShown is true, which also requires every ancestor to
     * be visible; otherwise null.
     */
    private static String text(Act_SearchResults search, int id) {
        TextView t = (TextView) search.findViewById(id);
        return t.isShown() ? t.getText().toString() : null;
    }
}

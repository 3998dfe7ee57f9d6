/*
 * Signs in one user who has a single contact, opens Act_NewChat from the chats tab and taps that
 * contact. It checks that Act_Chatroom opens for the contact's number and that a message sent
 * there reaches the other peer. It then opens Act_NewChat with return_number set, where the tap
 * posts a PostItem on the default EventBus instead of starting an activity; the test registers
 * itself to collect that number. ChatSupport is stopped after each test.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C5: starting a chat with a saved contact, and picking a contact's number for Beli or a transfer. */
@RunWith(RobolectricTestRunner.class)
public class NewChatTest {

    private final ChatSupport chat = new ChatSupport();
    /**
     * Holds the numbers onEvent receives; JUnit builds a new instance for each test method, so the
     * list starts empty.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
    }

    /** EventBus 2 delivers PostItem here. */
    public void onEvent(PostItem item) {
        // Called only while this instance is registered on the default EventBus, between the
        // register and unregister calls below.
        picked.add(item.getPhoneNumber());
    }

    @Test
    public void newChatOpensRoomAndPickModeReturnsTheNumber() throws Exception {
        String me = "628117700511", other = "628117700512";
        ChatSupport.Peer omar = chat.peer(other);
        // Only Omar is given as a contact, so the new-chat list below is expected to hold exactly
        // his one row.
        Act_Home home = chat.startHome(me, "Rina", null, "Omar=" + other);

        home.viewPager.setCurrentItem(1);
        Fragment_Chats.getInstance().rootView.findViewById(R.id.btn_newchat).performClick();
        Intent newChat = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_NewChat.class.getName(), newChat.getComponent().getClassName());
        Act_NewChat screen = Robolectric.buildActivity(Act_NewChat.class, newChat).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_contacts);
        // The list fills after the screen is built, so waitFor polls for up to 5000 ms until there
        // is exactly one row and Omar's name is on screen.
        ChatSupport.waitFor("the contact list", 5000, () -> list.getChildCount() == 1
                && ChatSupport.texts(screen).contains("Omar"));
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        Intent roomIntent = shadowOf(screen).getNextStartedActivity();
        // targetId carries the chosen contact's full number into the room.
        assertEquals(other, roomIntent.getStringExtra("targetId"));
        Act_Chatroom room = chat.openRoom(roomIntent);
        assertEquals("Omar", room.toolbarName.getText().toString());
        ChatSupport.send(room, "halo Omar");
        // omar.next picks the peer's message whose body matches, so other traffic on his
        // connection does not break the check.
        assertEquals("halo Omar", omar.next(m -> "halo Omar".equals(m.getBody())).getBody());
        assertTrue(ChatSupport.texts(room).contains("halo Omar"));

        // Pick mode (Beli, udin transfer): the number goes back through EventBus, no room opens.
        EventBus.getDefault().register(this);
        try {
            Act_NewChat pick = Robolectric.buildActivity(Act_NewChat.class,
                    new Intent(room, Act_NewChat.class).putExtra("return_number", true)).setup().get();
            RecyclerView pickList = (RecyclerView) pick.findViewById(R.id.list_contacts);
            ChatSupport.waitFor("the contact list", 5000, () -> pickList.getChildCount() == 1);
            pickList.getChildAt(0).performClick();
            assertTrue(pick.isFinishing());
            // A null next started activity shows that pick mode opened no room.
            assertNull(shadowOf(pick).getNextStartedActivity());
            // Exactly one PostItem arrived, and it carried the same number the room was opened
            // with.
            assertEquals(Collections.singletonList(other), picked);
        } finally {
            // Unregistering in finally stops this instance from receiving events later, even when
            // an assertion above fails.
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Robolectric test that drives one group's whole life through the screens and checks, at each
 * step, both the UI and the group pushes the two peer accounts receive. A single ChatSupport field
 * links the test body, the peer accounts it creates and tearDown, which settles it through
 * ContactsTest and then stops it. The member helper opens a member row's menu dialog and clicks
 * the item with a given label. The info helper takes the next groupchat push for one group that
 * carries the group subject, and invitation also requires that push to mention new_join.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.Phonebook;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.home.ContactsTest;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * JUnit builds a new test instance for each test method, so each run gets its own ChatSupport.
     */
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        Phonebook.install();
    }

    @After
    public void tearDown() throws Exception {
        // The chat is settled through ContactsTest first and only then stopped.
        ContactsTest.settle(chat);
        chat.stop();
    }

    /**
     * E1/E2: from the home button a group is made with two contacts and a photo (not before it has a name),
     * then in its detail screen renamed, one member made admin, the other removed, and left; the
     * members get each change pushed by the group service.
     */
    @Test
    public void groupIsCreatedRenamedAdministeredAndLeft() throws Exception {
        // The user's own number, later expected as the admin key in the invitation and as the
        // leaver in the last push.
        String me = "62811000330";
        ChatSupport.Peer budi = ContactsTest.peer(chat, "62811000331");
        ChatSupport.Peer cici = ContactsTest.peer(chat, "62811000332");
        // The user's own name, then two name/number pairs, one for each peer above; the invite
        // list must show them as two rows.
        Act_Home home = ContactsTest.homeWithContacts(chat, me, "Citra", "Budi", "0811000331", "Cici", "0811000332");

        home.findViewById(R.id.fabMainContact).performClick();
        home.findViewById(R.id.fabAddGroupViewGroup).performClick();
        // HomeTest.start fails unless the started intent targets Act_CreateGroup and that screen
        // stays open.
        Act_CreateGroup create = HomeTest.start(Act_CreateGroup.class, shadowOf(home).getNextStartedActivity());
        create.findViewById(R.id.invite_member).performClick();
        RecyclerView contacts = (RecyclerView) create.findViewById(R.id.list_contacts);
        // The rows are bound asynchronously, and clicking before both exist would get a null child
        // from getChildAt.
        ChatSupport.waitFor("contacts to invite", 5000, () -> contacts.getChildCount() == 2);
        contacts.getChildAt(0).performClick();
        contacts.getChildAt(1).performClick();
        create.findViewById(R.id.btn_done).performClick();
        // Two invited but no name (blank does not count): Create stays off.
        View btnCreate = create.findViewById(R.id.btn_create);
        ((EditText) create.findViewById(R.id.new_group_name)).setText("   ");
        assertFalse(btnCreate.isEnabled());
        // The latest dialog is compared before and after the click: if it is the same object, the
        // disabled button opened no confirmation.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        btnCreate.performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());

        ((EditText) create.findViewById(R.id.new_group_name)).setText("Arisan");
        // A non-blank name together with two invitees turns Create on.
        assertTrue(btnCreate.isEnabled());
        create.findViewById(R.id.new_group_ava).performClick();
        ProfileTest.newAvatar(create, Color.GREEN);
        btnCreate.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Create asks for confirmation, and its positive button starts the creation, which is
        // given up to 20 seconds to finish the screen.
        ChatSupport.waitFor("group made", 20000, create::isFinishing);
        // Finishing starts the group room, and its targetId extra is the group id that every later
        // check uses.
        Intent room = shadowOf(create).getNextStartedActivity();
        String groupId = room.getStringExtra("targetId");
        assertEquals("chat_group", room.getStringExtra("roomtype"));
        // Each peer's first matching push is its invitation. One peer's invitation is checked for
        // the name, the other's for the user's own number listed as admin.
        assertTrue(invitation(budi, groupId).contains("\"name\":\"Arisan\""));
        assertTrue(invitation(cici, groupId).contains("\"" + me + "\":\"admin\""));
        // Fragment_Contacts is reached as a singleton, and its group list must hold exactly this
        // one group.
        ChatSupport.waitFor("group listed", 5000, () -> Fragment_Contacts.getInstance().groupList.size() == 1);
        // Its avatar is kept at 480x480 beside the 100x100 thumbnail of the list.
        assertEquals(480, ImageCoder.loadBigAvatar(groupId).getWidth());
        assertEquals(100, ImageCoder.loadSmallAvatar(groupId).getWidth());

        // E2: rename.
        Act_GroupDetail detail = HomeTest.start(Act_GroupDetail.class,
                new Intent(App.getContext(), Act_GroupDetail.class).putExtra("g_id", groupId));
        // Three participants: the user and both invitees.
        assertEquals("Total Participant : 3", text(detail, R.id.tv_participant));
        detail.findViewById(R.id.btn_edit).performClick();
        ((EditText) detail.findViewById(R.id.edit_group_name)).setText("Arisan RT");
        detail.findViewById(R.id.btn_edit_update).performClick();
        assertEquals("Arisan RT", text(detail, R.id.group_detail_name));
        assertEquals("Arisan RT", App.getContext().dbGroup.getGroupName(groupId));
        // The rename reaches each peer as the next group push, following the invitation already
        // taken above.
        assertEquals("{\"groupinfo\":{\"name\":\"Arisan RT\"}}", info(budi, groupId));
        assertEquals("{\"groupinfo\":{\"name\":\"Arisan RT\"}}", info(cici, groupId));

        // Budi made admin, Cici removed (the rows of contacts follow the user's own, by name).
        member(detail, 1, "Set Admin");
        assertEquals("{\"info\":{\"admin\":\"" + budi.phone + "\"}}", info(budi, groupId));
        assertEquals("{\"info\":{\"admin\":\"" + budi.phone + "\"}}", info(cici, groupId));
        // The removed member also gets the kick push, so both peers are checked.
        member(detail, 2, "Remove User");
        assertEquals("{\"info\":{\"kick\":\"" + cici.phone + "\"}}", info(budi, groupId));
        assertEquals("{\"info\":{\"kick\":\"" + cici.phone + "\"}}", info(cici, groupId));
        // Down from three after the removal.
        assertEquals("Total Participant : 2", text(detail, R.id.tv_participant));

        // Leave: Budi is told, the group is gone from this phone and Home comes back.
        detail.findViewById(R.id.menu_leave_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the remaining peer is checked for the leave push.
        assertEquals("{\"info\":{\"leave\":\"" + me + "\"}}", info(budi, groupId));
        // Leaving finishes the detail screen and starts Act_Home.
        assertTrue(detail.isFinishing());
        assertEquals(Act_Home.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        ChatSupport.waitFor("group gone", 5000, () -> Fragment_Contacts.getInstance().groupList.isEmpty());
        // The group is deleted from dbGroup as well as from the contacts list.
        assertFalse(App.getContext().dbGroup.isGroupIDExists(groupId));
    }

    /**
     * Reads a view's current text as a String; the cast fails if the id does not name a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the member row at position and picks the item from its menu. */
    private static void member(Act_GroupDetail detail, int position, String item) {
        // Children are indexed by their bound position, so the row must already be laid out.
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.list_member_group);
        rows.getChildAt(position).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        // Items are matched with String.equals against the adapter's items, so this works only
        // when the adapter holds the label strings themselves.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // A new view from the adapter is passed as the clicked view, and the index serves
                // as both position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Lets the main looper run for 100 ms so the chosen action is done before the
                // caller reads the peers' pushes.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return;
            }
        }
        // No item has that label, so the test fails and names it.
        throw new AssertionError(item + " not offered");
    }

    /** The body of the next group-info push for the group that the peer receives. */
    private static String info(ChatSupport.Peer peer, String groupId) throws Exception {
        // equals is called on the known group id, so a message without a stanza id does not match.
        Message m = peer.next(x -> x.getType() == Message.Type.groupchat && groupId.equals(x.getStanzaId())
                && ConfigCore.GROUP_MESSAGE_SUBJECT.equals(x.getSubject()));
        return m.getBody();
    }

    private static String invitation(ChatSupport.Peer peer, String groupId) throws Exception {
        String body = info(peer, groupId);
        // The body is used as the assertion message, so a failure shows what actually arrived.
        assertTrue(body, body.contains("new_join"));
        return body;
    }
}

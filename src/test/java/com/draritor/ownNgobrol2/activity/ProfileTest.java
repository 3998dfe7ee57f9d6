/*
 * Covers two profile scenarios, run against the connections that ChatSupport opens.
 * contactDetailOpensAChat goes from a contact row in Fragment_Contacts to Act_ContactDetail and on
 * to Act_Chatroom. It then shows that a detail screen for a number outside the phone book sends
 * the user to the contacts app, and chats once Phonebook.add has saved that number.
 * newNameStatusAndAvatarReachTheOtherUser edits name, status and avatar in Act_EditProfile, then
 * checks from the other user's connection the presence status and the name and avatar the ID
 * service returns.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.Phonebook;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolID;
import com.draritor.ownNgobrol2.fragment.home.ContactsTest;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        // Phonebook.install runs in every setUp, before any test calls Phonebook.add.
        Phonebook.install();
    }

    @After
    public void tearDown() throws Exception {
        // ContactsTest.settle runs before chat.stop, while the connections are still open.
        ContactsTest.settle(chat);
        chat.stop();
    }

    /**
     * D2: a contact's card on the contacts tab opens its detail, whose button opens the chat. A
     * number that is no contact offers to add it to the phone book; once added, the button chats.
     */
    @Test
    public void contactDetailOpensAChat() throws Exception {
        String me = "62811000310";
        ChatSupport.Peer budi = ContactsTest.peer(chat, "62811000311");
        ChatSupport.Peer eka = ContactsTest.peer(chat, "62811000312");
        // Only Budi, under his local number 0811000311, is passed as a contact; Eka is a peer but
        // no contact, which the second half relies on.
        Act_Home home = ContactsTest.homeWithContacts(chat, me, "Citra", "Budi", "0811000311");

        RecyclerView list = (RecyclerView) Fragment_Contacts.getInstance().getView().findViewById(R.id.list_contact);
        // One row is expected because Budi is the only contact.
        ChatSupport.waitFor("Budi's row", 5000, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The row click shows a preview in the fragment, and its pre_detail view is what starts
        // Act_ContactDetail.
        Fragment_Contacts.getInstance().getView().findViewById(R.id.pre_detail).performClick();
        Act_ContactDetail detail = HomeTest.start(Act_ContactDetail.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Budi", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // The status shown must be the one the contact database holds for Budi's number.
        assertEquals(App.getContext().dbContact.getContactStatus(budi.phone),
                ((TextView) detail.findViewById(R.id.contact_detail_status)).getText().toString());

        detail.findViewById(R.id.fabContactDetail).performClick();
        Intent room = shadowOf(detail).getNextStartedActivity();
        // Opening the chat also finishes the detail screen.
        assertTrue(detail.isFinishing());
        assertEquals("chat_personal", room.getStringExtra("roomtype"));
        Act_Chatroom chatroom = HomeTest.start(Act_Chatroom.class, room);
        assertEquals("Budi", chatroom.toolbarName.getText().toString());
        // The preview left open on the contacts tab is closed and the looper idled for a second,
        // so the fragment has settled before the second part waits on its list.
        Fragment_Contacts.getInstance().getView().findViewById(R.id.contact_close_preview).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Eka is no contact: the button hands his number to the contacts app; once he is saved
        // there, the screen (resumed) chats with him.
        ActivityController<Act_ContactDetail> strangerCtl = Robolectric.buildActivity(Act_ContactDetail.class,
                new Intent(App.getContext(), Act_ContactDetail.class).putExtra("phone", eka.phone)).setup();
        Act_ContactDetail stranger = strangerCtl.get();
        assertEquals(stranger.getString(R.string.status_not_in_contact),
                ((TextView) stranger.findViewById(R.id.contact_detail_status)).getText().toString());
        stranger.findViewById(R.id.fabContactDetail).performClick();
        // With no contact for the number, the button starts the contacts app's insert screen for a
        // result, with the number prefilled.
        IntentForResult add = shadowOf(stranger).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT, add.intent.getAction());
        assertEquals(eka.phone, add.intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The screen is paused and stopped, as it would be while the contacts app is in front, and
        // it is resumed only after the contact exists.
        strangerCtl.pause().stop();
        // The contact is saved with a leading plus, +62811000312, but the wait expects the list
        // entry as Eka|62811000312, without it.
        Phonebook.add("Eka", "+" + eka.phone);
        ChatSupport.waitFor("Eka listed", 20000, () -> ContactsTest.names(Fragment_Contacts.getInstance().contactList)
                .contains("Eka|" + eka.phone));
        // The insert result is delivered before start and resume, matching the order Android uses
        // when returning to a screen.
        shadowOf(stranger).receiveResult(add.intent, Activity.RESULT_OK, null);
        strangerCtl.start().resume();
        stranger.findViewById(R.id.fabContactDetail).performClick();
        // Now the button opens the chat, with Eka's number as targetId.
        assertEquals(eka.phone, shadowOf(stranger).getNextStartedActivity().getStringExtra("targetId"));
    }

    /**
     * D3: from the drawer header the user edits name, status and avatar; the other user sees the
     * new status in the presence he is subscribed to, and fetches the new name and avatar.
     */
    @Test
    public void newNameStatusAndAvatarReachTheOtherUser() throws Exception {
        String me = "62811000320";
        ChatSupport.Peer budi = ContactsTest.peer(chat, "62811000321");
        Act_Home home = chat.startHome(me, "Citra");
        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo(me + "@" + ConfigCore.XMPP_SERVICE_NAME);
        // Budi asks for a subscription to the user's presence, so the status set later can reach
        // his roster.
        budi.conn.sendStanza(subscribe);

        home.findViewById(R.id.nav_header_ava).performClick();
        Act_EditProfile edit = HomeTest.start(Act_EditProfile.class, shadowOf(home).getNextStartedActivity());
        // type opens the dialog behind each button; the name and status dialogs both use the
        // edit_name field.
        type(edit, R.id.btn_edit_name, "Citra Lestari");
        type(edit, R.id.btn_edit_status, "Sedang di jalan");

        // A photo from the camera, cropped round in Act_NewAvatar.
        edit.findViewById(R.id.edit_ava).performClick();
        // newAvatar answers the chooser that the edit_ava click just opened, so it must follow
        // that click directly.
        newAvatar(edit, Color.BLUE);

        edit.findViewById(R.id.btn_update).performClick();
        // The update finishes the screen; waitFor allows up to 20000 ms for it, and the result
        // code must then be RESULT_OK.
        ChatSupport.waitFor("profile updated", 20000, edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Budi's side: the status in his roster, the name and avatar from the ID service.
        ChatSupport.waitFor("Budi sees the status", 10000, () -> "Sedang di jalan".equals(Roster.getInstanceFor(budi.conn)
                .getPresence(me + "@" + ConfigCore.XMPP_SERVICE_NAME).getStatus()));
        // The query is a set IQ addressed to the ID service about the user's number, and its reply
        // is expected to carry nickname and avatar.
        NgobrolID grab = new NgobrolID();
        grab.grab(true, true, false, false, true);
        grab.setOtherUser(me);
        grab.setType(IQ.Type.set);
        grab.setTo(ConfigCore.NGOBROLID_SERVICENAME);
        Map<String, String> profile = otherPhoneReads(budi, grab);
        assertEquals("Citra Lestari", profile.get("nickname"));
        byte[] jpeg = Base64.decode(profile.get("avatar"), Base64.DEFAULT);
        Bitmap avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int center = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        // The avatar arrives Base64-encoded. Its centre pixel is checked against a range (blue
        // above 200, red below 60) rather than exact Color.BLUE, allowing for the encoding not
        // keeping the exact colour.
        assertTrue(Color.blue(center) > 200 && Color.red(center) < 60);
    }

    /**
     * The reply to an ID-service request the other phone sends, element by element. Its app's
     * parser (NgobrolIDProvider, registered JVM-wide) keeps replies in static fields this app
     * shares, so a plain reader stands in for it while the request runs.
     */
    private static Map<String, String> otherPhoneReads(ChatSupport.Peer peer, IQ request) throws Exception {
        Map<String, String> read = new HashMap<>();
        // The current provider is kept so that finally can put it back, whether or not the request
        // succeeds.
        IQProvider<?> app = ProviderManager.getIQProvider("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL);
        ProviderManager.addIQProvider("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL, new IQProvider<IQ>() {
            @Override
            public IQ parse(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
                // Reads until the end tag at the depth the parser was handed, the closing query
                // element, storing each child element's name with its text; a repeated name
                // overwrites the earlier value.
                while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) read.put(parser.getName(), parser.nextText());
                }
                // The values travel back through the read map, not through the returned IQ.
                return null;
            }
        });
        try {
            // Sends the request and blocks until a reply arrives; an error reply or a timeout
            // throws from nextResultOrThrow.
            peer.conn.createPacketCollectorAndSend(request).nextResultOrThrow();
        } finally {
            ProviderManager.addIQProvider("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL, app);
        }
        return read;
    }

    /** Opens the edit dialog behind the button, types the text and confirms. */
    private static void type(Activity screen, int button, String text) {
        screen.findViewById(button).performClick();
        // Each button's click shows a new dialog, so the latest dialog is the one for that button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Answers the image chooser that screen has just opened: a 300x300 photo of one colour from the
     * camera, cropped round in Act_NewAvatar, whose result goes back to screen.
     */
    public static void newAvatar(Activity screen, int color) throws Exception {
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser's first initial intent is the camera capture, and its EXTRA_OUTPUT Uri names
        // the file the app reads the photo from.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // Writing a PNG to that Uri plays the camera's part before the chooser's result is
        // delivered.
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the app has to take the photo from the
        // EXTRA_OUTPUT file.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Act_NewAvatar newAvatar = Robolectric.buildActivity(Act_NewAvatar.class, crop.intent).setup().get();
        ViewGroup cropView = (ViewGroup) newAvatar.findViewById(R.id.cropImageView);
        // The wait ends when the crop view's first child is no longer visible, which is taken as
        // the picture being shown.
        ChatSupport.waitFor("picture shown", 5000, () -> cropView.getChildAt(0).getVisibility() != View.VISIBLE);
        shadowOf(newAvatar).clickMenuItem(R.id.action_crop_done);
        ChatSupport.waitFor("cropped", 5000, newAvatar::isFinishing);
        // The crop screen's own result code is passed back unchanged to screen.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(newAvatar).getResultCode(), null);
    }
}

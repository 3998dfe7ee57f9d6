/*
 * Drives Act_Chatroom end to end for one user against XMPP peers. Each test starts the home screen
 * through ChatSupport, has a peer write first, and opens the room from the chats tab's first row.
 * It then acts on the room's views and waits with ChatSupport.waitFor for the app's background
 * work. Results are checked in three places: the messages the peer receives, the room's list and
 * Fragment_Chatroom's data, and the stored rows ChatSupport.rows returns. Media passes through
 * CloudRoutes' file store, and the JPEGs are drawn on the fly by jpeg.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.Phonebook;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.routes.CloudRoutes;

import static com.draritor.ownNgobrol2.ChatSupport.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {

    /**
     * JUnit makes a new instance per test, so each test has its own peers, stopped in tearDown.
     */
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
    }

    /** C4 (with C2, C3): text, a sticker and a photo both ways; receipts and chat states show on the row. */
    @Test
    public void twoUsersExchangeTextStickerAndPhoto() throws Exception {
        // Each test uses its own numbers, so stored rows and cloud files from other tests never
        // match.
        String me = "628117700211", other = "628117700212";
        ChatSupport.Peer budi = chat.peer(other);
        chat.startHome(me, "Ani", null);
        // The saved contact supplies the name and status the toolbar shows, instead of the bare
        // number.
        App.getContext().dbContact.newContact("Budi", "Sibuk kerja", other);

        // Budi writes first; the chats tab lists him, and his row opens the room.
        budi.send(me, "halo Ani");
        // Exactly one row must exist, and its summary must be Budi's text, before the room is
        // opened from it.
        ChatSupport.waitFor("the chats tab row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1
                && "halo Ani".equals(Fragment_Chats.getInstance().dataChats.get(0).content));
        Act_Chatroom room = chat.openFromChatsTab(0);
        ChatSupport.waitFor("Budi's message", 5000, () -> texts(room).contains("halo Ani"));
        assertEquals("Budi", room.toolbarName.getText().toString());

        // Text: the server's ack, Budi's receipt and his reading it show on the row (tapped open).
        ChatSupport.send(room, "apa kabar");
        Message got = budi.next(m -> "apa kabar".equals(m.getBody()));
        rowOf(room, "apa kabar").performClick();
        // "sent" appears once the server has acknowledged the message.
        ChatSupport.waitFor("sent", 10000, () -> texts(room).contains("sent"));
        // The receipt names the message by the stanza id the peer received.
        budi.sendReceipt(me, got.getStanzaId());
        ChatSupport.waitFor("received", 10000, () -> texts(room).contains("received"));
        budi.sendState(me, ChatState.composing);
        // A composing state replaces the toolbar's status line with the typing text.
        ChatSupport.waitFor("typing", 10000, () -> room.getString(R.string.typing).equals(room.toolbarInfo.getText().toString()));
        budi.sendState(me, ChatState.paused);
        // The paused state turns the own message's status to "read".
        ChatSupport.waitFor("read", 10000, () -> texts(room).contains("read"));
        // Once typing ends, the toolbar falls back to the contact's status.
        assertEquals("Sibuk kerja", room.toolbarInfo.getText().toString());

        // Sticker: picked from the panel, Budi gets its code; his sticker shows by name.
        room.findViewById(R.id.sticker).performClick();
        RecyclerView stickers = (RecyclerView) room.findViewById(R.id.list_sticker);
        // The panel fills in the background, so its first child is awaited before it is tapped.
        ChatSupport.waitFor("the sticker panel", 10000, () -> stickers.getChildCount() > 0);
        stickers.getChildAt(0).performClick();
        // The first sticker in the panel is the first CahGemblung one; stickers go out as codes
        // starting with ":ns#".
        assertEquals(Dummy.stickerCodeCahGemblung[0], budi.next(m -> m.getBody() != null && m.getBody().startsWith(":ns#")).getBody());
        budi.send(me, Dummy.stickerCodeMatKribo[0]);
        // An incoming sticker code is kept as type "stc", with the sticker's name as its content.
        ChatSupport.waitFor("Budi's sticker", 10000, () -> "stc".equals(last().typeChat)
                && Dummy.stickerNameMatKribo[0].equals(last().content));

        // Photo: picked from the gallery, captioned, uploaded to the cloud; Budi gets its name.
        File picked = jpeg(new File(room.getExternalFilesDir(null), "pantai.jpg"));
        room.findViewById(R.id.attachment).performClick();
        room.findViewById(R.id.attach_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
        // The gallery pick uses request code 200, and the caption screen that follows uses 1309.
        assertEquals(200, pick.requestCode);
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult caption = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(1309, caption.requestCode);
        Act_Desc_Attachment desc = Robolectric.buildActivity(Act_Desc_Attachment.class, caption.intent).setup().get();
        ((EditText) desc.findViewById(R.id.input_description_photo)).setText("di pantai");
        desc.findViewById(R.id.btn_send_photo).performClick();
        // The caption screen was built on its own, so its result is handed back to the room by
        // hand.
        shadowOf(room).receiveResult(caption.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        Message photo = budi.next(m -> m.getBody() != null && m.getBody().contains("\"img\""));
        assertTrue(photo.getBody().contains("di pantai"));
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                CloudRoutes.file("/" + me + "/IMG_" + me + "_" + last("1").stanzaId + ".jpg"));

        // Budi's photo: shown with its caption; a tap downloads it from the cloud.
        byte[] budiPhoto = Files.readAllBytes(jpeg(new File(room.getCacheDir(), "b.jpg")).toPath());
        // The peer's message names only "1700000000000.jpg"; the app rebuilds the full name
        // "IMG_628117700212_1700000000000.jpg" from the sender, which is why the upload uses it.
        budi.upload("IMG_" + other + "_1700000000000.jpg", budiPhoto);
        budi.send(me, "{\"type\":\"img\",\"content\":\"1700000000000.jpg\",\"description\":\"gunung\",\"fileSize\":\"1\"}");
        ChatSupport.waitFor("Budi's photo", 10000, () -> texts(room).contains("gunung"));
        File downloaded = new File(Key.BASE_DIR_IMAGE_DOWNLOAD, "IMG_" + other + "_1700000000000.jpg");
        rowOf(room, "gunung").findViewById(R.id.view_chat_image_source).performClick();
        // Both the row's media info "saved" and the file on disk are required, so a half-finished
        // download does not pass.
        ChatSupport.waitFor("the download", 10000, () -> "saved".equals(last().mediaInfo) && downloaded.exists());
        assertArrayEquals(budiPhoto, Files.readAllBytes(downloaded.toPath()));

        // All of it is stored; back on the chats tab the conversation shows its last message.
        ChatSupport.waitFor("the stored conversation", 10000, () -> ChatSupport.rows(other).equals(Arrays.asList(
                "0|txt|halo Ani|null|read|null", "1|txt|apa kabar|read|null|null",
                "1|stc|" + Dummy.stickerNameCahGemblung[0] + "|sent|null|null", "0|stc|" + Dummy.stickerNameMatKribo[0] + "|null|read|null",
                "1|img|pantai.jpg|sent|null|success", "0|img|IMG_" + other + "_1700000000000.jpg|null|read|saved")));
        chat.leaveRoom();
        // With a photo as the last message, the chats tab summary reads "share a picture" instead
        // of content.
        ChatSupport.waitFor("the chats tab", 5000, () -> "share a picture".equals(Fragment_Chats.getInstance().dataChats.get(0).content));
    }

    /** C4: location, contact card and document go out; an empty text and a disallowed file do not. */
    @Test
    public void sendsLocationContactAndDocumentButNotEmptyTextOrOtherFiles() throws Exception {
        String me = "628117700221", other = "628117700222";
        ChatSupport.Peer citra = chat.peer(other);
        chat.startHome(me, "Dewi", null);
        citra.send(me, "hai");
        ChatSupport.waitFor("the chats tab row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1);
        Act_Chatroom room = chat.openFromChatsTab(0);

        // Empty text: the send button has nothing to send.
        EditText input = (EditText) room.findViewById(R.id.input_message);
        input.setText("x");
        // Typed and erased, so the field has been edited yet ends empty when send is pressed.
        input.setText("");
        room.findViewById(R.id.btn_send).performClick();
        // A file type outside the allowed list is refused with a toast.
        File exe = new File(room.getExternalFilesDir(null), "setup.exe");
        Files.write(exe.toPath(), new byte[]{1, 2, 3});
        room.findViewById(R.id.attach_doc).performClick();
        ShadowActivity.IntentForResult docPick = shadowOf(room).getNextStartedActivityForResult();
        shadowOf(room).receiveResult(docPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exe)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Jenis file tidak didukung"));
        // The only row is Citra's "hai", which proves neither the empty text nor the refused file
        // was stored.
        assertEquals(1, ChatSupport.rows(other).size());

        // Location from Act_Maps.
        room.findViewById(R.id.attach_location).performClick();
        // The map screen is started as a plain activity, not for a result, and sends the location
        // itself.
        Intent mapsIntent = shadowOf(room).getNextStartedActivity();
        Act_Maps maps = Robolectric.buildActivity(Act_Maps.class, mapsIntent).setup().get();
        ((EditText) maps.findViewById(R.id.maps_latitude)).setText("-6.2");
        ((EditText) maps.findViewById(R.id.maps_longitude)).setText("106.8");
        ((EditText) maps.findViewById(R.id.maps_location_name)).setText("Monas");
        maps.findViewById(R.id.maps_send).performClick();
        assertTrue(maps.isFinishing());
        String loc = citra.next(m -> m.getBody() != null && m.getBody().contains("\"loc\"")).getBody();
        // The location is stored as "-6.2\106.8", with a backslash between the two coordinates.
        // JSON doubles the backslash, and the Java literal doubles it again, giving
        // "-6.2\\\\106.8".
        assertTrue(loc, loc.contains("-6.2\\\\106.8") && loc.contains("Monas"));

        // Contact card from the phone book.
        Phonebook.install();
        Phonebook.add("Eko", "08123456789");
        room.findViewById(R.id.attach_contact).performClick();
        ShadowActivity.IntentForResult contactPick = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(4, contactPick.requestCode);
        shadowOf(room).receiveResult(contactPick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
        String con = citra.next(m -> m.getBody() != null && m.getBody().contains("\"con\"")).getBody();
        assertTrue(con, con.contains("Eko\\\\08123456789"));

        // A PDF goes to the cloud first, then its name to Citra.
        File pdf = new File(room.getExternalFilesDir(null), "tagihan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 tagihan".getBytes("UTF-8"));
        room.findViewById(R.id.attach_doc).performClick();
        docPick = shadowOf(room).getNextStartedActivityForResult();
        shadowOf(room).receiveResult(docPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        String doc = citra.next(m -> m.getBody() != null && m.getBody().contains("\"doc\"")).getBody();
        assertTrue(doc, doc.contains("tagihan.pdf"));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()),
                CloudRoutes.file("/" + me + "/DOC_" + me + "_" + last("1").stanzaId + ".pdf"));
        List<String> rows = ChatSupport.rows(other);
        // Four rows: Citra's "hai", followed by the location, the contact card and the document,
        // in sending order.
        assertEquals(4, rows.size());
        assertTrue(rows.get(1).startsWith("1|loc|-6.2\\106.8|") && rows.get(2).startsWith("1|con|Eko\\08123456789|")
                && rows.get(3).startsWith("1|doc|tagihan.pdf|"));
    }

    /** C4: "show me" gets the app's bot reply below it; the text's receipt still shows on its row. */
    @Test
    public void receiptShowsOnTextAnsweredByBot() throws Exception {
        String me = "628117700241", other = "628117700242";
        ChatSupport.Peer gita = chat.peer(other);
        chat.startHome(me, "Hana", null);
        gita.send(me, "halo");
        ChatSupport.waitFor("the chats tab row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1);
        Act_Chatroom room = chat.openFromChatsTab(0);

        ChatSupport.send(room, "show me");
        Message got = gita.next(m -> "show me".equals(m.getBody()));
        // Right after sending, the newest item is the bot's reply, of type "5", not the sent text.
        assertEquals("5", last().type);
        // rowOf searches from the bottom, so it still finds the text row above the reply.
        rowOf(room, "show me").performClick();
        gita.sendReceipt(me, got.getStanzaId());
        ChatSupport.waitFor("received", 10000, () -> texts(room).contains("received"));
    }

    /** C9: the partner's avatar in the room's toolbar opens the full-size picture. */
    @Test
    public void toolbarAvatarOpensFullPicture() throws Exception {
        String me = "628117700231", other = "628117700232";
        ChatSupport.Peer eko = chat.peer(other);
        // The avatar is uploaded at 400×400 before the home screen starts.
        eko.uploadAvatar(jpeg(new File(App.getContext().getCacheDir(), "eko.jpg"), 400, 400));
        chat.startHome(me, "Fajar", null);
        App.getContext().dbContact.newContact("Eko", "Ada", other);
        // What the contact sync does (in the background) for a saved number.
        new Thread(() -> SyncAvatar.getInstance().getSmallAvatar(other)).start();
        // The chat is opened only after the small avatar is on disk, so the toolbar has a picture
        // to tap.
        ChatSupport.waitFor("the small avatar", 10000, () -> ImageCoder.smallAvatarExist(other));
        eko.send(me, "lihat fotoku");
        ChatSupport.waitFor("the chats tab row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1);
        Act_Chatroom room = chat.openFromChatsTab(0);

        room.toolbarAvatar.performClick();
        Intent previewIntent = shadowOf(room).getNextStartedActivity();
        assertEquals(Act_ImagePreview.class.getName(), previewIntent.getComponent().getClassName());
        Act_ImagePreview preview = Robolectric.buildActivity(Act_ImagePreview.class, previewIntent).setup().get();
        assertEquals("Eko", ((TextView) preview.findViewById(R.id.preview_name)).getText().toString());
        ImageView picture = (ImageView) preview.findViewById(R.id.preview_ava_circle);
        // A width of 400, the uploaded size, tells the full picture apart from any smaller copy.
        ChatSupport.waitFor("the full picture", 15000, () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 400);
        ChatSupport.waitFor("the full picture stored", 5000, () -> ImageCoder.bigAvatarExist(other));
        preview.findViewById(R.id.btn_back).performClick();
        assertTrue(preview.isFinishing());
    }

    /**
     * The newest item of the room's list; an empty list makes get(-1) throw.
     */
    private static NgobrolChat last() {
        List<NgobrolChat> list = Fragment_Chatroom.getInstance().getArraylist();
        return list.get(list.size() - 1);
    }

    /**
     * The newest item of the given type, or null; callers pass "1" to reach the newest own
     * message, whose stanzaId names its upload.
     */
    private static NgobrolChat last(String type) {
        List<NgobrolChat> list = Fragment_Chatroom.getInstance().getArraylist();
        for (int i = list.size() - 1; i >= 0; i--) if (type.equals(list.get(i).type)) return list.get(i);
        return null;
    }

    /** The chat row showing text (a list child). */
    private static View rowOf(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_chat);
        // Only the rows the RecyclerView has laid out are searched, newest first, so the latest
        // matching row wins.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static File jpeg(File file) throws Exception {
        return jpeg(file, 64, 48);
    }

    /**
     * Draws a w×h bitmap in one solid colour and saves it as a JPEG at quality 90, creating the
     * folders first; the one-argument form gives 64×48.
     */
    private static File jpeg(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

}

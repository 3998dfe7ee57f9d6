package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.ChatSupport;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Key;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.routes.CloudRoutes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {

    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        ChatSupport.startStandIns();
    }

    @After
    public void tearDown() throws Exception {
        step("stop");
        chat.stop();
        step("stopped");
    }

    /** C4 with C2/C3: two users exchange text, a sticker and a photo; receipts and chat states show in the room. */
    @Test
    public void twoUsersExchangeTextStickerAndPhoto() throws Exception {
        String me = "62811000211", other = "62811000212";
        step("start");
        ChatSupport.Peer budi = chat.peer(other);
        step("peer");
        Act_Home home = chat.startHome(me, "Ani");
        App.getContext().dbContact.newContact("Budi", "Sibuk kerja", other);

        // Budi writes first; the chats tab lists him, and his row opens the room.
        step("Budi writes first; the chats tab list");
        budi.send(me, "halo Ani");
        ChatSupport.waitFor("the chats tab row", 10000, () -> Fragment_Chats.getInstance().dataChats.size() == 1
                && "halo Ani".equals(Fragment_Chats.getInstance().dataChats.get(0).content));
        home.viewPager.setCurrentItem(1);
        RecyclerView recent = Fragment_Chats.getInstance().listChats;
        ChatSupport.waitFor("the row laid out", 5000, () -> recent.getChildCount() == 1);
        recent.getChildAt(0).performClick();
        Intent roomIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Chatroom.class.getName(), roomIntent.getComponent().getClassName());
        chat.home().pause().stop();
        ActivityController<Act_Chatroom> roomCtl = Robolectric.buildActivity(Act_Chatroom.class, roomIntent).setup();
        Act_Chatroom room = roomCtl.get();
        ChatSupport.waitFor("Budi's message in the room", 5000, () -> texts(room).contains("halo Ani"));
        assertEquals("Budi", room.toolbarName.getText().toString());

        // Text: Budi gets it; the server's ack, his receipt and his reading it show on the row.
        step("Text: Budi gets it; the server's ack,");
        EditText input = (EditText) room.findViewById(R.id.input_message);
        input.setText("apa kabar");
        room.findViewById(R.id.btn_send).performClick();
        Message got = budi.next(m -> "apa kabar".equals(m.getBody()));
        rowOf(room, "apa kabar").performClick();
        ChatSupport.waitFor("sent", 10000, () -> "sent".equals(last(room).state) && texts(room).contains("sent"));
        budi.sendReceipt(me, got.getStanzaId());
        ChatSupport.waitFor("received", 10000, () -> "received".equals(last(room).state) && texts(room).contains("received"));
        budi.sendState(me, ChatState.composing);
        ChatSupport.waitFor("typing", 10000, () -> room.getString(R.string.typing).equals(room.toolbarInfo.getText().toString()));
        budi.sendState(me, ChatState.paused);
        ChatSupport.waitFor("read", 10000, () -> "read".equals(last(room).state) && texts(room).contains("read"));
        assertTrue(ChatSupport.rows(other).contains("1|txt|apa kabar|read|null|null"));

        // Sticker: picked from the panel, Budi gets its code; his sticker shows by name.
        step("Sticker: picked from the panel, Budi ");
        room.findViewById(R.id.sticker).performClick();
        RecyclerView stickers = (RecyclerView) room.findViewById(R.id.list_sticker);
        ChatSupport.waitFor("the sticker panel", 10000, () -> stickers.getChildCount() > 0);
        stickers.getChildAt(0).performClick();
        assertEquals(Dummy.stickerCodeCahGemblung[0], budi.next(m -> m.getBody() != null && m.getBody().startsWith(":ns#")).getBody());
        budi.send(me, Dummy.stickerCodeMatKribo[0]);
        ChatSupport.waitFor("Budi's sticker", 10000, () -> "stc".equals(last(room).typeChat)
                && Dummy.stickerNameMatKribo[0].equals(last(room).content));

        // Photo: picked from the gallery, captioned, uploaded to the cloud; Budi gets its name.
        step("Photo: picked from the gallery, capti");
        File picked = jpeg(new File(room.getExternalFilesDir(null), "pantai.jpg"));
        room.findViewById(R.id.attachment).performClick();
        room.findViewById(R.id.attach_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult caption = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(1309, caption.requestCode);
        ActivityController<Act_Desc_Attachment> descCtl = Robolectric.buildActivity(Act_Desc_Attachment.class, caption.intent).setup();
        ((EditText) descCtl.get().findViewById(R.id.input_description_photo)).setText("di pantai");
        descCtl.get().findViewById(R.id.btn_send_photo).performClick();
        shadowOf(room).receiveResult(caption.intent, shadowOf(descCtl.get()).getResultCode(), shadowOf(descCtl.get()).getResultIntent());
        Message photo = budi.next(m -> m.getBody() != null && m.getBody().contains("\"img\""));
        assertTrue(photo.getBody().contains("di pantai"));
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                CloudRoutes.file("/" + me + "/IMG_" + me + "_" + last(room, "1").stanzaId + ".jpg"));

        // Budi's photo: shown in the room; a tap downloads it from the cloud.
        step("Budi's photo: shown in the room; a ta");
        byte[] budiPhoto = Files.readAllBytes(jpeg(new File(room.getCacheDir(), "b.jpg")).toPath());
        budi.upload("IMG_" + other + "_1700000000000.jpg", budiPhoto);
        budi.send(me, "{\"type\":\"img\",\"content\":\"1700000000000.jpg\",\"description\":\"gunung\",\"fileSize\":\"1\"}");
        ChatSupport.waitFor("Budi's photo", 10000, () -> ("IMG_" + other + "_1700000000000.jpg").equals(last(room).content));
        ChatSupport.waitFor("its row", 5000, () -> texts(room).contains("gunung"));
        View image = find(room, R.id.view_chat_image_source, 0);
        image.performClick();
        File downloaded = new File(Key.BASE_DIR_IMAGE_DOWNLOAD, "IMG_" + other + "_1700000000000.jpg");
        ChatSupport.waitFor("the download", 10000, () -> "saved".equals(last(room).mediaInfo) && downloaded.exists());
        assertArrayEquals(budiPhoto, Files.readAllBytes(downloaded.toPath()));

        // Back on the chats tab: the conversation's last message.
        step("Back on the chats tab: the conversati");
        roomCtl.pause().stop().destroy();
        chat.home().restart().start().resume();
        ChatSupport.waitFor("the chats tab", 5000, () -> "share a picture".equals(Fragment_Chats.getInstance().dataChats.get(0).content));
        step("end");
        System.out.println(ChatSupport.rows(other));
    }

    static long T0 = System.currentTimeMillis();
    static void step(String s) { System.out.println("STEP " + (System.currentTimeMillis() - T0) + " " + s); }

    private static NgobrolChat last(Act_Chatroom room) {
        List<NgobrolChat> list = Fragment_Chatroom.getInstance().getArraylist();
        return list.get(list.size() - 1);
    }

    private static NgobrolChat last(Act_Chatroom room, String type) {
        List<NgobrolChat> list = Fragment_Chatroom.getInstance().getArraylist();
        for (int i = list.size() - 1; i >= 0; i--) if (type.equals(list.get(i).type)) return list.get(i);
        return null;
    }

    /** The chat row showing text, found by walking up from its text view to the list's child. */
    static View rowOf(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_chat);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            List<String> t = new ArrayList<>();
            collect(list.getChildAt(i), t);
            if (t.contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Every visible text under the activity's window. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The n-th visible view with this id, counting from the bottom of the window. */
    static View find(Activity activity, int id, int n) {
        List<View> found = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), id, found);
        return found.get(found.size() - 1 - n);
    }

    private static void findAll(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), id, out);
    }
}

/*
 * Follows Act_Publish from a signed-in user with an empty name through to Act_Home. After waiting
 * for the register call, it checks that publishing without a name is refused. It then supplies a
 * 300x200 red photo through the camera intent, crops it in Act_NewAvatar, enters a name and
 * publishes. Finally it checks that Pref records an avatar, that the saved user picture is 512
 * wide and red at pixel (256, 256), and that Act_Home's drawer header shows the name and the red
 * avatar.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.config.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6: the profile screen Act_Activation opens (Act_Publish), through to Act_Home. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void publishNameAndAvatarLandsOnHome() throws Exception {
        HomeTest.signedIn("6281200000001", "");
        // This is the count of register calls before the screen exists; the wait below passes only
        // at exactly one more, made after the screen is set up.
        int registered = HomeTest.served("hit_c/register_ngobrol");
        Act_Publish publish = Robolectric.buildActivity(Act_Publish.class,
                new Intent(App.getContext(), Act_Publish.class)).setup().get();
        TestSupport.idleUntil("number registered", 10000, () -> HomeTest.served("hit_c/register_ngobrol") == registered + 1);

        // no name: refused, the name box is marked
        publish.findViewById(R.id.btn_publish).performClick();
        // 1500 ms of looper time is idled so that any delayed start of a next screen would already
        // have happened before asserting that none did.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(publish).getNextStartedActivity());
        // The check is only that the name box now has a background, which marks it.
        assertTrue(publish.findViewById(R.id.input_name_box).getBackground() != null);

        // choose avatar: the camera answers into the file the chooser hands it
        publish.findViewById(R.id.avatar).performClick();
        IntentForResult chooser = shadowOf(publish).getNextStartedActivityForResult();
        // The chooser's first initial intent is the camera one, and its EXTRA_OUTPUT Uri is where
        // the app expects the photo.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is wider than tall, 300x200, so the crop step starts from a picture that is
        // not square.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = publish.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(publish).receiveResult(chooser.intent, Activity.RESULT_OK, null);

        // crop it in Act_NewAvatar
        IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        Act_NewAvatar newAvatar = Robolectric.buildActivity(Act_NewAvatar.class, crop.intent).setup().get();
        final ViewGroup cropView = (ViewGroup) newAvatar.findViewById(R.id.cropImageView);
        // The wait ends when the crop view's first child is no longer visible, which is taken as
        // the picture being shown.
        TestSupport.idleUntil("picture shown", 5000, () -> cropView.getChildAt(0).getVisibility() != View.VISIBLE);
        shadowOf(newAvatar).clickMenuItem(R.id.action_crop_done);
        TestSupport.idleUntil("cropped", 5000, newAvatar::isFinishing);
        // The crop screen's own result code is handed back to Act_Publish.
        shadowOf(publish).receiveResult(crop.intent, shadowOf(newAvatar).getResultCode(), null);

        ((EditText) publish.findViewById(R.id.name)).setText("Budi Santoso");
        publish.findViewById(R.id.btn_publish).performClick();
        // The looper is idled again so the start of Act_Home has happened before the started
        // intent is read.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(publish).getNextStartedActivity();
        assertTrue(publish.isFinishing());
        assertTrue(Pref.getInstance().isAvatar());
        // The saved picture must be 512 wide even though the source was 300x200, and pixel (256,
        // 256) sits at half that width.
        Bitmap saved = BitmapFactory.decodeFile(App.getContext().getApplicationInfo().dataDir + "/app_user/user");
        assertEquals(512, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(256, 256));

        Act_Home act = HomeTest.open(home);
        assertEquals("Budi Santoso", ((TextView) act.findViewById(R.id.nav_header_name)).getText().toString());
        // The header avatar is read back as a bitmap, and its pixel (40, 40) must be the same red
        // that was photographed.
        assertEquals(Color.RED, ((android.graphics.drawable.BitmapDrawable)
                ((de.hdodenhof.circleimageview.CircleImageView) act.findViewById(R.id.nav_header_ava)).getDrawable())
                .getBitmap().getPixel(40, 40));
    }
}

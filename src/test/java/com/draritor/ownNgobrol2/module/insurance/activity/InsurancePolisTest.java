/*
 * Drives the insurance screens end to end from the Toko tab: the policy list with copy, detail and
 * claim, the registration form with its text, list, date and photo inputs, and the help pages.
 * Screens are opened from the intents the previous screen started, and every answer comes from
 * HTTP requests whose log the test counts to see what was sent. Helpers wrap the for-result round
 * trips: type and pick start the recorded input screen and hand its result back, photo answers the
 * picker with a generated JPEG and waits for an upload. settled blocks until no LoadingDialog
 * shows, so assertions run after each request is answered.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.databinding.ActivityInsurancePolisDetailBinding;
import com.draritor.ownNgobrol2.databinding.ItemListPolisBinding;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopWebview;
import com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandIns;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.clickRow;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.row;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1-I4: the insurance screens, reached from the Toko tab's "Asuransi" category and its sub-categories. */
@RunWith(RobolectricTestRunner.class)
public class InsurancePolisTest {

    /**
     * Assigned by subCategory; holds the home activity the insurance screens were reached from.
     */
    private Act_Home home;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
        ShopFixture.freshShopProcess();
        // Each test is a new app process: the insurance singletons must not keep the previous app.
        for (Class<?> c : new Class<?>[]{Insurance_Presenter.class, InsuranceDatabase.class}) {
            // Reads the static field named instance on each class; a class without that field
            // makes setUp throw NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The first null is ignored because the field is static; the second clears the cached
            // object.
            f.set(null, null);
        }
    }

    /** Toko tab -> "Asuransi" (row 4) -> its sub-category at subRow: the screen it starts. */
    private Intent subCategory(String phone, String name, int subRow) throws Exception {
        home = ShopFixture.homeOnTokoTab(phone, name);
        clickRow((RecyclerView) home.findViewById(R.id.list_shop_categories), 4);
        Act_ShopSubCategory sub = start(nextStarted(Act_ShopSubCategory.class));
        final RecyclerView list = (RecyclerView) sub.findViewById(R.id.list_subcat);
        // The sub-category rows arrive from a request; waiting for both makes the click at subRow
        // land on an existing row.
        TestSupport.idleUntil("sub-categories", 20000, () -> list.getAdapter().getItemCount() == 2);
        clickRow(list, subRow);
        // Row 0 is expected to open the policy list and any other row the help screen, so the
        // class passed to nextStarted must match the row clicked.
        return nextStarted(subRow == 0 ? Act_InsurancePolisInfo.class : Act_InsuranceHelp.class);
    }

    private static ItemListPolisBinding polis(RecyclerView list, int position) throws Exception {
        return DataBindingUtil.getBinding(row(list, position));
    }

    private static ActivityInsurancePolisDetailBinding detail(Activity a) {
        // android.R.id.content wraps the activity's layout; its first child is that layout's root
        // view, which carries the binding.
        return DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Waits until no loading dialog of the app is showing (its request has been answered). */
    private static void settled() throws Exception {
        TestSupport.idleUntil("loading", 20000, () -> {
            // Dialogs that were shown and since dismissed stay in the shown list, so only those
            // still showing count as a pending request.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return false;
            return true;
        });
    }

    private static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        // The URL is the failure message; any status other than 200 fails the test before the body
        // is read.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body would make next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void categoryListsPoliciesCopiesNumberAndClaimsWithSignedHeaders() throws Exception {
        Act_InsurancePolisInfo info = start(subCategory("6281244440001", "Andi Polis", 0));
        assertEquals("Polis Asuransi Motor", ((android.support.v7.widget.Toolbar) info.findViewById(R.id.toolbar)).getTitle());
        final RecyclerView list = (RecyclerView) info.findViewById(R.id.list_data);
        // The three rows load asynchronously; they are expected in the order issued, awaiting
        // registration, expired.
        TestSupport.idleUntil("policies", 20000, () -> list.getAdapter().getItemCount() == 3);

        // The account's policies: issued (number, copy), to be registered ("Daftarkan"), expired.
        ItemListPolisBinding active = polis(list, 0), open = polis(list, 1), expired = polis(list, 2);
        String number = active.itemNoPolis.getText().toString();
        // For example ADN-0123456789 passes, while nine or eleven digits fail.
        assertTrue(number, number.matches("ADN-\\d{10}"));
        assertEquals(View.VISIBLE, active.itemCopy.getVisibility());
        assertEquals(View.GONE, active.itemRegister.getVisibility());
        assertEquals("B 3456 KTR", active.itemNoken.getText().toString());
        assertEquals(View.VISIBLE, open.itemRegister.getVisibility());
        assertEquals("-", open.itemNoPolis.getText().toString());
        assertEquals(View.VISIBLE, expired.itemCopy.getVisibility());
        assertTrue(expired.itemNoPolis.getText().toString().startsWith("ADN-"));

        // Copy puts the policy number on the clipboard.
        active.itemCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must place the number as the first item of the primary clip, so pasting
        // gives exactly the number.
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The issued policy's detail is active and can be claimed.
        active.itemData.performClick();
        Activity shown = start(nextStarted(Act_InsurancePolisDetail.class));
        ActivityInsurancePolisDetailBinding d = detail(shown);
        assertEquals("Aktif", d.dataStatus.getText().toString());
        assertEquals("Andi Polis", d.dataNama.getText().toString());
        assertEquals(number, d.dataNopolis.getText().toString());
        // Only an active policy is expected to allow a claim; the expired detail below checks the
        // disabled case.
        assertTrue(d.dataClaimPolis.isEnabled());

        // Claim opens the signed claim page; the server accepts the headers the app signed.
        d.dataClaimPolis.performClick();
        Act_ShopWebview web = start(nextStarted(Act_ShopWebview.class));
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The same account id must appear both in the claim URL path and in the X-Core-AccountId
        // header.
        String account = ShopPreference.getInstance(info).getUserId();
        assertEquals("https://core.chatapp.example/insurances/claim/" + account + "/" + number, shadowOf(view).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        assertEquals(account, headers.get("X-Core-AccountId"));
        // Loading the URL again with the headers the WebView was given proves the server accepts
        // them: get fails on any status but 200.
        assertTrue(get(shadowOf(view).getLastLoadedUrl(), headers).contains("Nomor polis: " + number));

        // The expired policy's detail says so and offers no claim.
        expired.itemData.performClick();
        ActivityInsurancePolisDetailBinding old = detail(start(nextStarted(Act_InsurancePolisDetail.class)));
        assertEquals("Kadaluwarsa", old.dataStatus.getText().toString());
        assertFalse(old.dataClaimPolis.isEnabled());
    }

    // ---------------------------------------------------------------- the registration form's inputs

    /** Taps a text field, types on Act_InsuranceInputText and hands its result back. */
    private static void type(Activity form, int field, String text) throws Exception {
        form.findViewById(field).performClick();
        // Robolectric records startActivityForResult instead of running it, so the test starts the
        // recorded intent itself.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        Activity input = start(asked.intent);
        ((EditText) input.findViewById(R.id.inputText)).setText(text);
        input.findViewById(R.id.btnDone).performClick();
        // Returns the input screen's result code and data to the form under the recorded intent,
        // so the form handles it as the answer to its own request.
        shadowOf(form).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** Taps a list field and picks the row at position on Act_InsuranceListSelection; returns the rows offered. */
    private static List<String> pick(Activity form, int field, int position) throws Exception {
        // Settling before the tap and after the answer matters because a choice starts a load for
        // the next field, as years follow the chosen series.
        settled();
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        Activity selection = start(asked.intent);
        clickRow((RecyclerView) selection.findViewById(R.id.list_selection), position);
        shadowOf(form).receiveResult(asked.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        settled();
        // The offered rows travel in the selection intent's "list" extra, so this returns what the
        // form handed the screen.
        return Arrays.asList(asked.intent.getStringArrayExtra("list"));
    }

    /** Taps a photo frame and answers the picker with a picture file; the photo is uploaded as picked. */
    private static void photo(Activity form, int frame, File picture) throws Exception {
        form.findViewById(frame).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // Each photo frame must ask the picker with request code 200.
        assertEquals(200, asked.requestCode);
        // Counted before the answer, so a larger count later shows that this photo caused an
        // upload request; a failed upload still counts, which the stale-form case relies on.
        int sent = requests("/insurances/register/image/");
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.idleUntil("photo upload", 20000, () -> requests("/insurances/register/image/") > sent);
        settled();
    }

    private static File picture(Context context, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name comes from the colour int, so each distinct colour gets its own file and
        // earlier pictures are not overwritten.
        File file = new File(context.getCacheDir(), "photo" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static int requests(String path) {
        int n = 0;
        // Substring match: every log line containing the path counts, whatever comes after it.
        for (String line : StandIns.HTTP.log()) if (line.contains(path)) n++;
        return n;
    }

    @Test
    public void registeringWithPhotosMakesPolicyPendingWithItsData() throws Exception {
        Intent listIntent = subCategory("6281244440002", "Budi Santoso", 0);
        // Built through a controller instead of start() so the list screen can later be paused and
        // resumed.
        ActivityController<Act_InsurancePolisInfo> listScreen = Robolectric.buildActivity(Act_InsurancePolisInfo.class, listIntent).setup();
        final RecyclerView list = (RecyclerView) listScreen.get().findViewById(R.id.list_data);
        TestSupport.idleUntil("policies", 20000, () -> list.getAdapter().getItemCount() == 3);
        polis(list, 1).itemRegister.performClick();
        Intent formIntent = nextStarted(Act_InsurancePolisRegister.class);
        Act_InsurancePolisRegister form = start(formIntent);
        // The plate number is expected prefilled from the chosen policy once its load settles.
        settled();
        assertEquals("B 4521 PQR", ((TextView) form.findViewById(R.id.input_noken)).getText().toString());

        type(form, R.id.input_nama, "Budi Santoso");
        type(form, R.id.input_email, "budi@mail.example");
        type(form, R.id.input_mobilephone, "081244440002");
        form.findViewById(R.id.input_ttl).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        List<NumberPicker> spinners = new ArrayList<>();
        // collect walks the dialog's views depth first, so the pickers come back in layout order.
        collect(date.getWindow().getDecorView(), spinners);
        spinners.get(0).setValue(17);
        spinners.get(1).setValue(4);
        // With the detail check below, day 17, month value 4 and year 1990 must read back as "17
        // Mei, 1990".
        spinners.get(2).setValue(1990);
        ((android.app.AlertDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.input_job, "Guru");
        type(form, R.id.input_city, "Bogor");
        type(form, R.id.input_alamat, "Jl. Pajajaran No. 7");
        type(form, R.id.input_identitas_nomor, "3271041705900003");
        type(form, R.id.input_sim_nomor, "900517123456");
        type(form, R.id.input_heir_name, "Rina Santoso");
        assertEquals(Arrays.asList("Honda", "Yamaha", "Suzuki"), pick(form, R.id.input_merk, 0));
        // Series row 1 is Vario 125 and year row 1 is 2019; the detail later shows Honda, Vario
        // 125 and 2019.
        assertEquals(Arrays.asList("Beat", "Vario 125", "Scoopy"), pick(form, R.id.input_seri, 1));
        // The years offered are those of the chosen series.
        assertEquals(Arrays.asList("2018", "2019", "2020", "2021"), pick(form, R.id.input_tahun, 1));
        type(form, R.id.input_warna, "Putih");
        type(form, R.id.input_norangka, "mh1jm9113kk654321");
        type(form, R.id.input_nomesin, "jm91e1654321");
        type(form, R.id.input_nostnk, "stnk0654321");
        int[] frames = {R.id.input_identitas, R.id.input_person, R.id.input_stnk, R.id.input_norangka_img, R.id.input_kendaraan};
        // For i = 0 the colour is rgb(0, 90, 200), for i = 4 it is rgb(160, 90, 80), so the five
        // pictures land in five files.
        for (int i = 0; i < frames.length; i++) photo(form, frames[i], picture(form, Color.rgb(40 * i, 90, 200 - 30 * i)));
        // Exactly one upload per frame, none repeated.
        assertEquals(frames.length, requests("/insurances/register/image/"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.edit_kendaraan).getVisibility());

        // Refused by the form itself: the heir's number is empty; then, with a KTP as identity, the SIM photo.
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("Mohon mengisi data registrasi dengan benar!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_heir_mobilephone, "081244449999");
        ShadowToast.reset();
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("Mohon mengisi data registrasi dengan benar!", ShadowToast.getTextOfLatestToast());
        // Both refusals came from the form's own checks, so no account registration request
        // reached the server.
        assertEquals(0, requests("/insurances/register/account/"));

        // With the SIM as identity no SIM photo is asked for: confirm and send.
        form.findViewById(R.id.rbSim).performClick();
        ShadowToast.reset();
        form.findViewById(R.id.btn_register).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishing is the sign the registration request was answered.
        TestSupport.idleUntil("registration", 20000, form::isFinishing);
        assertEquals("Register Successfully", ShadowToast.getTextOfLatestToast());

        // Back on the list (it reloads on resume) the policy awaits the insurer; its detail shows what was sent.
        listScreen.pause().resume();
        TestSupport.idleUntil("reloaded", 20000, () -> {
            ItemListPolisBinding b = polis(list, 1);
            // Row 1 losing its register button means the reloaded data reached the adapter.
            return b.itemRegister.getVisibility() == View.GONE;
        });
        polis(list, 1).itemData.performClick();
        ActivityInsurancePolisDetailBinding d = detail(start(nextStarted(Act_InsurancePolisDetail.class)));
        assertEquals("Budi Santoso", d.dataNama.getText().toString());
        assertEquals("budi@mail.example", d.dataEmail.getText().toString());
        assertEquals("17 Mei, 1990", d.dataDob.getText().toString());
        assertEquals("B 4521 PQR", d.dataNoken.getText().toString());
        assertEquals("Honda", d.dataMerk.getText().toString());
        assertEquals("Vario 125", d.dataSeri.getText().toString());
        assertEquals("2019", d.dataTahun.getText().toString());
        // The frame number was typed in lower case and must come back upper case.
        assertEquals("MH1JM9113KK654321", d.dataNorangka.getText().toString());
        // A registered but pending policy offers no claim, like an expired one.
        assertFalse(d.dataClaimPolis.isEnabled());

        // A form opened before the registration can no longer upload: the photo shows its retry panel.
        Act_InsurancePolisRegister stale = start(formIntent);
        settled();
        photo(stale, R.id.input_identitas, picture(stale, Color.GRAY));
        assertEquals(View.VISIBLE, stale.findViewById(R.id.error_identitas).getVisibility());
        assertEquals(View.GONE, stale.findViewById(R.id.edit_identitas).getVisibility());

        // The selfie frame is tapped and the picker left without a photo; the identity's retry then
        // reports to the identity slot, not to the selfie.
        stale.findViewById(R.id.input_person).performClick();
        // RESULT_CANCELED with no data stands for leaving the picker; the selfie slot must stay
        // untouched.
        shadowOf(stale).receiveResult(shadowOf(stale).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        int sent = requests("/insurances/register/image/");
        stale.findViewById(R.id.identitas_retry).performClick();
        TestSupport.idleUntil("retry", 20000, () -> requests("/insurances/register/image/") > sent);
        settled();
        assertEquals(View.VISIBLE, stale.findViewById(R.id.error_identitas).getVisibility());
        // The retry's failure must land on the identity slot; the selfie's error panel stays
        // hidden.
        assertEquals(View.GONE, stale.findViewById(R.id.error_person).getVisibility());

        // A form closed while its photo is still being shrunk drops the photo: nothing is shown or sent.
        ActivityController<Act_InsurancePolisRegister> closed = Robolectric.buildActivity(Act_InsurancePolisRegister.class, formIntent).setup();
        settled();
        closed.get().findViewById(R.id.input_identitas).performClick();
        // The shrinking is taken to run on AsyncTask.THREAD_POOL_EXECUTOR; its completed-task
        // count, read before the result, rises once that work ends.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long shrunk = pool.getCompletedTaskCount();
        shadowOf(closed.get()).receiveResult(shadowOf(closed.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(closed.get(), Color.BLACK))));
        closed.get().onBackPressed();
        // The form is destroyed while the shrink may still be running.
        closed.pause().stop().destroy();
        // Uploads counted after the destroy must not grow once the shrink completes and the main
        // looper has run its callbacks.
        int uploads = requests("/insurances/register/image/");
        TestSupport.idleUntil("photo shrunk", 20000, () -> pool.getCompletedTaskCount() > shrunk);
        ShadowLooper.idleMainLooper();
        assertEquals(uploads, requests("/insurances/register/image/"));
    }

    private static void collect(View v, List<NumberPicker> into) {
        // Views that are neither pickers nor groups are skipped; children are visited in index
        // order.
        if (v instanceof NumberPicker) into.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void helpListsProductsAndOpensTheirPages() throws Exception {
        Act_InsuranceHelp help = start(subCategory("6281244440003", "Citra Bantuan", 1));
        ListView products = (ListView) help.findViewById(R.id.listInsuranceHelp);
        assertEquals(2, products.getAdapter().getCount());
        // A null view is passed with position and id both set to 0; the list's click handler picks
        // the first product.
        products.performItemClick(null, 0, 0);
        Intent topicsIntent = nextStarted(Act_InsuranceHelpDetail.class);
        assertEquals("Adonai", topicsIntent.getStringExtra("title"));
        ListView topics = (ListView) start(topicsIntent).findViewById(R.id.listInsuranceHelp);
        assertEquals(4, topics.getAdapter().getCount());
        // Position 2 is the third of the four topics.
        topics.performItemClick(null, 2, 2);
        Intent page = nextStarted(Act_WebView.class);
        assertEquals("Cara Mengajukan Klaim", page.getStringExtra("title"));
        // The page the help opens is fetched directly and must contain the topic's heading.
        assertTrue(get(page.getStringExtra("url"), null).contains("<h3>Cara Mengajukan Klaim</h3>"));
    }
}

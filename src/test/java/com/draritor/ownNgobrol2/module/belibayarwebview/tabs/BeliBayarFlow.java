package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.PaymentConfirmationActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.StrukNativeActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.WebViewActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Beli/Bayar steps the job tests share, done as the user and the app's host do them: a
 * signed-in user with an Udin wallet, the Beli screen as the Toko grid opens it, typing a number,
 * picking a product, and paying a checkout from its web view (the host's part: loading the page)
 * through the PIN dialog to the receipt.
 */
public final class BeliBayarFlow {

    private BeliBayarFlow() {
    }

    /**
     * A signed-in user whose wallet was opened with this PIN and topped up with amount (the wallet
     * adds a 3-digit transfer code): the wallet's sign-up, top-up and top-up confirmation requests.
     */
    public static void signInWithWallet(String phone, String pin, long amount) throws Exception {
        TestSupport.signIn(phone, "Pembeli " + phone.substring(phone.length() - 4));
        WalletFixture.openAccount(phone, "Pembeli " + phone, pin, "3171" + phone);
        WalletFixture.topUp(phone, amount);
    }

    /** BeliTabsActivity as the Toko grid's first item (Pulsa) starts it. */
    public static BeliTabsActivity openBeliPulsa() {
        BeliTabsActivity.setNoMenuBeli(1);
        Intent intent = new Intent(App.getContext(), BeliTabsActivity.class)
                .putExtra("isUdinExtras", true)
                .putExtra("isHideLay", false)
                .putExtra("ketContent", App.getContext().getString(R.string.ket_beli_pulsa))
                .putExtra("isPulsaLay", true);
        return Robolectric.buildActivity(BeliTabsActivity.class, intent).setup().get();
    }

    /** Types the number key by key into the number field. */
    public static void typeNumber(Activity beli, String number) {
        EditText field = beli.findViewById(R.id.et_no_hp);
        for (char c : number.toCharArray()) field.append(String.valueOf(c));
    }

    /** Waits for the product list and picks the product with this label. */
    public static void pickProduct(Activity screen, int spinnerId, String label) throws Exception {
        final Spinner spinner = screen.findViewById(spinnerId);
        TestSupport.idleUntil("the product list", 10000,
                () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) labels.add(String.valueOf(adapter.getItem(i)));
        if (!labels.contains(label)) throw new AssertionError(label + " not in " + labels);
        spinner.setSelection(labels.indexOf(label));
        TestSupport.idleUntil("the product choice", 5000, () -> spinner.getSelectedItem().equals(label));
    }

    /** The next activity the app starts of this class; others started in between are passed over. */
    public static Intent nextStarted(Class<? extends Activity> cls) throws Exception {
        final Intent[] found = new Intent[1];
        TestSupport.idleUntil(cls.getSimpleName() + " started", 15000, () -> {
            Intent i;
            while ((i = shadowOf(App.getContext()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * From the checkout's web view to the PIN dialog: the page the web view posts to is loaded as
     * the WebView would, and its payment link is followed. Returns the confirmation screen.
     */
    public static PaymentConfirmationActivity openPinDialog(Intent webViewIntent) throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, webViewIntent).setup().get();
        WebView webView = web.findViewById(R.id.wv_belibayar);
        String page = post(webViewIntent.getStringExtra("intent_uri"), webViewIntent.getStringExtra("params"));
        Matcher link = Pattern.compile("href=\"([^\"]*payment_confirm[^\"]*)\"").matcher(page);
        if (!link.find()) throw new AssertionError("no payment link in " + page);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
        return Robolectric.buildActivity(PaymentConfirmationActivity.class, nextStarted(PaymentConfirmationActivity.class))
                .setup().get();
    }

    /** Types the PIN into the confirmation's PIN dialog and taps "Lanjut". */
    public static void enterPin(Dialog pinDialog, String pin) {
        ((EditText) pinDialog.findViewById(R.id.et_pass_code)).setText(pin);
        pinDialog.findViewById(R.id.tv_next).performClick();
    }

    /** The whole payment of a started checkout: web view, PIN, and the receipt screen. */
    public static StrukNativeActivity pay(Intent webViewIntent, String pin) throws Exception {
        openPinDialog(webViewIntent);
        enterPin(ShadowDialog.getLatestDialog(), pin);
        return Robolectric.buildActivity(StrukNativeActivity.class, nextStarted(StrukNativeActivity.class)).setup().get();
    }

    /** Every text shown under view, in order. */
    public static String texts(View view) {
        StringBuilder s = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) s.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** The message of the dialog shown last (the app's alerts are framework and support ones). */
    public static String latestMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** A form POST, as the WebView sends it; returns the reply's text. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }
}

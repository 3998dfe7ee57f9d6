package com.draritor.ownNgobrol2.module.udin.mvp.v3;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * Wallet tests' shared steps: accounts and balances set up through the wallet stand-in's own routes
 * (as the sign-up and top-up screens send them), and waiting for what the app shows or starts.
 */
public final class WalletFixture {

    private WalletFixture() {
    }

    /** A wallet account for phone with passcode, as the sign-up screen registers it. */
    public static void openAccount(String phone, String name, String passcode, String identityNo) throws Exception {
        JSONObject d = new JSONObject().put("customerName", name).put("customerEmail", "")
                .put("userID", phone).put("passcode", passcode).put("token", Config.getToken(phone))
                .put("customerIdentityType", "1").put("customerIdentityNo", identityNo);
        JSONObject r = new JSONObject(post("https://admin.service.example/udin/signup", "DATA", d));
        if (!r.getBoolean("STATUS")) throw new AssertionError(r.toString());
    }

    /** Tops the account up by amount plus the server's unique code; returns what was credited. */
    public static long topUp(String phone, long amount) throws Exception {
        JSONObject d = new JSONObject().put("accountID", phone).put("bankID", "1").put("amount", String.valueOf(amount));
        JSONObject data = new JSONObject(post("https://api.topup.example/udin/topup", "DATA", d)).getJSONObject("DATA");
        post("https://api.topup.example/udin/topUpConfirm", "DATA", new JSONObject().put("confirmID", data.getString("confirmId")));
        return Long.parseLong(data.getString("nominal"));
    }

    private static String post(String url, String field, JSONObject value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write((field + "=" + URLEncoder.encode(value.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Passcode login as the wallet entry runs it (Act_Home's drawer sets navNo 3 and opens
     * PasscodeActivity): returns the wallet home it opens.
     */
    public static HomeUdinActivity login(String passcode) throws Exception {
        return open(passcode).get();
    }

    /** As login, with the wallet home's controller, to take the screen down. */
    public static ActivityController<HomeUdinActivity> open(String passcode) throws Exception {
        Act_Home.navNo = 3;
        PasscodeActivity screen = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_pin_udin)).setText(passcode);
        screen.findViewById(R.id.ya).performClick();
        return Robolectric.buildActivity(HomeUdinActivity.class, nextStarted(HomeUdinActivity.class)).setup();
    }

    /** Opens the settings list from the wallet home's menu. */
    public static RecyclerView settings(HomeUdinActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_settings);
        ShadowLooper.idleMainLooper();
        return (RecyclerView) home.findViewById(R.id.recycler_view);
    }

    /** An amount as the wallet screens show it: 50123 -> "50.123". */
    public static String rupiah(long v) {
        return java.text.NumberFormat.getNumberInstance(new java.util.Locale("id", "ID")).format(v);
    }

    /** The next activity of class cls the app starts, waiting for it (others started before are skipped). */
    public static Intent nextStarted(Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        TestSupport.idleUntil(cls.getSimpleName(), 20000, () -> {
            Intent i;
            while ((i = shadowOf(getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A finger tap on a row of a list whose clicks come from touch events (GestureDetector). */
    public static void tap(RecyclerView list, int position) throws Exception {
        TestSupport.idleUntil("row " + position, 20000, () -> {
            ShadowLooper.idleMainLooper();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Past the double-tap window, so a second tap is a tap of its own.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The dialog shown last once it is showing and is not a progress dialog. */
    public static Dialog dialog(String what) throws Exception {
        TestSupport.idleUntil(what, 20000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert shown last (support or framework AlertDialog). */
    public static String alertMessage(String what) throws Exception {
        Dialog d = dialog(what);
        TextView t = (TextView) d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Clicks a button of the alert shown last. */
    public static void clickAlert(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        // The alert hands the click to its listener through the main looper.
        ShadowLooper.idleMainLooper();
    }
}

package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_Splash;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ComplexListAdapter;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The shop tests' shared steps: a signed-in user on the Toko tab, and moving through the shop screens. */
public final class ShopFixture {

    private ShopFixture() {
    }

    /**
     * Starts the stand-ins. Each test is a new app process; the shop's process-wide singletons
     * (presenter, database, preference) would otherwise still hold the previous test's app.
     */
    public static void freshShopProcess() throws Exception {
        TestSupport.startStandIns();
        for (Class<?> c : new Class<?>[]{Shop_Presenter.class, ShopDatabase.class, ShopPreference.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Signs in, starts the app (Act_Splash -> Act_Home), taps the Toko tab, waits for the account and catalogue. */
    public static Act_Home homeOnTokoTab(String phone, String name) throws Exception {
        TestSupport.signIn(phone, name);
        // A returning user: the first-login contact sync (Act_Home "welcome") has run before.
        Pref.getInstance().setHasSyncFirstLogin(true);
        // Installed with the permissions it asks for granted, as StartApp installs it.
        shadowOf(getApplication()).grantPermissions(getApplication().getPackageManager().getPackageInfo(
                getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // From the launcher: the splash screen sends a signed-in user home.
        Robolectric.buildActivity(Act_Splash.class, getApplication().getPackageManager()
                .getLaunchIntentForPackage(getApplication().getPackageName())).setup();
        final Act_Home home = start(nextStarted(Act_Home.class));
        home.getTabLayout().getTabAt(2).select();
        final ShopPreference pref = ShopPreference.getInstance(home);
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.list_shop_categories);
        TestSupport.idleUntil("shop catalogue", 30000, () -> pref.isValidUser()
                && "1.0.0".equals(pref.getPrefixVersion()) && "1.0.0".equals(pref.getProductVersion())
                && "1.0.0".equals(pref.getSubCategoriesVersion()) && grid.getAdapter().getItemCount() > 0);
        return home;
    }

    /** The next activity of this class the app started, waiting for it. */
    public static Intent nextStarted(final Class<?> cls) throws Exception {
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

    private static final Map<Activity, ActivityController<?>> STARTED = new WeakHashMap<>();

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to a screen started by start(): it is paused and resumed. */
    public static void comeBackTo(Activity activity) {
        STARTED.get(activity).pause().resume();
    }

    /** The view of the row at position of a list the app fills, once laid out. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        TestSupport.idleUntil("row " + position, 20000, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void clickRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
    }

    /** The Toko tab's category at catRow, the number typed, the product of that name: the payment screen. */
    public static Act_ShopPayment toPayment(Act_Home home, int catRow, String number, final String productName) throws Exception {
        clickRow((RecyclerView) home.findViewById(R.id.list_shop_categories), catRow);
        Act_ShopProduct product = start(nextStarted(Act_ShopProduct.class));
        ((ProductHeaderView) product.findViewById(R.id.productHeader)).getHeaderInput().setText(number);
        final RecyclerView list = (RecyclerView) product.findViewById(R.id.list_data);
        final ComplexListAdapter products = (ComplexListAdapter) list.getAdapter();
        final int[] at = {-1};
        TestSupport.idleUntil(productName, 20000, () -> {
            for (int i = 0; i < products.getItemCount(); i++) if (products.getItemData(i).name.equals(productName)) at[0] = i;
            return at[0] >= 0;
        });
        row(list, at[0]).findViewById(R.id.item_view).performClick();
        return start(nextStarted(Act_ShopPayment.class));
    }

    /** The payment option at row (rows: 1 UDIN, 3 online card, 5 virtual account): the checkout screen. */
    public static Act_ShopCheckout toCheckout(Act_ShopPayment payment, int row) throws Exception {
        clickRow((RecyclerView) payment.findViewById(R.id.list_payment), row);
        return start(nextStarted(Act_ShopCheckout.class));
    }

    /** The message of the alert dialog the app shows, waiting for it. */
    public static String alertMessage() throws Exception {
        TestSupport.idleUntil("alert", 20000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (d instanceof android.app.AlertDialog || d instanceof AlertDialog);
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button of the alert dialog shown last. */
    public static void clickAlert(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The data binding of a transaction detail screen (its views carry no ids). */
    public static ActivityShopDetailHistoryBinding detailBinding(Activity detail) {
        return DataBindingUtil.getBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The history screen (Toko menu "Riwayat") once it lists rows rows. */
    public static Act_ShopHistory history(Activity from, final int rows) throws Exception {
        Act_ShopHistory history = start(new Intent(from, Act_ShopHistory.class));
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.list_history);
        TestSupport.idleUntil("history", 20000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return history;
    }

    /** A user on the Toko tab with a UDIN wallet (passcode 1234, Rp 50.000 topped up) who bought productId earlier. */
    public static Act_Home paidUser(String phone, String name, String productId, long price, String number) throws Exception {
        Act_Home home = homeOnTokoTab(phone, name);
        WalletFixture.openAccount(phone, name, "1234", "3171" + phone.substring(1));
        WalletFixture.topUp(phone, 50000);
        boughtEarlier(ShopPreference.getInstance(home).getUserId(), productId, price, number, "1234");
        return home;
    }

    /** Answers the Act_ShopEditValue the caller opened with text, and hands the result back. */
    public static void editValue(Activity caller, String text) throws Exception {
        Intent asked = nextStarted(Act_ShopEditValue.class);
        Act_ShopEditValue value = start(asked);
        ((EditText) value.findViewById(R.id.inputText)).setText(text);
        value.findViewById(R.id.btnDone).performClick();
        shadowOf(caller).receiveResult(asked, shadowOf(value).getResultCode(), shadowOf(value).getResultIntent());
    }

    /** An earlier UDIN purchase of the shop account, sent as the app sends it; returns its transaction id. */
    public static String boughtEarlier(String account, String productId, long price, String number, String passcode) throws Exception {
        JSONObject order = api("/checkout/", new JSONObject().put("account", account).put("product_id", productId)
                .put("product_price", price).put("subscriber_id", number).put("period", 0));
        String trxId = order.getString("trx_id");
        api("/checkout/" + trxId + "/payment/", new JSONObject().put("account", account).put("payment_id", 1)
                .put("payment_amount", order.getLong("subtotal")));
        api("/checkout/" + trxId + "/confirm/", new JSONObject().put("account", account).put("password", passcode));
        return trxId;
    }

    private static JSONObject api(String path, JSONObject body) throws Exception {
        String reply = http("https://core.chatapp.example" + path, "application/json", body.toString());
        return new JSONObject(reply).getJSONObject("response");
    }

    /** A request from outside the app (a browser, a bank, a fixture): GET when body is null. */
    public static String http(String url, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}

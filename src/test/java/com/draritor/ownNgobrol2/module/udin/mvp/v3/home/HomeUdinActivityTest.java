/*
 * Tests the wallet settings that open from the wallet home's menu. Each test signs a user in,
 * opens a wallet account with a known passcode, logs in through WalletFixture and taps settings
 * rows by position. Row 0 is the account detail, 2 is change passcode, 3 is upgrade and 4 is the
 * cash-out token. The third test sends an upgrade and a passcode change and destroys the screen
 * before they answer. Its gone helper then waits until Volley's queue holds no request, and the
 * test has no assertion beyond getting through that wait.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.upgrade.UpgradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: the wallet settings (home's settings menu): change passcode; account detail, upgrade, cash-out token. */
@RunWith(RobolectricTestRunner.class)
public class HomeUdinActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @Test
    public void changedPasscodeIsTheOneThatLogsIn() throws Exception {
        TestSupport.signIn("6281300000501", "Indra");
        WalletFixture.openAccount("6281300000501", "Indra", "1122", "3171000000000501");
        HomeUdinActivity home = WalletFixture.login("1122");
        // Row 2 of the settings list shows the change-passcode form inside the wallet home.
        WalletFixture.tap(WalletFixture.settings(home), 2);
        ((EditText) home.findViewById(R.id.txtOldPasscode)).setText("1122");
        ((EditText) home.findViewById(R.id.txtNewPasscode)).setText("3344");
        EditText confirm = (EditText) home.findViewById(R.id.txtConfirmPasscode);
        // The confirmation differs from the new passcode by one digit, so the app must refuse it
        // before anything is sent.
        confirm.setText("3345");
        home.findViewById(R.id.btnChangePasscode).performClick();
        // The app itself shows the mismatch alert right away.
        assertEquals(home.getString(R.string.error_passcode_notmatch), WalletFixture.alertMessage("mismatch"));
        // The mismatch alert is closed with its negative button before the corrected form is sent
        // again.
        WalletFixture.clickAlert(DialogInterface.BUTTON_NEGATIVE);

        confirm.setText("3344");
        home.findViewById(R.id.btnChangePasscode).performClick();
        String changed = home.getString(R.string.alert_message_changed_passcode_successfully);
        // The change goes to the server, so this waits up to 20000 ms for the success alert.
        TestSupport.idleUntil("changed", 20000, () -> changed.equals(WalletFixture.alertMessage("changed")));
        // Only the new passcode, 3344, is used to log in afterwards.
        WalletFixture.login("3344");
    }

    @Test
    public void accountDetailUpgradeAndCashOutToken() throws Exception {
        String phone = "6281300000502";
        TestSupport.signIn(phone, "Hadi");
        WalletFixture.openAccount(phone, "Hadi", "5656", "3171000000000502");
        HomeUdinActivity home = WalletFixture.login("5656");
        // Row 0 opens the account detail.
        WalletFixture.tap(WalletFixture.settings(home), 0);
        assertEquals("Hadi", ((TextView) home.findViewById(R.id.nama_akun)).getText().toString());
        // openAccount sent identity type "1", and the detail must show it as KTP.
        assertEquals("KTP", ((TextView) home.findViewById(R.id.tv_identity_type)).getText().toString());
        TextView referral = (TextView) home.findViewById(R.id.refferalid);
        // The referral id arrives later; this waits until it reads "UD" followed by digits or
        // capital letters.
        TestSupport.idleUntil("referral id", 20000, () -> referral.getText().toString().matches("UD[0-9A-Z]+"));
        home.findViewById(R.id.btnUpgrade).performClick();
        // The upgrade button on the detail opens a WebViewUdinActivity whose "intent_url" extra
        // points at the upgrade page.
        Intent page = WalletFixture.nextStarted(WebViewUdinActivity.class);
        assertTrue(page.getStringExtra("intent_url").startsWith("https://admin.walletapp.example/udin/upgradePage/"));

        // Going back leaves the detail for the settings list.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Row 3 starts UpgradeActivity, built here from the intent it sent.
        WalletFixture.tap((RecyclerView) home.findViewById(R.id.recycler_view), 3);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class,
                WalletFixture.nextStarted(UpgradeActivity.class)).setup().get();
        // The upgrade form comes filled with the account's name.
        assertEquals("Hadi", ((EditText) upgrade.findViewById(R.id.et_upgrade_name)).getText().toString());
        ((EditText) upgrade.findViewById(R.id.et_upgrade_no_id)).setText("3171000000000502");
        upgrade.findViewById(R.id.btn_upgrade_udin).performClick();
        assertEquals("Permintaan upgrade telah kami terima dan akan diverifikasi.", WalletFixture.alertMessage("upgrade sent"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        // Accepting the alert closes the upgrade screen.
        assertTrue(upgrade.isFinishing());

        // A pending request is not asked twice; a basic account gets no cash-out token.
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.recycler_view);
        // A second tap on row 3 while the request is pending shows an alert instead of the form.
        WalletFixture.tap(menu, 3);
        assertEquals("Permintaan upgrade Anda sedang diproses.", WalletFixture.alertMessage("pending"));
        WalletFixture.clickAlert(DialogInterface.BUTTON_POSITIVE);
        // Row 4, the cash-out token, is refused for a basic account.
        WalletFixture.tap(menu, 4);
        TestSupport.idleUntil("no token", 20000, () -> "Tarik tunai hanya untuk akun premium. Silakan upgrade akun Anda."
                .equals(WalletFixture.alertMessage("token")));
    }

    /**
     * The wallet screen goes (turned, or closed by the system) while an upgrade or a passcode change
     * is on its way: the late reply finds its settings screen gone and is dropped.
     */
    @Test
    public void replyAfterTheScreenIsGoneIsDropped() throws Exception {
        String phone = "6281300000503";
        TestSupport.signIn(phone, "Wati");
        WalletFixture.openAccount(phone, "Wati", "7788", "3171000000000503");
        // open gives back the controller, so this screen can be destroyed later.
        ActivityController<HomeUdinActivity> first = WalletFixture.open("7788");
        WalletFixture.tap(WalletFixture.settings(first.get()), 0);
        // The upgrade request is sent and the screen is destroyed at once, before its reply
        // arrives.
        first.get().findViewById(R.id.btnUpgrade).performClick();
        gone(first);

        // A second login gives a new wallet home for the passcode-change case.
        ActivityController<HomeUdinActivity> second = WalletFixture.open("7788");
        HomeUdinActivity home = second.get();
        WalletFixture.tap(WalletFixture.settings(home), 2);
        ((EditText) home.findViewById(R.id.txtOldPasscode)).setText("7788");
        ((EditText) home.findViewById(R.id.txtNewPasscode)).setText("7789");
        ((EditText) home.findViewById(R.id.txtConfirmPasscode)).setText("7789");
        // The passcode change is sent, and the screen is destroyed right after, the same way as
        // the first one.
        home.findViewById(R.id.btnChangePasscode).performClick();
        gone(second);
    }

    /** Destroys the screen, then lets every request still on its way answer. */
    private static void gone(ActivityController<HomeUdinActivity> screen) throws Exception {
        // The screen goes through pause, stop and destroy in lifecycle order before any reply is
        // let in.
        screen.pause().stop().destroy();
        // RequestQueue keeps its requests that are in flight in the private mCurrentRequests set,
        // so reflection opens it.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        // The set is read from the queue that App.appController returns.
        Set<?> inFlight = (Set<?>) current.get(App.appController.getRequestQueue());
        TestSupport.idleUntil("the late replies", 20000, () -> {
            // Volley locks on this same set when it adds or removes a request, so the read holds
            // the lock too.
            synchronized (inFlight) {
                // The set is empty once every reply has been handed over; this waits up to 20000
                // ms for that.
                return inFlight.isEmpty();
            }
        });
    }
}

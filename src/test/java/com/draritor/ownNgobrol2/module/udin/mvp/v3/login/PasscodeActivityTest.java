package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture;
import com.draritor.ownNgobrol2.module.newtoko.view.ShopHeaderView;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.WalletFixture;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the wallet entries (Toko header, Act_Home drawer row 0) and passcode login. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /**
     * Both entries (the Toko tab's wallet header and Act_Home's drawer row 0) open the passcode
     * screen for the wallet home; the passcode opens it showing the balance.
     */
    @Test
    public void tokoHeaderAndDrawerOpenLoginThatShowsBalance() throws Exception {
        String phone = "6281300000101";
        WalletFixture.openAccount(phone, "Ani", "1357", "3171000000000101");
        long credited = WalletFixture.topUp(phone, 50000);
        ShopFixture.freshShopProcess();
        Act_Home.navNo = 0; // a new process: the drawer has not been used
        Act_Home home = ShopFixture.homeOnTokoTab(phone, "Ani");
        ShopFixture.clickRow(((ShopHeaderView) home.findViewById(R.id.shop_header)).getListHeader(), 0);
        PasscodeActivity screen = Robolectric.buildActivity(PasscodeActivity.class,
                WalletFixture.nextStarted(PasscodeActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_pin_udin)).setText("1357");
        screen.findViewById(R.id.ya).performClick();
        HomeUdinActivity wallet = Robolectric.buildActivity(HomeUdinActivity.class,
                WalletFixture.nextStarted(HomeUdinActivity.class)).setup().get();
        assertEquals("Rp " + WalletFixture.rupiah(credited) + ",00", ((TextView) wallet.findViewById(R.id.udin_balance)).getText().toString());

        Act_Home.navNo = 0;
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.layout_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        ShopFixture.clickRow((RecyclerView) home.findViewById(R.id.list_feature), 0);
        // The drawer slides shut (the app starts the screen once it is closed): run its frames.
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        WalletFixture.nextStarted(PasscodeActivity.class);
        assertEquals(3, Act_Home.navNo);
    }

    /**
     * A passcode that is not 4 characters never leaves the app; a wrong one is refused by the
     * server (a toast, nothing opens); when the server does not accept the app's token (its key
     * differs), the app shows its connection error and the alert's button closes the screen.
     */
    @Test
    public void wrongPasscodeAndRefusedTokenStopTheLogin() throws Exception {
        String phone = "6281300000102";
        TestSupport.signIn(phone, "Budi");
        WalletFixture.openAccount(phone, "Budi", "2468", "3171000000000102");
        Act_Home.navNo = 3;
        PasscodeActivity screen = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        EditText pin = (EditText) screen.findViewById(R.id.et_pin_udin);
        pin.setText("246");
        screen.findViewById(R.id.ya).performClick();
        assertEquals(screen.getString(R.string.error_passcode_character), ShadowToast.getTextOfLatestToast());
        pin.setText("1111");
        screen.findViewById(R.id.ya).performClick();
        String wrong = screen.getString(R.string.wallet_wrong_accesscode);
        TestSupport.idleUntil("wrong passcode toast", 20000, () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        String key = System.getProperty("udin.key");
        System.setProperty("udin.key", key + "-lain");
        try {
            PasscodeActivity refused = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
            assertEquals(refused.getString(R.string.wallet_connection_error_response), WalletFixture.alertMessage("error alert"));
            WalletFixture.clickAlert(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(refused.isFinishing());
        } finally {
            System.setProperty("udin.key", key);
        }
    }
}

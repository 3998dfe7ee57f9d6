package com.draritor.ownNgobrol2.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.HomeTest;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import standin.StandIns;
import standin.routes.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {

    private ServiceController<XmppService> service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    /** The process ends: its session neither lingers nor reconnects into the next test's app. */
    @After
    public void tearDown() throws Exception {
        TestSupport.endEarlierSession();
        if (service != null) service.destroy();
    }

    /** C1: started as Act_Home starts it, the session logs in over TLS and comes back after a drop. */
    @Test
    public void connectsOverTlsAndReconnectsAfterTheServerDropsIt() throws Exception {
        String phone = "6281100000001";
        TestSupport.signIn(phone, "Sesi");
        service = Robolectric.buildService(XmppService.class, new Intent(App.getContext(), XmppService.class))
                .create().startCommand(0, 1);

        TestSupport.idleUntil("login", 20000, () -> XmppService.isOnlineToServer() && authenticated());
        XMPPTCPConnection first = XmppService.xmppCore.getConnection();
        assertTrue(first.isSecureConnection());
        assertTrue(first.getUser().startsWith(phone + "@"));

        assertEquals(1, StandIns.xmpp.dropSessions(phone));
        TestSupport.idleUntil("drop seen", 10000, () -> !XmppService.isOnlineToServer());
        TestSupport.idleUntil("login again", 40000, () -> XmppService.isOnlineToServer() && authenticated());
        assertTrue(XmppService.xmppCore.getConnection().isSecureConnection());
    }

    /**
     * C1 self-credential recovery: once the chat password was renewed elsewhere (another
     * activation), the server refuses the stored one; the session asks the chat REST API for a
     * new credential, stores the password derived from it and logs in with it; and again when the
     * password is renewed elsewhere a second time.
     */
    @Test
    public void refusedPasswordIsRenewedThroughSelfCredential() throws Exception {
        String phone = "6281100000005";
        String old = TestSupport.signIn(phone, "Kredensial");
        String elsewhere = LoginRoutes.activate(phone, "424242", ConfigCore.BRAND_RESOURCE);
        service = Robolectric.buildService(XmppService.class, new Intent(App.getContext(), XmppService.class))
                .create().startCommand(0, 1);

        // the app's retries wait on the main looper's clock: let it run at 1 s per step
        TestSupport.idleUntil("login with a renewed password", 60000, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return authenticated();
        });
        String renewed = Pref.getInstance().getPassword();
        assertNotEquals(old, renewed);
        assertNotEquals(elsewhere, renewed);
        assertEquals(renewed, XmppCore.getPassword());
        assertTrue(XmppService.xmppCore.getConnection().getUser().startsWith(phone + "@"));

        // renewed elsewhere once more and the server ends the session: the refusal is renewed again
        LoginRoutes.activate(phone, "535353", ConfigCore.BRAND_RESOURCE);
        StandIns.xmpp.dropSessions(phone);
        TestSupport.idleUntil("login with a password renewed again", 60000, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return authenticated() && !renewed.equals(Pref.getInstance().getPassword());
        });
        assertEquals(Pref.getInstance().getPassword(), XmppCore.getPassword());
    }

    /**
     * C1 on network change (NetworkStateReceiver, registered by Act_Home): the session that closed
     * while the network was gone comes back when the network does.
     */
    @Test
    public void reconnectsWhenTheNetworkComesBack() throws Exception {
        HomeTest.signedIn("6281100000006", "Jaringan");
        Act_Home home = HomeTest.open();
        service = Robolectric.buildService(XmppService.class, new Intent(App.getContext(), XmppService.class))
                .create().startCommand(0, 1);
        TestSupport.idleUntil("login", 20000, XmppServiceTest::authenticated);

        network(false);
        assertFalse(home.isNetworkConnected());
        XmppService.xmppCore.getConnection().disconnect(); // the socket went with the network
        TestSupport.idleUntil("offline", 5000, () -> !XmppService.isOnlineToServer());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse("reconnected while offline", authenticated());

        network(true);
        TestSupport.idleUntil("login again", 20000, () -> XmppService.isOnlineToServer() && authenticated());
    }

    /** What the system does when the network goes or comes: the active network, then the broadcast. */
    public static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up));
        App.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static boolean authenticated() {
        return XmppService.xmppCore != null && XmppService.xmppCore.getConnection().isAuthenticated();
    }
}

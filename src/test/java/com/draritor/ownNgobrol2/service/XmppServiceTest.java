package com.draritor.ownNgobrol2.service;

import android.content.Intent;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.TestSupport;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {

    private ServiceController<XmppService> service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIns();
    }

    @After
    public void tearDown() {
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

    private static boolean authenticated() {
        return XmppService.xmppCore != null && XmppService.xmppCore.getConnection().isAuthenticated();
    }
}

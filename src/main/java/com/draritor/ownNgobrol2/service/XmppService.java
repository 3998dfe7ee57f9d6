package com.draritor.ownNgobrol2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Owns the chat session. Started (and bound by Act_Home) it builds the XmppCore, which connects,
 * logs in and reconnects, and keeps it in the static xmppCore the rest of the app uses. Extras
 * "username" and "password" override the stored credentials; "onProfileCheck" (Act_Activation,
 * Act_RestoreDB) also loads the account's existing profile once logged in.
 */
public class XmppService extends Service {

    private static final String TAG = "XmppService";

    /**
     * How long the profile check waits for the login, in milliseconds.
     */
    private static final long PROFILE_CHECK_WAIT_MS = 20000L;
    private static final long PROFILE_CHECK_STEP_MS = 200L;

    public static XmppCore xmppCore;

    /**
     * Set by the connection listeners when the session is logged in, cleared when it drops.
     */
    private static volatile boolean isOnline = false;

    private final IBinder binder = new XmppBinder();
    private HandlerThread profileThread;
    private volatile boolean destroyed = false;

    public class XmppBinder extends Binder {
        public XmppService getService() {
            return XmppService.this;
        }
    }

    public static boolean isOnlineToServer() {
        return isOnline;
    }

    public static void setIsOnline(boolean online) {
        isOnline = online;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String username = Pref.getInstance().getUsername();
        String password = Pref.getInstance().getPassword();
        boolean onProfileCheck = false;
        if (intent != null) {
            if (intent.getStringExtra("username") != null) {
                username = intent.getStringExtra("username");
            }
            if (intent.getStringExtra("password") != null) {
                password = intent.getStringExtra("password");
            }
            onProfileCheck = intent.getBooleanExtra("onProfileCheck", false);
        }

        if (xmppCore == null) {
            // Built on the main thread: XmppCore makes a Handler on the calling thread.
            xmppCore = new XmppCore(this, ConfigCore.XMPP_SERVICE_NAME, ConfigCore.XMPP_HOST,
                    username, password);
        } else {
            XmppCore.setUsername(username);
            XmppCore.setPassword(password);
        }
        xmppCore.connect();

        if (onProfileCheck) {
            startProfileCheck();
        }

        // Restarted by the system with a null intent, which falls back to the stored credentials.
        return START_STICKY;
    }

    /**
     * Waits off the main thread for the login, then loads nickname, status and avatar into Pref
     * and the user files. SyncAvatar.fetchProfile blocks until the replies arrive and needs a
     * looper on its thread.
     */
    private void startProfileCheck() {
        if (profileThread != null) {
            return;
        }
        final HandlerThread thread = new HandlerThread("xmpp-profile-check");
        profileThread = thread;
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    long waited = 0;
                    while (!destroyed && waited < PROFILE_CHECK_WAIT_MS && !isAuthenticated()) {
                        try {
                            Thread.sleep(PROFILE_CHECK_STEP_MS);
                        } catch (InterruptedException e) {
                            return;
                        }
                        waited += PROFILE_CHECK_STEP_MS;
                    }
                    if (!destroyed && isAuthenticated()) {
                        SyncAvatar.getInstance().fetchProfile();
                    } else {
                        Log.d(TAG, "profile check skipped: not logged in");
                    }
                } finally {
                    thread.quit();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (profileThread == thread) {
                                profileThread = null;
                            }
                        }
                    });
                }
            }
        });
    }

    private static boolean isAuthenticated() {
        XmppCore core = xmppCore;
        if (core == null) {
            return false;
        }
        XMPPTCPConnection connection = core.getConnection();
        return connection != null && connection.isAuthenticated();
    }

    /**
     * Ends the session; the socket closes a moment later (XmppCore.disconnect).
     */
    public void disconnect() {
        isOnline = false;
        if (xmppCore != null) {
            xmppCore.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (profileThread != null) {
            profileThread.quit();
            profileThread = null;
        }
        if (xmppCore != null && xmppCore.getXmppService() == this) {
            disconnect();
            xmppCore = null;
        }
    }

    /**
     * Asks user for presence updates (a roster subscription); nothing is sent while offline.
     */
    public static void subscribeTo(String user) {
        if (!isOnline || xmppCore == null || user == null) {
            return;
        }
        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo(user + "@" + ConfigCore.XMPP_SERVICE_NAME);
        try {
            xmppCore.getConnection().sendStanza(subscribe);
        } catch (SmackException.NotConnectedException e) {
            Log.d(TAG, "subscribe not sent: " + e.getMessage());
        }
    }

    /**
     * Copies the status user announces in its presence into the contact table.
     */
    public static void updateContactStatus(String user) {
        if (!isOnline || xmppCore == null || user == null || App.getContext() == null) {
            return;
        }
        Presence presence = Roster.getInstanceFor(xmppCore.getConnection())
                .getPresence(user + "@" + ConfigCore.XMPP_SERVICE_NAME);
        if (presence != null && presence.getStatus() != null) {
            App.getContext().dbContact.updateStatus(user, presence.getStatus());
        }
    }
}

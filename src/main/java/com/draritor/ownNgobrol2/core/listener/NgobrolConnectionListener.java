/*
 * Reacts to XMPP connection lifecycle events by registering or restoring the account and keeping
 * the shared XmppCore logged-in and XmppService online flags in step. It reconnects unless
 * XmppCore.isLogout is set. connected() either creates the account, logs in and confirms it
 * through the home screen's server search before marking the JID created, or restores the saved
 * presence status. A session whose local part is "register" gets disconnected. The close, error
 * and failure handlers reconnect only while the home activity exists and reports a network.
 * isNetworkConnected pushes the resulting state to the home and chat room screens.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

public class NgobrolConnectionListener implements ConnectionListener {

    private static final String TAG = NgobrolConnectionListener.class.getSimpleName();

    /**
     * Static, so each new listener rebinds it to its own XmppCore's connection at construction;
     * RegisterNewUser uses whichever connection was bound last.
     */
    private static AccountManager accountManager;
    private Pref pref;
    private XmppCore xmppCore;
    /**
     * Captured once when the class loads, so it is null if the home activity did not exist yet;
     * the methods below call Act_Home.getInstance() afresh instead.
     */
    private static Act_Home actHome = Act_Home.getInstance();

    public NgobrolConnectionListener(XmppCore xmpp) {
        xmppCore = xmpp;
        pref = Pref.getInstance();
        accountManager = AccountManager.getInstance(xmppCore.getConnection());
        accountManager.sensitiveOperationOverInsecureConnection(false);
    }
    // Interface ConnectionListener menyediakan method untuk connecting ,connected,
    // authenticated, connectionCosed, reconnectingIn, reconnectionSuccessful
    @Override
    public void connected(XMPPConnection connection) {
        //connected server
        XMPPTCPConnection conn = (XMPPTCPConnection) connection;

        // First-time path: the account is not yet marked created and the user has not logged out.
        if (!pref.isNgobrolJIDCreated() && !XmppCore.isLogout) {

            if (!xmppCore.getIsLoggedIn()) {
                // Account creation runs before login; its errors are only printed inside
                // RegisterNewUser, so login is attempted either way.
                RegisterNewUser(XmppCore.getUsername(), XmppCore.getPassword());
                xmppCore.login();
            }

            if (conn.isAuthenticated()) {
                // Local part of the bound JID, e.g. "register@host/res" gives "register"; such a
                // session is not confirmed as a user account.
                String register = conn.getUser().split("@")[0].trim();
                if (!register.equals("register")) {
                    // The JID is marked created only when the home activity exists and its server
                    // search finds the stored username; otherwise the flag is set false so the
                    // next connect takes this path again.
                    if (Act_Home.getInstance() != null && Act_Home.searchContactOnServer(pref.getUsername())) {
                        pref.setNgobrolJID(true);
                        if (Act_Home.getInstance() != null) {
                            Act_Home.getInstance().getUploadingMethod();
                            Act_Home.getInstance().getUploadNickname();
                        }

                        // Restores the saved status text as an available presence with priority 0,
                        // skipped for first users and for a null or empty status; a lost
                        // connection is only printed.
                        if (!pref.isFirstUser() && (pref.getStatus() != null && !pref.getStatus().equals(""))) {
                            Presence presenceFinal = new Presence(Presence.Type.available, pref.getStatus(), 0, Presence.Mode.available);
                            try {
                                xmppCore.getConnection().sendStanza(presenceFinal);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                        }

                        // The welcome contact sync runs on the UI thread each time this point is
                        // reached while hasSyncFirstLogin is false.
                        if (!pref.hasSyncFirstLogin()) {
                            Act_Home.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Act_Home.getInstance().syncContacts(true, "welcome", null);
                                }
                            });
                        }
                    } else {
                        pref.setNgobrolJID(false);
                    }
                }
            }
        } else {
            if ( (pref.getStatus() != null && !pref.getStatus().equals("")) && conn.isAuthenticated() &&
                    !pref.isFirstUser()) {
                Presence presenceFinal = new Presence(Presence.Type.available, pref.getStatus(), 0, Presence.Mode.available);
                try {
                    xmppCore.getConnection().sendStanza(presenceFinal);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }


            if (conn.isAuthenticated()) {
                // A leftover "register" session is dropped and a new login is started.
                if (conn.getUser().split("@")[0].trim().equals("register")) {
                    xmppCore.disconnect(true);
                    xmppCore.login();
                }
            }
        }

        // Whichever path ran, an unauthenticated connection triggers another connect and login
        // unless the user logged out; no network check is made here.
        if (!conn.isAuthenticated() && !XmppCore.isLogout) {
            xmppCore.connect();
            xmppCore.login();
        }

        // Attaches a Smack ReconnectionManager to this connection, turns automatic reconnection on
        // by default, and marks the service online.
        if (conn.isAuthenticated()) {
            ReconnectionManager.getInstanceFor(conn);
            ReconnectionManager.setEnabledPerDefault(true);

            XmppService.setIsOnline(true);
        }
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        // Stores this connection in XmppCore before the chat listener is registered on
        // xmppCore.getConnection().
        XmppCore.setNewConnection((XMPPTCPConnection) connection);//save myConn as new Connection

        //add chat listener
        ChatManager.getInstanceFor(xmppCore.getConnection()).addChatListener(xmppCore.getNgobrolChatManagerListener());

        // Serializes the register check, online flag, welcome sync and delay reset across
        // overlapping authenticated callbacks on this listener.
        synchronized (this) {
            XMPPTCPConnection conn = (XMPPTCPConnection) connection;
            String register = conn.getUser().split("@")[0].trim();
            // A "register" session is disconnected at once and is not marked online here.
            if (register.equals("register")) {
                xmppCore.disconnect(true);
            }else {
                XmppService.setIsOnline(true);

                // First-time users get the welcome contact sync on the UI thread after each
                // successful authentication, as long as they have not logged out.
                if (pref.isFirstUser() ==  true && !XmppCore.isLogout && Act_Home.getInstance() != null) {
                    Act_Home.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Act_Home.getInstance().syncContacts(true, "welcome", null);
                        }
                    });

                }
            }
            //reset delay time
            xmppCore.resetDelayTime();
        }

        // After the online flag: logging in resends unsent chats, which go out only while online.
        XmppCore.setIsLoggedin(true);       // true bila user login berhasil
        // Shows the connected state on the home and chat room screens; the helper skips this for
        // first users.
        isNetworkConnected(true);
    }

    @Override
    public void connectionClosed() {
        // Both flags are cleared before any reconnect starts, so they read false until something
        // sets them again.
        XmppCore.setIsLoggedin(false);
        XmppService.setIsOnline(false);
        // reconnect unless the user logged out
        if (!XmppCore.isLogout && Act_Home.getInstance() != null)
            if (Act_Home.getInstance().isNetworkConnected()) {
                // Reconnects only if the user has not logged out and the home activity exists and
                // reports a network; otherwise nothing here reconnects.
                xmppCore.getConnection().disconnect();
                xmppCore.connect();
                xmppCore.login();
            }
    }


    @Override
    public void connectionClosedOnError(Exception e) {

        XmppCore.setIsLoggedin(false);
        XmppService.setIsOnline(false);

        isNetworkConnected(false);
        XMPPTCPConnection conn = xmppCore.getConnection();
        // If the connection still reports authenticated, the logged-in flag is restored while the
        // online flag stays false.
        if (conn.isAuthenticated()){
            XmppCore.setIsLoggedin(true);
        }

        // Unlike connectionClosed, this also requires the account to be marked created, so errors
        // during first-time setup do not trigger a reconnect here.
        if (!XmppCore.isLogout && pref.isNgobrolJIDCreated()) {
            if (Act_Home.getInstance() != null)
                if (Act_Home.getInstance().isNetworkConnected()) {
                    xmppCore.getConnection().disconnect();
                    xmppCore.connect();
                    xmppCore.login();
                }
        }

    }


    @Override
    public void reconnectionSuccessful() {
        XmppCore.setIsLoggedin(true);
        isNetworkConnected(true);
    }

    @Override
    public void reconnectingIn(int seconds) {
        XmppCore.setIsLoggedin(false);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // A failure with the message "Client is already logged in" keeps the flags and connection
        // as they are.
        if (!"Client is already logged in".equals(e.getMessage())) {
            XmppCore.setIsLoggedin(false);
            XmppService.setIsOnline(false);
            isNetworkConnected(false);
            if (!XmppCore.isLogout) {
                if (pref.isNgobrolJIDCreated() && !pref.isFirstUser()) {
                    xmppCore.getConnection().disconnect();
                }

            }
        }

        // In every case a plain connect, without login, follows when the user has not logged out
        // and the home activity reports a network.
        if (!XmppCore.isLogout)
            if (Act_Home.getInstance() != null)
                if (Act_Home.getInstance().isNetworkConnected())
                    xmppCore.connect();
    }

    /**
     * Pushes the connection state to the home screen and the open chat room, each on its
     * activity's UI thread; the whole update is skipped for first users.
     */
    private void isNetworkConnected(final boolean isConnected) {
        final Act_Home actHome = Act_Home.getInstance();
        if((!(pref.isFirstUser())) ){
            if(actHome != null) {
                actHome.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actHome.connectingNetwork();
                        if (isConnected) {
                            actHome.setProgressBarConnection(1);

                            if (!Pref.getInstance().isFirstUser()) {
                                // Both values are treated as seconds since the epoch; e.g. a
                                // lastUpdate 172800 seconds older than now gives diffDays 172800 /
                                // 3600 / 24 = 2.
                                long newUpdate = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                String lastUpdate = App.getContext().getUpdate().getLastUpdate();
                                if (lastUpdate != null && lastUpdate.length() > 2) {
                                    long diffDays = (newUpdate - (Long.valueOf(lastUpdate))) / 3600 / 24;
                                }
                            }
                        } else {
                            actHome.setProgressBarConnection(2);
                        }

                        actHome.setIsNetwork(isConnected);
                    }
                });
            }

            // The chat room gets the flag on its own activity's UI thread, and getInstance is read
            // again when run executes.
            if (Fragment_Chatroom.getInstance() != null)
                if( Fragment_Chatroom.getInstance().getActivity() != null)
                    Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Chatroom.getInstance().isConnected(isConnected);
                        }
                    });

        }
    }

    /**
     * Creates the account with the username also as pName and a fixed email; Smack and XMPP errors
     * are only printed, so the caller cannot tell whether it succeeded.
     */
    private void RegisterNewUser(String username, String password) {
        try {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("username",username);
            attributes.put("pName", username);
            attributes.put("password",password);
            attributes.put("email","dummy@mail.example");

                accountManager.createAccount(username, password, attributes);
        } catch (SmackException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an unstarted TCP connection from the stored credentials, configured port and
     * XmppCore's resource, with TLS disabled and compression and the debugger on; its roster skips
     * loading at login and becomes XmppCore's roster.
     */
    private XMPPTCPConnection getNewConnection() {

        XMPPTCPConnectionConfiguration conf = ((XMPPTCPConnectionConfiguration.Builder) ((XMPPTCPConnectionConfiguration.Builder) ((XMPPTCPConnectionConfiguration.Builder) ((XMPPTCPConnectionConfiguration.Builder) XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setServiceName("chat.messenger.example")
                .setHost("chat.messenger.example")
                .setPort(ConfigCore.XMPP_PORT)
                .setResource(XmppCore.getXmppResource())).setSendPresence(true)).setUsernameAndPassword(pref.getUsername(), pref.getPassword())).setCompressionEnabled(true).setDebuggerEnabled(true))
                .build();

        XMPPTCPConnection myNewConn = new XMPPTCPConnection(conf);

        Roster roster = Roster.getInstanceFor(myNewConn);
        roster.setRosterLoadedAtLogin(false);

        XmppCore.setRoster(roster);
        return myNewConn;
    }

    /**
     * Queries the user search service at "search." plus the service name. searchType 1, 2 or 3
     * enables only the Username, Name or Email field; any other value enables all three but
     * compares only the Username column. Returns true when a value in that column equals
     * identifier exactly, e.g. type 2 with "ana" does not match "Ana". Errors and null rows give
     * false.
     */
    public boolean checkExistingUser(XMPPTCPConnection myConn, int searchType, String identifier) {
        UserSearchManager usm = new UserSearchManager(myConn);

        Boolean searchUserName = false;
        Boolean searchName = false;
        Boolean searchEmail = false;

        String search = "";
        String serviceName = "search." + myConn.getServiceName();
        if(searchType == 1) {
            searchUserName = true;
            search = "Username";
        } else if(searchType == 2) {
            searchName = true;
            search = "Name";
        } else if(searchType == 3) {
            searchEmail = true;
            search = "Email";
        } else {
            searchUserName = true;
            searchName = true;
            searchEmail = true;
            search = "Username";
        }

        Boolean usernameFound = false;
        try {
            Form searchForm1;
                searchForm1 = usm.getSearchForm(serviceName);
                 Form answerForm = searchForm1.createAnswerForm();

                answerForm.setAnswer("search", identifier);
                answerForm.setAnswer("Username", searchUserName);
                answerForm.setAnswer("Name", searchName);
                answerForm.setAnswer("Email", searchEmail);
                // perform the search
                ReportedData data = usm.getSearchResults(answerForm, serviceName);
                List<ReportedData.Column> columns = data.getColumns();

                if (data.getRows() != null) {
                    for (ReportedData.Column column : columns) {
                        if (column != null && column.getVariable().equals(search)) {
                            for (ReportedData.Row row : data.getRows()) {
                                List<String> values = row.getValues(column.getVariable());
                                if (values != null) {
                                    for (String value : values) {
                                        Log.d(TAG, " __ " + value + " __ ");
                                        if (value.equals(identifier)) {
                                            usernameFound = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return usernameFound;
    }
}

/*
 * Keeps one Smack XMPP TCP connection for the app's background service and sends one-to-one and
 * group chat messages over it. The constructor builds the connection, its listeners and the IQ
 * providers, but it does not connect. connect then opens the socket on an AsyncTask and passes
 * login to the thread pool. A failed login either asks the HTTP API for new credentials, with this
 * class as the Retrofit callback, or schedules another connect after a growing delay. The
 * connection, credentials, flags and backoff values are static, so they are shared by every caller
 * of getInstance. When a send can't reach the server, the message is marked "unsent" in the
 * database and in the open chat screen on the main thread.
 */
package com.draritor.ownNgobrol2.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.core.events.NgobrolStanzaFilter;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolID;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDProvider;
import com.draritor.ownNgobrol2.core.listener.GroupMessageListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolChatManagerListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolChatStateImp;
import com.draritor.ownNgobrol2.core.listener.NgobrolConnectionListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolMessageListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolPacketListener;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.api.SelfCredentialRequest;
import com.draritor.ownNgobrol2.model.api.SelfCredentialResponse;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the Retrofit callback for the self-credential request that login makes after a
 * not-authorized error.
 */
public class XmppCore implements Callback<SelfCredentialResponse>{

    private static final String TAG          = "XmppCore";

    /**
     * The constructor replaces both values before initialiseConnection reads them. The service
     * name is also the domain appended to every one-to-one receiver JID.
     */
    private static String ServiceName        = "chat.messenger.example";
    private static String host               = "chat.messenger.example";
    private static int xmppPort              = ConfigCore.XMPP_PORT;
    /**
     * Kept statically so that the static setIsLoggedin can read shared preferences through it.
     */
    private static XmppService context;

    private static String username;
    private static String password;
    private static String xmppResource;

    /**
     * Base retry delay in seconds. getDelayTime multiplies it by delayMultiplier, and login
     * converts the result to milliseconds for postDelayed.
     */
    private static int delayTime;

    /**
     * Set before a self-credential request is sent and cleared in onResponse and onFailure, so
     * only one request is pending at a time.
     */
    public boolean isRequesting = false;
    /**
     * Created in the constructor on the constructing thread's Looper, so that thread must have
     * one. login posts its reconnect retries here.
     */
    private static Handler handler;


    private static XMPPTCPConnection connection;
    private static Roster roster;
    private NgobrolStanzaFilter ngobrolStanzaFilter;
    private NgobrolMessageListener ngobrolMessageListener;
    private GroupMessageListener groupMessageListener;
    private NgobrolConnectionListener ngobrolConnectionListener;
    private NgobrolChatManagerListener ngobrolChatManagerListener;
    private NgobrolPacketListener ngobrolPacketListener;
    private NgobrolChatStateImp chatStateListener;
    private PingManager pingManager;

    private final ReceiptReceivedListener receiptReceivedListener = new ReceiptReceivedListener() {
        @Override
        public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {
        }
    };

    /**
     * Each plain send, group send or forwarded packet creates a new Chat and stores it here,
     * replacing the previous one. singleChatWithState does the same for sends that carry a chat
     * state.
     */
    private Chat singleChat;
    private Chat singleChatWithState;
    private ChatStateManager chatStateManager;

    /**
     * Singleton created by the first getInstance call.
     */
    private static XmppCore xmppCore;

    private static boolean xmppCoreCreated  = false;
    /**
     * Set inside the connect task and cleared in its onPostExecute. While it is set, connect
     * starts no new task.
     */
    private static boolean isconnecting     = false;
    private static boolean isconnected      = false;
    private static boolean ischatCreated    = false;
    private static boolean isLoggedin       = false;

    /**
     * Factor applied to delayTime for retry backoff. resetDelayTime sets it back to 1, and
     * increaseDelayTime increments it.
     */
    private static int delayMultiplier = 1;
    private static int retryOnExistRegister = 1;

    /**
     * When true, a failed login disconnects instead of scheduling a retry.
     */
    public static boolean isLogout          = false;
    /**
     * Passed to setSendPresence, so initial presence is sent at login only for a user who is not a
     * first-time user.
     */
    public static boolean retrieveOffline   = false;

    /**
     * Overwrites the shared static host, credentials, service and base delay, creates the retry
     * Handler, and builds the connection through init. Constructing a second instance would
     * replace the state seen by the first.
     */
    public XmppCore(XmppService context,
                    String serviceName,
                    String host,
                    String username,
                    String password){

        ServiceName     = serviceName;
        XmppCore.host           = host;
        XmppCore.username       = username;
        XmppCore.password       = password;
        XmppCore.context        = context;
        XmppCore.delayTime      = ConfigCore.TIMEOUT_RETRY;
        XmppCore.handler        = new Handler();

        init();

    }

    public PingManager getPingManager() {
        return pingManager;
    }

    public static boolean getIsConnected(){
        return isconnected;
    }


    public static boolean getIsChatCreated(){
        return ischatCreated;
    }

    public boolean getIsLoggedIn(){
        return isLoggedin;
    }

    public static String getUsername(){
        return  username;
    }

    public static String getPassword(){
        return password;
    }

    public static String getXmppResource(){
        return xmppResource;
    }

    /**
     * login reads this static field, so a new password takes effect on the next login call.
     */
    public static void setUsername(String newUsername){
        username = newUsername;
    }

    public static void setPassword(String newPassword){
        password = newPassword;
    }


    /**
     * Only the reference is replaced. The listeners, ping manager and chat state manager created
     * in initialiseConnection stay attached to the connection they were built for.
     */
    public static void setNewConnection(XMPPTCPConnection conn){
        connection = conn;
    }

    public static void setRoster(Roster roster){
        XmppCore.roster = roster;
    }

    /**
     * Besides storing the flag, a switch to true asks the chat list fragment, when one exists, to
     * resend unsent chats. This happens only while the preference "auto_send_failed_chat" is on,
     * and it defaults to true when unset. context must already be set by the constructor.
     */
    public static void setIsLoggedin(boolean isLoggedin) {
        XmppCore.isLoggedin = isLoggedin;

        boolean hasAutoResentEnabled    = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_send_failed_chat", true);

        if (hasAutoResentEnabled && XmppCore.isLoggedin) {
            Fragment_Chats frg_chats    = Fragment_Chats.getInstance();

            if (frg_chats != null) {
                frg_chats.resentUnsentChat();
            }
        }
    }

    /**
     * Returns the stored service, or null before the constructor has run.
     */
    public XmppService getXmppService(){

        if(context != null) return context;

        return null;
    }


    public XMPPTCPConnection getConnection(){
        return connection;
    }


    public NgobrolChatManagerListener getNgobrolChatManagerListener() {
        return ngobrolChatManagerListener;
    }

    public NgobrolMessageListener getNgobrolMessageListener() {
        return ngobrolMessageListener;
    }

    /**
     * Only the first call uses the arguments. Later calls return the existing instance and ignore
     * them.
     */
    public static XmppCore getInstance(XmppService context,
                                       String serviceName,
                                       String host,
                                       String username,
                                       String password){
        if(xmppCore == null) {
            xmppCore = new XmppCore(context, serviceName, host, username, password);
            xmppCoreCreated = true;
        }

        return xmppCore;
    }

    /**
     * retrieveOffline is recomputed only when the App context exists; otherwise it keeps its
     * earlier value. The resource has to be set before initialiseConnection, because the
     * configuration reads it.
     */
    public void init()  {

        if(App.getContext()!=null){
            retrieveOffline = !Pref.getInstance().isFirstUser();
        }

        xmppResource = ConfigCore.BRAND_RESOURCE;

        initialiseConnection();
    }

    /**
     * Builds the configuration from the static fields that the constructor and init have just set,
     * then attaches every listener before any connect call. That way, stanzas that arrive right
     * after login are not missed.
     */
    private void initialiseConnection() {

        ReconnectionManager.getInstanceFor(connection);
        ReconnectionManager.setEnabledPerDefault(true);

        XMPPTCPConnectionConfiguration config;
        // TLS is required, the connect timeout is 20000 ms, and the credentials are stored in the
        // configuration as well as passed to each login call.
        config = XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)

                .setServiceName(ServiceName)
                .setHost(host)
                .setPort(xmppPort)
                .setResource(xmppResource)

                .setSendPresence(retrieveOffline)
                .setDebuggerEnabled(false)
                .setUsernameAndPassword(username, password)

                .setConnectTimeout(20000)
                .build();

        connection = new XMPPTCPConnection(config);
        roster = Roster.getInstanceFor(connection);
        // The roster is not fetched automatically at login.
        roster.setRosterLoadedAtLogin(false);

        // One chat-state listener is shared by the message, packet and group listeners, so they
        // all update the same state object.
        chatStateListener               = new NgobrolChatStateImp();
        ngobrolChatManagerListener      = new NgobrolChatManagerListener(this);
        ngobrolMessageListener          = new NgobrolMessageListener(chatStateListener);
        ngobrolStanzaFilter             = new NgobrolStanzaFilter();
        ngobrolPacketListener           = new NgobrolPacketListener(chatStateListener);
        ngobrolConnectionListener       = new NgobrolConnectionListener(this);
        groupMessageListener            = new GroupMessageListener(chatStateListener);

        // The packet listener receives, asynchronously, only the stanzas that ngobrolStanzaFilter
        // accepts.
        connection.addAsyncStanzaListener(ngobrolPacketListener, ngobrolStanzaFilter);
        connection.addConnectionListener(ngobrolConnectionListener);

        // The group listener receives every Message stanza, one-to-one chats included. A message
        // that also passes ngobrolStanzaFilter reaches both listeners.
        connection.addAsyncStanzaListener(groupMessageListener, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return stanza instanceof Message;
            }
        });

        pingManager = PingManager.getInstanceFor(connection);

        // A failed server ping marks the service offline and calls connect. connect makes no new
        // socket if the connection still reports connected, and it then only retries login or sets
        // the logged-in flag.
        pingManager.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {

                /// If ping failed, mark offline and reconnect.
                XmppService.setIsOnline(false);

                XmppCore.this.connect();
            }
        });


        NgobrolIDAvatarListener iqStanzaListener = new NgobrolIDAvatarListener();

        // ProviderManager registrations are process-wide and keyed by element name plus namespace.
        // Both providers parse "query" IQs and are told apart only by namespace.
        ProviderManager.addIQProvider(
                "query",
                ConfigCore.NGOBROLID_NAMESPACE_GLOBAL,
                new NgobrolIDProvider(iqStanzaListener));

        NgobrolGroupListener ngobrolGroupListener = new NgobrolGroupListener();

        ProviderManager.addIQProvider(
                "query",
                ConfigCore.GROUP_NAMESPACE,
                new NgobrolGroupProvider(ngobrolGroupListener));

        // Used by the state-carrying send to attach a chat state to the chat before the body is
        // sent.
        chatStateManager = ChatStateManager.getInstance(connection);

        ReconnectionManager.getInstanceFor(connection);
        ReconnectionManager.setEnabledPerDefault(true);

    }

    /**
     * The flags are cleared at once, but the socket closes about 1000 ms later on a new thread.
     * That thread needs Looper.prepare before it can create a Handler. Looper.loop blocks until
     * the posted runnable quits the looper, and then the thread ends.
     */
    public void disconnect(){
        isLoggedin = false;
        isconnected = false;
        new Thread(){

            @Override
            public synchronized void run() {
                Looper.prepare();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public synchronized void run() {

                        connection.disconnect();
                        handler.removeCallbacks(this);
                        Looper.myLooper().quit();

                    }
                }, 1000);

                // run the looper so the delayed disconnect is executed
                Looper.loop();

            }

        }.start();

    }

    /**
     * With reconnect set, the socket closes synchronously on the calling thread before connect
     * queues a new attempt. Otherwise the delayed threaded disconnect is used, and no reconnect
     * follows.
     */
    public void disconnect(boolean reconnect) {

        if(reconnect) {
            connection.disconnect();
            connect();

        } else {
            disconnect();
        }

    }

    /**
     * The socket connect runs in doInBackground. onPostExecute then either starts login on the
     * thread pool or, if the session is already authenticated, marks the user logged in.
     */
    public void connect(){

        AsyncTask<Boolean, Integer, Boolean> connectionThread = new AsyncTask<Boolean, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean ... param) {

                // If the socket is already connected, the connect step is skipped, but
                // onPostExecute still runs and still tries to log in if needed.
                if (connection.isConnected()) return false;

                isconnecting = true;

                try {
                    connection.connect();

                    DeliveryReceiptManager dm = DeliveryReceiptManager.getInstanceFor(connection);

                    // Delivery receipts are sent automatically for every incoming message that
                    // requests one.
                    dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);

                    // Removing the listener before adding it keeps repeated connects from stacking
                    // several registrations of the same listener.
                    dm.removeReceiptReceivedListener(receiptReceivedListener);
                    dm.addReceiptReceivedListener(receiptReceivedListener);

                    isconnected = true;

                } catch (SmackException | IOException | XMPPException e) {
                    // A connect failure is only printed. onPostExecute still runs and tries to log
                    // in on a connection that is not open.
                    e.printStackTrace();

                }

                Log.d(TAG, "on connect background finish");

                // Always returns false, so onPostExecute clears isconnecting whether or not the
                // connect succeeded.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean connecting) {
                super.onPostExecute(connecting);

                isconnecting = connecting;

                if(!connection.isAuthenticated()){

                    // login blocks on network I/O, and onPostExecute runs on the main thread, so
                    // login is moved to a background pool thread.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            login();
                        }
                    });

                } else {

                    setIsLoggedin(true);

                }

            }

        };

        if (!isconnecting) connectionThread.execute();

    }


    /**
     * Called to restart backoff from the base delay.
     */
    public void resetDelayTime() {

        delayMultiplier = 1;
        delayTime = ConfigCore.TIMEOUT_RETRY;

    }

    /**
     * The delay grows linearly. For example, with a base of 10 s the multiplier goes 1, 2, 3, so
     * the delays are 10, 20, 30 s. When the product passes 3600 (a multiplier of 361 gives 3610),
     * the multiplier resets to 1 and is then incremented to 2, so the next delay is 20 s.
     */
    public void increaseDelayTime() {

        if(getDelayTime() > 3600) {
            delayMultiplier = 1;
        }

        delayMultiplier++;

    }

    /**
     * Result in seconds, the product of the current multiplier and the base delay.
     */
    public static int getDelayTime() {
        return delayMultiplier * delayTime;
    }


    /**
     * Runs synchronously on the caller's thread. It is reached from connect's pool thread and from
     * sendReceivedMessage. On failure it chooses between a credential refresh, a delayed reconnect
     * and a disconnect.
     */
    public void login(){

        try {
            connection.login(username, password);

            isLoggedin = true;

        }      catch(XMPPException | SmackException | IOException e) {

            e.printStackTrace();

            // Matched against the exact exception text of a SASL not-authorized failure. Only that
            // case asks the API for new credentials.
            if (e.getMessage().equals("SASLError using SCRAM-SHA-1: not-authorized")){

                // The request is built on the main thread 300 ms later. isRequesting stops a
                // second request while one is pending.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(!isRequesting) {
                            isRequesting = true;
                            SelfCredentialRequest selfCredentialsRequest = new SelfCredentialRequest();
                            // The phone number is sent as the user ID, along with the brand
                            // resource, the FCM token, the platform type and the app version.
                            selfCredentialsRequest.setUserID(Pref.getInstance().getPhone());
                            selfCredentialsRequest.setResource(ConfigCore.BRAND_RESOURCE);
                            selfCredentialsRequest.setToken(Pref.getInstance().getTokenFcm());
                            selfCredentialsRequest.setType("ANDROID");
                            selfCredentialsRequest.setVersion("2.10.0");

                            NgobrolChatApi mNgobrolChatApi =  App.getContext().getNgobrolChatApi();

                            if(mNgobrolChatApi!=null){
                                // This object is the callback, so the reply arrives in onResponse
                                // or onFailure. If the API object is null, no request is made, and
                                // isRequesting stays true.
                                mNgobrolChatApi.fetchSelfCredentialChat(selfCredentialsRequest, XmppCore.this);
                            }
                        }
                        handler.removeCallbacks(this);
                    }
                }, 300);

            }

            // Retries are scheduled only when the user hasn't logged out and the JID-created
            // preference is false. In every other case, the connection is shut down.
            if(!isLogout && !Pref.getInstance().isNgobrolJIDCreated()) {

                // The backoff grows before the "already logged in" check, so even that case
                // lengthens the next delay.
                increaseDelayTime();

                if (e.getMessage().equals("Client is already logged in")) return;

                // Posted to the Handler created in the constructor, with a delay of getDelayTime
                // seconds. When it fires, it reconnects only if the service still reports being
                // offline.
                handler.postDelayed(new Runnable() {

                    @Override
                    public synchronized void run() {

                        if (XmppService.isOnlineToServer() == false) {

                            if(retryOnExistRegister > 100) {
                                retryOnExistRegister = 50;
                            }

                            connect();
                            handler.removeCallbacks(this);
                        }
                    }
                }, (getDelayTime())*1000);

            } else {

                disconnect();

            }

        }

    }

    /**
     * Resolves where to send the message, then delegates with the given chat state. The lookup
     * order is: resources stored for the contact; for non-official contacts, resources from the
     * outer-contact table; then the default resource. An official contact with no stored resource,
     * or a missing contact database, falls through to the bare JID.
     */
    public boolean sendMessage(NgobrolMessage chatMessage, ChatState state){

        String receiverId   = chatMessage.getReceiver();
        DB_Contact dbContact    = App.getContext().dbContact;

        // A null receiver returns false before any lookup or chat creation.
        if(chatMessage.getReceiver() == null) return false;

        if(dbContact!= null) {

            String resourceId = dbContact.getCurrentResourcesByPhone(receiverId);
            boolean sendResult = false;

            if (resourceId == null && !dbContact.isOfficialAccountContact(receiverId)) {
                resourceId = App.getContext().dbOuterContact.getCurrentResourcesByPhone(receiverId);

                // if never chatted before with this user, send to the default resource
                if (resourceId == null) {
                    resourceId = ConfigCore.DEFAULT_RESOURCE_NAME;
                }

            }

            if (resourceId != null) {

                // A comma-separated list sends one copy to each resource, and only the last result
                // is returned. For "a,b", copies go to receiver@service/a and receiver@service/b,
                // and the method returns the result for b.
                if (resourceId.contains(",")) {

                    String[] resources = resourceId.split(",");

                    for (String resource : resources) {
                        sendResult = sendMessageToAllResources(chatMessage, state, receiverId, resource);
                    }

                } else {


                    sendResult = sendMessageToAllResources(chatMessage, state, receiverId, resourceId);

                }

                return sendResult;


            }


        }

        return sendMessageToAllResources(chatMessage, state, null, null);



    }


    /**
     * Uses the same resource resolution as the state-carrying overload, but it is synchronized on
     * this instance and sends the message without a chat state.
     */
    public synchronized boolean sendMessage(NgobrolMessage chatMessage){

        String receiverId = chatMessage.getReceiver();

        DB_Contact dbContact = App.getContext().dbContact;


        if(chatMessage.getReceiver() == null) return false;

        if(dbContact!= null) {

            String resourceId = dbContact.getCurrentResourcesByPhone(receiverId);
            boolean sendResult = false;


            if (!dbContact.isOfficialAccountContact(receiverId)) {


                if(resourceId== null) {

                    resourceId = App.getContext().dbOuterContact.getCurrentResourcesByPhone(chatMessage.getReceiver());

                    if(resourceId == null) {
                        resourceId = ConfigCore.DEFAULT_RESOURCE_NAME;
                    }


                }


            }

            if (resourceId != null) {

                if (resourceId.contains(",")) {

                    String[] resources = resourceId.split(",");

                    for (String resource : resources) {

                        sendResult = sendMessageToAllResources(chatMessage, receiverId, resource);

                    }

                } else {


                    sendResult = sendMessageToAllResources(chatMessage, receiverId, resourceId);

                }

                return sendResult;


            }


        }

        return sendMessageToAllResources(chatMessage, null, null);


    }

    /**
     * The full JID is receiver@ServiceName/resource. If either part is null, the message goes to
     * the bare receiver@ServiceName taken from the message itself.
     */
    private boolean sendMessageToAllResources(final NgobrolMessage chatMessage, ChatState state, String receiver, String resource) {

        if(receiver!= null && resource!= null){

            singleChatWithState     = ChatManager.getInstanceFor(connection).createChat(receiver+"@"+ ServiceName +"/"+resource, ngobrolMessageListener);

        } else {

            singleChatWithState     = ChatManager.getInstanceFor(connection).createChat(chatMessage.getReceiver()+"@"+ ServiceName, ngobrolMessageListener);

        }

        ischatCreated = true;

        Message msg = new Message();

        msg.setBody(chatMessage.getMessages());
        // The app's message ID becomes the stanza ID, so replies that reference the stanza, such
        // as delivery receipts, carry the same ID as the stored message.
        msg.setStanzaId(chatMessage.getMessageID());

        msg.setType(Message.Type.chat);
        
        try {
            // Sends only when the service reports being online, and sets the chat state on the
            // same chat before sending the body.
            if(XmppService.isOnlineToServer()) {
                chatStateManager.setCurrentState(state, singleChatWithState);
                singleChatWithState.sendMessage(msg);

                return true;
            }
                
            // Offline path: the method returns false at once. About 300 ms later, on the main
            // thread, the message is marked "unsent" in the database, and the open chat screen is
            // updated only if it shows this receiver.
            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");

                    final Fragment_Chatroom frg_chat = Fragment_Chatroom.getInstance();

                    if (frg_chat != null) {
                        if (Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                            frg_chat.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                    }

                    handler.removeCallbacks(this);
                }
            }, 300);

            return false;

        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();

            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");

                    final Fragment_Chatroom frg_chat = Fragment_Chatroom.getInstance();

                    if (frg_chat != null) {
                        if (Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                            frg_chat.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                    }

                    handler.removeCallbacks(this);
                }
            }, 300);

        }

        return false;
        
    }

    /**
     * Same addressing and unsent handling as the state-carrying version. It only sends the message
     * body, with no chat-state change.
     */
    private boolean sendMessageToAllResources(final NgobrolMessage chatMessage, String receiver, String resource) {


        if(receiver!= null && resource!= null){

            singleChat              = ChatManager.getInstanceFor(connection).createChat(receiver+"@"+ ServiceName +"/"+resource, ngobrolMessageListener);

        } else {

            singleChat              = ChatManager.getInstanceFor(connection).createChat(chatMessage.getReceiver()+"@"+ ServiceName, ngobrolMessageListener);

        }

        ischatCreated           = true;

        Message msg             = new Message();

        msg.setBody(chatMessage.getMessages());
        msg.setStanzaId(chatMessage.getMessageID());
        msg.setType(Message.Type.chat);

        try {

            // Logs the connection and authentication status before each attempt.
            Log.d ("ngobrol isconnected", connection.isConnected()+"");
            Log.d ("ngobrol isauthenticated", connection.isAuthenticated()+"");


            if(XmppService.isOnlineToServer()) {
                singleChat.sendMessage(msg);
                return true;
            }

            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");

                    final Fragment_Chatroom frg_chat = Fragment_Chatroom.getInstance();

                    if (frg_chat != null) {
                        if (Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                            frg_chat.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                    }

                    handler.removeCallbacks(this);
                }
            }, 300);

            return false;

        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();

            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");

                    final Fragment_Chatroom frg_chat = Fragment_Chatroom.getInstance();

                    if (frg_chat != null) {
                        if (Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                            frg_chat.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                    }

                    handler.removeCallbacks(this);
                }
            }, 300);

        }

        return false;

    }

    /**
     * The receiver is used as the group JID exactly as given; the service domain is not appended.
     * The timestamp goes in the thread field, and the stanza is sent straight through the
     * connection, not through the created Chat.
     */
    public boolean sendGroupMessage(final NgobrolMessage chatMessage, final String timeStamp){


        singleChat = ChatManager.getInstanceFor(connection).createChat(chatMessage.getReceiver(), ngobrolMessageListener);

        ischatCreated = true;

        Message msg = new Message();
        msg.setBody(chatMessage.getMessages());
        msg.setStanzaId(chatMessage.getMessageID());
        msg.setType(Message.Type.groupchat);
        msg.setTo(chatMessage.getReceiver());
        msg.setThread(timeStamp);

        try {

            // The check here is the connection's own authenticated state, not the service's online
            // flag used by one-to-one sends.
            if(connection.isAuthenticated()) {
                connection.sendStanza(msg);
                return true;
            }

            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The database update receives the message ID and the timestamp. The chat
                    // screen is matched on the message ID and updated by timestamp.
                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getMessageID(), timeStamp, "unsent");

                    final Fragment_Chatroom frg_chat = Fragment_Chatroom.getInstance();

                    if (frg_chat != null) {
                        if (Act_Chatroom.currentChatId.equals(chatMessage.getMessageID()))
                            frg_chat.updateSingleChatStatusFromUI(timeStamp, "unsent");
                    }

                    handler.removeCallbacks(this);
                }
            }, 300);


        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();

            final Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getMessageID(), timeStamp, "unsent");

                    final Fragment_Chatroom frg_chat = Fragment_Chatroom.getInstance();

                    if (frg_chat != null) {
                        if (Act_Chatroom.currentChatId.equals(chatMessage.getMessageID()))
                            frg_chat.updateSingleChatStatusFromUI(timeStamp, "unsent");
                    }

                    handler.removeCallbacks(this);

                }
            }, 300);


        }

        return false;
    }
    

    /**
     * Sends the given packet through a chat addressed to its recipient plus the service domain. If
     * the session isn't authenticated, it connects and logs in synchronously on the calling thread
     * first. Any failure is only printed, and the send is not retried.
     */
    public void sendReceivedMessage(Message incomingPacket){

        singleChat              =   ChatManager.getInstanceFor(connection).createChat(incomingPacket.getTo()+"@"+ ServiceName, ngobrolMessageListener);
        ischatCreated           =   true;

        try {

            if(connection.isAuthenticated()) {
                singleChat.sendMessage(incomingPacket);

            } else {

                if(!connection.isConnected()) {
                    connection.connect();
                    isconnected = true;
                }

                // login handles its own errors. If it fails, the following send throws, and the
                // catch below takes that exception.
                if(!connection.isAuthenticated()) login();
                singleChat.sendMessage(incomingPacket);

            }

        } catch (SmackException | IOException | XMPPException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends a set IQ carrying the password to the configured service, but only while
     * authenticated. It then blocks until the IQ provider sets done after parsing a reply, and
     * returns the user-exists flag that the avatar listener recorded.
     */
    private static synchronized boolean getLastPasswordFromServer(String passW) {

        NgobrolID querReq       = new NgobrolID();
        String serviceName     = ConfigCore.NGOBROLID_SERVICENAME;

        querReq.setPassword(passW);
        querReq.setType(IQ.Type.set);
        querReq.setTo(serviceName);

        if(connection.isAuthenticated()){
                /// Create packet collector

            try {
                connection.createPacketCollectorAndSend(querReq);

            } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
            }

        }
            /// Wait for the load of data
        while(!NgobrolIDProvider.done);
        // Resetting the shared flag makes the next call wait for its own reply.
        NgobrolIDProvider.done = false;

        return NgobrolIDAvatarListener.isUserExist;

    }




    /**
     * Invoked when an HTTP response is received.
     */
    @Override
    public void onResponse(Call<SelfCredentialResponse> call, Response<SelfCredentialResponse> response) {

        // Cleared first, so a later not-authorized login can ask for credentials again.
        isRequesting = false;

        SelfCredentialResponse selfCredentialsResponse      = response.body();

        // Success means the trimmed status equals the enum's name, ignoring case. An empty body,
        // or any other status, shows the login alert.
        if(selfCredentialsResponse!= null && selfCredentialsResponse.getStatus().trim().equalsIgnoreCase(ConfigCore.RESPON.success.toString())) {

            String code         = selfCredentialsResponse.getCode();
            String userID       = selfCredentialsResponse.getUserID();
            selfCredentialsResponse.getResource();

            /// generate the password from the returned code

            PassGenerator passGenerator = App.getContext().getPassGenerator();

            if(code!= null && passGenerator!=null && userID!=null){

                // The new password is derived from the returned code and user ID. It is saved to
                // preferences and to the static field before any reconnect, so it is kept even if
                // the service has stopped.
                String newPassword = passGenerator.getPass(code, userID);

                Pref.getInstance().setPassword(newPassword);

                setPassword(newPassword);

                // A reply that comes after the service has stopped only keeps the new password.
                if (XmppService.xmppCore == null) return;

                // Disconnect, connect and login are blocking calls made in order on the callback's
                // thread. The service is marked online only if all three succeed.
                synchronized(this) {

                    try {

                        XmppService.xmppCore.getConnection().disconnect();
                        XmppService.xmppCore.getConnection().connect();

                        setPassword(Pref.getInstance().getPassword());
                        // This login uses the username and password from preferences, not the
                        // static username field.
                        XmppService.xmppCore.getConnection().login(Pref.getInstance().getUsername(), Pref.getInstance().getPassword());

                        XmppService.setIsOnline(true);



                    } catch (XMPPException | IOException | SmackException e) {
                        e.printStackTrace();

                    }

                }

            } else {


                // A success status without a code, user ID or password generator is treated as a
                // failed request.
                Log.d(XmppCore.class.getSimpleName(), " response failed to fetch self credentials ");

                Fragment_Chats fm_Chats     = Fragment_Chats.getInstance();

                if(fm_Chats!=null){
                    fm_Chats.showLoginAlert();
                }

            }

        } else {

            Log.d(XmppCore.class.getSimpleName(), " response failed to fetch self credentials ");

            Fragment_Chats fm_Chats     = Fragment_Chats.getInstance();

            if(fm_Chats!=null){
                fm_Chats.showLoginAlert();
            }
        }

    }


    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */

    @Override
    public void onFailure(Call<SelfCredentialResponse> call, Throwable t) {

        // Clears the pending-request guard so a later not-authorized login can try again. The user
        // then sees the login alert if the chat list is showing.
        isRequesting = false;

        Log.d(XmppCore.class.getSimpleName(), "NGOBROL API self credentials Failed to connect server Ngobrol API Server  --> throwable : "+ t.getMessage());

        Fragment_Chats fm_Chats     = Fragment_Chats.getInstance();

        if(fm_Chats!=null){
            fm_Chats.showLoginAlert();
        }
    }
}

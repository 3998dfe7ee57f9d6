/*
 * Turns incoming Firebase data messages into chat notifications, transaction notifications or a
 * forced relogin. onMessageReceived reads the data map and picks a path. A true multiple-login
 * flag leads to actionMultipleLoginDetected. A sender jid whose local part is "infotransaksi"
 * leads to a transaction notification, and any other jid leads to a chat notification built by
 * sendNotification, possibly after an image download through Volley. The notification id counter
 * and NotificationManager are static and shared with clearAllBarNotification, while the image
 * fields are instance state reset for each chat message.
 */
package com.draritor.ownNgobrol2.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolNotification;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.TimeUtils;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.ralretra.shop.model.response.ShopNotification;

import java.io.IOException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private String AdminUserName;

    /**
     * This is set inside sendNotification and stays null until the first notification in the
     * process, which is why clearAllBarNotification checks it.
     */
    private static NotificationManager notificationManager;
    /**
     * Counts the notifications posted since the last clear; each new notification takes the next
     * value both as its id and as its displayed number.
     */
    private static AtomicInteger notificationCounter = new AtomicInteger();
    private static LinkedList<String> idList = new LinkedList<>();
    Pref pref;
    DB_Contact mDB_Contact;
    DB_Group mDB_Group;
    private CloudListener cloudListener;
    /**
     * These fields hold per-message image state and are reset at the start of each chat message;
     * the Volley success listener writes bitmap into this same field.
     */
    private boolean isImageBroadcast = false;
    private String urlImageBroadcast;
    private Bitmap bitmap = null;


    @Override
    public void onMessageReceived(final RemoteMessage message) {
        pref = Pref.getInstance();

        // Database handles come from the App singleton when it exists; otherwise new ones are
        // opened on this service's own context.
        if(App.getContext() != null) {
            mDB_Contact = App.getContext().dbContact;
            mDB_Group = App.getContext().dbGroup;
        }
        else {
            mDB_Contact = new DB_Contact(this);
            mDB_Group = new DB_Group(this);
        }

        // Only data messages are handled, and an empty data map does nothing.
        if (message.getData().size() > 0) {

            // parseBoolean gives false for a missing value or any text other than "true" (case
            // ignored), so only that value takes the multiple-login path.
            if(!Boolean.parseBoolean(message.getData().get(ConfigCore.FCM_KEYNAME_MULTIPLELOGIN))) {
                String jid = null;
                // The jid is cut at its last "@", so "abc@xyz" becomes "abc".
                if(message.getData().get("jid") != null
                        && message.getData().get("jid").trim().length() > 0)
                    jid = message.getData().get("jid")
                            .substring(0, message.getData().get("jid").lastIndexOf("@"));
                // A missing or blank jid ends handling without a notification.
                if (jid == null)
                    return;
                String payload = message.getData().get("body");
                switch (jid) {
                    // Transaction notices come from the sender whose local part is
                    // "infotransaksi"; every other sender is handled as a chat.
                    case "infotransaksi":
                        actionTranscationNotification(payload);
                        break;
                    default:
                        actionGroupAndPersonalChatNotification(jid, payload);
                        break;
                }
            }
            else {
                actionMultipleLoginDetected(message);
            }
        }
    }

    private void actionTranscationNotification(final String payload) {

        try {
            // The body must be JSON with a "content" string that TransactionMessageJSON can parse,
            // and only a result with a trx_id leads to a notification.
            JSONObject obj = new JSONObject(payload);
            TransactionMessageJSON transactionMessageJSON = TransactionMessageJSON.convertFromJSON(obj.getString("content"));
            if (transactionMessageJSON != null && transactionMessageJSON.trx_id != null) {
                ShopNotification shopNotification = new ShopNotification();
                shopNotification.trxId = transactionMessageJSON.trx_id;
                shopNotification.trxStatusType = transactionMessageJSON.status_type;
                shopNotification.trxStatusName = transactionMessageJSON.status_name;
                shopNotification.paymentDesc = transactionMessageJSON.description;

                NgobrolNotification.notificationTransaction(this, transactionMessageJSON, true);
            }
        } catch (JSONException e) {
            // A JSON error is printed and no notification is shown.
            e.printStackTrace();
        }
    }

    /**
     * Parses the chat body JSON for id, type and content, then resolves a display name. It then
     * posts the notification directly or, for image messages, only after the image has downloaded.
     */
    private void actionGroupAndPersonalChatNotification(final String finalJid, final String body) {

        String name = null;
        String content = null;
        String id = null;
        String type = null;
        // The reset is needed because these fields outlive the call; without it, an image from an
        // earlier message could attach to this one.
        isImageBroadcast = false;
        urlImageBroadcast = null;
        bitmap = null;

        try {
            JSONObject obj = new JSONObject(body);
            id = obj.getString("id");
            type = obj.getString("type");
            content = obj.getString("content");
            // Content that is itself JSON describes media, and an "img" type with an image_path
            // marks the message for a picture-style notification.
            if (BodyMessageJSON.isJSONValid(content)) {
                BodyMessageJSON bodyMessageJSON = new Gson().fromJson(content, BodyMessageJSON.class);
                if (bodyMessageJSON.type != null) {
                    if(bodyMessageJSON.type.equals("img") && bodyMessageJSON.image_path != null) {
                        isImageBroadcast = true;
                        urlImageBroadcast = bodyMessageJSON.image_path;
                    }
                }
            }
            // Server types are mapped to internal names: "groupchat" becomes "chat_group" and
            // "personal" becomes "chat_personal". Any other type passes through unchanged and gets
            // no name in the switch below.
            if (type.equals("groupchat"))
                type = "chat_group";
            else if (type.equals("personal"))
                type = "chat_personal";

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing id, type or content aborts without a notification.
            return;
        }

        switch (type) {

            case "chat_personal":
                // The contact name is looked up only when the App singleton exists; otherwise name
                // stays null and the text has no sender prefix. An unknown contact falls back to
                // the jid's local part.
                if(App.getContext() != null) {
                    name = mDB_Contact.getUsername(finalJid);
                    if(name == null)
                        name = finalJid;
                }
                break;

            case "chat_group":
                // An unknown group id leaves the name null and replaces the message text with a
                // generic new-group notice.
                name = mDB_Group.getGroupName(id);
                if(name == null)
                    content = "You have a message from a new group!";
                break;
        }

        // These final copies let the anonymous Volley listener capture the values.
        final String finalName = name;
        final String finalContent = content;
        final String finalType = type;
        final String finalId = id;

        if (isImageBroadcast) {
            // An empty image path posts no notification at all.
            if(!urlImageBroadcast.equals("")) {
                // Width and height of 0 let Volley keep the image's decoded size. The notification
                // is posted only from the success listener, and the error listener does nothing,
                // so a failed download shows no notification.
                ImageRequest request = new ImageRequest(urlImageBroadcast,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap gambar) {
                                bitmap = gambar;
                                sendNotification(finalName, finalContent, null, finalType, finalId, finalJid, bitmap);
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                // Each attempt waits up to 30000 ms, with the default retry count; a backoff
                // multiplier of 1.0 keeps the timeout the same on every retry.
                request.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0F));
                // The request is queued on the shared request queue held by App, and Volley
                // delivers the listeners on the main thread.
                App.appController.addToRequestQueue(request);
            }
        } else {
            sendNotification(name, content, null, type, id, finalJid, bitmap);
        }
    }

    /**
     * Handles a server notice about a login from another resource. The resource JSON carries a
     * code, a verification value and a resource name. A password is derived from the code and the
     * stored phone number, and it must equal the verification value before anything changes.
     */
    private void actionMultipleLoginDetected(RemoteMessage message) {
        String resource = message.getData().get(ConfigCore.FCM_KEYNAME_RESOURCE);
        try {
            JSONObject resourceJSONObject = new JSONObject(resource);
            String code = resourceJSONObject.getString(ConfigCore.FCM_KEYNAME_CODE);
            String secondVerify = resourceJSONObject.getString(ConfigCore.FCM_KEYNAME_UNIQUE);
            String resourceName = resourceJSONObject.getString(ConfigCore.FCM_KEYNAME_RESOURCENAME);
            String phoneNumber = Pref.getInstance().getPhone();

            // A stored phone of one character or less stops the flow here.
            if(code != null && secondVerify != null && resourceName != null && phoneNumber.length() > 1) {
                String password = App.getContext().getPassGenerator().getPass(code, phoneNumber);

                // The comparison ignores surrounding whitespace. On a match, the password and
                // multiple-login state are saved first so that the XMPP login below reads the new
                // password.
                if(secondVerify.trim().equals(password.trim())) {
                    Pref.getInstance().setPassword(password);
                    Pref.getInstance().setMultipleLoginState(true);
                    Pref.getInstance().setMultipleLoginResource(resourceName);

                    // A reconnect happens only when the XMPP service reports being online or holds
                    // an authenticated connection; the session is dropped, connected again and
                    // logged in with the stored username and the new password.
                    if(XmppService.isOnlineToServer()
                            || (XmppService.xmppCore != null && XmppService.xmppCore.getConnection().isAuthenticated())) {
                        try {
                            XmppService.xmppCore.getConnection().disconnect();
                            XmppCore.setPassword(Pref.getInstance().getPassword());
                            XmppService.xmppCore.getConnection().connect();
                            XmppService.xmppCore.getConnection().login(Pref.getInstance().getUsername(), Pref.getInstance().getPassword());
                        } catch (XMPPException | IOException | SmackException e) {
                            e.printStackTrace();
                        }
                    }

                    Looper.prepare();
                    // Ends the whole process after a verified match, whether or not the reconnect
                    // ran or succeeded.
                    System.exit(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Cannot construct json Object to allow multiple Login state : "+e.getMessage());
        }
    }

    /**
     * Builds and shows one chat notification. It derives a short text and chooses sound and
     * quiet-hour muting from the default shared preferences. It then replaces the previous
     * notification with one under a new id and vibrates if enabled.
     */
    private void sendNotification(String name, String content, String group, String type, String id, String jid, Bitmap bitmap) {

        String messageBody = content;
        boolean isTrx = false;

        //Check jika message json dan bukan transaksi
        if (BodyMessageJSON.isJSONValid(content)) {
            // Media JSON gets a short label, so type "aud" shows "share an audio". JSON without a
            // type is treated as a transaction and flagged isTrx for Act_Home.
            BodyMessageJSON bodyMessageJSON = new Gson().fromJson(content, BodyMessageJSON.class);
            if (bodyMessageJSON.type != null) {

                if (bodyMessageJSON.type.equals("img"))
                    messageBody = "share a picture";
                else if (bodyMessageJSON.type.equals("aud"))
                    messageBody = "share an audio";
                else if (bodyMessageJSON.type.equals("loc"))
                    messageBody = "share a location";
                else if (bodyMessageJSON.type.equals("vid"))
                    messageBody = "share a video";
                else if (bodyMessageJSON.type.equals("con"))
                    messageBody = "share a contact";
                else if (bodyMessageJSON.type.equals("doc"))
                    messageBody = "share a document";

            } else {
                isTrx = true;
            }
        }

        //Check isi message jika berisi sticker
        if (content.contains(":ns#")) {
            messageBody = "sent a sticker";
        }

        Uri soundUri;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            if (sharedPref != null) {
                // When no ringtone is stored, Uri.parse(null) throws and the catch falls back to
                // the bundled message sound.
                soundUri = Uri.parse(sharedPref.getString("ringtone_chat", null));
            } else {
                soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.message);
            }
        } catch (Exception e) {
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.message);
            e.printStackTrace();
        }

        /* quiet notification */
        boolean ifNotifyAudioInactive = false;
        if (sharedPref != null) {
            if (sharedPref.getBoolean("enableQuietHours", false)) {
                // Hours and minutes are joined without zero padding, so 22 and 5 give "22:5:00".
                // TimeUtils decides whether the current time lies between the two times, and a
                // parse error leaves the sound on.
                int startHour = sharedPref.getInt("startHourQuiet", 0);
                int startMinute = sharedPref.getInt("startMinuteQuiet", 0);
                int endHour = sharedPref.getInt("endHourQuiet", 0);
                int endMinute = sharedPref.getInt("endMinuteQuiet", 0);

                //disable playing sound if timenow is between quiet time
                String startTime = startHour + ":" + startMinute + ":00";
                String endTime = endHour + ":" + endMinute + ":00";
                try {
                    ifNotifyAudioInactive = TimeUtils.isBetweenTwoTime(startTime, endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        int col = ContextCompat.getColor(this, R.color.colorPrimary);

        //build notification

        final int currentNotificationId = notificationCounter.incrementAndGet();
        // Each new notification cancels the one just before it, so only the latest stays in the
        // bar while its number shows the running count. For example, the third message posts id 3,
        // cancels id 2 and shows 3.
        final int prevNotificationId = currentNotificationId - 1;

        // Tapping opens Act_Home in a fresh task with every payload field as an extra. Request
        // code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the newest
        // extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, Act_Home.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("fcm_jid_payload", jid)
                        .putExtra("fcm_msg_payload", content)
                        .putExtra("fcm_group_payload", group)
                        .putExtra("fcm_type_payload", type)
                        .putExtra("fcm_targetName_payload", name)
                        .putExtra("fcm_id_payload", id)
                        .putExtra("isTrx", isTrx),
                PendingIntent.FLAG_CANCEL_CURRENT);

        String nameBroadcast = name;
        // A sender registered as a broadcast user is shown under its alias.
        if(name != null && App.getContext() != null && App.getContext().dbUserBroadcast.isUserBroadcast(name))
            nameBroadcast = App.getContext().dbUserBroadcast.getUserBroadcastAlias(name);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(col)
                .setContentTitle(getString(R.string.app_name))
                .setContentText((nameBroadcast != null?nameBroadcast + " : ":"") + (messageBody))
                .setSound(ifNotifyAudioInactive ?
                        null :
                        soundUri)
                .setGroup(group)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setNumber(currentNotificationId)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(content)))
                .setAutoCancel(true);


        // A downloaded image replaces the big-text style with a picture style.
        if(bitmap != null){
            Log.d("image notif", "masuk image notif");
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //Add as notification
        notificationManager.cancel(prevNotificationId);
        notificationManager.notify(currentNotificationId, notificationBuilder.build());

        boolean ifVibrate = sharedPref != null && sharedPref.getBoolean("switch_vibrate", false);
        Vibrator mVibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // During quiet hours any vibration is cancelled. Otherwise, if vibration is enabled,
        // pulses of 200 ms and 100 ms run, with the second posted on the main looper 250 ms after
        // the first starts.
        if (ifNotifyAudioInactive) {
            mVibrate.cancel();
        } else if (ifVibrate) {
            int firstSpeed = 200;
            int secondSpeed = 100;
            mVibrate.vibrate(firstSpeed);
            final Vibrator vibrator = mVibrate;

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    vibrator.vibrate(secondSpeed);
                }
            }, firstSpeed + 50);
        }

    }

    /**
     * Resets the counter and removes every notification of this app. It does nothing until
     * sendNotification has run once in this process, since the manager is set there.
     */
    public static void clearAllBarNotification() {

        if (notificationCounter != null && notificationManager != null) {
            notificationCounter.set(0);
            notificationManager.cancelAll();
        }

    }
}

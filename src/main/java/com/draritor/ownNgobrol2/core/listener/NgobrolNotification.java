/*
 * Posts status-bar notifications for incoming chats and shop transactions. Both kinds share one
 * static counter, which gives the id and badge number of each post, and one NotificationManager
 * reference that the clear methods reuse. Chat notifications also track which chat ids have
 * pending messages and switch to a summary that opens the home screen once more than one chat is
 * involved. Quiet hours, ringtone and vibration are read from the default shared preferences.
 * clearAllBarNotification resets the counter and the tracked ids, but only after some notification
 * has set the manager.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.model.TimeUtils;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopNotification;
import com.draritor.ownNgobrol2.service.XmppService;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.ShopNotification;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds notifications for chat messages and shop transactions;
 * vibration and ringtone are handled here
 *
 */
public class NgobrolNotification {

    /**
     * Assigned on each post and null until the first one, which is why the clear methods guard
     * against null.
     */
    private static NotificationManager notificationManager;
    /**
     * Counts posts since the last full clear; each new post cancels id minus one, so only the
     * latest stays visible.
     */
    private static AtomicInteger notificationCounter = new AtomicInteger(0);
    /**
     * Distinct target ids with pending chat notifications, in arrival order; emptied only by
     * clearAllBarNotification.
     */
    private static LinkedList<String> idList = new LinkedList<>();

    public static void notificationMessage(String sender, String targetId, String body, boolean isGroup) {
        Context context = XmppService.xmppCore.getXmppService();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        if (sharedPreferences == null) {
            return;
        }
        Uri uri = null;
        // A missing ringtone preference makes Uri.parse throw on null, so the bundled resource URI
        // is used instead.
        try {
            uri = Uri.parse(sharedPreferences.getString("ringtone_chat", null));
        } catch (Exception e) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
            e.printStackTrace();
        }

        boolean isQuietHours = false;

        boolean ENABLE_QUIET_HOURS = sharedPreferences.getBoolean("enableQuietHours", false);

        // The window is built from four unpadded ints, e.g. 22 and 0 give "22:0:00". A
        // ParseException leaves isQuietHours false, so sound and vibration stay on.
        if (ENABLE_QUIET_HOURS) {
            int startHourQuietHours = sharedPreferences.getInt("startHourQuiet", 0);
            int startMinQuietHours = sharedPreferences.getInt("startMinuteQuiet", 0);
            int endHourQuietHours = sharedPreferences.getInt("endHourQuiet", 0);
            int endMinQuietHours = sharedPreferences.getInt("endMinuteQuiet", 0);

            String startTimeHour = startHourQuietHours + ":" + startMinQuietHours + ":00";
            String endTimeHour = endHourQuietHours + ":" + endMinQuietHours + ":00";

            Log.d(AppController.TAG, "ENABLE_QUIET_HOURS ON " + sharedPreferences.getBoolean("enableQuietHours", false) + " " + String.valueOf(isQuietHours));
            try {
                isQuietHours = TimeUtils.isBetweenTwoTime(startTimeHour, endTimeHour);
                Log.d(AppController.TAG, "ENABLE_QUIET_HOURS isQuietHours " + isQuietHours);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d(AppController.TAG, "ENABLE_QUIET_HOURS isQuietHours" + e.getMessage());
            }
        } else {
            Log.d(AppController.TAG, "ENABLE_QUIET_HOURS " + sharedPreferences.getBoolean("enableQuietHours", false) + " " + String.valueOf(isQuietHours));
        }

        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Incremented before use, so the first notification after a full clear gets id 1.
        int notificationID = notificationCounter.incrementAndGet();

        // track distinct chatrooms with pending notifications
        if (!idList.contains(targetId)) {
            idList.add(targetId);
        }

        // A single tracked chat opens its chatroom with targetId and roomtype; two or more open
        // the home screen.
        Intent contentIntent = new Intent(context, idList.size() > 1 ? Act_Home.class : Act_Chatroom.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent.putExtra("targetId", targetId);

        if (isGroup) {
            contentIntent.putExtra("roomtype", "chat_group");
        } else {
            contentIntent.putExtra("roomtype", "chat_personal");
        }

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap
        // delivers only the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        String msg;
        // Messages A, A, B give "You have 3 new messages from 2 chatrooms"; A, A gives "You have 2
        // new messages from A"; the first gives "A : body". Transaction notices also advance the
        // counter.
        if (idList.size() > 1) {
            msg = "You have " + notificationID + " new messages from " + idList.size() + " chatrooms";
        } else if (notificationID > 1) {
            msg = "You have " + notificationID + " new messages from " + sender;
        } else {
            msg = sender + " : " + body;
        }

        // During quiet hours the sound is null, so the notification is silent.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(color)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setSound(isQuietHours != true ? uri : null)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(Html.fromHtml(msg)))
                .setNumber(notificationID)
                .setAutoCancel(true);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting id 3 cancels id 2, so chat and transaction notifications replace each other as
        // one entry.
        notificationManager.cancel((notificationID - 1));
        notificationManager.notify(notificationID, mBuilder.build());

        boolean isVibrate = sharedPreferences.getBoolean("switch_vibrate", false);
        final Vibrator vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Quiet hours cancel any ongoing vibration. Otherwise the vibrate preference gives 200 ms,
        // then 100 ms more 250 ms later, a double buzz.
        if (isQuietHours)
            vibrator.cancel();
        else if (isVibrate) {
            vibrator.vibrate(200);
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vibrator.vibrate(100);
                }
            }, 250);
        }
    }

    /**
     * Copies the transaction fields into a ShopNotification. For non-FCM sources it is also
     * persisted: list_type 1 updates the row and history status only if the id is already stored,
     * list_type 2 saves a new row stamped now, and any other value stores nothing. The notice is
     * then vibrated and posted either way.
     */
    public static void notificationTransaction(Context context, TransactionMessageJSON trxJson, boolean isFcm) {
        ShopNotification notification = new ShopNotification();
        notification.trxId = trxJson.trx_id;
        notification.trxStatusType = trxJson.status_type;
        notification.trxStatusName = trxJson.status_name;
        notification.paymentDesc = trxJson.description;
        notification.listType = trxJson.list_type;
        if (!isFcm) {
            // The shop notification flag is set before the database is touched, whatever the list
            // type.
            ShopPreference.getInstance(App.getContext()).setNotificationState(true);

            switch (trxJson.list_type) {
                case 1:
                    if (ShopDatabase.getInstance(App.getContext()).isTrxIdExist(trxJson.trx_id)) {
                        ShopDatabase.getInstance(App.getContext()).updateNotification(notification);
                        ShopDatabase.getInstance(App.getContext()).updateHistoryStatus(notification);
                        if (Act_ShopNotification.getInstance() != null) {
                            Act_ShopNotification.getInstance().loadNotifications();
                        }
                    }
                    break;
                case 2:
                    notification.trxDate = System.currentTimeMillis();
                    ShopDatabase.getInstance(App.getContext()).saveNotification(notification);
                    break;
            }
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        if (sharedPreferences == null) {
            return;
        }

        // Quiet hours are not read here, so vibration and sound follow only their own preferences.
        boolean isVibrate = sharedPreferences.getBoolean("switch_vibrate", false);
        if (isVibrate) {
            final Vibrator vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vibrator.vibrate(100);
                }
            }, 250);
        }

        Uri uri = null;
        try {
            uri = Uri.parse(sharedPreferences.getString("ringtone_chat", null));
        } catch (Exception e) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
            e.printStackTrace();
        }

        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Uses the counter shared with chat notifications, so this post cancels the previous chat
        // or transaction entry with id minus one.
        int notificationID = notificationCounter.incrementAndGet();
        // A tap opens the shop notification screen with the notification object and whether it
        // came from FCM.
        Intent intent = new Intent(context, Act_ShopNotification.class);
        intent.putExtra("isFCM", isFcm);
        intent.putExtra("notification", notification);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The description is rendered as HTML for both the collapsed and the expanded text.
        String msg = trxJson.description;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(color)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(Html.fromHtml(msg))
                .setSound(uri)
                .setContentIntent(pendingIntent)
                .setNumber(notificationID)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(Html.fromHtml(msg)))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((notificationID - 1));
        notificationManager.notify(notificationID, mBuilder.build());
	}
	
	// clear title notification from notification bar
    public static void clearNotification(String id) {
        // The last five characters are parsed, so "CHAT_12345" gives 12345. A shorter string or
        // non-digits throw before the try. The visible notification carries the counter id, so
        // that id is cancelled. The try only catches the case where nothing has been posted yet.
        String temp = id.substring(id.length() - 5);
        int Id = Integer.parseInt(temp);
        try {
            notificationManager.cancel(notificationCounter.get());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear all notification bar
     */
    public static void clearAllBarNotification() {
        // Does nothing until a notification has set the manager; after a reset, the next id is 1
        // and the chatroom summary starts counting again.
        if (notificationCounter != null && notificationManager != null) {
            notificationCounter.set(0);
            notificationManager.cancelAll();
            idList.clear();
        }
    }
}

/*
 * Mirrors delivery and read receipts for one-to-one chats into the local chat database and, when
 * that conversation is open, into the chat room screen. Each handler drops events whose sender
 * equals this user's stored phone, writes the status string through dbChat, then refreshes the
 * open room. Sent and received refreshes are posted to the main looper, while the read refresh
 * runs on the calling thread. Group events are accepted and ignored. All handlers are synchronized
 * on the instance, so their database writes never overlap.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.os.Handler;
import android.os.Looper;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ChatState;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;

import org.jivesoftware.smack.packet.Message;

public class NgobrolChatStateImp implements ChatState {
    private static String TAG = "NgobrolChatStateImp";
    // Smack calls in on its listener thread; the open room's list changes on the main thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public synchronized void onReceivedByServer(Message message, String from, String messageId) {
        // Read once per call, so the posted Runnable refreshes this same instance even if
        // getInstance later returns another.
        Fragment_Chatroom fragmentChatroom = Fragment_Chatroom.getInstance();

        if (from.equals(Pref.getInstance().getPhone())) { // message sent by user
            return;
        }
        // message received by user
        App.getContext().dbChat.updateSingleChatStatus(from, messageId, "sent");
        // Only the chat currently shown gets a UI refresh; other chats change only in the
        // database.
        if (Act_Chatroom.currentChatId.equals(from) && fragmentChatroom != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragmentChatroom.updateSingleChatStatusFromUI(messageId, "sent");
                }
            });
        }
    }

    @Override
    public synchronized void onReceivedChatByUser(Message message, String from, String messageId) {
        Fragment_Chatroom fragmentChatroom = Fragment_Chatroom.getInstance();

        if (from.equals(Pref.getInstance().getPhone())) { // message sent by user
            return;
        }
        // message received by user
        App.getContext().dbChat.updateSingleChatStatus(from, messageId, "received");
        if (Act_Chatroom.currentChatId.equals(from) && fragmentChatroom != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragmentChatroom.updateSingleChatStatusFromUI(messageId, "received");
                }
            });
        }
    }

    @Override
    public synchronized void onReceivedGroupChatByUser(Message message, String groupId, String messageId, String sender) {
    }

    @Override
    public synchronized void onReadChatByUser(Message message, String from) {
        Fragment_Chatroom fragmentChatroom = Fragment_Chatroom.getInstance();

        if (from.equals(Pref.getInstance().getPhone())) { // message sent by user
            return;
        }
        // message received by user
        App.getContext().dbChat.updateChatStatusToRead(from, "read");
        if (Act_Chatroom.currentChatId.equals(from) && fragmentChatroom != null) {
            // Unlike the two handlers above, this refresh is not posted, so it runs on whatever
            // thread delivered the read event.
            fragmentChatroom.updateChatStatusToReadFromUI();
        }
    }

    @Override
    public synchronized void onReadGroupChatByUser(Message message, String groupId, String sender) {

    }

}

package com.draritor.ownNgobrol2.core.listener;

import android.os.Handler;
import android.os.Looper;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Takes the stanzas NgobrolStanzaFilter lets through. A "composing" notice from a contact shows
 * "typing" in the open chat room and in the recent-chat list; a "paused" notice ends it and, since
 * the peer sends it when opening or typing in the chat, marks the messages sent to the peer as
 * read. A presence with a status updates the contact's stored status. Group read notices (subject
 * "groupchat") are GroupMessageListener's.
 */
public class NgobrolPacketListener implements StanzaListener {

    private static final String NAMESPACE_CHAT_STATE = "http://jabber.org/protocol/chatstates";

    private final NgobrolChatStateImp chatStateListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NgobrolPacketListener(NgobrolChatStateImp chatStateListener) {
        this.chatStateListener = chatStateListener;
    }

    @Override
    public void processPacket(Stanza packet) {
        if (packet.getFrom() == null) {
            return;
        }
        final String from = packet.getFrom().split("@")[0].trim();

        if (packet instanceof Presence) {
            processPresence((Presence) packet, from);
            return;
        }

        if (!(packet instanceof Message)) {
            return;
        }
        final Message message = (Message) packet;
        if (message.getSubject() != null || from.equals(XmppCore.getUsername())) {
            return;
        }

        if (message.hasExtension("composing", NAMESPACE_CHAT_STATE)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTyping(from, true);
                }
            });
        } else if (message.hasExtension("paused", NAMESPACE_CHAT_STATE)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTyping(from, false);
                    // NgobrolChatStateImp compares with the open chat id, which is null until a
                    // chat room has been opened; then only the stored rows change.
                    if (Act_Chatroom.currentChatId != null) {
                        chatStateListener.onReadChatByUser(message, from);
                    } else if (App.getContext() != null) {
                        App.getContext().dbChat.updateChatStatusToRead(from, "read");
                    }
                }
            });
        }
    }

    private void showTyping(String from, boolean typing) {
        Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
        if (chatroom != null && from.equals(Act_Chatroom.currentChatId)) {
            chatroom.userTyping(typing ? "typing" : "paused");
        }

        Fragment_Chats chats = Fragment_Chats.getInstance();
        if (chats != null && chats.dataChats != null && chats.recentChatAdapter != null) {
            int position = chats.getPositionOfPhone(from);
            if (position >= 0) {
                if (typing) {
                    chats.showTypingStatusInList(position);
                } else {
                    chats.unshowTypingStatusInList(position);
                }
            }
        }
    }

    private void processPresence(Presence presence, String from) {
        if (presence.getType() != Presence.Type.available || presence.getStatus() == null
                || from.equals(XmppCore.getUsername()) || App.getContext() == null) {
            return;
        }
        if (App.getContext().dbContact.isContact(from)) {
            App.getContext().dbContact.updateStatus(from, presence.getStatus());
        }
    }
}

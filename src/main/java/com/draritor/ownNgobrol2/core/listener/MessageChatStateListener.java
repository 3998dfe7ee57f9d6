/*
 * Chat-state listener whose two callbacks have empty bodies, so state changes and messages passed
 * to it have no effect.
 */
package com.draritor.ownNgobrol2.core.listener;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;

public class MessageChatStateListener implements ChatStateListener {
    private static final String TAG = MessageChatStateListener.class.getSimpleName();

    @Override
    public void stateChanged(Chat chat, ChatState state) {
    }

    @Override
    public void processMessage(Chat chat, Message message) {
    }
}

package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.packet.Message;

/**
 * Delivery and read notices for sent messages, as the XMPP listeners recognise them. Not Smack's
 * chat-state enum of the same name.
 */
public interface ChatState {

    /** The server acknowledged messageId sent to from. */
    void onReceivedByServer(Message message, String from, String messageId);

    /** from's device received messageId. */
    void onReceivedChatByUser(Message message, String from, String messageId);

    /** sender's device received messageId in group groupId. */
    void onReceivedGroupChatByUser(Message message, String groupId, String messageId, String sender);

    /** from opened the chat, so every message sent to from is read. */
    void onReadChatByUser(Message message, String from);

    /** sender opened group groupId. */
    void onReadGroupChatByUser(Message message, String groupId, String sender);
}

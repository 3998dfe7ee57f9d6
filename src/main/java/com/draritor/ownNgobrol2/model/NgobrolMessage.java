package com.draritor.ownNgobrol2.model;

/**
 * An outgoing message as XmppCore sends it: receiver id (or the group service for group chats),
 * stanza id, body and message type.
 */
public class NgobrolMessage {

    private String sender;
    private String receiver;
    private String messagesType;
    private String messagesID;
    private String messages;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMessagesType(String messagesType) {
        this.messagesType = messagesType;
    }

    public String getMessageID() {
        return messagesID;
    }

    public void setMessagesID(String messagesID) {
        this.messagesID = messagesID;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }
}

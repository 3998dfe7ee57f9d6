package com.draritor.ownNgobrol2.model;

/**
 * One row of a chat table (DB_Chat, table CHAT_<targetId>). type is "0" for incoming, "1" for
 * outgoing and other digits for info and bot rows; typeChat is the content kind ("txt", "img",
 * "vid", "aud", "doc", "con", "loc", "stc"); state is the delivery state of outgoing rows (null,
 * "sent", "received", "read", "unsent"); info is the read mark of incoming rows ("unread",
 * "read"). Every value is kept as text, timestamp as epoch milliseconds.
 */
public class NgobrolChat {

    public String targetId;
    public String stanzaId;
    public String memberId;
    public String type;
    public String typeChat;
    public String content;
    public String info;
    public String state;
    public String mediaInfo;
    public String attachmentDesc;
    public String attachmentSize;
    public String timestamp;

    public NgobrolChat(String targetId, String stanzaId, String memberId, String type,
                       String typeChat, String content, String info, String state,
                       String mediaInfo, String attachmentDesc, String attachmentSize,
                       String timestamp) {
        this.targetId = targetId;
        this.stanzaId = stanzaId;
        this.memberId = memberId;
        this.type = type;
        this.typeChat = typeChat;
        this.content = content;
        this.info = info;
        this.state = state;
        this.mediaInfo = mediaInfo;
        this.attachmentDesc = attachmentDesc;
        this.attachmentSize = attachmentSize;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return timestamp;
    }
}

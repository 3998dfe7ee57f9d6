package com.draritor.ownNgobrol2.model;

/**
 * One row of the recent-chat list: the conversation (targetId), the last sender in a group
 * (memberId), "chat_personal" or "chat_group", the direction of the last message, its preview
 * text and time. countNotif and typingStatus are screen state only.
 */
public class NgobrolRecentChat {

    public String targetId;
    public String memberId;
    public String roomType;
    public String type;
    public String content;
    public String timestamp;

    private String countNotif = "0";
    private String typingStatus;

    public NgobrolRecentChat(String targetId, String memberId, String roomType, String type,
                             String content, String timestamp) {
        this.targetId = targetId;
        this.memberId = memberId;
        this.roomType = roomType;
        this.type = type;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getCountNotif() {
        return countNotif;
    }

    public void setCountNotif(String countNotif) {
        this.countNotif = countNotif;
    }

    public String getTypingStatus() {
        return typingStatus;
    }

    public void setTypingStatus(String typingStatus) {
        this.typingStatus = typingStatus;
    }
}

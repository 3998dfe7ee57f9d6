package com.draritor.ownNgobrol2.activity;

/** The chat-room steps of ChatroomTest for the messaging tests of other packages. */
public final class ChatroomTestAccess {

    private ChatroomTestAccess() {
    }

    public static Act_Chatroom openFromChatsTab(Act_Home home, int row) throws Exception {
        return ChatroomTest.openFromChatsTab(home, row);
    }

    public static Act_Chatroom openRoom(android.content.Intent intent) throws Exception {
        return ChatroomTest.openRoom(intent);
    }

    public static void send(Act_Chatroom room, String text) {
        ChatroomTest.send(room, text);
    }

    public static void leaveRoom(Act_Chatroom room) {
        ChatroomTest.leaveRoom(room);
    }

    public static java.util.List<String> texts(android.app.Activity activity) {
        return ChatroomTest.texts(activity);
    }
}

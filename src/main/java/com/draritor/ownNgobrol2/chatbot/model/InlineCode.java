package com.draritor.ownNgobrol2.chatbot.model;

import java.util.ArrayList;

/**
 * A bot's inline template message, read and written with Gson (JSON names are the field names):
 * {"recipient", "message": {"attachment": {"type", "payload": {"template_type", "elements": [
 * {"title", "subtitle", "image_url", "buttons": [{"type", "title", "url"}]}]}}}}.
 */
public class InlineCode {

    public String recipient;
    public MessageInline message;

    public static class MessageInline {
        public Attachment attachment;
    }

    public static class Attachment {
        public String type;
        public Payload payload;
    }

    public static class Payload {
        public String template_type;
        public ArrayList<ElementInline> elements;
    }

    public static class ElementInline {
        public String title;
        public String subtitle;
        public String image_url;
        public ArrayList<ButtonInline> buttons;
    }

    public static class ButtonInline {
        public String type;
        public String title;
        public String url;
    }
}

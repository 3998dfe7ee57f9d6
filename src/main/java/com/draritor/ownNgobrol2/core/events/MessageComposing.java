package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * XEP-0085 "composing" chat state, the counterpart of MessagePaused. toXML must stay consistent
 * with the element name and namespace.
 */
public class MessageComposing implements PacketExtension {
    @Override
    public String getElementName() {
        return "composing";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    @Override
    public CharSequence toXML() {
        return "<composing xmlns='http://jabber.org/protocol/chatstates'/>";
    }
}

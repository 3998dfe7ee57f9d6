/*
 * A Smack packet extension for the XEP-0085 "paused" chat state, emitted as a fixed empty element
 * in the chat-states namespace.
 */
package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.packet.PacketExtension;

public class MessagePaused implements PacketExtension {
    @Override
    public String getElementName() {
        return "paused";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    /**
     * The XML is a constant string, so it always matches the element name and namespace above.
     */
    @Override
    public CharSequence toXML() {
        return "<paused xmlns='http://jabber.org/protocol/chatstates'/>";
    }
}

/*
 * A Smack stanza filter that accepts three kinds of stanza: one carrying a composing or paused
 * chat-state extension, one with any extension in the search namespace, or any `Presence`. It
 * rejects everything else.
 */
package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

public class NgobrolStanzaFilter implements StanzaFilter {

    private static String namespaceChatState = "http://jabber.org/protocol/chatstates";
    private static String elementCompose = "composing";
    private static String elementPause = "paused";

    // namespace of the extension carrying the Ngobrol ID
    String namespaceNgobrolID = "jabber:iq:search";

    private static final String ngobrolStanzaID = "ngobrolState1234";
    @Override
    public boolean accept(Stanza packet) {


        if (packet.hasExtension(elementCompose,namespaceChatState) || packet.hasExtension(elementPause, namespaceChatState)){
            return true;
        }
        else if (packet.hasExtension(namespaceNgobrolID)){
            return true;
        }
        else if (packet instanceof Presence){
            return true;
        }
        else
            return false;
    }
}

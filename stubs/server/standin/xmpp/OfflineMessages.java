/*
 * Offline storage for the XMPP stand-in (XEP-0160, Vysper's in-memory store): messages for a user
 * who has no session are kept and handed over when the user next sends available presence (the
 * app logs in with presence once it is past first use, XmppCore "retrieveOffline"). Each kept
 * message gets a urn:xmpp:delay stamp, which the app reads as the message's time.
 */
package standin.xmpp;

import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class OfflineMessages extends MemoryOfflineStorageProvider {

    private final String domain;

    public OfflineMessages(String domain) {
        this.domain = domain;
    }

    @Override
    public void receive(Stanza stanza) {
        // Vysper 0.7 hands over a plain Stanza but keeps only MessageStanza/PresenceStanza
        // instances, so without the wrapper nothing would be stored.
        if (MessageStanza.isOfType(stanza)) {
            Stanza stamped = StanzaBuilder.createClone(stanza, true, null)
                    .startInnerElement("delay", NamespaceURIs.URN_XMPP_DELAY)
                    .addAttribute("from", domain)
                    .addAttribute("stamp", Stanzas.stamp(System.currentTimeMillis()))
                    .endInnerElement().build();
            super.receive(new MessageStanza(stamped));
        } else if (PresenceStanza.isOfType(stanza)) {
            super.receive(new PresenceStanza(stanza));
        } else {
            super.receive(stanza);
        }
    }
}

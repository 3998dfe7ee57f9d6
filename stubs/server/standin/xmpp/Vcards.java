/*
 * vCard storage (XEP-0054, vcard-temp) for the XMPP stand-in, in memory. Vysper 0.7's own
 * vcard-temp module answers a stored vCard as escaped text, which clients read as an empty result,
 * and ships only a JCR store; this module keeps each user's vCard element as set and returns it.
 */
package standin.xmpp;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps vCards per bare JID, and only for the life of this module instance. A set stores the
 * request's first inner element under the sender's bare JID, or under the session's initiating
 * entity when the stanza has no from. A set addressed to a different user gets forbidden. A get
 * reads the addressed user's vCard, or else the sender's, and answers an empty vCard element when
 * none is stored.
 */
public class Vcards extends DefaultModule {

    private static final String NS = "vcard-temp";

    /** Bare JID -> the vCard element last set. */
    private final Map<Entity, XMLElement> vcards = new ConcurrentHashMap<>();

    @Override
    public String getName() {
        return "vcard-temp-in-memory";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
        dictionary.add(new NamespaceHandlerDictionary(NS, new Handler()));
    }

    private final class Handler extends DefaultIQHandler {
        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, NS);
        }

        @Override
        protected boolean verifyInnerElement(Stanza stanza) {
            return verifyInnerElementWorker(stanza, "vCard");
        }

        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext ctx, SessionContext session) {
            Entity sender = sender(stanza, session);
            Entity to = stanza.getTo();
            if (to != null && to.isNodeSet() && !to.getBareJID().equals(sender.getBareJID())) {
                return Stanzas.error(stanza, StanzaErrorCondition.FORBIDDEN);
            }
            vcards.put(sender.getBareJID(), stanza.getFirstInnerElement());
            return StanzaBuilder.createIQStanza(null, stanza.getFrom(), IQStanzaType.RESULT, stanza.getID()).build();
        }

        @Override
        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext ctx, SessionContext session) {
            Entity to = stanza.getTo();
            Entity owner = to != null && to.isNodeSet() ? to.getBareJID() : sender(stanza, session).getBareJID();
            XMLElement vcard = vcards.get(owner);
            StanzaBuilder reply = StanzaBuilder.createIQStanza(to, stanza.getFrom(), IQStanzaType.RESULT, stanza.getID());
            if (vcard != null) reply.addPreparedElement(vcard);
            else reply.startInnerElement("vCard", NS).endInnerElement();
            return reply.build();
        }

        private Entity sender(IQStanza stanza, SessionContext session) {
            return stanza.getFrom() != null ? stanza.getFrom() : session.getInitiatingEntity();
        }
    }
}

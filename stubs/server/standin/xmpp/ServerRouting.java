/*
 * What the app expects of its XMPP server's routing that Vysper 0.7 does not do by itself. It is
 * laid over Vysper's stanza relay and resource binding once the server has started:
 *
 * - Resources. Vysper binds every session under an id of its own and ignores the resource the
 *   client asks for (one server-wide map keyed by resource id). The app logs in with resource
 *   "Ngobrol", learns a sender's resource from the "from" of incoming stanzas, addresses its chats
 *   to it, and stores a one-to-one chat only when it arrives addressed to "Ngobrol"
 *   (NgobrolMessageListener). So each session's requested resource is kept: stanzas leave with it
 *   in "from", and stanzas addressed to it reach that session.
 * - Domain aliases. Some of the app's screens address users under other domain names (chat states
 *   to "...@im.service.example", subscriptions to "...@chat.messaging.example"). Stanzas to those
 *   domains go to this server's users of the same name instead of out of the server.
 * - Server acks. The server confirms a user's chat message with a message from the ack domain
 *   ("messaging.example"), subject "ack", body "<receiver>@<message id>" (NgobrolMessageListener
 *   marks the message "sent"), and answers the keep-alive "ACK" message the app sends to
 *   "<domain>@<domain>" with body "<id>@ack" (Act_Home.recheckConnection reconnects without it).
 */
package standin.xmpp;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.delivery.StanzaRelay;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.DeliveryFailureStrategy;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.core.bind.handler.BindIQHandler;
import org.apache.vysper.xmpp.protocol.AbstractStanzaHandlerLookup;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServerRouting implements StanzaRelay {

    private final ServerRuntimeContext ctx;
    private final StanzaRelay vysperRelay;
    private final String domain;
    private final Set<String> aliasDomains;
    private final Entity ackSender;
    /** Vysper's resource id of each bound session -> the resource its client asked for. */
    private final Map<String, String> requestedResources = new ConcurrentHashMap<>();

    private ServerRouting(ServerRuntimeContext ctx, StanzaRelay vysperRelay, Collection<String> aliasDomains, String ackDomain) {
        this.ctx = ctx;
        this.vysperRelay = vysperRelay;
        this.domain = ctx.getServerEnitity().getDomain();
        this.aliasDomains = new HashSet<>(aliasDomains);
        this.ackSender = EntityImpl.parseUnchecked(ackDomain);
    }

    /** Lays the routing over a started server's relay and resource binding. */
    public static ServerRouting install(XMPPServer server, Collection<String> aliasDomains, String ackDomain) throws Exception {
        DefaultServerRuntimeContext ctx = (DefaultServerRuntimeContext) server.getServerRuntimeContext();
        Field relayField = DefaultServerRuntimeContext.class.getDeclaredField("stanzaRelay");
        relayField.setAccessible(true);
        ServerRouting routing = new ServerRouting(ctx, (StanzaRelay) relayField.get(ctx), aliasDomains, ackDomain);
        relayField.set(ctx, routing);

        // Our bind handler goes before Vysper's own, which the lookup would otherwise find first.
        Field lookupField = DefaultServerRuntimeContext.class.getDeclaredField("stanzaHandlerLookup");
        lookupField.setAccessible(true);
        Field dictionaries = AbstractStanzaHandlerLookup.class.getDeclaredField("namespaceDictionaries");
        dictionaries.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<HandlerDictionary> list = (List<HandlerDictionary>) dictionaries.get(lookupField.get(ctx));
        list.add(0, new NamespaceHandlerDictionary(NamespaceURIs.URN_IETF_PARAMS_XML_NS_XMPP_BIND, routing.new BindKeepingResource()));
        return routing;
    }

    @Override
    public void relay(Entity receiver, Stanza stanza, DeliveryFailureStrategy failureStrategy) throws DeliveryException {
        if (receiver != null && aliasDomains.contains(receiver.getDomain())) {
            receiver = new EntityImpl(receiver.getNode(), domain, receiver.getResource());
            stanza = StanzaBuilder.createForward(stanza, null, receiver).build();
        }

        Entity sender = stanza.getFrom();
        boolean ack = false;
        if (isUserChatMessage(stanza, sender, receiver)) {
            String id = stanza.getAttributeValue("id");
            if (domain.equals(receiver.getNode())) {
                sendAck(sender, id + "@ack");
                return;
            }
            ack = accounts().verifyAccountExists(receiver.getBareJID());
        }

        String senderResource = sender != null && isLocalUser(sender) && sender.isResourceSet()
                ? requestedResources.get(sender.getResource()) : null;
        if (senderResource != null && !senderResource.equals(sender.getResource())) {
            stanza = StanzaBuilder.createForward(stanza, new EntityImpl(sender.getNode(), sender.getDomain(), senderResource), null).build();
        }

        vysperRelay.relay(sessionFor(receiver), stanza, failureStrategy);

        if (ack) sendAck(sender, receiver.getNode() + "@" + stanza.getAttributeValue("id"));
    }

    /** The session bound for a requested resource, when the receiver is addressed by it. */
    private Entity sessionFor(Entity receiver) {
        if (receiver == null || !isLocalUser(receiver) || !receiver.isResourceSet()) return receiver;
        List<String> bound = ctx.getResourceRegistry().getBoundResources(receiver.getBareJID(), false);
        if (bound.contains(receiver.getResource())) return receiver;
        for (String id : bound) {
            if (receiver.getResource().equals(requestedResources.get(id))) {
                return new EntityImpl(receiver.getBareJID(), id);
            }
        }
        return receiver;
    }

    private boolean isLocalUser(Entity e) {
        return e.isNodeSet() && domain.equals(e.getDomain());
    }

    private boolean isUserChatMessage(Stanza stanza, Entity sender, Entity receiver) {
        if (!MessageStanza.isOfType(stanza) || sender == null || receiver == null) return false;
        if (!MessageStanzaType.CHAT.value().equals(stanza.getAttributeValue("type"))) return false;
        if (stanza.getAttributeValue("id") == null) return false;
        XMLElement body = Stanzas.child(stanza, "body");
        return body != null && isLocalUser(sender) && isLocalUser(receiver);
    }

    private void sendAck(Entity to, String body) {
        Stanza ack = StanzaBuilder.createMessageStanza(ackSender, to, MessageStanzaType.CHAT, null, body)
                .startInnerElement("subject", NamespaceURIs.JABBER_CLIENT).addText("ack").endInnerElement()
                .build();
        try {
            vysperRelay.relay(to, ack, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (DeliveryException e) {
            System.out.println("[xmpp-stub] ack to " + to + " failed: " + e);
        }
    }

    private AccountManagement accounts() {
        return (AccountManagement) ctx.getStorageProvider(AccountManagement.class);
    }

    /** Vysper's resource binding, remembering the resource the client asked for. */
    private final class BindKeepingResource extends BindIQHandler {
        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext serverRuntimeContext, SessionContext session) {
            Stanza result = super.handleSet(stanza, serverRuntimeContext, session);
            XMLElement bind = stanza.getFirstInnerElement();
            String requested = bind == null ? null : Stanzas.childText(bind, "resource");
            String bound = serverRuntimeContext.getResourceRegistry().getUniqueResourceForSession(session);
            if (!Stanzas.isBlank(requested) && bound != null) {
                requestedResources.put(bound, requested.trim());
            }
            return result;
        }
    }
}

/*
 * Stand-in for the app's NgobrolID service: a component on its own subdomain
 * (ConfigCore.NGOBROLID_SERVICENAME) answering IQs with a <query/> in ConfigCore.NGOBROLID_NAMESPACE_GLOBAL.
 * Written from the client side: NgobrolID and IQ_SyncUsersList build the requests (Act_Home,
 * SyncAvatar, XmppCore send them, mostly as type "set"), NgobrolIDProvider reads the replies, which
 * must be a <query/> holding only the elements it knows (avatar, avasmall, avahash, nickname,
 * username, user, created, updated, pass, status), each plain text.
 *
 * Requests and replies (children of the query):
 * - isexist+ (user-list sync, contact search): one <user phone="N">N@domain</user> per sent number
 *   that has an account here; none for the others.
 * - grab, [username], flags avatar/avasmall/avahash/nickname: the named user's (or, without
 *   username, the sender's) stored profile: <username/> then each flagged item that is stored.
 *   avasmall is a small copy the service makes of the uploaded avatar.
 * - status (no grab): <status from="user">text</status>, the user's last status, from the
 *   presences the user sent (the app sets its status by presence).
 * - avatar (not "1") and/or nickname, no grab (profile upload): stored for the sender; the reply
 *   is <created>hash</created> for a first avatar, <updated>hash</updated> for a new one, and
 *   <updated>nickname</updated> for a nickname alone.
 * Nothing is pushed: the client registers a provider that returns no IQ, so an unsolicited IQ of
 * this namespace would break its stream parser. Other users see a new avatar or name by asking
 * (SyncAvatar compares avahash).
 */
package standin.xmpp;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.ProtocolException;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainerImpl;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.server.components.ComponentStanzaProcessor;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.state.presence.LatestPresenceCache;
import org.apache.vysper.xmpp.state.presence.PresenceCachingException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class NgobrolIdService extends DefaultModule implements Component {

    /** Side of the small avatar, as the app cuts its own (Act_EditProfile, Act_Publish). */
    private static final int SMALL_AVATAR = 92;

    private final String subdomain;
    private final String namespace;
    private ServerRuntimeContext ctx;
    private ComponentStanzaProcessor processor;

    private static final class Profile {
        String nickname;
        String avatar;
        String avasmall;
        String avahash;
    }

    /** Keyed by user name (the JID's local part, the phone number). */
    private final Map<String, Profile> profiles = new HashMap<>();
    private final Map<String, String> statuses = new HashMap<>();

    /** serviceName e.g. "ngobrolid.chat.messenger.example", a subdomain of the server's domain. */
    public NgobrolIdService(String serviceName, String serverDomain, String namespace) {
        this.subdomain = serviceName.substring(0, serviceName.length() - serverDomain.length() - 1);
        this.namespace = namespace;
    }

    @Override
    public String getName() {
        return "ngobrolid-stand-in";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    public String getSubdomain() {
        return subdomain;
    }

    @Override
    public StanzaProcessor getStanzaProcessor() {
        return processor;
    }

    @Override
    public void initialize(ServerRuntimeContext serverRuntimeContext) {
        super.initialize(serverRuntimeContext);
        ctx = serverRuntimeContext;
        processor = new ComponentStanzaProcessor(ctx);
        processor.addDictionary(new NamespaceHandlerDictionary(namespace, new QueryHandler()));
        processor.addHandler(new Unsupported());
        recordStatuses();
    }

    private final class QueryHandler extends DefaultIQHandler {
        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, namespace);
        }

        @Override
        protected boolean verifyInnerElement(Stanza stanza) {
            return verifyInnerElementWorker(stanza, "query");
        }

        @Override
        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext c, SessionContext s) {
            return answer(stanza);
        }

        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext c, SessionContext s) {
            return answer(stanza);
        }
    }

    private synchronized Stanza answer(IQStanza request) {
        Entity from = request.getFrom();
        if (from == null || !from.isNodeSet()) return Stanzas.error(request, StanzaErrorCondition.NOT_AUTHORIZED);
        String me = from.getNode();
        XMLElement query = request.getFirstInnerElement();
        StanzaBuilder reply = StanzaBuilder.createIQStanza(request.getTo(), from, IQStanzaType.RESULT, request.getID())
                .startInnerElement("query", namespace);

        if (Stanzas.child(query, "grab") != null) {
            String user = Stanzas.childText(query, "username");
            if (Stanzas.isBlank(user)) user = me;
            user = user.trim();
            reply.startInnerElement("username", namespace).addText(user).endInnerElement();
            Profile p = profiles.get(user);
            if (p != null) {
                item(reply, query, "avatar", p.avatar);
                item(reply, query, "avasmall", p.avasmall);
                item(reply, query, "avahash", p.avahash);
                item(reply, query, "nickname", p.nickname);
            }
        } else if (!query.getInnerElementsNamed("isexist").isEmpty()) {
            for (XMLElement isexist : query.getInnerElementsNamed("isexist")) {
                String number = Stanzas.text(isexist).trim();
                if (!number.isEmpty() && hasAccount(number)) {
                    reply.startInnerElement("user", namespace).addAttribute("phone", number)
                            .addText(number + "@" + ctx.getServerEnitity().getDomain()).endInnerElement();
                }
            }
        } else if (Stanzas.child(query, "status") != null) {
            String user = Stanzas.childText(query, "status").trim();
            String status = statusOf(user);
            if (!Stanzas.isBlank(status)) {
                reply.startInnerElement("status", namespace).addAttribute("from", user).addText(status).endInnerElement();
            }
        } else if (Stanzas.child(query, "avatar") != null || Stanzas.child(query, "nickname") != null) {
            Profile p = profiles.computeIfAbsent(me, k -> new Profile());
            String nickname = Stanzas.childText(query, "nickname");
            String avatar = Stanzas.childText(query, "avatar");
            if (!Stanzas.isBlank(nickname)) p.nickname = nickname.trim();
            if (!Stanzas.isBlank(avatar)) {
                boolean first = p.avatar == null;
                p.avatar = avatar.trim();
                p.avahash = Avatars.hash(p.avatar);
                p.avasmall = Avatars.thumbnail(p.avatar, SMALL_AVATAR);
                reply.startInnerElement(first ? "created" : "updated", namespace).addText(p.avahash).endInnerElement();
            } else if (p.nickname != null) {
                reply.startInnerElement("updated", namespace).addText(p.nickname).endInnerElement();
            }
        }
        return reply.endInnerElement().build();
    }

    /** Adds the stored value when the request flagged it. */
    private void item(StanzaBuilder reply, XMLElement query, String name, String value) {
        if (value != null && Stanzas.child(query, name) != null) {
            reply.startInnerElement(name, namespace).addText(value).endInnerElement();
        }
    }

    private boolean hasAccount(String user) {
        AccountManagement accounts = (AccountManagement) ctx.getStorageProvider(AccountManagement.class);
        try {
            return accounts.verifyAccountExists(EntityImpl.parseUnchecked(user + "@" + ctx.getServerEnitity().getDomain()));
        } catch (IllegalArgumentException e) {
            return false; // not a user name a JID can hold
        }
    }

    private String statusOf(String user) {
        synchronized (statuses) {
            return statuses.get(user);
        }
    }

    /**
     * Keeps each user's last status as their presences pass Vysper's presence cache, so it is
     * still known after they go offline.
     */
    private void recordStatuses() {
        try {
            Field field = DefaultServerRuntimeContext.class.getDeclaredField("presenceCache");
            field.setAccessible(true);
            final LatestPresenceCache cache = (LatestPresenceCache) field.get(ctx);
            field.set(ctx, new LatestPresenceCache() {
                @Override
                public void put(Entity entity, PresenceStanza presence) throws PresenceCachingException {
                    cache.put(entity, presence);
                    try {
                        String status = presence.getStatus(null);
                        if (presence.getPresenceType() == null && entity.isNodeSet() && !Stanzas.isBlank(status)) {
                            synchronized (statuses) {
                                statuses.put(entity.getNode(), status);
                            }
                        }
                    } catch (Exception e) {
                        // a presence with several status texts keeps the previous one
                    }
                }

                @Override
                public PresenceStanza get(Entity entity) throws PresenceCachingException {
                    return cache.get(entity);
                }

                @Override
                public PresenceStanza getForBareJID(Entity entity) throws PresenceCachingException {
                    return cache.getForBareJID(entity);
                }

                @Override
                public void remove(Entity entity) {
                    cache.remove(entity);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot follow presences", e);
        }
    }

    /** Anything else sent to the service: IQ requests get service-unavailable, the rest is dropped. */
    static final class Unsupported implements StanzaHandler {
        @Override
        public String getName() {
            return "unsupported";
        }

        @Override
        public boolean verify(Stanza stanza) {
            return true;
        }

        @Override
        public boolean isSessionRequired() {
            return false;
        }

        @Override
        public ResponseStanzaContainer execute(Stanza stanza, ServerRuntimeContext c, boolean outbound, SessionContext s,
                                               SessionStateHolder h) throws ProtocolException {
            String type = stanza.getAttributeValue("type");
            if (IQStanza.isOfType(stanza) && ("get".equals(type) || "set".equals(type))) {
                return new ResponseStanzaContainerImpl(Stanzas.error(stanza, StanzaErrorCondition.SERVICE_UNAVAILABLE));
            }
            return null;
        }
    }
}

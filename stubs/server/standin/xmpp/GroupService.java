/*
 * Stand-in for the app's group service: a component on its own subdomain
 * (ConfigCore.GROUP_SERVICENAME) serving IQs in ConfigCore.GROUP_NAMESPACE and relaying group
 * messages. Written from the client side: GroupIQ_* build the requests (Fragment_CreateGroup,
 * GroupDetail, Act_GroupDetail, SyncContact send them), NgobrolGroupProvider/NgobrolGroupListener
 * read the replies and GroupMessageListener the pushed messages.
 *
 * Every reply is a <query/> in the namespace (the client has a provider for "query" only and waits
 * for it), starting with <groupID> because the listener keys what follows on it:
 * - <create><name/>[<img/>]</create>: a group with the sender as admin -> groupID.
 * - <add channel=""><user>N</user>*</add> (admin): members with an account who are not members
 *   yet join as "user" -> groupID. Each new member gets an invitation push, the others an info push.
 * - <kick channel=""><user/></kick>, <admin channel=""><user/></admin> (admin), <leave channel=""/>,
 *   <update channel="">[<name/>][<img/>]</update> -> groupID (update: also name, hash, changes).
 *   When the last admin leaves, the longest-standing member becomes admin.
 * - <query/> (no channel): the sender's groups as <group id="" name=""><user type="admin|user">N</user>*</group>.
 * - <query channel="" hash="" type="full|avatar"/>: groupID, name, hash, changes (who changed the
 *   group last), and when the client's hash is not the current one: avasmall (type full) or
 *   avatar (type avatar). A group the sender is not in gives groupID alone.
 * Pushes are messages type "groupchat", subject "groupinfo", id = group id, from
 * "<actor>@<service>", body JSON as GroupMessageListener reads it: invitation
 * {"new_join":{member:role,...},"groupinfo":{"name":..}}, or {"info":{"add":[..]|"kick"|"leave"|"admin":..}}
 * or {"groupinfo":{"name":..,"avahash":..}}. Group chat: a "groupchat" message to the service
 * with id = group id (XmppCore.sendGroupMessage) goes to every other member unchanged but for
 * from "<sender>@<service>" and to. Members offline get their messages when they next reach the
 * service, with a urn:xmpp:delay stamp.
 */
package standin.xmpp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaHandler;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.server.components.ComponentStanzaProcessor;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupService extends DefaultModule implements Component {

    /** Side of the small group avatar, as Act_GroupDetail cuts it. */
    private static final int SMALL_AVATAR = 72;
    private static final String ADMIN = "admin";
    private static final String MEMBER = "user";

    private final String serviceName;
    private final String subdomain;
    private final String namespace;
    private final String infoSubject;
    private ServerRuntimeContext ctx;
    private ComponentStanzaProcessor processor;

    private static final class Group {
        final String id;
        String name;
        String avatar;
        String avasmall;
        String hash;
        /** Who changed the group last. */
        String changes;
        /** Member (user name) -> role, in joining order. */
        final Map<String, String> members = new LinkedHashMap<>();

        Group(String id) {
            this.id = id;
        }
    }

    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Messages for members who had no session when they were sent, by user name. */
    private final Map<String, List<Stanza>> waiting = new HashMap<>();
    private long lastId;

    /**
     * serviceName e.g. "group.chat.messenger.example" (a subdomain of the server's domain);
     * infoSubject is the subject of the group-info pushes (ConfigCore.GROUP_MESSAGE_SUBJECT).
     */
    public GroupService(String serviceName, String serverDomain, String namespace, String infoSubject) {
        this.serviceName = serviceName;
        this.subdomain = serviceName.substring(0, serviceName.length() - serverDomain.length() - 1);
        this.namespace = namespace;
        this.infoSubject = infoSubject;
    }

    @Override
    public String getName() {
        return "group-stand-in";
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
        processor.addDictionary(new NamespaceHandlerDictionary(namespace, new GroupIQHandler()));
        processor.addHandler(new GroupMessageHandler());
        processor.addHandler(new NgobrolIdService.Unsupported());
    }

    private final class GroupIQHandler extends DefaultIQHandler {
        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, namespace);
        }

        @Override
        protected boolean verifyInnerElement(Stanza stanza) {
            return stanza.getFirstInnerElement() != null;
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

    private final class GroupMessageHandler implements StanzaHandler {
        @Override
        public String getName() {
            return "group-message";
        }

        @Override
        public boolean verify(Stanza stanza) {
            return MessageStanza.isOfType(stanza);
        }

        @Override
        public boolean isSessionRequired() {
            return false;
        }

        @Override
        public ResponseStanzaContainer execute(Stanza stanza, ServerRuntimeContext c, boolean outbound, SessionContext s,
                                               SessionStateHolder h) {
            route(stanza);
            return null;
        }
    }

    // ---- IQs ----

    private synchronized Stanza answer(IQStanza iq) {
        Entity from = iq.getFrom();
        if (from == null || !from.isNodeSet()) return Stanzas.error(iq, StanzaErrorCondition.NOT_AUTHORIZED);
        String actor = from.getNode();
        deliverWaiting(actor);
        XMLElement request = iq.getFirstInnerElement();
        String op = request.getName();

        if ("query".equals(op)) return query(iq, request, actor);
        if (iq.getIQType() != IQStanzaType.SET) return Stanzas.error(iq, StanzaErrorCondition.BAD_REQUEST);
        if ("create".equals(op)) return create(iq, request, actor);

        Group g = groups.get(request.getAttributeValue("channel"));
        if (g == null) return Stanzas.error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
        if (!g.members.containsKey(actor)) return Stanzas.error(iq, StanzaErrorCondition.FORBIDDEN);
        boolean admin = ADMIN.equals(g.members.get(actor));
        switch (op) {
            case "add":
                return admin ? add(iq, g, request, actor) : Stanzas.error(iq, StanzaErrorCondition.FORBIDDEN);
            case "kick":
                return admin ? kick(iq, g, request, actor) : Stanzas.error(iq, StanzaErrorCondition.FORBIDDEN);
            case "admin":
                return admin ? setAdmin(iq, g, request, actor) : Stanzas.error(iq, StanzaErrorCondition.FORBIDDEN);
            case "leave":
                return leave(iq, g, actor);
            case "update":
                return update(iq, g, request, actor);
            default:
                return Stanzas.error(iq, StanzaErrorCondition.FEATURE_NOT_IMPLEMENTED);
        }
    }

    private Stanza create(IQStanza iq, XMLElement request, String actor) {
        String name = Stanzas.childText(request, "name");
        if (Stanzas.isBlank(name)) return Stanzas.error(iq, StanzaErrorCondition.BAD_REQUEST);
        Group g = new Group(newGroupId());
        g.name = name.trim();
        g.members.put(actor, ADMIN);
        g.changes = actor;
        String img = Stanzas.childText(request, "img");
        if (!Stanzas.isBlank(img)) setAvatar(g, img);
        groups.put(g.id, g);
        return reply(iq, g.id).endInnerElement().build();
    }

    private Stanza add(IQStanza iq, Group g, XMLElement request, String actor) {
        List<String> added = new ArrayList<>();
        for (XMLElement user : request.getInnerElementsNamed("user")) {
            String u = Stanzas.text(user).trim();
            if (!u.isEmpty() && !g.members.containsKey(u) && !added.contains(u) && hasAccount(u)) added.add(u);
        }
        if (!added.isEmpty()) {
            for (String u : added) g.members.put(u, MEMBER);
            g.changes = actor;

            JsonObject newJoin = new JsonObject();
            for (Map.Entry<String, String> m : g.members.entrySet()) newJoin.addProperty(m.getKey(), m.getValue());
            JsonObject invitation = new JsonObject();
            invitation.add("new_join", newJoin);
            invitation.add("groupinfo", groupInfo(g.name, g.hash));

            JsonArray addList = new JsonArray();
            for (String u : added) addList.add(u);
            JsonObject info = new JsonObject();
            info.add("add", addList);

            for (String m : g.members.keySet()) {
                if (m.equals(actor)) continue;
                push(g, actor, m, added.contains(m) ? invitation : wrap("info", info));
            }
        }
        return reply(iq, g.id).endInnerElement().build();
    }

    private Stanza kick(IQStanza iq, Group g, XMLElement request, String actor) {
        String u = trimmed(Stanzas.childText(request, "user"));
        if (u == null || !g.members.containsKey(u)) return Stanzas.error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
        if (u.equals(actor)) return Stanzas.error(iq, StanzaErrorCondition.NOT_ALLOWED);
        JsonObject info = new JsonObject();
        info.addProperty("kick", u);
        pushToOthers(g, actor, wrap("info", info));
        g.members.remove(u);
        g.changes = actor;
        return reply(iq, g.id).endInnerElement().build();
    }

    private Stanza setAdmin(IQStanza iq, Group g, XMLElement request, String actor) {
        String u = trimmed(Stanzas.childText(request, "user"));
        if (u == null || !g.members.containsKey(u)) return Stanzas.error(iq, StanzaErrorCondition.ITEM_NOT_FOUND);
        g.members.put(u, ADMIN);
        g.changes = actor;
        JsonObject info = new JsonObject();
        info.addProperty("admin", u);
        pushToOthers(g, actor, wrap("info", info));
        return reply(iq, g.id).endInnerElement().build();
    }

    private Stanza leave(IQStanza iq, Group g, String actor) {
        g.members.remove(actor);
        g.changes = actor;
        if (g.members.isEmpty()) {
            groups.remove(g.id);
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("leave", actor);
            if (!g.members.containsValue(ADMIN)) {
                String next = g.members.keySet().iterator().next();
                g.members.put(next, ADMIN);
                info.addProperty("admin", next);
            }
            pushToOthers(g, actor, wrap("info", info));
        }
        return reply(iq, g.id).endInnerElement().build();
    }

    private Stanza update(IQStanza iq, Group g, XMLElement request, String actor) {
        String name = trimmed(Stanzas.childText(request, "name"));
        String img = Stanzas.childText(request, "img");
        JsonObject changed = new JsonObject();
        if (name != null) {
            g.name = name;
            changed.addProperty("name", name);
        }
        if (!Stanzas.isBlank(img)) {
            setAvatar(g, img);
            changed.addProperty("avahash", g.hash);
        }
        if (changed.size() > 0) {
            g.changes = actor;
            pushToOthers(g, actor, wrap("groupinfo", changed));
        }
        StanzaBuilder r = reply(iq, g.id);
        text(r, "name", g.name);
        text(r, "hash", g.hash);
        text(r, "changes", g.changes);
        return r.endInnerElement().build();
    }

    private Stanza query(IQStanza iq, XMLElement request, String actor) {
        String channel = request.getAttributeValue("channel");
        StanzaBuilder r;
        if (channel == null) {
            r = StanzaBuilder.createIQStanza(iq.getTo(), iq.getFrom(), IQStanzaType.RESULT, iq.getID())
                    .startInnerElement("query", namespace);
            for (Group g : groups.values()) {
                if (!g.members.containsKey(actor)) continue;
                r.startInnerElement("group", namespace).addAttribute("id", g.id).addAttribute("name", g.name);
                for (Map.Entry<String, String> m : g.members.entrySet()) {
                    r.startInnerElement("user", namespace).addAttribute("type", m.getValue()).addText(m.getKey()).endInnerElement();
                }
                r.endInnerElement();
            }
        } else {
            r = reply(iq, channel);
            Group g = groups.get(channel);
            if (g != null && g.members.containsKey(actor)) {
                text(r, "name", g.name);
                text(r, "hash", g.hash);
                text(r, "changes", g.changes);
                boolean stale = g.avatar != null && !g.hash.equals(request.getAttributeValue("hash"));
                String type = request.getAttributeValue("type");
                if (stale && "full".equals(type)) text(r, "avasmall", g.avasmall);
                if (stale && "avatar".equals(type)) text(r, "avatar", g.avatar);
            }
        }
        return r.endInnerElement().build();
    }

    /** A result holding an open <query/> that starts with the group id. */
    private StanzaBuilder reply(IQStanza iq, String groupId) {
        StanzaBuilder r = StanzaBuilder.createIQStanza(iq.getTo(), iq.getFrom(), IQStanzaType.RESULT, iq.getID())
                .startInnerElement("query", namespace);
        text(r, "groupID", groupId);
        return r;
    }

    private void text(StanzaBuilder r, String name, String value) {
        if (value != null) r.startInnerElement(name, namespace).addText(value).endInnerElement();
    }

    private void setAvatar(Group g, String img) {
        g.avatar = img.trim();
        g.hash = Avatars.hash(g.avatar);
        g.avasmall = Avatars.thumbnail(g.avatar, SMALL_AVATAR);
    }

    private String newGroupId() {
        long id = Math.max(System.currentTimeMillis(), lastId + 1);
        lastId = id;
        return "g" + id;
    }

    private static String trimmed(String s) {
        return Stanzas.isBlank(s) ? null : s.trim();
    }

    private static JsonObject groupInfo(String name, String hash) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        if (hash != null) o.addProperty("avahash", hash);
        return o;
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private boolean hasAccount(String user) {
        AccountManagement accounts = (AccountManagement) ctx.getStorageProvider(AccountManagement.class);
        try {
            return accounts.verifyAccountExists(userJid(user));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Entity userJid(String user) {
        return EntityImpl.parseUnchecked(user + "@" + ctx.getServerEnitity().getDomain());
    }

    // ---- messages ----

    private void pushToOthers(Group g, String actor, JsonObject body) {
        for (String m : g.members.keySet()) {
            if (!m.equals(actor)) push(g, actor, m, body);
        }
    }

    private void push(Group g, String actor, String member, JsonObject body) {
        Stanza message = StanzaBuilder.createMessageStanza(asGroupSender(actor), userJid(member), MessageStanzaType.GROUPCHAT, null, body.toString())
                .addAttribute("id", g.id)
                .startInnerElement("subject", NamespaceURIs.JABBER_CLIENT).addText(infoSubject).endInnerElement()
                .build();
        deliver(member, message);
    }

    private Entity asGroupSender(String user) {
        return new EntityImpl(user, serviceName, null);
    }

    private synchronized void route(Stanza message) {
        Entity from = message.getFrom();
        if (from == null || !from.isNodeSet()) return;
        deliverWaiting(from.getNode());
        if (!MessageStanzaType.GROUPCHAT.value().equals(message.getAttributeValue("type"))) return;
        String sender = from.getNode();
        Group g = groups.get(message.getAttributeValue("id"));
        if (g == null || !g.members.containsKey(sender)) {
            Stanzas.relay(ctx, from, Stanzas.error(message, g == null ? StanzaErrorCondition.ITEM_NOT_FOUND : StanzaErrorCondition.FORBIDDEN));
            return;
        }
        for (String m : g.members.keySet()) {
            if (m.equals(sender)) continue;
            deliver(m, StanzaBuilder.createForward(message, asGroupSender(sender), userJid(m)).build());
        }
    }

    /** To every session of the member, or kept (with a delay stamp) until the member is back. */
    private void deliver(String member, Stanza message) {
        List<Entity> sessions = Stanzas.sessions(ctx, userJid(member));
        if (sessions.isEmpty()) {
            Stanza delayed = StanzaBuilder.createClone(message, true, null)
                    .startInnerElement("delay", NamespaceURIs.URN_XMPP_DELAY)
                    .addAttribute("from", serviceName)
                    .addAttribute("stamp", Stanzas.stamp(System.currentTimeMillis()))
                    .endInnerElement().build();
            waiting.computeIfAbsent(member, k -> new ArrayList<>()).add(delayed);
            return;
        }
        for (Entity session : sessions) Stanzas.relay(ctx, session, message);
    }

    private void deliverWaiting(String member) {
        List<Stanza> list = waiting.get(member);
        if (list == null) return;
        List<Entity> sessions = Stanzas.sessions(ctx, userJid(member));
        if (sessions.isEmpty()) return;
        waiting.remove(member);
        for (Stanza message : list) {
            for (Entity session : sessions) Stanzas.relay(ctx, session, message);
        }
    }
}

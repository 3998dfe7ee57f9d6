/*
 * Small helpers the XMPP stand-in's services share: reading the text of request elements, error
 * replies, and handing stanzas to Vysper's relay for a user's bound sessions.
 */
package standin.xmpp;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;
import org.apache.vysper.xmpp.stanza.XMPPCoreStanza;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Stanzas {

    private Stanzas() {
    }

    /** The element's text (all its text parts joined), or null for a missing element. */
    static String text(XMLElement element) {
        if (element == null) return null;
        StringBuilder sb = new StringBuilder();
        for (XMLText t : element.getInnerTexts()) sb.append(t.getText());
        return sb.toString();
    }

    static XMLElement child(XMLElement parent, String name) {
        List<XMLElement> found = parent.getInnerElementsNamed(name);
        return found.isEmpty() ? null : found.get(0);
    }

    static String childText(XMLElement parent, String name) {
        return text(child(parent, name));
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Stanza error(Stanza request, StanzaErrorCondition condition) {
        StanzaErrorType type = condition == StanzaErrorCondition.BAD_REQUEST ? StanzaErrorType.MODIFY : StanzaErrorType.CANCEL;
        return ServerErrorResponses.getStanzaError(condition, XMPPCoreStanza.getWrapper(request), type, null, null, null);
    }

    /** The full JIDs of the user's bound sessions (empty when the user is offline). */
    static List<Entity> sessions(ServerRuntimeContext ctx, Entity user) {
        Entity bare = user.getBareJID();
        List<Entity> out = new ArrayList<>();
        for (String resource : ctx.getResourceRegistry().getBoundResources(bare, false)) {
            out.add(new EntityImpl(bare, resource));
        }
        return out;
    }

    static void relay(ServerRuntimeContext ctx, Entity to, Stanza stanza) {
        try {
            ctx.getStanzaRelay().relay(to, stanza, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        } catch (DeliveryException e) {
            System.out.println("[xmpp-stub] delivery to " + to + " failed: " + e);
        }
    }

    /** XEP-0082 date-time in UTC, as urn:xmpp:delay stamps carry it. */
    static String stamp(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}

/*
 * SASL SCRAM-SHA-1 (RFC 5802) for the XMPP stand-in. Vysper 0.7 has single-step mechanisms only
 * (PLAIN); the app's server offered SCRAM-SHA-1, which Smack prefers, and XmppCore reacts to a
 * refused password only when the error reads "SASLError using SCRAM-SHA-1: not-authorized" (it then
 * asks the chat REST API for a new credential). This class is the mechanism (the client's first
 * message in <auth>, answered with a <challenge>) and, as a module, the handler of the client's
 * <response> (its proof, checked against the account's password, answered with <success> holding
 * the server signature, or <failure><not-authorized/>).
 */
package standin.xmpp;

import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AuthorizationResponses;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.authorization.SimpleUserAuthorization;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.sasl.AuthorizationRetriesCounter;
import org.apache.vysper.xmpp.modules.core.sasl.SASLFailureType;
import org.apache.vysper.xmpp.modules.core.sasl.handler.AbstractSASLHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainerImpl;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ScramSha1 implements SASLMechanism {

    static final String NS = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String STATE = "standin.scram-sha-1";
    private static final int ITERATIONS = 4096;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the first step leaves for the second. */
    private static final class Exchange {
        String user;
        String clientFirstBare;
        String serverFirst;
        String nonce;
        byte[] salt;
    }

    @Override
    public String getName() {
        return "SCRAM-SHA-1";
    }

    @Override
    public Stanza started(SessionContext session, SessionStateHolder state, Stanza auth) {
        String clientFirst = decode(auth);
        // gs2 header "n,," (no channel binding, no authzid), then "n=<user>,r=<client nonce>"
        if (clientFirst == null || !(clientFirst.startsWith("n,") || clientFirst.startsWith("y,"))) {
            return failure(SASLFailureType.MALFORMED_REQUEST);
        }
        int bare = clientFirst.indexOf(',', 2);
        if (bare < 0) return failure(SASLFailureType.MALFORMED_REQUEST);
        Exchange x = new Exchange();
        x.clientFirstBare = clientFirst.substring(bare + 1);
        String user = attribute(x.clientFirstBare, 'n');
        String clientNonce = attribute(x.clientFirstBare, 'r');
        if (user == null || clientNonce == null) return failure(SASLFailureType.MALFORMED_REQUEST);
        // Only =2C and =3D are decoded, and any other '=' sequence in the user name is kept as it
        // stands, whereas RFC 5802 has the server fail the exchange on one.
        x.user = user.replace("=2C", ",").replace("=3D", "=");
        byte[] serverNonce = new byte[18];
        RANDOM.nextBytes(serverNonce);
        x.nonce = clientNonce + Base64.getEncoder().encodeToString(serverNonce);
        // A fresh random salt is drawn for every exchange, whereas an RFC 5802 server keeps one
        // salt per account alongside its stored keys; this works here because the plain password
        // is read again at each check.
        x.salt = new byte[16];
        RANDOM.nextBytes(x.salt);
        x.serverFirst = "r=" + x.nonce + ",s=" + Base64.getEncoder().encodeToString(x.salt) + ",i=" + ITERATIONS;
        session.putAttribute(STATE, x);
        return new StanzaBuilder("challenge", NS)
                .addText(Base64.getEncoder().encodeToString(x.serverFirst.getBytes(StandardCharsets.UTF_8))).build();
    }

    /** The second step: checks the client's proof. */
    Stanza finish(SessionContext session, SessionStateHolder state, Stanza response) throws Exception {
        Exchange x = (Exchange) session.getAttribute(STATE);
        session.putAttribute(STATE, null);
        String clientFinal = decode(response);
        if (x == null || clientFinal == null) return failure(SASLFailureType.MALFORMED_REQUEST);
        int p = clientFinal.lastIndexOf(",p=");
        if (p < 0 || !x.nonce.equals(attribute(clientFinal, 'r'))) return failure(SASLFailureType.MALFORMED_REQUEST);
        // Only the nonce and the proof of the client's final message are checked, and its c= value
        // is left unread, whereas RFC 5802 has the server compare it with the gs2 header sent in
        // the first message.
        String withoutProof = clientFinal.substring(0, p);
        byte[] proof = Base64.getDecoder().decode(clientFinal.substring(p + 3));

        String domain = session.getServerJID().getDomain();
        String password = password(session, EntityImpl.parse(x.user + "@" + domain));
        if (password == null) return failure(SASLFailureType.NOT_AUTHORIZED);
        // The password enters PBKDF2 exactly as stored, with no SASLprep normalization, whereas
        // RFC 5802 salts the normalized password; the two give the same key for passwords of
        // printable ASCII only.
        byte[] salted = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), x.salt, ITERATIONS, 160)).getEncoded();
        byte[] clientKey = hmac(salted, "Client Key");
        byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(clientKey);
        String authMessage = x.clientFirstBare + "," + x.serverFirst + "," + withoutProof;
        byte[] signature = hmac(storedKey, authMessage);
        if (proof.length != signature.length) return failure(SASLFailureType.NOT_AUTHORIZED);
        byte[] claimedKey = new byte[proof.length];
        for (int i = 0; i < proof.length; i++) claimedKey[i] = (byte) (proof[i] ^ signature[i]);
        if (!MessageDigest.isEqual(storedKey, MessageDigest.getInstance("SHA-1").digest(claimedKey))) {
            return failure(SASLFailureType.NOT_AUTHORIZED);
        }
        session.setInitiatingEntity(EntityImpl.parse(x.user + "@" + domain));
        state.setState(SessionState.AUTHENTICATED);
        String serverFinal = "v=" + Base64.getEncoder().encodeToString(hmac(hmac(salted, "Server Key"), authMessage));
        return new StanzaBuilder("success", NS)
                .addText(Base64.getEncoder().encodeToString(serverFinal.getBytes(StandardCharsets.UTF_8))).build();
    }

    /** The account's password (the in-memory store keeps it as set; SCRAM needs it to check a proof). */
    @SuppressWarnings("unchecked")
    private static String password(SessionContext session, EntityImpl jid) throws Exception {
        UserAuthorization users = session.getServerRuntimeContext().getUserAuthorization();
        if (!(users instanceof SimpleUserAuthorization)) return null;
        Field f = SimpleUserAuthorization.class.getDeclaredField("userPasswordMap");
        f.setAccessible(true);
        return ((Map<Object, String>) f.get(users)).get(jid);
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(Stanza stanza) {
        List<XMLText> texts = stanza.getInnerTexts();
        if (texts.isEmpty()) return null;
        try {
            return new String(Base64.getDecoder().decode(texts.get(0).getText().trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String attribute(String message, char name) {
        for (String part : message.split(",")) {
            if (part.length() > 1 && part.charAt(0) == name && part.charAt(1) == '=') return part.substring(2);
        }
        return null;
    }

    private static Stanza failure(SASLFailureType type) {
        // AuthorizationResponses writes the condition's wire name (ServerErrorResponses its enum name)
        return new AuthorizationResponses().getFailure(type);
    }

    /** The module that takes the client's <response> to the mechanism's challenge. */
    public DefaultModule responses() {
        return new DefaultModule() {
            @Override
            public String getName() {
                return "sasl-scram-sha-1-responses";
            }

            @Override
            public String getVersion() {
                return "1";
            }

            @Override
            protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
                dictionary.add(new NamespaceHandlerDictionary(NS, new ResponseHandler()));
            }
        };
    }

    private final class ResponseHandler extends AbstractSASLHandler {
        @Override
        public String getName() {
            return "response";
        }

        @Override
        public boolean isSessionRequired() {
            return true;
        }

        @Override
        protected ResponseStanzaContainer executeWorker(Stanza stanza, SessionContext session, SessionStateHolder state) {
            Stanza answer;
            try {
                answer = finish(session, state, stanza);
            } catch (Exception e) {
                answer = failure(SASLFailureType.TEMPORARY_AUTH_FAILURE);
            }
            if (state.getState() == SessionState.AUTHENTICATED) {
                AuthorizationRetriesCounter.removeFromSession(session);
            } else {
                AuthorizationRetriesCounter.getFromSession(session).countFailedTry();
            }
            return new ResponseStanzaContainerImpl(answer);
        }
    }
}

/*
 * Stand-in for the app's XMPP server: Apache Vysper on the app's XMPP port, STARTTLS with the
 * stand-ins' key (Smack's SecurityMode is required), SASL SCRAM-SHA-1 (ScramSha1) and PLAIN,
 * in-band registration, roster,
 * presence, message routing (receipts and chat states travel as message extensions), ping and
 * vCard (kept in memory). Chat messages for users who are offline are kept and handed over at
 * their next login (XEP-0160). The project's own IQ namespaces are served by further Vysper
 * modules added with addModule(). Accounts live in memory.
 */
package standin;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.Module;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.File;

import standin.xmpp.OfflineMessages;
import standin.xmpp.ScramSha1;
import standin.xmpp.Vcards;

public class XmppStandIn {

    private final String domain;
    private XMPPServer server;
    private AccountManagement accounts;

    public XmppStandIn(String domain) {
        this.domain = domain;
    }

    public String domain() {
        return domain;
    }

    public void start(int port) throws Exception {
        MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry();
        registry.add(new OfflineMessages(domain));
        accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
        server = new XMPPServer(domain);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        server.addEndpoint(endpoint);
        server.setStorageProviderRegistry(registry);
        server.setTLSCertificateInfo(new File(System.getProperty("stubs.keystore", "target/stubs/server.p12")), "changeit");
        ScramSha1 scram = new ScramSha1();
        server.setSASLMechanisms(java.util.Collections.singletonList(scram)); // added to PLAIN
        server.start();
        java.lang.reflect.Field acceptor = TCPEndpoint.class.getDeclaredField("acceptor");
        acceptor.setAccessible(true);
        ((org.apache.mina.transport.socket.SocketAcceptor) acceptor.get(endpoint)).getFilterChain()
                .replace("xmppCodec", new ProtocolCodecFilter(new OneAtATimeCodec()));
        server.addModule(scram.responses());
        // TLS 1.2: under Robolectric the engine is Conscrypt's, and with its TLS 1.3 MINA's
        // SslFilter never gets the client's first stream after the handshake (Smack times out).
        final String keystore = System.getProperty("stubs.keystore", "target/stubs/server.p12");
        ((org.apache.vysper.xmpp.server.DefaultServerRuntimeContext) server.getServerRuntimeContext())
                .setTlsContextFactory(() -> tls12Context(keystore, "changeit"));
        server.addModule(new XmppPingModule());
        server.addModule(new InBandRegistrationModule());
        server.addModule(new Vcards());
        System.out.println("[xmpp-stub] " + domain + " listening on " + port);
    }

    private static javax.net.ssl.SSLContext tls12Context(String keystore, String password)
            throws java.security.GeneralSecurityException, java.io.IOException {
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(
                javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    public void addModule(Module module) {
        server.addModule(module);
    }

    public XMPPServer server() {
        return server;
    }

    /** Creates or resets an account (user is the local part). */
    public void addUser(String user, String password) throws Exception {
        EntityImpl jid = EntityImpl.parseUnchecked(user + "@" + domain);
        if (accounts.verifyAccountExists(jid)) {
            accounts.changePassword(jid, password);
        } else {
            accounts.addUser(jid, password);
        }
    }

    /** Ends every session of user as a lost connection would; returns how many there were. */
    public int dropSessions(String user) {
        java.util.List<org.apache.vysper.xmpp.server.SessionContext> sessions = new java.util.ArrayList<>(
                server.getServerRuntimeContext().getResourceRegistry().getSessions(EntityImpl.parseUnchecked(user + "@" + domain)));
        for (org.apache.vysper.xmpp.server.SessionContext s : sessions) {
            s.endSession(org.apache.vysper.xmpp.server.SessionContext.SessionTerminationCause.CONNECTION_ABORT);
        }
        return sessions.size();
    }

    public boolean hasUser(String user) throws Exception {
        return accounts.verifyAccountExists(EntityImpl.parseUnchecked(user + "@" + domain));
    }

    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Vysper's codecs, one session at a time: they share one static UTF-8 encoder and decoder
     * (CharsetUtil), which are not thread-safe, so two sessions coded at once garble each other's
     * bytes (a stream's prolog lands in another stream, a message is lost with its session).
     */
    private static final class OneAtATimeCodec implements ProtocolCodecFactory {
        private static final Object CODER = new Object();
        private final XMPPProtocolCodecFactory codecs = new XMPPProtocolCodecFactory();

        @Override
        public ProtocolEncoder getEncoder(IoSession session) throws Exception {
            final ProtocolEncoder encoder = codecs.getEncoder(session);
            return new ProtocolEncoder() {
                @Override
                public void encode(IoSession s, Object message, ProtocolEncoderOutput out) throws Exception {
                    synchronized (CODER) {
                        encoder.encode(s, message, out);
                    }
                }

                @Override
                public void dispose(IoSession s) throws Exception {
                    encoder.dispose(s);
                }
            };
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) throws Exception {
            final ProtocolDecoder decoder = codecs.getDecoder(session);
            return new ProtocolDecoder() {
                @Override
                public void decode(IoSession s, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                    synchronized (CODER) {
                        decoder.decode(s, in, out);
                    }
                }

                @Override
                public void finishDecode(IoSession s, ProtocolDecoderOutput out) throws Exception {
                    synchronized (CODER) {
                        decoder.finishDecode(s, out);
                    }
                }

                @Override
                public void dispose(IoSession s) throws Exception {
                    decoder.dispose(s);
                }
            };
        }
    }
}

/*
 * Stand-in for the app's XMPP server: Apache Vysper on the app's XMPP port, STARTTLS with the
 * stand-ins' key (Smack's SecurityMode is required), SASL PLAIN, in-band registration, roster,
 * presence, message routing (receipts and chat states travel as message extensions), ping and
 * vCard. Chat messages for users who are offline are kept and handed over at their next login
 * (XEP-0160). The project's own IQ namespaces are served by further Vysper modules added with
 * addModule(). Accounts live in memory.
 */
package standin;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.modules.Module;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempModule;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.File;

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
        registry.add(new MemoryOfflineStorageProvider());
        accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
        server = new XMPPServer(domain);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        server.addEndpoint(endpoint);
        server.setStorageProviderRegistry(registry);
        server.setTLSCertificateInfo(new File(System.getProperty("stubs.keystore", "target/stubs/server.p12")), "changeit");
        server.start();
        server.addModule(new XmppPingModule());
        server.addModule(new InBandRegistrationModule());
        server.addModule(new VcardTempModule());
        System.out.println("[xmpp-stub] " + domain + " listening on " + port);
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

    public boolean hasUser(String user) throws Exception {
        return accounts.verifyAccountExists(EntityImpl.parseUnchecked(user + "@" + domain));
    }

    public void stop() {
        if (server != null) server.stop();
    }
}

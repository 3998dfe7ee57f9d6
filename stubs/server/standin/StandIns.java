/*
 * Starts the stand-in servers once per JVM (tests and the start command share them): the HTTP
 * stand-in on 80/443 with every area's routes, and the XMPP stand-in on the app's XMPP port.
 */
package standin;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.Arrays;

import standin.xmpp.GroupService;
import standin.xmpp.NgobrolIdService;
import standin.xmpp.ServerRouting;

public final class StandIns {

    public static final HttpStandIn HTTP = new HttpStandIn();
    public static XmppStandIn xmpp;
    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        HTTP.start(80, 443);
        standin.routes.LoginRoutes.register(HTTP);
        standin.routes.GolfRoutes.register(HTTP);
        standin.routes.CloudRoutes.register(HTTP);
        standin.routes.WalletRoutes.register(HTTP);
        standin.routes.ShopRoutes.register(HTTP);
        standin.routes.BeliBayarRoutes.register(HTTP);
        standin.routes.HomeRoutes.register(HTTP);
        standin.routes.InsuranceRoutes.register(HTTP);
        xmpp = startXmpp();
    }

    /**
     * The XMPP stand-in as the app reaches it (XmppCore: service name and host
     * ConfigCore.XMPP_SERVICE_NAME / XMPP_HOST, port XMPP_PORT, STARTTLS required), with the
     * NgobrolID and group services on their subdomains and the routing the app expects: the other
     * domain names its screens give users (Fragment_Chatroom "@im.service.example",
     * Fragment_Contacts "@chat.messaging.example") and the sender of server acks
     * (NgobrolMessageListener "messaging.example").
     */
    public static XmppStandIn startXmpp() throws Exception {
        XmppStandIn server = new XmppStandIn(ConfigCore.XMPP_SERVICE_NAME);
        server.start(ConfigCore.XMPP_PORT);
        ServerRouting.install(server.server(), Arrays.asList("im.service.example", "chat.messaging.example"), "messaging.example");
        server.addModule(new NgobrolIdService(ConfigCore.NGOBROLID_SERVICENAME, ConfigCore.XMPP_SERVICE_NAME,
                ConfigCore.NGOBROLID_NAMESPACE_GLOBAL));
        server.addModule(new GroupService(ConfigCore.GROUP_SERVICENAME, ConfigCore.XMPP_SERVICE_NAME,
                ConfigCore.GROUP_NAMESPACE, ConfigCore.GROUP_MESSAGE_SUBJECT));
        return server;
    }
}

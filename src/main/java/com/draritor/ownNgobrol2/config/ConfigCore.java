package com.draritor.ownNgobrol2.config;

/**
 * Servers, XMPP component names and namespaces, and fixed values shared by the chat core. Host
 * names are the placeholders the rest of the code uses; credentials are placeholders too.
 */
public class ConfigCore {

    /**
     * Values of the "status" field of the login and chat REST replies; compared through
     * toString() with equalsIgnoreCase.
     */
    public enum RESPON {
        success
    }

    // ---- XMPP server (the host and service name XmppCore and NgobrolConnectionListener use) ----
    public static final String XMPP_SERVICE_NAME = "chat.messenger.example";
    public static final String XMPP_HOST = "chat.messenger.example";
    public static final int XMPP_PORT = 5222;
    /**
     * Base reconnect delay in seconds; XmppCore multiplies it on every failed login.
     */
    public static final int TIMEOUT_RETRY = 30;

    /**
     * Resource this app logs in with and announces to the login and contact APIs.
     */
    public static final String DEFAULT_RESOURCE_NAME = "Ngobrol";
    /**
     * Must equal DEFAULT_RESOURCE_NAME: NgobrolMessageListener stores chats from anyone only when
     * they arrive on the default resource, and this app logs in with BRAND_RESOURCE.
     */
    public static final String BRAND_RESOURCE = DEFAULT_RESOURCE_NAME;
    public static final int MAX_LENGTH_RESOURCENAME = 20;

    // ---- XMPP components and their IQ namespaces ----
    public static final String GROUP_SERVICENAME = "group.chat.messenger.example";
    public static final String GROUP_NAMESPACE = "ngobrol:iq:group";
    public static final String GROUP_NODE_CREATE = "create";
    public static final String GROUP_NODE_ADD = "add";
    public static final String GROUP_NODE_KICK = "kick";
    public static final String GROUP_NODE_LEAVE = "leave";
    public static final String GROUP_NODE_UPDATE = "update";
    public static final String GROUP_NODE_ADMIN = "admin";
    /**
     * Subject of the group-info messages (invitations, member changes) the group service sends.
     */
    public static final String GROUP_MESSAGE_SUBJECT = "groupinfo";

    public static final String NGOBROLID_SERVICENAME = "ngobrolid.chat.messenger.example";
    public static final String NGOBROLID_NAMESPACE_GLOBAL = "ngobrol:iq:id";

    /**
     * XEP-0203 delayed delivery, read with Message.getExtension(namespace).
     */
    public static final String MESSAGE_NAMESPACE_DELAY = "urn:xmpp:delay";

    // ---- accounts ----
    /**
     * Customer-service account the shop history opens a chat with.
     */
    public static final String NGOBROL_CS_NUMBER = "6280000000001";
    public static final String STATUS_DEFAULT = "Hai, saya pakai Ngobrol";

    // ---- chat REST API (NgobrolChatApi): Base64 of "user:password" for Basic auth ----
    public static final String CREDENTIAL_API_CONTACT = "bmdvYnJvbC1hcHA6Y2hhdC1hcGktcGxhY2Vob2xkZXI=";

    // ---- ownCloud file server for chat media and backups ----
    public static final String OWNCLOUD_SERVER_NAME = "https://cloud.messenger.example";
    public static final String OWNCLOUD_USERNAME = "ngobrol-media";
    public static final String OWNCLOUD_PASSWORD = "media-placeholder";

    // ---- local database version (db_ngobrol.db and db_ngobrol_chat.db) ----
    public static final int DATABASE_CHAT_VERSION = 7;

    // ---- FCM data keys of the multiple-login push ----
    public static final String FCM_KEYNAME_MULTIPLELOGIN = "multipleLogin";
    public static final String FCM_KEYNAME_RESOURCE = "resource";
    public static final String FCM_KEYNAME_CODE = "code";
    public static final String FCM_KEYNAME_UNIQUE = "unique";
    public static final String FCM_KEYNAME_RESOURCENAME = "resourceName";
    public static final String FCM_DIALOG_MESSAGE_MULTIPLELOGIN =
            "Akun Anda baru saja masuk dari perangkat lain: ";

    /**
     * Manufacturers (lower case) whose security app blocks autostart, so Act_Intro asks for it.
     */
    public static final String[] MANUFACTURER = {"xiaomi"};
}

/*
 * Builds a Smack "query" IQ in the NgobrolID namespace whose children depend on the type string
 * given at construction and on values set before sending. For "get", a search name adds "isexist";
 * without one, "grab" is added only when neither a password nor a status target is set. grab()
 * chooses which fields to request, and the password and status target add "register" and "status".
 * For "set", the nickname is sent, after the avatar when one is set. clear() resets the request
 * fields so the instance can be reused.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.util.Log;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;

public class NgobrolID extends IQ {
    private static String namespace = ConfigCore.NGOBROLID_NAMESPACE_GLOBAL;

    private String avatar = null;
    private String nickname = null;
    private String otheruser = null;
    /**
     * Any value other than "get" or "set" produces a query with no children and only writes a
     * debug log line.
     */
    private String IQtype = "get";
    private boolean isGetAvatar = false;
    private boolean isGetAvaSmall = false;
    private boolean isGetAvaHash = false;
    private boolean isGetNickname = false;
    private boolean isGetOtherUser = false;
    private String userSearch = null;
    private String password = null;
    private String statusFrom = null;
    private org.jivesoftware.smack.util.XmlStringBuilder xmlStringBuilder = new org.jivesoftware.smack.util.XmlStringBuilder();

    public NgobrolID() {
        super("query", namespace);
    }

    public NgobrolID(String type) {
        super("query", namespace);
        this.IQtype = type;
    }

    public NgobrolID(String nickname, String type) {
        super("query", namespace);
        this.nickname = nickname;
        this.IQtype = type;
    }

    public NgobrolID(String avatar, String nickname, String type) {
        super("query", namespace);
        this.avatar = avatar;
        this.nickname = nickname;
        this.IQtype = type;
    }

    /**
     * The Boolean arguments are unboxed into primitive flags, so passing null throws a
     * NullPointerException.
     */
    public void grab(Boolean otheruser, Boolean avatar, Boolean avasmall, Boolean avahash, Boolean nickname) {
        isGetAvatar = avatar;
        isGetAvaSmall = avasmall;
        isGetAvaHash = avahash;
        isGetNickname = nickname;
        isGetOtherUser = otheruser;
    }

    /**
     * IQtype and otheruser are not reset, so they carry over to the next request built with this
     * instance.
     */
    public void clear() {
        this.avatar = null;
        this.nickname = null;
        this.isGetAvatar = false;
        this.isGetAvaSmall = false;
        this.isGetNickname = false;
        this.isGetOtherUser = false;
        this.isGetAvaHash = false;
        this.userSearch = null;
        this.statusFrom = null;
        this.password = null;
    }

    public void setOtherUser(String otheruser) {
        this.otheruser = otheruser;
    }

    public void setAvatar(String hash) {
        avatar = hash;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void search(String user) {
        userSearch = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Stores the user whose status is requested; serialization then adds a "status" element and
     * leaves out "grab".
     */
    public void getStatusFrom(String user) {
        statusFrom = user;
    }

    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        xmlStringBuilder = xml;
        // The query start tag must be closed before any child element is appended.
        xmlStringBuilder.rightAngleBracket();
        if (IQtype.equals("get")) {
            if (userSearch != null) {
                xmlStringBuilder.element("isexist", userSearch);
            } else {
                if (password == null && statusFrom == null) {
                    xmlStringBuilder.element("grab", "true");
                }

            }

            if (isGetOtherUser) {
                // A non-null nickname takes precedence over otheruser: with nickname "ani" and
                // otheruser "budi", the output is <username>ani</username>.
                if (nickname == null) {
                    xmlStringBuilder.element("username", otheruser);
                } else {
                    String mama = nickname;
                    xmlStringBuilder.element("username", mama);
                }
            }
            if (isGetAvatar) {
                xmlStringBuilder.element("avatar", "1");
            }
            if (isGetAvaSmall) {
                xmlStringBuilder.element("avasmall", "1");
            }
            if (isGetAvaHash) {
                xmlStringBuilder.element("avahash", "1");
            }
            if (isGetNickname) {
                xmlStringBuilder.element("nickname", "1");
            }
            if (password != null) {
                xmlStringBuilder.element("register", password);
            }
            if (statusFrom != null) {
                xmlStringBuilder.element("status", statusFrom);
            }
        } else if (IQtype.equals("set")) {
            // In set mode the nickname element is always written, even when it is null; the avatar
            // hash goes before it only when one is set.
            if (avatar != null) {
                xmlStringBuilder.element("avatar", avatar);
                xmlStringBuilder.element("nickname", nickname);// nickname selalu rencengan
            } else {
                xmlStringBuilder.element("nickname", nickname);
            }
        } else {
            Log.d("NgobrolID", "check element : " + xmlStringBuilder.toString());
        }
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}

/*
 * Parses one reply IQ from the profile service and passes each recognised child element's content
 * to the NgobrolIDResponse given at construction. Before reading, it clears the result fields in
 * NgobrolIDAvatarListener and the three static flags. It raises done when it reaches the reply's
 * closing tag, and SyncAvatar's waiting methods spin on that flag. The parse returns no IQ object,
 * so results reach callers only through those callbacks and static fields.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolIDProvider extends IQProvider<IQ> {

    /**
     * Receives every value read from a reply; it is set once at construction and shared by every
     * parse this provider runs.
     */
    private NgobrolIDResponse ngobrolIDResponse;
    /**
     * Raised when a reply has been read to its closing tag; the waiting request methods spin on it
     * and lower it again themselves.
     */
    public static volatile boolean done = false;
    /**
     * Raised only after an avatar element was passed on; fetchProfile also ends its wait on this
     * flag.
     */
    public static volatile boolean doneFetchAvatar = false;
    public static volatile boolean doneFetchNickname = false;

    public NgobrolIDProvider(NgobrolIDResponse ngobrolIDResponse){
        this.ngobrolIDResponse = ngobrolIDResponse;
    }

    @Override
    public IQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // Clearing first means a reply that lacks an element leaves the matching listener field
        // null rather than holding a value from an earlier reply.
        done = false;
        doneFetchAvatar = false;
        doneFetchNickname = false;
        NgobrolIDAvatarListener.isUserExist = false;
        NgobrolIDAvatarListener.isUploadingSuccess = false;
        NgobrolIDAvatarListener.nickname = null;
        NgobrolIDAvatarListener.avasmall = null;
        NgobrolIDAvatarListener.avatar = null;
        NgobrolIDAvatarListener.avahash = null;

        if(NgobrolIDAvatarListener.userList.size() > 0){
            NgobrolIDAvatarListener.userList.clear();
        }
        while (! done){

            int eventType = parser.next();

            // Only these ten names are handled; any other start tag is passed over, and the loop
            // then meets that element's own end tag.
            if (eventType == XmlPullParser.START_TAG && (
                    parser.getName().equals("avahash") ||
                    parser.getName().equals("nickname") ||
                    parser.getName().equals("avatar") ||
                    parser.getName().equals("user") ||
                    parser.getName().equals("created") ||
                    parser.getName().equals("updated") ||
                    parser.getName().equals("pass") ||
                    parser.getName().equals("avasmall") ||
                    parser.getName().equals("status") ||
                    parser.getName().equals("username") )){

                if (parser.getName().equals("avatar")) {
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessAvatarPacket(s1);
                    doneFetchAvatar = true;
                } else if (parser.getName().equals("avasmall")) {
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessAvaSmallPacket(s1);
                } else if (parser.getName().equals("avahash")) {
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessAvahash(s1);
                } else if (parser.getName().equals("nickname")) {
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessNickname(s1);
                    doneFetchNickname = true;
                } else if (parser.getName().equals("username")) {
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessUsername(s1);
                } else if (parser.getName().equals("user")) {
                    // The first attribute is read before nextText because nextText moves the
                    // parser past the start tag; a user element without attributes reaches only
                    // onProcessCheckUser.
                    String s1 = parser.getAttributeCount() > 0 ? parser.getAttributeValue(0) : null;
                    String s2 = parser.nextText();
                    if(s1 != null) { ngobrolIDResponse.onProcessUserList(s1); }
                    ngobrolIDResponse.onProcessCheckUser(s2);

                } else if (parser.getName().equals("updated")){
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessUploadAvatar(s1);
                } else if (parser.getName().equals("created")){
                    String s1 = parser.nextText();
                    ngobrolIDResponse.onProcessUploadAvatar(s1);
                } else if (parser.getName().equals("pass")) {
                    String pass = parser.nextText();
                    ngobrolIDResponse.onProcessUserPass(pass);
                } else if(parser.getName().equals("status")) {
                    // The callback receives the parser itself, so it decides how far the status
                    // element is read.
                    ngobrolIDResponse.onProcessStatus(parser);
                }

            } else if (eventType == XmlPullParser.END_TAG){
                // nextText consumes each child's end tag, so the first END_TAG seen here is
                // normally the enclosing element's: for <query><nickname>a</nickname></query>,
                // nextText returns a and stops at </nickname>, and the next event is </query>.
                done = true;
                // Leaves at once: the waiting request may already have reset done, and the loop
                // must not read on past this element into the next stanza.
                break;
            }
        }

        return null;
    }
}

package com.draritor.ownNgobrol2.core.events.ngobrolID;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Callbacks NgobrolIDProvider calls for each element of a NgobrolID reply.
 */
public interface NgobrolIDResponse {

    void onProcessUploadAvatar(String imageUrl);

    void onProcessAvatarPacket(String avatarString);

    void onProcessAvaSmallPacket(String avaSmallString);

    void onProcessAvahash(String avatarString);

    void onProcessNickname(String nicknameString);

    void onProcessUsername(String xmppUsername);

    void onProcessUserList(String externalPhone);

    void onProcessCheckUser(String userPresent);

    void onProcessUserPass(String password);

    /**
     * Gets the parser on the status element's start tag and reads the element itself.
     */
    void onProcessStatus(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException;
}

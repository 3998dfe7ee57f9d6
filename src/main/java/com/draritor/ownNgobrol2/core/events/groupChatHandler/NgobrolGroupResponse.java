package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Callbacks NgobrolGroupProvider calls for each element of a group reply.
 */
public interface NgobrolGroupResponse {

    void onProcessGroupID(String id);

    void onGetGroupName(String name);

    void onGetGroupAvatar(String avatar);

    void onGetGroupAvatarSmall(String avatarSmall);

    void onGetGroupAvatarHash(String avatarHash);

    void onGetGroupLastChanges(String lastChanges);

    /**
     * Gets the parser on a group element's start tag and reads up to its end tag.
     */
    void onGetGroupListFull(XmlPullParser xpp) throws XmlPullParserException, IOException, SmackException;
}

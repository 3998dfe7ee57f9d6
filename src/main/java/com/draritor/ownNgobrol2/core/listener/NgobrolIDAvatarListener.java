/*
 * Receives parsed answers to the app's custom server queries and either keeps them in public
 * static fields that other code reads, or acts on them directly. A received password is saved and
 * starts the connection. A status result updates the contact table and, when it concerns this
 * user, the saved own status. Nothing in this class resets the fields, so its flags only turn true
 * and userList only grows.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.database.SQLException;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDResponse;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolIDAvatarListener implements NgobrolIDResponse{
    private static final String TAG = NgobrolIDAvatarListener.class.getSimpleName();
    public static List<String> userList = new ArrayList<>();
    public static boolean isUserExist = false;
    public static boolean isUploadingSuccess = false;
    public static String avahash = null;
    public static String avatar = null;
    public static String avasmall = null;
    public static String nickname = null;

    @Override
    public synchronized void onProcessUserPass(String Password) {
        // Stored in preferences and XmppCore and marked online before connect() is called.
        Pref.getInstance().setPassword(Password);
        XmppCore.setPassword(Password);
        XmppService.setIsOnline(true);
        XmppService.xmppCore.connect();
    }

    @Override
    public void onProcessUsername(String xmppUsername) {

    }
    @Override
    public void onProcessUploadAvatar(String imageUrl) {
        // An empty URL leaves the flag as it was rather than setting it false.
        if (!imageUrl.isEmpty())
            isUploadingSuccess = true;
    }

    @Override
    public void onProcessCheckUser(String userPresent) {
        // Any response counts as found; the value is not inspected.
        isUserExist = true;
    }

    @Override
    public void onProcessUserList(String externalPhone) {
        userList.add(externalPhone);
    }

    @Override
    public void onProcessAvahash(String avatarString) {
        avahash = avatarString;
    }

    @Override
    public void onProcessNickname(String nicknameString) {
        nickname = nicknameString;
    }

    @Override
    public void onProcessAvatarPacket(String avatarString) {
        avatar = avatarString;
    }

    @Override
    public void onProcessAvaSmallPacket(String avaSmallString) {
        avasmall = avaSmallString;
    }

    @Override
    public void onProcessStatus(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        // The first attribute is taken as the sender; nextText reads the element's text and moves
        // the parser to its end tag.
        String from = parser.getAttributeValue(0);
        String statusUser = parser.nextText();
        if (statusUser != null && statusUser.trim().length() > 0 && from != null) {
            try {
                // Local part of this user's JID, e.g. "user1@host/res" gives "user1"; a match
                // means the status is this user's own.
                String extractUsername = XmppService.xmppCore.getConnection().getUser().split("@")[0];
                if (extractUsername != null && extractUsername.trim().length() > 0 && extractUsername.trim().equals(from)) {
                    Pref.getInstance().setStatus(statusUser);
                }

                App.getContext().dbContact.updateStatus(from, statusUser);
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e(TAG, "ERROR on update status");
            }
        }
    }
}

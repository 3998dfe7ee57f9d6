package com.draritor.ownNgobrol2.core.ngobrolAPI;

/**
 * User id, FCM token, platform and app version, serialised by Gson.
 */
public class SendCode {
    public String userID;
    public String token;
    public String type;
    public String version;
}

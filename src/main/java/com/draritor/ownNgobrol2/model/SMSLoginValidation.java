/*
 * Collects the four values of an SMS code check through setters and turns them into a JSON object
 * in toString(), which gives the request body.
 */
package com.draritor.ownNgobrol2.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the SMS code check (api/v2/login/validate); toString() gives the JSON body.
 */
public class SMSLoginValidation {

    private String userID;
    private String messageID;
    private String resource;
    private String code;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so any field never set is left out of
        // the body instead of being sent as null.
        try {
            json.put("userID", userID);
            json.put("messageID", messageID);
            json.put("resource", resource);
            json.put("code", code);
        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}

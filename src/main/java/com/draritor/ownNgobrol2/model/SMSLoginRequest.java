package com.draritor.ownNgobrol2.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Body of the SMS login request (api/v2/login/sms-api). It travels to Act_Activation as an
 * intent extra so a resend posts the same data; toString() gives the JSON body.
 */
public class SMSLoginRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Client platform, sent by its name.
     */
    public enum TYPE {
        ANDROID
    }

    private String userID;
    private String token;
    private String resource;
    private String version;
    private TYPE type;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            json.put("token", token);
            json.put("resource", resource);
            json.put("version", version);
            json.put("type", type == null ? null : type.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid 17-style API).
// getToken() returns a real token: a random one is made the first time, kept (in memory and, once
// FirebaseApp.initializeApp ran, in the app's SharedPreferences "firebase_iid_stub"), and returned
// on every later call. deleteInstanceId() drops it, so the next getToken() makes a new one.
// There is no FCM server behind it: the token is only what the app stores and sends on.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_iid_stub";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = prefs();
        if (token == null && prefs != null) {
            token = prefs.getString(KEY_TOKEN, null);
        }
        if (token == null) {
            token = newToken();
            if (prefs != null) {
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_TOKEN).commit();
        }
    }

    private static String newToken() {
        // Shape of an FCM registration token: "<instance id>:<registration part>".
        byte[] id = new byte[8];
        byte[] reg = new byte[96];
        RANDOM.nextBytes(id);
        RANDOM.nextBytes(reg);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(id, flags) + ":APA91b" + Base64.encodeToString(reg, flags);
    }

    private static SharedPreferences prefs() {
        FirebaseApp app = FirebaseApp.getInstanceOrNull();
        if (app == null) {
            return null;
        }
        Context context = app.getApplicationContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

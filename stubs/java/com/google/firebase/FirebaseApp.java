// Stand-in for com.google.firebase.FirebaseApp (Firebase Android SDK, messaging/iid 17-style API).
// Only the member the app calls: initializeApp(Context). It keeps the application context so the
// instance-id stand-in can remember its token in the app's preferences.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    /** The app last initialised, or null before initializeApp ran. */
    public static synchronized FirebaseApp getInstanceOrNull() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

// Stand-in for com.crashlytics.android.answers.Answers (Answers kit for Fabric, served only by
// Fabric's own repository). No-op: events are not sent anywhere.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
    }
}

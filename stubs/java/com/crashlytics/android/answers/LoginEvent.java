// Stand-in for com.crashlytics.android.answers.LoginEvent (Answers kit for Fabric). No-op: the
// fluent setters only return the event.
package com.crashlytics.android.answers;

public class LoginEvent {

    public LoginEvent putMethod(String method) {
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        return this;
    }

    public LoginEvent putCustomAttribute(String key, String value) {
        return this;
    }
}

// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging 17-style API):
// the data payload of one FCM message. The public constructor lets a test deliver one.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data != null ? data : new HashMap<String, String>()));
    }

    public Map<String, String> getData() {
        return data;
    }
}

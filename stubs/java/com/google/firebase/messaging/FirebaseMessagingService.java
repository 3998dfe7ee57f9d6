// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging
// 17-style API): a Service whose subclass overrides onMessageReceived(RemoteMessage). FCM itself
// is not rebuilt: a test delivers a message by calling onMessageReceived(new RemoteMessage(map)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

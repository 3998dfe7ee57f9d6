/*
 * Runs as a started service whose only work on each start command is to start
 * MyFirebaseMessagingService in turn; it offers no binding.
 */
package com.draritor.ownNgobrol2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ContCreateTokenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // start service myFirebaseMessagingService
        this.startService(new Intent(this, MyFirebaseMessagingService.class));

        // START_REDELIVER_INTENT asks the system to restart this service and hand back the last
        // intent if the process is killed.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for com.owncloud.android.lib.common.operations.RemoteOperation (ownCloud Android
// library). execute(..) runs the operation on a new thread and posts its result to the listener
// through the given Handler (on the worker thread when the Handler is null).
package com.owncloud.android.lib.common.operations;

import android.os.Handler;

import com.owncloud.android.lib.common.OwnCloudClient;

public abstract class RemoteOperation {

    protected abstract RemoteOperationResult run(OwnCloudClient client);

    public Thread execute(final OwnCloudClient client, final OnRemoteOperationListener listener, final Handler listenerHandler) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteOperationResult result;
                try {
                    result = RemoteOperation.this.run(client);
                } catch (RuntimeException e) {
                    result = new RemoteOperationResult(RemoteOperationResult.ResultCode.UNKNOWN_ERROR, -1, null, e);
                }
                final RemoteOperationResult finished = result;
                if (listener == null) {
                    return;
                }
                if (listenerHandler != null) {
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRemoteOperationFinish(RemoteOperation.this, finished);
                        }
                    });
                } else {
                    listener.onRemoteOperationFinish(RemoteOperation.this, finished);
                }
            }
        }, getClass().getSimpleName());
        worker.start();
        return worker;
    }
}

// Stand-in for com.google.android.gms.common.api.PendingResult (Play services base). The
// stand-in Drive computes its result when the call is made; setResultCallback delivers it on the
// calling thread's Looper (the main Looper when the thread has none), as Play services does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

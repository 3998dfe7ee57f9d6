package com.draritor.ownNgobrol2.module.general;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Volley request queue. App builds one instance in onCreate and keeps it in
 * App.appController; the queue is static so cancelPendingRequests can be called on the class.
 */
public class AppController {

    public static final String TAG = AppController.class.getSimpleName();

    private static RequestQueue mRequestQueue;
    private final Context context;

    public AppController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * Queues the request under TAG unless it already carries a tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (req.getTag() == null || (req.getTag() instanceof String && TextUtils.isEmpty((String) req.getTag()))) {
            req.setTag(TAG);
        }
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued request tagged TAG.
     */
    public static void cancelPendingRequests() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }
}

package com.draritor.ownNgobrol2.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.draritor.ownNgobrol2.module.general.AppController;

/**
 * Volley queue used by the login screens and CallNgobrolAPI: the process's one queue, which
 * AppController holds.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        mRequestQueue = new AppController(context).getRequestQueue();
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}

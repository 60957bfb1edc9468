/*
 * Keeps one lazily built Volley RequestQueue for the whole app, made from Valvavo's application
 * context.
 */
package com.valvavo.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valvavo.classes.Valvavo;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance = null;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        mRequestQueue = Volley.newRequestQueue(Valvavo.getAppContext());
    }

    /**
     * Synchronized so two threads can't each build a queue; the first call must come after
     * Valvavo.onCreate has set the context.
     */
    public static synchronized VolleySingleton getsInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}

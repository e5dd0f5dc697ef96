/*
 * Keeps a static reference to the running Application, set in onCreate, and one Volley
 * RequestQueue built on first use, so any code can queue requests without holding an Activity.
 */
package com.vallaria.aflam_anim.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the running instance and the one Volley queue.
 */
public class StarterApplication extends Application {
    private static StarterApplication instance;
    private RequestQueue requestQueue;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized StarterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Built from the application context, so the queue never holds on to an Activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }
}

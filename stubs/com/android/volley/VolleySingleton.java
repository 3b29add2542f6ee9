// Stand-in for the app's copy of Volley: the one request queue; each request is sent over
// HttpURLConnection on a background thread and answered on the main thread.
package com.android.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VolleySingleton {
    private static VolleySingleton instance;
    /**
     * Two daemon threads send requests here, while Volley's RequestQueue starts four network
     * dispatcher threads by default.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "volley");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public <T> void addToRequestQueue(final Request<T> request) {
        Log.d("Volley", "request " + request.getBizName() + " " + request.getUrl());
        executor.execute(() -> {
            T result = null;
            VolleyError error = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // The timeouts here are 10 s with no retry, while Volley's default retry policy
                // waits 2.5 s and retries once.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try {
                    int code = conn.getResponseCode();
                    if (code >= 400) {
                        error = new VolleyError("HTTP " + code);
                    } else {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                            result = request.parseResponse(out.toByteArray());
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                error = new VolleyError(e);
            }
            final T answer = result;
            final VolleyError failure = error;
            mainHandler.post(() -> {
                if (request.isCanceled()) {
                    return;
                }
                if (failure != null) {
                    request.deliverError(failure);
                } else {
                    request.deliverResponse(answer);
                }
            });
        });
    }
}

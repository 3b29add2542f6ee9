// Stand-in for the app's copy of Volley: a failed request (HTTP status or I/O error).
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}

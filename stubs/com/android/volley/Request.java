// Stand-in for the app's copy of Volley: a GET request; the body is parsed off the main thread
// and the answer is delivered on the main thread unless the request was cancelled.
// getBizName() names the business the request belongs to.
package com.android.volley;

public abstract class Request<T> {
    private final String url;
    private final Response.ErrorListener errorListener;
    private volatile boolean canceled;

    protected Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public abstract String getBizName();

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the response body into the answer; runs on the network thread. */
    protected abstract T parseResponse(byte[] body) throws Exception;

    protected abstract void deliverResponse(T response);

    protected void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}

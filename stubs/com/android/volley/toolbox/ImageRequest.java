// Stand-in for the app's copy of Volley: a request answered with its body decoded as a bitmap
// in decodeConfig (null when it is no image); the size and scale type are left to the view.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final Bitmap.Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                        Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
        this.decodeConfig = decodeConfig;
    }

    @Override
    protected Bitmap parseResponse(byte[] body) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        return BitmapFactory.decodeByteArray(body, 0, body.length, options);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
}

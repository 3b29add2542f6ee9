// Stand-in for the Maticoo SDK's native ad size in dp; the stand-in's ad has no size of its own.
package com.maticoo.sdk.ad.utils;

public class AdSize {

    public AdSize(int width, int height) {
    }
}

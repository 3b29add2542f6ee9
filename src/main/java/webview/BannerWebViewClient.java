package webview;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of the banners that render HTML creatives; each banner overrides the URL
 * loading to handle the creative's clicks.
 */
public class BannerWebViewClient extends WebViewClient {
}

/*
 * Covers the Line banner adapter and the Smaato server-to-server banner. The tests check their
 * event sequence and Statistic log lines, and for Smaato also the HTTP requests and intents that
 * showing and clicking cause. For image bids, a local HttpServer serves the creative and records
 * each requested path in hits. The test polls hits with waitFor, since those requests come from
 * other threads. HTML bids render in a WebView and need no server. The activity's content is a
 * RelativeLayout root, into which each banner adds its own container.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;
import config.AdzConfig;
import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class LineSmaatoBannerTest {
    /**
     * The bytes returned for /img.png, which the image bid's URL points to.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout root = new RelativeLayout(act);
    private final RecordingCoreListener core = new RecordingCoreListener();
    private final AdzConfig adz = RecordingCoreListener.adz(2, "banner");
    /**
     * The server's handler threads write to this list while the test thread reads it, so it needs
     * to be thread-safe.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private HttpServer server;

    {
        // Runs in every test instance after the field initialisers, so root is already the content
        // view when a test starts.
        act.setContentView(root);
    }

    @After
    public void stopServer() {
        // Only the Smaato image test starts a server. stop(0) closes it without waiting for open
        // exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper on each pass so
     * posted callbacks run. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String serve() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress for
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(path);
            byte[] body = path.equals("/img.png") ? PNG : new byte[0];
            // A length of -1 tells HttpServer that no body follows. For /img.png the exact byte
            // count is sent.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void lineBannerInitsLoadsShowsAndReportsEvents() {
        LineSdkManager.instance = null;
        LineBannerAdapter a = new LineBannerAdapter(root, act, RecordingCoreListener.plat(141, "app,slot"), core, adz);
        assertFalse(a.startRequestAd()); // the first request only starts the SDK's init
        // Init completes within the first request, so the manager already reports itself
        // initialised.
        assertTrue(LineSdkManager.getInstance().isInit());
        assertTrue(a.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the log keeps earlier lines out of the check below, so only lines from the show
        // onward count.
        ShadowLog.clear();
        a.startShowAd();
        // The ad view sits inside a container that the adapter adds as root's first child.
        FiveAdCustomLayout ad = (FiveAdCustomLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        ad.performClick();
        assertEquals(Arrays.asList("success", "show", "click"), core.events);
        String stats = ShadowLog.getLogsForTag("Statistic").toString();
        assertTrue(stats, stats.contains("event=impression") && stats.contains("event=click"));
        a.onFinishClearCache();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void lineBannerShownAtItsSuccessReportsItsShow() {
        LineSdkManager.getInstance().initSDK(act, "app", null);
        // This listener shows the banner from inside the success callback, and that show must
        // still be reported as "show".
        RecordingCoreListener showing = new RecordingCoreListener() {
            @Override
            public void onReceiveAdSuccess(CoreAdapter<?> a) {
                super.onReceiveAdSuccess(a);
                a.startShowAd();
            }
        };
        new LineBannerAdapter(root, act, RecordingCoreListener.plat(141, "app,slot"), showing, adz).startRequestAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success", "show"), showing.events);
    }

    @Test
    public void lineBannerFailures() {
        LineSdkManager.getInstance().initSDK(act, "app", null);
        // An empty app id before the comma makes the request fail at once, with no event.
        assertFalse(new LineBannerAdapter(root, act, RecordingCoreListener.plat(141, ",slot"), core, adz).startRequestAd());
        // The next load fails with NO_FILL, which is reported by name.
        FiveAdCustomLayout.nextError = FiveAdErrorCode.NO_FILL;
        new LineBannerAdapter(root, act, RecordingCoreListener.plat(141, "app,slot"), core, adz).startRequestAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("fail:NO_FILL"), core.events);
    }

    @Test
    public void smaatoImageBidRendersShowsClicksAndTracks() throws Exception {
        String base = serve();
        // preLoadBid builds its request right away; this adapter needs no prior SDK init.
        SmaatoS2sBanner a = new SmaatoS2sBanner(root, act, RecordingCoreListener.plat(886, "app1,place1"), core, adz);
        S2SBidRequest req = a.preLoadBid();
        assertEquals("app1", req.appId);
        assertEquals("place1", req.placementId);
        // platId is the fixed "31", while the plat id 886 goes into adzTag and the zone name into
        // zKey.
        assertEquals("31", req.platId);
        assertEquals("886", req.adzTag);
        assertEquals("banner", req.zKey);
        BidMediaBean bean = new BidMediaBean();
        // With mediaType 2 and an image URL, success arrives asynchronously, so the test waits for
        // it instead of idling once.
        bean.mediaType = 2;
        bean.imgUrl = base + "/img.png";
        bean.ctaUrl = base + "/landing";
        bean.impressiontrackers.add(base + "/imp");
        bean.clicktrackers.add(base + "/clk");
        // This is reported as "bid:2.5", and the win notice on the next line adds
        // "winner:true:nurl".
        a.onBidResult(new S2SBidResult(2.5, "b1", "nurl", "lurl", null, bean));
        a.receiveBidResult(true, 1.5, "886", null);

        assertTrue(a.startRequestAd());
        waitFor(() -> core.events.contains("success"));
        a.startShowAd();
        // Showing fires the impression tracker, a request to /imp that the server records.
        waitFor(() -> hits.contains("/imp"));
        ViewGroup banner = (ViewGroup) root.getChildAt(0);
        // Clicking the image hits the click tracker and starts an ACTION_VIEW activity for the CTA
        // URL.
        banner.getChildAt(0).performClick();
        waitFor(() -> hits.contains("/clk"));
        Intent landing = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals(base + "/landing", landing.getDataString());
        assertEquals(Arrays.asList("bid:2.5", "winner:true:nurl", "success", "show", "click"), core.events);
        a.onFinishClearCache();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void smaatoHtmlBidRendersInWebViewAndOpensClickedUrl() {
        // There is no server and no win notice here, so no "winner" entry appears in the events.
        SmaatoS2sBanner a = new SmaatoS2sBanner(root, act, RecordingCoreListener.plat(886, "app1,place1"), core, adz);
        BidMediaBean bean = new BidMediaBean();
        bean.mediaType = 1;
        bean.mediaContent = "<html><body><a href='https://ad.test/go'>ad</a></body></html>";
        a.onBidResult(new S2SBidResult(2.5, "b1", "nurl", "lurl", null, bean));
        assertTrue(a.startRequestAd());
        // The HTML creative is shown without waiting, and its WebView is the container's first
        // child.
        a.startShowAd();
        WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        // The WebViewClient takes over the link: it returns true, opens the URL in an ACTION_VIEW
        // activity and reports a click.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ad.test/go"));
        assertEquals("https://ad.test/go", shadowOf(act).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("bid:2.5", "success", "show", "click"), core.events);
    }
}

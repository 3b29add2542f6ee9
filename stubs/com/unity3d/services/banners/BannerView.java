// Stand-in for Unity Ads' banner view: load answers on the main looper (failing with
// UnityAds.failNextLoad when set), it reports shown when attached to a window and a click when
// clicked; destroy detaches it and stops its callbacks.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);

        void onBannerShown(BannerView bannerAdView);
    }

    public static class Listener implements IListener {
        public void onBannerLoaded(BannerView bannerAdView) {}
        public void onBannerClick(BannerView bannerAdView) {}
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {}
        public void onBannerLeftApplication(BannerView bannerView) {}
        public void onBannerShown(BannerView bannerAdView) {}
    }

    public final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        // Any click anywhere on this frame counts as a banner click in this stub, even before a
        // load, whereas in Unity Ads the click is reported from the ad content that the loaded
        // banner shows.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(this);
            }
        });
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = UnityAds.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onBannerLoaded(this);
            } else {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo(error));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onBannerShown(this);
        }
    }

    public void destroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

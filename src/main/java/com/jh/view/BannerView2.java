/*
 * Builder collects optional views, texts, media size, ratio and layout choices, and build returns
 * an empty view holding that builder. render creates or adopts each view, gives each a generated
 * id, and builds the layout. Title and description go in a vertical column. Icon, column, call to
 * action, ad-choices and media go in one horizontal row, mounted directly or inside the given ad
 * layout. The id getters read views that render creates, so render must run first; its outcome
 * goes to the RenderListener.
 */
package com.jh.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A native banner laid out in code: media, icon, title and description, call to action and the
 * ad-choices slot in one row, inside the network's ad layout when one is given. Views the builder
 * does not get are created; each view gets an id.
 */
public class BannerView2 extends FrameLayout {
    /**
     * Told once per render call: success with this view, or failure with the exception's message,
     * which is the text "null" when the message is null.
     */
    public interface RenderListener {
        void onRenderSuccess(BannerView2 bannerView);

        void onRenderFail(String msg);
    }

    private final Builder builder;
    private View mediaView, iconView, adchoiceView;
    private TextView titleView, descView, actionView;

    /**
     * Private, so instances come only from Builder.build.
     */
    private BannerView2(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * A supplied view or native ad layout that already has a parent makes addView throw
     * IllegalStateException, which reaches onRenderFail. That includes calling render a second
     * time with the same builder views.
     */
    public void render(RenderListener listener) {
        try {
            Context context = getContext();
            // A supplied media view is used as given; otherwise an empty FrameLayout fills the
            // slot. The icon and ad-choices views are always created new.
            mediaView = withId(builder.mediaView != null ? builder.mediaView : new FrameLayout(context));
            iconView = withId(new ImageView(context));
            adchoiceView = withId(new FrameLayout(context));
            titleView = text(builder.titleView, builder.title);
            descView = text(builder.descView, builder.desc);
            actionView = text(builder.actionView, builder.ctaText);

            // A size of 0 or less counts as unset: width then wraps content and height matches the
            // parent.
            int mediaW = builder.mediaW > 0 ? builder.mediaW : ViewGroup.LayoutParams.WRAP_CONTENT;
            int mediaH = builder.mediaH > 0 ? builder.mediaH : ViewGroup.LayoutParams.MATCH_PARENT;
            // The ratio sets the width only when a height is given and the width is not. Example:
            // height 100 with ratio 1.5 gives width 150.
            if (builder.ratio > 0 && builder.mediaH > 0 && builder.mediaW <= 0) {
                mediaW = (int) (builder.mediaH * builder.ratio);
            }
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(titleView);
            texts.addView(descView);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(iconView);
            // Zero width with weight 1 lets the text column take whatever row width the other
            // children leave.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(actionView);
            row.addView(adchoiceView);
            // Media layout type 1 puts the media first in the row, other types last.
            row.addView(mediaView, builder.mediaLayoutType == 1 ? 0 : row.getChildCount(), new LinearLayout.LayoutParams(mediaW, mediaH));

            // With a native ad layout, the row goes inside it and that layout becomes this view's
            // child; otherwise the row is added to this view directly.
            ViewGroup container = builder.nativeAdLayout != null ? builder.nativeAdLayout : this;
            container.addView(row);
            if (container != this) {
                addView(container);
            }
            // Success is reported only after every view is attached.
            listener.onRenderSuccess(this);
        } catch (RuntimeException e) {
            listener.onRenderFail(String.valueOf(e.getMessage()));
        }
    }

    /**
     * View.generateViewId gives each view an id that does not clash with resource ids, and it
     * replaces any id a supplied view already had.
     */
    private <V extends View> V withId(V view) {
        view.setId(View.generateViewId());
        return view;
    }

    private TextView text(TextView view, String text) {
        TextView textView = withId(view != null ? view : new TextView(getContext()));
        textView.setText(text);
        return textView;
    }

    /**
     * Like the other id getters, this throws NullPointerException if render has not run yet.
     */
    public int getMediaViewResId() {
        return mediaView.getId();
    }

    public int getTitleResId() {
        return titleView.getId();
    }

    public int getDescResId() {
        return descView.getId();
    }

    public int getIconViewResId() {
        return iconView.getId();
    }

    public int getAdchoiceViewResId() {
        return adchoiceView.getId();
    }

    public int getActionResId() {
        return actionView.getId();
    }

    /**
     * Ints and the ratio left unset stay 0, which render treats as not given.
     */
    public static class Builder {
        private int renderType, mediaLayoutType, mediaW, mediaH, fixType;
        private double ratio;
        private ViewGroup nativeAdLayout;
        private View mediaView;
        private TextView titleView, descView, actionView;
        private String title, desc, ctaText;

        /** 1: the network's own view renders the ad; 2: its views are bound by the ids given here. */
        public Builder setRenderType(int renderType) { this.renderType = renderType; return this; }
        /**
         * This layout receives the row and then becomes this view's child, so it must not already
         * have a parent.
         */
        public Builder setNativeAdLayout(ViewGroup layout) { this.nativeAdLayout = layout; return this; }
        public Builder setMediaView(View view) { this.mediaView = view; return this; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setTitleView(TextView view) { this.titleView = view; return this; }
        public Builder setDesc(String desc) { this.desc = desc; return this; }
        public Builder setDescView(TextView view) { this.descView = view; return this; }
        public Builder setCtaText(String ctaText) { this.ctaText = ctaText; return this; }
        public Builder setActionView(TextView view) { this.actionView = view; return this; }
        public Builder setMediaLayoutType(int type) { this.mediaLayoutType = type; return this; }
        public Builder setMediaW(int px) { this.mediaW = px; return this; }
        public Builder setMediaH(int px) { this.mediaH = px; return this; }
        /** Which media side is fixed; the other follows the ratio (width / height). */
        public Builder setFixType(int fixType) { this.fixType = fixType; return this; }
        public Builder setRatio(double ratio) { this.ratio = ratio; return this; }

        /**
         * The view keeps this builder itself, so setter calls made after build change what a later
         * render uses.
         */
        public BannerView2 build(Context context) {
            return new BannerView2(context, this);
        }
    }
}

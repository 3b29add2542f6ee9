/*
 * Shows a draggable floating button over an activity's content, with a close button, and reports
 * taps and closes to an optional listener. The constructor keeps the start point and the
 * activity's content container, then setupViews inflates and styles both buttons, places the
 * floating one and attaches the full-size overlay to that container. Touches on the button go
 * through onTouch, which drags it and tells a tap from a drag by comparing against the position
 * saved on press.
 */
package com.pubmatic.sdk.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import util.DensityUtils;

public class FloatingMonitorView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Press state written on ACTION_DOWN and read by the later MOVE and UP events, so those rely
     * on a DOWN having come first.
     */
    float downX, downY, touchOffsetX, touchOffsetY;
    @Nullable private MonitorListener listener;
    @NonNull RelativeLayout floatingView;
    Point position;
    private ViewGroup contentView;


    public FloatingMonitorView(Activity context, Point position) {
        super(context);
        this.position = position;

        // Kept so the overlay can attach itself here and later remove itself on close.
        contentView = context.findViewById(android.R.id.content);
        setupViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout attributes are not applied; the params
        // built below size and place it instead.
        floatingView = (RelativeLayout) inflater.inflate(R.layout.pob_monitor_view, null);

        Button button = floatingView.findViewById(R.id.pob_monitor_floating_btn);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DensityUtils.dpToPx(16));
        gd.setColor(getResources().getColor(R.color.pob_monitor_background));
        button.setBackground(gd);

        Button closeBtn = floatingView.findViewById(R.id.pob_monitor_close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detaches the whole overlay, not just the button, before notifying the listener.
                contentView.removeView(FloatingMonitorView.this);
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(getResources().getColor(R.color.pob_monitor_close_background));
        closeBtn.setBackground(gd);

        floatingView.setX(position.x);
        floatingView.setY(position.y);
        floatingView.setOnTouchListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No stored position: place the button in the bottom-right corner
        if (position.x == 0 && position.y == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = DensityUtils.dpToPx(80);
            params.bottomMargin = DensityUtils.dpToPx(100);
        }
        addView(floatingView, params);


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added last, the full-size overlay lies above the activity's existing content children.
        contentView.addView(this, lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.viewOnTouch("com.pubmatic.adsdk", this, ev);

        return super.dispatchTouchEvent(ev);
    }

    public Point getTouchPointLocation() {
        Point touchPointLocation = new Point();
        // The casts truncate toward zero, so a view at 123.7 px reports 123; the result has the
        // same form the constructor takes as a start point.
        touchPointLocation.set((int) floatingView.getX(), (int) floatingView.getY());
        return touchPointLocation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = view.getX();
                downY = view.getY();
                // Offset from the finger to the view's corner, e.g. view x 100 pressed at raw x
                // 130 gives -30, and a move to raw x 200 then puts the view at 170, keeping the
                // grab point under the finger.
                touchOffsetX = downX - motionEvent.getRawX();
                touchOffsetY = downY - motionEvent.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // The release position is compared with the press position in pixels on each axis;
                // 20 or less on both counts as a tap, so moving 15 px right and 25 px down is a
                // drag.
                float x = view.getX();
                float y = view.getY();

                // Treat as a tap only if the view was not dragged noticeably
                if (Math.abs(x - downX) <= 20 && Math.abs(y - downY) <= 20) {
                    if (null != listener) {
                        listener.onTap();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setY(motionEvent.getRawY() + touchOffsetY);
                view.setX(motionEvent.getRawX() + touchOffsetX);
                return true;
        }
        // Other actions, such as ACTION_CANCEL, are not consumed and leave the view where it is.
        return false;
    }

    /**
     * Null is allowed; taps and closes then notify no one, though closing still removes the
     * overlay.
     */
    public void setListener(@Nullable MonitorListener listener) {
        this.listener = listener;
    }

    interface MonitorListener {
        void onTap();

        void onClose();
    }
}

/*
 * Tests FloatingMonitorView, a draggable "Monitor" button with an "X" close button that attaches
 * to an activity's content view. Touches are sent through the content view in its coordinates.
 * Taps, drags and the close tap therefore pass through the same dispatch as real input. A listener
 * records each tap and close, and the tests check the view's position after a placement or drag.
 */
package com.pubmatic.sdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class FloatingMonitorViewTest {

    private Activity activity;
    private ViewGroup content;
    /**
     * Listener calls are recorded in order as strings.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private FloatingMonitorView attach(Point position) {
        // The constructor attaches the view to the activity's content by itself; the test never
        // adds it.
        FloatingMonitorView view = new FloatingMonitorView(activity, position);
        view.setListener(new FloatingMonitorView.MonitorListener() {
            @Override
            public void onTap() {
                events.add("tap");
            }

            @Override
            public void onClose() {
                // This records whether the view was already detached when onClose ran.
                events.add("close:" + (view.getParent() == null));
            }
        });
        return view;
    }

    /** Sends a touch as a finger does: through the activity's content view, in its coordinates. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling after each event lets any main-looper work the touch queued run before the next
        // event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void attachesAtItsPositionOrInTheCorner() {
        FloatingMonitorView placed = attach(new Point(40, 70));
        assertSame(content, placed.getParent());
        assertEquals(new Point(40, 70), placed.getTouchPointLocation());

        // A Point of (0, 0) puts the view in the corner, with its right edge 80 dp in from the
        // content's width and its bottom 100 dp up from its height.
        RelativeLayout corner = attach(new Point(0, 0)).floatingView;
        // The idle lets layout run, so getRight and getBottom hold final values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content.getWidth() - DensityUtils.dpToPx(80), corner.getRight());
        assertEquals(content.getHeight() - DensityUtils.dpToPx(100), corner.getBottom());
    }

    /** Over the activity's own content, the frame is as wide as its buttons; a tap and a drag on
     *  "Monitor" and a tap on "X" reach the listener. */
    @Test
    public void tapDragAndCloseReachTheListener() {
        // A clickable full-size view beneath shows that the floating view still gets the touches
        // over it.
        View game = new View(activity);
        game.setClickable(true);
        content.addView(game, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FloatingMonitorView view = attach(new Point(40, 70));
        shadowOf(Looper.getMainLooper()).idle();
        View button = view.floatingView.findViewById(R.id.pob_monitor_floating_btn);
        View close = view.floatingView.findViewById(R.id.pob_monitor_close_btn);
        assertEquals(button.getWidth(), view.floatingView.getWidth());

        // The point is a quarter of the button's width in from the left edge at 40, and halfway
        // down the button, offset by the view's top at 70.
        float x = 40 + button.getWidth() / 4f, y = 70 + button.getTop() + button.getHeight() / 2f;
        tap(x, y);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A move of (100, 80) carries the view from (40, 70) to (140, 150).
        touch(MotionEvent.ACTION_MOVE, x + 100, y + 80);
        touch(MotionEvent.ACTION_UP, x + 100, y + 80);
        assertEquals(new Point(140, 150), view.getTouchPointLocation());

        // The close button is tapped at its centre, measured from the view's new position.
        tap(140 + close.getLeft() + close.getWidth() / 2f, 150 + close.getTop() + close.getHeight() / 2f);
        assertNull(view.getParent());
        // The drag adds no tap, and the close arrives after the view is detached.
        assertEquals(List.of("tap", "close:true"), events);
    }
}

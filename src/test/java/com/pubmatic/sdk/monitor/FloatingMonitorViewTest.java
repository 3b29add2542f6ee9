package com.pubmatic.sdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingMonitorViewTest {

    private Activity activity;
    private ViewGroup content;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private FloatingMonitorView attach(Point position) {
        FloatingMonitorView view = new FloatingMonitorView(activity, position);
        view.setListener(new FloatingMonitorView.MonitorListener() {
            @Override
            public void onTap() {
                events.add("tap");
            }

            @Override
            public void onClose() {
                events.add("close:" + (view.getParent() == null));
            }
        });
        return view;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void attachesAtItsPositionOrInTheCorner() {
        FloatingMonitorView placed = attach(new Point(40, 70));
        assertSame(content, placed.getParent());
        assertEquals(new Point(40, 70), placed.getTouchPointLocation());

        RelativeLayout.LayoutParams corner = (RelativeLayout.LayoutParams) attach(new Point(0, 0)).floatingView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, corner.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, corner.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertTrue(corner.rightMargin > 0 && corner.bottomMargin > 0);
    }

    @Test
    public void tapDragAndCloseReachTheListener() {
        FloatingMonitorView view = attach(new Point(300, 200));
        view.onTouch(view.floatingView, touch(MotionEvent.ACTION_DOWN, 350, 250));
        view.onTouch(view.floatingView, touch(MotionEvent.ACTION_UP, 350, 250));

        view.onTouch(view.floatingView, touch(MotionEvent.ACTION_DOWN, 350, 250));
        view.onTouch(view.floatingView, touch(MotionEvent.ACTION_MOVE, 400, 330));
        view.onTouch(view.floatingView, touch(MotionEvent.ACTION_UP, 400, 330));
        assertEquals(new Point(350, 280), view.getTouchPointLocation());

        view.floatingView.findViewById(com.pubmatic.sdk.monitor.R.id.pob_monitor_close_btn).performClick();
        assertNull(view.getParent());
        assertEquals(List.of("tap", "close:true"), events);
    }
}

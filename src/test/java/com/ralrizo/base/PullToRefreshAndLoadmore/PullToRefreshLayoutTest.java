/*
 * Drives PullToRefreshLayout with made-up touch sequences over a PullableRecyclerView, with the
 * layout sized 480 by 800, and records which listener callbacks fire. The tests check that a short
 * pull does nothing and a long one refreshes. They check that pulling during a refresh starts
 * nothing, and that after a finish call and 1100 ms of looper time pulls work again. They also
 * check that setCanPullDown(false) blocks only pulling down.
 */
package com.ralrizo.base.PullToRefreshAndLoadmore;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    private PullToRefreshLayout layout;
    private PullableRecyclerView recyclerView;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The recycler view has no adapter and so no rows. The tests show that both pulling down
        // and pulling up are accepted from this state.
        layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
        recyclerView = new PullableRecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        layout.addView(recyclerView);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("loadMore");
            }
        });
        // Measuring and laying out first gives the layout and its child real sizes. The drags
        // below then move within these 800 pixels of height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /** A finger from fromY to toY, then lifted. */
    private void drag(float fromY, float toY) {
        // Every event shares the down time t. The moves come 10 ms apart and the lift comes at
        // t+200.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // The drag is split into ten equal steps. From 100 to 130 the steps are 103, 106 and
            // so on up to 130. From 100 to 700 each step is 60 pixels.
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void pullingFarEnoughDownRefreshesAndUpLoadsMore() {
        // A 30-pixel pull triggers nothing, while the 600-pixel pull below triggers a refresh.
        drag(100, 130);
        assertEquals("[]", calls.toString());

        drag(100, 700);
        assertEquals("[refresh]", calls.toString());
        // A second pull while refreshing starts nothing.
        drag(100, 700);
        assertEquals("[refresh]", calls.toString());

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // This advances the main looper 1100 ms, so whatever refreshFinish scheduled runs before
        // the next drag.
        idle(1100);
        // Dragging up from 700 to 100 is a pull up, so it loads more.
        drag(700, 100);
        assertEquals("[refresh, loadMore]", calls.toString());

        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        idle(1100);
        drag(100, 700);
        assertEquals("[refresh, loadMore, refresh]", calls.toString());
    }

    @Test
    public void pullDownCanBeTurnedOff() {
        // With pulling down turned off, the downward drag is ignored but the upward drag still
        // loads more.
        recyclerView.setCanPullDown(false);
        drag(100, 700);
        drag(700, 100);
        assertEquals("[loadMore]", calls.toString());
    }
}

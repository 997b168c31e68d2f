/*
 * Wraps a ViewPager built in the constructor and places the hint over its bottom. A single
 * runnable advances the page and reposts itself; only restartPlay starts it, and restartPlay runs
 * whenever the shown state, touch state, adapter, delay or data change, so every such change
 * resets the timer. Page selections and data changes keep the hint in step, taking positions
 * modulo the real item count.
 */
package com.prinero.lifelib.lib.autoScroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinero.lifelib.lib.autoScroll.adapter.LoopPagerAdapter;
import com.prinero.lifelib.lib.autoScroll.hintview.IconHintView;

/**
 * A ViewPager that turns to the next page every play delay while it is shown and has more than
 * one page, with a page hint centered at its bottom. A touch pauses the playing until it ends.
 * With a LoopPagerAdapter the hint shows the real item and the pages loop.
 */
public class RollPagerView extends RelativeLayout {

    private static final int DEFAULT_PLAY_DELAY = 3000;

    private final ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private IconHintView mHintView;
    private int mPlayDelay = DEFAULT_PLAY_DELAY;
    private boolean mShown;
    private boolean mTouching;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = mViewPager.getCurrentItem() + 1;
            // Past the last page it jumps back to the start position: with 5 plain pages, current
            // 4 gives next 5, which wraps to 0.
            if (next >= mAdapter.getCount()) {
                next = startPosition();
            }
            mViewPager.setCurrentItem(next, true);
            // It reposts itself, so playing goes on until restartPlay removes it.
            postDelayed(this, mPlayDelay);
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change in item count must redraw the hint and may start or stop playing, e.g. when
            // the data drops to one page.
            initHint();
            restartPlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // A unique id lets the pager save and restore its state.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null && realCount() > 0) {
                    // Looping pages map back to the real item: with 3 real items, position 7 shows
                    // hint 1.
                    mHintView.setCurrent(position % realCount());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        // Detaching the observer keeps the old adapter's changes from touching this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(mDataObserver);
        // Jumps without animation to the adapter's start position, which is 0 unless it is a
        // LoopPagerAdapter.
        mViewPager.setCurrentItem(startPosition(), false);
        initHint();
        restartPlay();
    }

    /**
     * Replaces the page hint.
     */
    public void setHintView(IconHintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // 8dp in pixels, rounded: at density 2 it is 16.5, cast to 16.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        addView(hintView, lp);
        initHint();
    }

    /**
     * Time each page shows before the next, in milliseconds.
     */
    public void setPlayDelay(int delay) {
        mPlayDelay = delay;
        restartPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each touch cancels the pending turn, and the lift or cancel schedules a fresh full
            // delay.
            mTouching = true;
            restartPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            restartPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mShown = visibility == VISIBLE;
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shown flag so that restartPlay removes the pending turn of a view leaving the
        // window.
        mShown = false;
        restartPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Cancels the pending turn and, when playing applies, schedules the next one a full delay
     * from now.
     */
    private void restartPlay() {
        removeCallbacks(mPlayTask);
        if (mShown && !mTouching && mAdapter != null && mAdapter.getCount() > 1) {
            postDelayed(mPlayTask, mPlayDelay);
        }
    }

    private void initHint() {
        if (mHintView == null || mAdapter == null) {
            return;
        }
        mHintView.initView(realCount());
        // An empty adapter skips the modulo, which would divide by zero.
        if (realCount() > 0) {
            mHintView.setCurrent(mViewPager.getCurrentItem() % realCount());
        }
    }

    private int realCount() {
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).getRealCount();
        }
        return mAdapter.getCount();
    }

    private int startPosition() {
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).getStartPosition();
        }
        return 0;
    }
}

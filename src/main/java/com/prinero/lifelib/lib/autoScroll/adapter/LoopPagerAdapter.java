package com.prinero.lifelib.lib.autoScroll.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.lifelib.lib.autoScroll.RollPagerView;

/**
 * Pager adapter for RollPagerView that loops: with two or more real items the pager holds
 * LOOP_TIMES copies of them and starts in the middle, so it can be swiped (and played) either
 * way; page p shows real item p % getRealCount(). A single item does not loop.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOP_TIMES = 1000;

    private final RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.mViewPager = viewPager;
    }

    /**
     * The view of real item position, in container (the pager), not yet added to it.
     */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount < 2 ? realCount : realCount * LOOP_TIMES;
    }

    /**
     * The page showing the first real item in the middle of the loop.
     */
    public int getStartPosition() {
        int realCount = getRealCount();
        return realCount < 2 ? 0 : realCount * (LOOP_TIMES / 2);
    }

    /**
     * Rebuilds every page and goes back to the first real item.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mViewPager.getViewPager().setCurrentItem(getStartPosition(), false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are never reused after a data change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

package com.prinero.lifelib.lib.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prinero.lifelib.lib.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * Hosts a page navigator filling this view and passes it the page changes of the ViewPager bound
 * with ViewPagerHelper.
 */
public class MagicIndicator extends FrameLayout {

    private CircleNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the navigator shown.
     */
    public void setNavigator(CircleNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}

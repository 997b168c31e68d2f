package com.common.base;

import android.graphics.Color;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link BaseExActivity} that the user closes by sliding the screen to the right: the layout
 * sits over a transparent pane, and opening that pane fully finishes the activity.
 */
public abstract class BaseSwipeBackActivity extends BaseExActivity implements SlidingPaneLayout.PanelSlideListener {

    @Override
    public void setContentView(int layoutResID) {
        SlidingPaneLayout slidingPaneLayout = new SlidingPaneLayout(this);
        slidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
        slidingPaneLayout.setPanelSlideListener(this);

        View leftView = new View(this);
        slidingPaneLayout.addView(leftView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View content = getLayoutInflater().inflate(layoutResID, slidingPaneLayout, false);
        // The sliding content must hide the window behind it.
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
        slidingPaneLayout.addView(content);
        super.setContentView(slidingPaneLayout);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        finish();
    }

    @Override
    public void onPanelClosed(View panel) {
    }
}

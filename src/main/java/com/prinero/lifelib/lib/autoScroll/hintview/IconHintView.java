package com.prinero.lifelib.lib.autoScroll.hintview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page icons for RollPagerView: the current page shows the focus icon, the others the
 * normal icon. Nothing shows for fewer than two pages.
 */
public class IconHintView extends LinearLayout {

    private final int focusResId;
    private final int normalResId;
    private final int iconSizePx;
    private final int iconMarginPx;

    /**
     * @param focusResId  drawable of the current page
     * @param normalResId drawable of the other pages
     * @param size        side of each icon, in dp
     */
    public IconHintView(Context context, int focusResId, int normalResId, int size) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        float density = context.getResources().getDisplayMetrics().density;
        this.iconSizePx = (int) (size * density + 0.5f);
        this.iconMarginPx = (int) (3 * density + 0.5f);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows one icon per page, the first one current.
     */
    public void initView(int count) {
        removeAllViews();
        if (count < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(iconSizePx, iconSizePx);
            lp.leftMargin = iconMarginPx;
            lp.rightMargin = iconMarginPx;
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(icon, lp);
        }
        setCurrent(0);
    }

    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? focusResId : normalResId);
        }
    }
}

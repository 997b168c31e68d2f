package com.ralrizo.base.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.jd2b.R;

/**
 * Measurement shared by the percent layouts: before the layout measures its children, every
 * child size or margin given as a percent is turned into pixels of the parent's size (without
 * its padding).
 */
public class PercentLayoutHelper {

    private PercentLayoutHelper() {
    }

    /** Layout params that carry percent sizes. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Sizes and margins as fractions of the parent (0.5 for 50%); a negative value means "not
     * given", and the plain layout param is kept.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;

        /** Writes the given percents into params, in pixels of a parent of widthHint x heightHint. */
        public void fillLayoutParams(ViewGroup.MarginLayoutParams params, int widthHint, int heightHint) {
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(widthHint * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(heightHint * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = Math.round(widthHint * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = Math.round(heightHint * bottomMarginPercent);
            }
        }
    }

    /** Reads the percent attributes of a child's XML. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        info.widthPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        float margin = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
        info.leftMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, margin);
        info.topMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, margin);
        info.rightMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, margin);
        info.bottomMarginPercent = array.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, margin);
        array.recycle();
        return info;
    }

    /** Applies the children's percents for a measure pass of parent with these specs. */
    public static void adjustChildren(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup.LayoutParams params = parent.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams && params instanceof ViewGroup.MarginLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                info.fillLayoutParams((ViewGroup.MarginLayoutParams) params, widthHint, heightHint);
            }
        }
    }
}

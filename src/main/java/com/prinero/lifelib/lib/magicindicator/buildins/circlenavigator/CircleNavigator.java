/*
 * Draws the dots and maps taps to them from one geometry, shared by rowWidth and centerX: dots of
 * diameter 2 * mRadius, mSpacing apart, with the row centered in the view's width. The setters
 * store their value and invalidate; setCircleCount also requests a layout, because the measured
 * width depends on the count. mCurrentIndex is not checked against the count, so a position
 * outside 0..count-1 highlights no dot.
 */
package com.prinero.lifelib.lib.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A centered row of dots, one per page: the current page's dot in the circle color, the others in
 * the init color. Tapping the row reports the dot nearest to the tap.
 */
public class CircleNavigator extends View {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mCircleCount;
    private int mCircleColor;
    private int mInitColor;
    private int mCurrentIndex;
    private OnCircleClickListener mCircleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        // At density 2, the radius is 6px and the spacing 16px.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        requestLayout();
        invalidate();
    }

    /**
     * Color of the current page's dot.
     */
    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    /**
     * Color of the other dots.
     */
    public void setInitColor(int initColor) {
        mInitColor = initColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        mCircleClickListener = circleClickListener;
    }

    /**
     * Called by MagicIndicator when the bound pager selects a page.
     */
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounding up keeps a fractional row width from clipping the last dot. For three dots at
        // density 2: 3 * 12 + 2 * 16 = 68px plus padding.
        int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? mCircleColor : mInitColor);
            canvas.drawCircle(centerX(i), y, mRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or dots, the tap goes to View's default handling.
        if (mCircleClickListener == null || mCircleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Every event is consumed, including ACTION_DOWN, so the later ACTION_UP arrives; only
        // ACTION_UP reports a dot. Only x counts, and a tap beyond either end picks the end dot.
        // On a tie the lower index wins, because the comparison is strict.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(centerX(i) - event.getX()) < Math.abs(centerX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            mCircleClickListener.onClick(nearest);
        }
        return true;
    }

    private float rowWidth() {
        // The zero guard keeps (count - 1) * mSpacing from making the width negative.
        return mCircleCount == 0 ? 0 : mCircleCount * mRadius * 2 + (mCircleCount - 1) * mSpacing;
    }

    private float centerX(int index) {
        // This reads getWidth, so the centers are right only after layout. With a width of 100 and
        // a row of 68, left is 16 and the centers are 22, 50 and 78.
        float left = (getWidth() - rowWidth()) / 2f;
        return left + mRadius + index * (mRadius * 2 + mSpacing);
    }
}

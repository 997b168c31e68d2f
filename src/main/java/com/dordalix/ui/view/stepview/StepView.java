/*
 * Draws a horizontal row of steps. Each step is a dot with a halo, an optional icon, a dashed line
 * to the next step and two centred text lines below it. Sizes are fixed in init and converted to
 * pixels once. setStepBeanList and onMeasure both split the measured width evenly into itemWidth
 * and place the first dot at roundX. onDraw then shifts every element right by itemWidth times the
 * step index.
 */
package com.dordalix.ui.view.stepview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dordalix.ui.view.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:步骤控件
 */
public class StepView extends View {
    private int roundSize = 8;//圆点大小 dp
    /**
     * Outer diameter of the halo in px; it stays 0 until init derives it from roundSize and
     * haloWidth.
     */
    private int haloRoundSize = 0;
    private int haloThickness = 1;//光环厚度 dp
    private int haloAlpha = 50;//光环透明度
    private int haloWidth = 4;//光环厚度（不含中心圆点） dp
    private int textSize = 12;//文字大小 dp
    private int lineHeight = 1;//线条粗细 dp
    private int startX = 0;//控件原点X px
    private int startY = 10;//控件原点Y dp
    private int itemWidth = 0;//每个item的宽度
    /**
     * Chooses the halo branch in onDraw: 0 strokes a ring, and any other value fills a translucent
     * disc at haloAlpha.
     */
    private int roundType = 0;//圆心类型  0：镂空  1：实心
    /**
     * X of the first step's dot centre in px; step i is drawn itemWidth * i further right.
     */
    private int roundX = 0;//圆心X
    private int roundY = 0;//圆心Y
    private int bigRoundSize = 20;//最大圆点的大小

    /**
     * setStepBeanList stores the caller's list reference here rather than copying it.
     */
    private List<StepBean> stepBeanList = new ArrayList<>();

    private Paint mPaint;
    private Paint mLinePaint;
    private TextPaint mTextPaint;
    private int mCurrViewWidth;//实际控件宽度
    private int mCurrViewHeight;//实际控件高度

    public StepView(Context context) {
        super(context);
        init(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Fields are converted in place, so init runs exactly once per instance, from either
        // constructor; the halo size below needs these values to already be in px.
        roundSize = DensityUtil.dip2px(context, roundSize);
        haloWidth = DensityUtil.dip2px(context, haloWidth);
        // E.g. if roundSize becomes 16 px and haloWidth 8 px, the halo is 16 + 2 * 8 = 32 px
        // across.
        haloRoundSize = roundSize + haloWidth * 2;//光环大小 = 圆点大小 + 2倍的光环厚度
        bigRoundSize = DensityUtil.dip2px(context, bigRoundSize);

        // Puts the dot centre half of bigRoundSize below the top offset, so the largest round
        // still fits under startY.
        roundY = DensityUtil.dip2px(context, startY) + bigRoundSize / 2;

        haloThickness = DensityUtil.dip2px(context, haloThickness);
        lineHeight = DensityUtil.dip2px(context, lineHeight);
        textSize = DensityUtil.dip2px(context, textSize);

        //圆点画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        //线条画笔(虚线)
        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(lineHeight);
        // Dash on and off lengths are each three times the line thickness, starting with a dash
        // (phase 0).
        float[] f_line = {lineHeight * 3, lineHeight * 3 };
        DashPathEffect dash = new DashPathEffect(f_line, 0);
        mLinePaint.setPathEffect(dash);
        //文字画笔
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mTextPaint.setFakeBoldText(false);
    }

    /**
     * 设置数据
     */
    public void setStepBeanList(List<StepBean> stepBeans) {
        // A null argument keeps the current list.
        if (stepBeans != null) this.stepBeanList = stepBeans;
        if (this.stepBeanList.size() > 0) {
            // Uses the width from the last measure; called before the view is measured, itemWidth
            // is 0 until onMeasure recomputes it. E.g. 1080 px across 4 steps gives 270 px
            // each. An empty list keeps the previous itemWidth.
            itemWidth = mCurrViewWidth / this.stepBeanList.size();
        }
        // With 270 px items and bigRoundSize 40 px, roundX is 135 - 20 = 115, so each dot sits
        // left of its item's centre.
        roundX = itemWidth / 2 - bigRoundSize / 2;
        System.out.println("itemWidth = " + itemWidth + ",roundX = " + roundX);
        // Only triggers a redraw; no new layout is requested, so the measured height is left
        // unchanged.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCurrViewWidth = getMeasuredWidth();
        mCurrViewHeight = getMeasuredHeight();
        // Recomputes the geometry here so that data set before the view was measured gets the real
        // width; an empty list keeps the old values.
        if (stepBeanList.size() > 0) {
            itemWidth = mCurrViewWidth / stepBeanList.size();
            roundX = itemWidth / 2 - bigRoundSize / 2;
        }
        System.out.println("mCurrViewWidth = " + mCurrViewWidth + ",mCurrViewHeight = " + mCurrViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stepBeanList.size(); i++) {
            //绘制圆点
            mPaint.setColor(stepBeanList.get(i).getLineColor());
            // The style is reset every pass because the previous step's halo left the paint in
            // STROKE.
            mPaint.setStyle(Paint.Style.FILL);
            RectF outerRect = new RectF((roundX - roundSize / 2) + itemWidth * i, roundY - roundSize / 2,
                    (roundX + roundSize / 2) + itemWidth * i, roundY + roundSize / 2);
            canvas.drawOval(outerRect, mPaint);

            //绘制圆点的光环
            if (roundType == 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(haloThickness);
            } else {
                mPaint.setAlpha(haloAlpha);
            }
            RectF halfRect = new RectF((roundX - haloRoundSize / 2) + itemWidth * i, roundY - haloRoundSize / 2,
                    (roundX + haloRoundSize / 2) + itemWidth * i, roundY + haloRoundSize / 2);
            canvas.drawOval(halfRect, mPaint);

            //绘制连接线
            if (i < stepBeanList.size() - 1) {
                // The connector takes the colour of the step it leads to, not the one it leaves.
                mLinePaint.setColor(stepBeanList.get(i + 1).getLineColor());
                // Runs from the right edge of this halo to the left edge of the next one; with
                // roundX 115, a 32 px halo and 270 px items, step 0 spans x 131 to 369.
                canvas.drawLine(roundX + haloRoundSize / 2 + itemWidth * i, roundY,
                        roundX + haloRoundSize / 2 + itemWidth * (i + 1) - haloRoundSize, roundY, mLinePaint);
            }

            if (stepBeanList.get(i).isIng()) {
                //绘制icon
                Bitmap icon = BitmapFactory.decodeResource(getResources(), stepBeanList.get(i).getIcon());
                int width = icon.getWidth();
                int height = icon.getHeight();
                Rect src = new Rect(0, 0, width, height);
                Rect roundRect = new Rect(roundX - width / 2 + itemWidth * i, roundY - height / 2,
                        roundX + width / 2 + itemWidth * i, roundY + height / 2);
                canvas.drawBitmap(icon, src, roundRect, null);
            }

            //绘制文本
            mTextPaint.setColor(stepBeanList.get(i).getNameColor());
            // The name is centred on the dot by its glyph-bounds width; its baseline is one text
            // height below roundY + bigRoundSize.
            canvas.drawText(stepBeanList.get(i).getName(), roundX - getTextWidth(stepBeanList.get(i).getName(), mTextPaint) / 2 + itemWidth * i,
                    roundY + bigRoundSize + getTextHeight(stepBeanList.get(i).getName(), mTextPaint), mTextPaint);

            mTextPaint.setColor(stepBeanList.get(i).getTimeColor());
            // The time's baseline sits a further two time-line heights below the name's baseline.
            canvas.drawText(stepBeanList.get(i).getTime(), roundX - getTextWidth(stepBeanList.get(i).getTime(), mTextPaint) / 2 + itemWidth * i,
                    roundY + bigRoundSize + getTextHeight(stepBeanList.get(i).getName(), mTextPaint) + getTextHeight(stepBeanList.get(i).getTime(), mTextPaint) * 2, mTextPaint);
        }
    }

    /**
     * 获取文字宽度
     */
    private int getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        // Returns the tight glyph bounds rather than the advance width; an empty string gives 0,
        // and a null string throws on length().
        paint.getTextBounds(text, 0, text.length(), rect);
        int w = rect.width();
        return w;
    }

    /**
     * 获取文字高度
     */
    private int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int h = rect.height();
        return h;
    }


}

/*
 * Draws a vertical bar of the letters A to Z, one equal-height cell per letter, and reports
 * touches on it to a listener. onSizeChanged splits the view's height into 26 cells, and onDraw
 * paints each letter centred in its cell, with the cell at downIndex filled orange and its letter
 * drawn in white. onTouchEvent turns the touch Y into a cell index, stores it in downIndex, tells
 * the listener and redraws. Lifting or cancelling the touch sets downIndex back to -1.
 * setSelectionPosition lets outside code move the highlight without a touch.
 */
package com.ralrizo.jd2b.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinero.lifelib.lib.utils.CommonUtils;

/**
 * title        :  侧边栏字母索引view
 */
public class JD2BIndexBar extends View {
    /**
     * Top-to-bottom order of the bar; its length of 26 sets both the cell height and the valid
     * index range 0 to 25.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H",  //字母
            "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    private Paint mTextPaint;
    /**
     * Overwritten for each letter inside onDraw, so they only hold the last letter's size between
     * draws.
     */
    private int mTextWidth, mTextHeigh; //字母的宽，高
    /**
     * Zero until onSizeChanged runs, so drawing and touch mapping depend on a size having been
     * assigned first.
     */
    private int mCellHeight, mCellWidth;    //条目的高，宽
    private int mScreenHeight;  //屏幕高度
    //选中字母的背景画笔
    private Paint mBgPaint;
    private OnLetterLeftListener mLeftListener; //字母侧滑监听

    public JD2BIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint = new Paint(); // 1.创建识别字母的画笔
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#cccccc"));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(32f);
        mBgPaint = new Paint(); // 背景画笔
        mBgPaint.setAntiAlias(true);
        mScreenHeight = CommonUtils.getScreenHeight(context);
    }

    public JD2BIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JD2BIndexBar(Context context) {
        this(context, null);
    }

    /**
     * 字母侧滑监听
     */
    public void setOnLetterLeftListener(OnLetterLeftListener listener) {
        mLeftListener = listener;
    }

    /**
     * Cell to highlight; -1 means no cell is highlighted.
     */
    int downIndex = -1; //移动拖拽停放的index

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < LETTERS.length; i++) {
            //计算每个控件的宽高
            String s = LETTERS[i];
            // Adding 0.5 before the int cast rounds the text width to the nearest pixel instead of
            // truncating it.
            mTextWidth = (int) (mTextPaint.measureText(s) + 0.5f);
            Rect rect = new Rect();
            mTextPaint.getTextBounds(s, 0, s.length(), rect);
            mTextHeigh = rect.height();
            //测算好字的方位
            int x = mCellWidth / 2 - mTextWidth / 2;
            int y = mCellHeight / 2 + mTextHeigh / 2 + mCellHeight * i;
            //绘制bg
            Rect rect1 = new Rect();
            rect1.set(0, mCellHeight * i, mCellWidth, mCellHeight * (i + 1));
            //绘制背景view和字母
            if (i == downIndex) {
                // Both paints are shared by every letter, so each branch must set both colours;
                // otherwise the white text and orange fill would carry over to the following
                // cells.
                mTextPaint.setColor(Color.parseColor("#ffffff")); //设置画笔颜色为白色
                mBgPaint.setColor(Color.parseColor("#ff4400"));
                canvas.drawRect(rect1, mBgPaint); //画 字母 的背景
                canvas.drawText(LETTERS[i], x, y, mTextPaint); //4.写字母
            } else {
                // A transparent fill lets whatever is behind the bar show through unselected
                // cells.
                mBgPaint.setColor(Color.TRANSPARENT);
                mTextPaint.setColor(Color.parseColor("#cccccc"));
                canvas.drawRect(rect1, mBgPaint); //画 字母 的背景
                canvas.drawText(LETTERS[i], x, y, mTextPaint); //4.写字母
            }

        }
    }

    /**
     * 画布大小发生变化时，给控件的长宽赋值
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 控件宽
        mCellWidth = this.getMeasuredWidth();
        // 获取每个字母的高度
        mCellHeight = this.getMeasuredHeight() / LETTERS.length;
    }

    /**
     * Changes only the highlight and does not call the listener, so code driving the bar from
     * elsewhere gets no callback loop.
     */
    public void setSelectionPosition(int index) {
        downIndex = index;
        // 刷新indexBar数据
        invalidate();

    }

    /**
     * 处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currIndex = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Y divided by cell height picks the cell: Y = 45 with 20 px cells gives index 2,
                // the letter C.
                currIndex = (int) (event.getY() / mCellHeight);
                if (currIndex >= 0 && currIndex <= LETTERS.length) {
                    if (mLeftListener != null && currIndex < LETTERS.length) {
                        mLeftListener.onLetterClick(LETTERS[currIndex], event.getY(), currIndex);
                    }
                    downIndex = currIndex;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                currIndex = (int) (event.getY() / mCellHeight);
                // The listener fires only when the finger enters a different cell, so sliding
                // within one letter does not repeat the callback.
                if (currIndex >= 0 && currIndex < LETTERS.length && currIndex != downIndex) {
                    if (mLeftListener != null) {
                        mLeftListener.onLetterClick(LETTERS[currIndex], event.getY(), currIndex);
                    }
                    downIndex = currIndex;
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset happens before the callback, so the listener receives an empty letter and
                // index -1 as the release signal.
                downIndex = -1;
                if (mLeftListener != null) {
                    mLeftListener.onLetterClick("", event.getY(),
                            downIndex);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the MOVE, UP and CANCEL events
        // of the gesture.
        return true;
    }


    /**
     * 对外提供字母拖拽监听的接口
     */
    public interface OnLetterLeftListener {
        /**
         * locationY is the touch Y in this view's coordinates; on release letter is "" and
         * currLeftIndex is -1.
         */
        void onLetterClick(String letter, float locationY, int currLeftIndex);
    }
}

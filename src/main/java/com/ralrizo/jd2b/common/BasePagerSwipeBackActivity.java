/*
 * Base activity that lets the user swipe from the left to close the screen: before the window
 * content exists, the decor view's child is moved into a JD2BPagerEnabledSlidingPaneLayout beside
 * a transparent left view, and opening that pane finishes the activity. Like BaseExActivity, it
 * registers with RxBus for its lifetime, hides the keyboard and cancels tagged requests on pause,
 * and swallows fast repeated touch-downs. Subclasses override isSupportSwipeBack to keep the
 * normal layout.
 */
package com.ralrizo.jd2b.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.ui.view.JD2BPagerEnabledSlidingPaneLayout;
import com.ralrizo.jd2b.util.Util;
import com.common.ui.util.StatusBarCompat;
import com.prinero.lifelib.lib.slidingmenu.SlidingMenu;
import com.prinero.lifelib.lib.slidingmenu.app.SlidingActivityHelper;
import com.common.util.LogUtil;

import java.lang.reflect.Field;

public abstract class BasePagerSwipeBackActivity extends Activity implements
        SlidingPaneLayout.PanelSlideListener {
    private SlidingActivityHelper mHelper;
    protected Activity mActivity = null;

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and before any setContentView, so content later added to
        // the window lands inside the moved decor child.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);

        LogUtil.d("BasePagerSwipeBackActivity", getClass().getSimpleName());

        StatusBarCompat.compat(this);
        mActivity = this;


        RxBus.getInstance().register(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideSoftKeyboard();

        OkHttpUtils.getInstance().cancelTag(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().unRegister(mActivity);
    }

    public void hideSoftKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initSwipeBackFinish() {
        if (!isSupportSwipeBack()) {
            return;
        }

        JD2BPagerEnabledSlidingPaneLayout slidingPaneLayout = new JD2BPagerEnabledSlidingPaneLayout(this);
        try {
            // mOverhangSize is reached through reflection because it is not public; any failure is
            // only printed, and the pane keeps its default overhang.
            Field f_overHang = JD2BPagerEnabledSlidingPaneLayout.class.getDeclaredField("mOverhangSize"); //$NON-NLS-1$
            f_overHang.setAccessible(true);
            // 把它设置为0就行了
            f_overHang.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        slidingPaneLayout.setPanelSlideListener(this);
        // A transparent fade color keeps the content from being dimmed as it slides.
        slidingPaneLayout.setSliderFadeColor(getResources().getColor(
                android.R.color.transparent));

        // 左侧的透明视图
        View leftView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(lp);
        // Index 0 is the pane revealed behind; the content added at index 1 is the one that
        // slides.
        slidingPaneLayout.addView(leftView, 0);

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // A white background keeps the transparent left view from showing through the content.
        decorChild.setBackgroundColor(getResources().getColor(
                android.R.color.white));
        // The child must leave the decor before it can be added to the sliding layout, since a
        // view has only one parent.
        decor.removeView(decorChild);
        decor.addView(slidingPaneLayout);
        // 为 SlidingPaneLayout 添加内容
        slidingPaneLayout.addView(decorChild, 1);
    }

    /**
     * Whether support swipe back finish activity ,default true
     */
    protected boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onPanelSlide(View view, float v) {

    }

    @Override
    public void onPanelOpened(View view) {
        // Sliding the content fully open finishes the activity, which is how swipe-back closes it.
        finish();
    }

    @Override
    public void onPanelClosed(View view) {

    }

    /**
     * 过滤快速重复点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && Util.isFastDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

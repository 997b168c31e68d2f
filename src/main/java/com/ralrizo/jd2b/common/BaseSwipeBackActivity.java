/*
 * Base activity that lets the user swipe from the left to close the screen by moving the decor
 * view's child into a SlidingPaneLayout beside a transparent left view and finishing when the pane
 * opens. It also registers with RxBus for its lifetime, reports a screen view to Piwik on
 * creation, hides the keyboard and cancels requests tagged with it on pause, and swallows fast
 * repeated touch-downs. Subclasses override isSupportSwipeBack to keep the normal layout.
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
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.util.Util;
import com.common.ui.util.StatusBarCompat;
import com.prinero.lifelib.lib.slidingmenu.SlidingMenu;
import com.prinero.lifelib.lib.slidingmenu.app.SlidingActivityHelper;
import com.common.util.StringUtil;
import com.common.util.LogUtil;

import java.lang.reflect.Field;

import org.piwik.sdk.TrackHelper;

public abstract class BaseSwipeBackActivity extends Activity implements
        SlidingPaneLayout.PanelSlideListener {
    private SlidingActivityHelper mHelper;
    protected Activity mActivity = null;

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before subclasses call setContentView, so their content
        // is placed inside the moved decor child.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);

        LogUtil.d("BaseSwipeBackActivity:", getClass().getSimpleName());

        StatusBarCompat.compat(this);
        mActivity = this;

        RxBus.getInstance().register(mActivity);
        // Runs after mActivity is set, which trackSubmit reads for the class name.
        trackSubmit();
    }

    /**
     * 上传面包屑
     */
    private void trackSubmit() {
        // Nothing is tracked when no screen map is loaded or when the activity's simple class name
        // has no non-empty path in it.
        if (CoreModel.getInstance().getPiwikMap() == null) {
            return;
        }
        String className = mActivity.getClass().getSimpleName();
        String screenPath = CoreModel.getInstance().getPiwikMap().get(className);
        if (StringUtil.isEmpty(screenPath)) {
            return;
        }
        String actionName = screenPath;
        // The title is the last path segment, e.g. shop/order/detail gives detail; a path without
        // a slash is used whole.
        if (screenPath.contains("/")) {
            String[] str = screenPath.split("/");
            actionName = str[str.length - 1];
        }
        // The user ID is set on the tracker before each screen view so the view is attributed to
        // the current user.
        CoreModel.getInstance().getTracker(getApplication()).setUserId(CoreModel.getInstance().getMdmUserId());
        TrackHelper.track().screen(screenPath).title(actionName).with(CoreModel.getInstance().getTracker(getApplication()));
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

        SlidingPaneLayout slidingPaneLayout = new SlidingPaneLayout(this);
        try {
            // The private overhang size is set to 0 through reflection; a failure is only printed
            // and leaves the default.
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize"); //$NON-NLS-1$
            f_overHang.setAccessible(true);
            // 把它设置为0就行了
            f_overHang.set(slidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        slidingPaneLayout.setPanelSlideListener(this);
        slidingPaneLayout.setSliderFadeColor(getResources().getColor(
                android.R.color.transparent));

        // 左侧的透明视图
        View leftView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(lp);
        slidingPaneLayout.addView(leftView, 0);

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // White keeps the transparent left view from showing through the content.
        decorChild.setBackgroundColor(getResources().getColor(
                android.R.color.white));
        decor.removeView(decorChild);
        // The child leaves the decor first because a view can have only one parent; it then
        // becomes the sliding pane at index 1, above the left view at index 0.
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
        // A full swipe opens the pane, which closes the activity.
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

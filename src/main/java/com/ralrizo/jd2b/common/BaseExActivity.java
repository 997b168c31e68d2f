/*
 * Base activity that adapts the status bar, keeps the activity registered on RxBus from onCreate
 * to onDestroy, and on each pause hides the soft keyboard and cancels HTTP requests tagged with
 * it. Touch dispatch drops ACTION_DOWN events that Util.isFastDoubleClick reports as too quick.
 */
package com.ralrizo.jd2b.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrizo.base.OkHttpUtils.OkHttpUtils;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.util.Util;
import com.common.ui.util.StatusBarCompat;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.SystemUtils;

public class BaseExActivity extends Activity {
    protected Activity mActivity = null;
    private boolean mIsActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this);
        // mActivity is assigned before registering, so RxBus and cancelTag use the same object
        // that onDestroy unregisters.
        mActivity = this;

        LogUtil.d("BaseExActivity", getClass().getSimpleName());

        RxBus.getInstance().register(mActivity);
        SystemUtils.StatusBarLightMode(mActivity, SystemUtils.getStatusBarMode(mActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsActivity) {
            mIsActivity = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().unRegister(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();

        hideSoftKeyboard();
        // OrderBiz tags each request with its Context, so requests started by this screen are
        // cancelled when it loses the foreground.
        OkHttpUtils.getInstance().cancelTag(mActivity);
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

    /**
     * 过滤快速重复点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is swallowed; returning true consumes it so no view starts a tap,
        // while later move and up events still pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && Util.isFastDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

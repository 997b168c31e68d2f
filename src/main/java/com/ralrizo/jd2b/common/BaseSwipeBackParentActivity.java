/*
 * Template activity whose final onCreate runs the swipe-back base setup, sets the layout from
 * getResourcesLayoutId, then calls initView, initData and initEvent in that order.
 */
package com.ralrizo.jd2b.common;

import android.os.Bundle;

public abstract class BaseSwipeBackParentActivity extends BaseSwipeBackActivity {
    protected abstract int getResourcesLayoutId();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourcesLayoutId());
        initView();
        initData();
        initEvent();
    }

    protected void initView() {}

    protected void initData() {}

    protected void initEvent() {}
}

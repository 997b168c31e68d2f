package com.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.common.ui.util.StatusBarCompat;
import com.common.util.App;
import com.ralrizo.base.RxBus.RxBus;

/**
 * Base of the login and settings screens. Subclasses have no onCreate: this one sets the layout
 * from setLayout(), calls initView() and initData(), and registers the screen's @Subscriber
 * fields on RxBus until onDestroy. The screen is also listed in {@link App} while it lives.
 */
public abstract class BaseExActivity extends AppCompatActivity {
    protected Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        App.getInstance().addActivity(this);
        StatusBarCompat.compat(this);

        setContentView(setLayout());
        initView();
        // Registered before initData, whose requests answer through RxBus.
        RxBus.getInstance().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
        App.getInstance().deleteActivity(this);
    }

    /**
     * @return the layout resource of the screen
     */
    protected abstract int setLayout();

    /**
     * Finds the views and sets their listeners; the layout is already set.
     */
    protected abstract void initView();

    /**
     * Fills the views, after initView.
     */
    protected abstract void initData();
}

/*
 * Gives subclasses a fixed setup order. onCreateView inflates the layout from getLayoutId, hands
 * the view to initView and registers the fragment with RxBus. onLazyInitView calls initData, and
 * onDestroy unregisters the fragment from RxBus.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.base.RxBus.RxBus;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
        System.out.println("onLazyInitView");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        RxBus.getInstance().register(this);
        System.out.println("onCreateView");
        return view;

    }


    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

}

/*
 * Pages through a fixed set of pre-built views. Each view is added to the pager container when it
 * is shown and removed when it is dropped. The view itself is the page key, which is why
 * isViewFromObject compares by identity.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomePageModuleAdapter extends PagerAdapter {

    private ArrayList<View> mListViews;

    public HomePageModuleAdapter(ArrayList<View> mListViews) {

        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {

        return mListViews.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }
}

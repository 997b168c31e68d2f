/*
 * Supplies four after-sale tabs to a pager. getCount and getPageTitle read the title array, and
 * getItem maps positions 0 to 2 to the apply, in-progress and finished fragments. Every other
 * position gets the all-records fragment, so the titles and the getItem branches must stay in the
 * same order.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrizo.jd2b.ui.user.after.AllAfterFragment;
import com.ralrizo.jd2b.ui.user.after.ApplyFragment;
import com.ralrizo.jd2b.ui.user.after.FinishAfterFragment;
import com.ralrizo.jd2b.ui.user.after.TrackFragment;

public class AfterSalePagerAdapter extends FragmentPagerAdapter {
    private String[] title = {"申请售后", "进行中", "已完成","全部"};

    public AfterSalePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.title[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (0 == position) {
            return ApplyFragment.newInstance();
        } else if (1 == position) {
            return TrackFragment.newInstance();
        } else if (2 == position) {
            return FinishAfterFragment.newInstance();
        }
        // Position 3, the last title "全部", ends up here.
        return  AllAfterFragment.newInstance();
    }
}

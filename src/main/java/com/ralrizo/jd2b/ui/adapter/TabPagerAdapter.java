/*
 * Pages a fixed list of views, each titled by one of four address parts: province, city, area or
 * district. getCount returns a value set through setCount, not the list size, so the caller
 * controls how many pages appear. That value must not exceed the list size, because
 * instantiateItem indexes viewLists by position. getAddress joins the four parts with no
 * separator.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

    List<View> viewLists;
    /**
     * Starts at 0, so no page shows until setCount is called. setCount also calls
     * notifyDataSetChanged so the pager picks up the new number.
     */
    int count = 0;

    public TabPagerAdapter(List<View> viewLists) {
        this.viewLists = viewLists;
    }

    String province = "";
    String city = "";
    String area = "";
    String district = "";

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Empty parts add nothing. For example, "A", "B", "" and "" give "AB".
     */
    public String getAddress() {
        return province + city + area + district;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position of 3 or more returns district.
        if (position == 0) {
            return province;
        } else if (position == 1) {
            return city;
        } else if (position == 2) {
            return area;
        } else {
            return district;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, as instantiateItem returns it, so identity
        // comparison suffices.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at index 0 and returned as the page key. A given view can have only
        // one parent at a time, which is why destroyItem removes it again.
        container.addView(viewLists.get(position), 0);
        return viewLists.get(position);
    }
}

/*
 * First-run guide: a ViewPager pages through three full images, and an entry button appears only
 * on the last page. Tapping it stores "isFirst" as false in SPUtil, opens LoginActivity and
 * finishes this activity. The pages are plain views built up front and handed to a small
 * PagerAdapter, which adds and removes them as the pager asks.
 */
package com.ralrizo.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.base.BaseExActivity;
import com.common.util.ActivityUtil;
import com.common.util.SPUtil;

import java.util.ArrayList;

/**
 * Des ：引导页
 */

public class GlideActivity extends BaseExActivity {

    private final String TAG = "GlideActivity";
    private ImageView glideImage;

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, GlideActivity.class);
    }

    private void gotoLoginActivity() {
        LoginActivity.startActivity(mActivity);
        mActivity.finish();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_glide;
    }

    /**
     * Before the first swipe, the button's visibility comes from the layout, because
     * onPageSelected is not called for the initial page.
     */
    @Override
    protected void initView() {
        glideImage = (ImageView) findViewById(R.id.glideBtn);
        glideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put("isFirst", false);
                gotoLoginActivity();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.glide_viewpager);
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // All three pages inflate the same item layout and differ only in their background
        // drawable. Inflating with no parent leaves each page unattached until the adapter adds
        // it.
        View view1 = inflater.inflate(R.layout.item_glide_image, null);
        View view2 = inflater.inflate(R.layout.item_glide_image, null);
        View view3 = inflater.inflate(R.layout.item_glide_image, null);
        ImageView iv1 = (ImageView) view1.findViewById(R.id.glide_image);
        ImageView iv2 = (ImageView) view2.findViewById(R.id.glide_image);
        ImageView iv3 = (ImageView) view3.findViewById(R.id.glide_image);
        iv1.setBackgroundResource(R.drawable.glide_1);
        iv2.setBackgroundResource(R.drawable.glide_2);
        iv3.setBackgroundResource(R.drawable.glide_3);
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        final GlideAdapter glideAdapter = new GlideAdapter(viewList);
        viewPager.setAdapter(glideAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button, and swiping back from it
                // hides the button again.
                if (position == glideAdapter.getCount() - 1) {
                    glideImage.setVisibility(View.VISIBLE);
                } else {
                    glideImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Each page View is its own key object, so isViewFromObject is an identity test and
     * destroyItem removes the view stored at that position.
     */
    class GlideAdapter extends PagerAdapter {
        private ArrayList<View> mListViews;

        public GlideAdapter(ArrayList<View> listViews) {
            mListViews = listViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inserted at index 0 of the container; the ViewPager lays pages out by
            // position, not by child order.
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

}

/*
 * Hosts the after-sale list screen: a tab strip bound to a pager of fragments from
 * AfterSalePagerAdapter, and a title bar whose left control closes the screen. An optional
 * "fetchState" extra picks the starting page. onCreate reads that extra before calling initView,
 * because initView uses it to choose the current page right after the adapter is set.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.adapter.AfterSalePagerAdapter;
import com.ralrizo.jd2b.ui.view.JD2BTitleView;
import com.common.util.ActivityUtil;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 售后列表activity
 */
public class AfterSaleActivity extends SupportActivity {


    /**
     * Starting-page selector taken from the launch extras. It stays 0 when the extra is absent,
     * which leaves the pager on its first page.
     */
    private int fetchState = 0;

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, AfterSaleActivity.class);
    }

    public static void startActivity(Context context, Bundle bundle) {
        ActivityUtil.startActivity(context, AfterSaleActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jd2b_after_list_activity);

        Bundle bundle = getIntent().getExtras();
        // Extras are optional, so with no bundle or no such key the default value is kept.
        if (bundle != null && bundle.containsKey("fetchState")) {
            fetchState = bundle.getInt("fetchState");
        }
        initView();
    }

    private void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.jd2b_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.jd2b_vp_pager);
        AfterSalePagerAdapter afterSalePagerAdapter = new AfterSalePagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(afterSalePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Only two values move the pager. A value of 1 opens index 3 (labelled "全部") and a value
        // of 4 opens index 2 ("已完成"). Any other value stays on index 0.
        if (fetchState == 1) {
            viewPager.setCurrentItem(3);
        } else if (fetchState == 4) {
            viewPager.setCurrentItem(2);
        }

        // Titles are applied by tab index, so the adapter must yield at most four pages, in this
        // order. A fifth tab would read past the end of the array.
        String language[] = new String[]{"申请售后", "进行中", "已完成", "全部"};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Replaces the default tab label with a layout whose item_tv text is filled on the
            // next line.
            tabLayout.getTabAt(i).setCustomView(R.layout.jd2b_tablayout_item_tv);
            ((TextView) (tabLayout.getTabAt(i).getCustomView().findViewById(R.id.item_tv))).setText(language[i]);
        }

        JD2BTitleView tvTitle = (JD2BTitleView) findViewById(R.id.jd2b_tv_title_view);
        tvTitle.setTitle(getString(R.string.jd2b_text_after_sale));
        tvTitle.setOnLeftContainerClickListener(new JD2BTitleView.OnLeftContainerClickListener() {
            @Override
            public void onLeftClick(PercentRelativeLayout percentRelativeLayout) {
                finish();
            }
        });
    }
}

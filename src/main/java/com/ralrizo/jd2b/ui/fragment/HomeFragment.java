/*
 * Builds the home screen: a pull-to-refresh list whose header holds two auto-scrolling ad
 * carousels, three fixed ad slots, a paged grid of categories and a recommendation grid. The list
 * rows come from a paged recommendation request. initView builds and wires the views, and initData
 * starts the address lookup. That lookup goes from the default address, to the buyer's delivery
 * list, to a saved district, to a fixed fallback. Each branch ends in checkData, which stores the
 * district and city in preferences and then requests ads, categories and the first recommendation
 * page. The RxBus subscriber fields react to replies by tag on the main thread, filling the header
 * and list and managing the footer and page counter.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullToRefreshLayout;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullableRecyclerView;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.home.AddressChooseObject;
import com.ralrizo.jd2b.bean.home.AdvertisesObject;
import com.ralrizo.jd2b.bean.home.HotSellingObject;
import com.ralrizo.jd2b.bean.home.ReclassifyObject;
import com.ralrizo.jd2b.bean.home.RecommendObject;
import com.ralrizo.jd2b.bean.home.Recommendation;
import com.ralrizo.jd2b.biz.HomeBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.activity.JD2BWebViewActivity;
import com.ralrizo.jd2b.ui.adapter.home.HomeListAdapter;
import com.ralrizo.jd2b.ui.adapter.home.HomeModuleAdapter;
import com.ralrizo.jd2b.ui.adapter.home.HomePageModuleAdapter;
import com.ralrizo.jd2b.ui.adapter.home.HomeRecommendationAdapter;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.jd2b.ui.goods.JD2BSearchActivity;
import com.ralrizo.jd2b.ui.user.JD2BAddressChooseActivity;
import com.ralrizo.jd2b.ui.view.JD2BDividerGridItemDecoration;
import com.ralrizo.jd2b.util.JD2BFrescoHelper;
import com.prinero.lifelib.lib.autoScroll.RollPagerView;
import com.prinero.lifelib.lib.autoScroll.adapter.LoopPagerAdapter;
import com.prinero.lifelib.lib.autoScroll.hintview.IconHintView;
import com.prinero.lifelib.lib.magicindicator.MagicIndicator;
import com.prinero.lifelib.lib.magicindicator.ViewPagerHelper;
import com.prinero.lifelib.lib.magicindicator.buildins.circlenavigator.CircleNavigator;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the click listener for the address text, the search bar and the "more" link in the
 * header, so onClick tells them apart by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivBack;
    private RollPagerView rpTop;
    private RollPagerView rpMid;
    private TextView tvAddress;
    private PullToRefreshLayout refreshLayout;
    private HomeListAdapter homeAdapter;
    private MiddleLoopAdapter topLoopAdapter;
    private MiddleLoopAdapter mdLoopAdapter;
    private MagicIndicator magicIndicator;
    private ViewPager topPager;
    private View viewHeader;
    private View viewFoot;
    private HomeRecommendationAdapter recommendationAdapter;
    /**
     * Sum of every dy reported by the list's scroll listener; it is never reset, so it tracks the
     * offset since the listener was added.
     */
    private int mDistanceY;  //滑动的距离
    private ImageView ivIcon;
    /**
     * Default city shown until preferences or an address reply replace it; checkData writes it
     * back to preferences.
     */
    private String cityName = "北京";
    private PercentLinearLayout llTitle;
    private PercentRelativeLayout recommendationTitle;
    /**
     * One-based page index for the recommendation request. It is reset to 1 by pull-to-refresh and
     * checkData, raised by load-more, and lowered again when a page comes back with no data.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * District sent with every HomeBiz request; it is set by the default-address reply, the
     * address chooser message, or checkData.
     */
    private String districtId;
    /**
     * Row data for homeAdapter, built up across pages: page 1 replaces it and later pages are
     * appended.
     */
    private List<ReclassifyObject> homeData = new ArrayList<>();

    /**
     * Sets an empty argument Bundle; the fragment reads no arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_home;
    }

    @Override
    protected void initView(View contentView) {
        ivBack = (ImageView) contentView.findViewById(R.id.jd2b_goods_back);
        ivIcon = (ImageView) contentView.findViewById(R.id.jd2b_icon_switch);
        tvAddress = (TextView) contentView.findViewById(R.id.jd2b_home_address);
        tvAddress.setOnClickListener(this);
        llTitle = (PercentLinearLayout) contentView.findViewById(R.id.jd2b_home_title);
        PercentLinearLayout searchLl = (PercentLinearLayout) contentView.findViewById(R.id.jd2b_goods_search_ll);
        searchLl.setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.jd2b_home_refresh);
        PullableRecyclerView recyclerView = (PullableRecyclerView) contentView.findViewById(R.id.jd2b_home_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setCanPullDown(false);
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        // Spacing for the list adapter, scaled from a 1080-pixel-wide design: on a 1080 px screen
        // this is 20 px, on 720 px it is 20*720/1080 = 13.
        int mapVHeight = 20 * screenWidth / 1080;
        homeAdapter = new HomeListAdapter(getContext(), mapVHeight);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //累计纵向滑动距离，向上滑动为正数
                mDistanceY += dy;
                // The title bar's bottom edge is the reference height, so the switch happens after
                // a quarter of it has scrolled by.
                int toolbarHeight = llTitle.getBottom();
                // Example: a title bottom of 200 gives a threshold of 50, so past 50 px of scroll
                // the bar turns white with dark text and icon; scrolling back under 50 restores
                // the transparent bar with white text.
                if (mDistanceY > toolbarHeight / 4) {
                    llTitle.setBackgroundResource(R.color.jd2b_color_ffffff);
                    tvAddress.setTextColor(Color.parseColor("#333333"));
                    ivIcon.setBackgroundResource(R.mipmap.jd2b_arr_down_fff333);
                } else {
                    llTitle.setBackgroundResource(R.color.jd2b_color_transparent);
                    tvAddress.setTextColor(Color.parseColor("#ffffff"));
                    ivIcon.setBackgroundResource(R.mipmap.jd2b_arr_down_fff);
                }
            }
        });
        // Header and footer are inflated with no parent, so they are not attached here; the header
        // goes to homeAdapter below and the footer is added only when a page yields nothing.
        viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.jd2b_layout_home_headerview, null, false);
        viewFoot = LayoutInflater.from(getActivity()).inflate(R.layout.jd2b_layout_home_footerview, null, false);
        topPager = viewHeader.findViewById(R.id.jd2b_top_vp);
        RecyclerView rvRecommendation = viewHeader.findViewById(R.id.jd2b_rv_recommendation);
        // The recommendation grid has three columns; recommendAction caps it at six items, which
        // is two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvRecommendation.setLayoutManager(gridLayoutManager);
        magicIndicator = viewHeader.findViewById(R.id.jd2b_top_magicIndicator);
        TextView tvMore = viewHeader.findViewById(R.id.jd2b_recommendation_more_tv);
        tvMore.setOnClickListener(this);

        // The top and middle carousels share the same adapter class, each with its own instance
        // and ad list, and both advance every 3000 ms.
        rpTop = (RollPagerView) viewHeader.findViewById(R.id.jd2b_home_top_rp);
        topLoopAdapter = new MiddleLoopAdapter(rpTop);
        rpTop.setAdapter(topLoopAdapter);
        rpTop.setHintView(new IconHintView(getActivity(), R.drawable.jd2b_banner_pagecontrol_selected, R.drawable.jd2b_banner_pagecontrol_normal, 12));
        rpTop.setPlayDelay(3000);

        rpMid = (RollPagerView) viewHeader.findViewById(R.id.jd2b_home_mid_rp);
        mdLoopAdapter = new MiddleLoopAdapter(rpMid);
        rpMid.setAdapter(mdLoopAdapter);
        rpMid.setHintView(new IconHintView(getActivity(), R.drawable.jd2b_banner_pagecontrol_selected, R.drawable.jd2b_banner_pagecontrol_normal, 12));
        rpMid.setPlayDelay(3000);
        recommendationTitle = (PercentRelativeLayout) viewHeader.findViewById(R.id.jd2b_title_recommendation);
        recommendationTitle.setVisibility(View.VISIBLE);
        recommendationAdapter = new HomeRecommendationAdapter(getContext());
        // The header is added to homeAdapter before that adapter is set on the list, so it appears
        // from the first layout.
        homeAdapter.addHeadView(viewHeader);
        recyclerView.setAdapter(homeAdapter);
        rvRecommendation.addItemDecoration(new JD2BDividerGridItemDecoration(getActivity()));
        rvRecommendation.setAdapter(recommendationAdapter);

        // initEvent needs homeAdapter, recommendationAdapter and refreshLayout, so it has to run
        // after they are created above.
        initEvent();
        refreshAddress();
    }

    private void refreshAddress() {
        // Reads the city name that checkData saves, so a city from an earlier run shows before any
        // address reply arrives.
        String address = PreferencesUtil.getFieldStringValue(getContext(), "jd2b_cityName");
        if (!TextUtils.isEmpty(address)) {
            cityName = address;
        }
        tvAddress.setText(cityName);
    }

    private void initEvent() {
        homeAdapter.setListItemClick(new HomeListAdapter.ListItemClick() {
            @Override
            public void itemClick(String skuId, String sellerId) {
                // Detail pages open only when both the SKU id and the seller id are present;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(sellerId))
                    JD2BGoodsDetailActivity.startActivity(getContext(), skuId, sellerId);
            }

            @Override
            public void moreClick(String categoryCode) {
                JD2BGoodsListActivity.startActivity(getActivity(), categoryCode, "");
            }
        });
        recommendationAdapter.setItemClick(new HomeRecommendationAdapter.ItemClick() {
            @Override
            public void itemClick(String skuId, String sellerId) {
                if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(sellerId))
                    JD2BGoodsDetailActivity.startActivity(getContext(), skuId, sellerId);
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down refresh restarts paging from the first page, which makes
                // recommendAction clear homeData before adding the reply.
                pageNumber = 1;
                getListData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The footer is taken off before fetching; recommendAction adds it back only when the new
                // page comes back empty.
                pageNumber++;
                homeAdapter.removeFooterView();
                getListData();
            }
        });
    }

    /**
     * 动态设置RecyclerView的高度
     *
     * @param recyclerView RecyclerView
     * @param itemCount    元素个数
     */
    private void setRecyclerViewHeight(final RecyclerView recyclerView, final int itemCount) {
        // Sizes a category page so all of its rows show without inner scrolling. Items are counted
        // in rows of four, rounding up. Each row is 25.5% of the screen width (2550/10000).
        // Example: 7 items give 7/4 = 1 plus a partial row = 2 rows; on a 1080 px screen the
        // height is 1080*2*2550/10000 = 550 px.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int height;
        int line = itemCount / 4;
        if (itemCount % 4 > 0) {
            line = line + 1;
        }
        height = CommonUtils.getScreenWidth(getActivity()) * line * 2550 / 10000;
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // Starts the address chain; mainDefaultAddressAction handles the reply under the tag
        // passed here.
        UserBiz.defaultAddress(getContext(), CoreModel.getInstance().getMdmUserId(), "UserTagsMainDefaultAddress");//获取用户默认收货地址
    }

    /**
     * Resets the list and recommendations: rows are cleared and redrawn, the page goes back to 1,
     * and the recommendation grid and its title are emptied and hidden.
     */
    private void refreshData() {
        if (homeData != null) {
            homeData.clear();
            homeAdapter.notifyDataSetChanged();
        } else {
            homeData = new ArrayList<>();
        }
        pageNumber = 1;
        if (recommendationAdapter != null) {
            recommendationAdapter.setData(null);
            recommendationTitle.setVisibility(View.GONE);
        }
    }

    private void getListData() {
        // Requests page pageNumber with pageSize rows for the current districtId, so callers set
        // pageNumber first.
        HomeBiz.getRecommend(getContext(), pageNumber, pageSize, districtId);
    }

    /**
     * Carousel adapter that keeps its own copy of the ads and inflates a banner view for each
     * position it is asked for.
     */
    private class MiddleLoopAdapter extends LoopPagerAdapter {

        List<AdvertisesObject> ads = new ArrayList<>();

        public MiddleLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        public void update(List<AdvertisesObject> list) {
            // A null or empty list leaves the ads already shown in place instead of clearing the
            // carousel.
            if (list != null && list.size() > 0) {
                ads.clear();
                ads.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.jd2b_item_banner, null);
            AdvertisesObject ad = ads.get(position);
            JD2BFrescoHelper.displayImage((SimpleDraweeView) view.findViewById(R.id.item_bannerImg), ad.getPhotoUrl(), R.mipmap.jd2b_middle_banner_default);
            // The position is kept in the view's tag so the click handler can find its ad without
            // capturing the loop variable.
            view.setTag(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    startActivityByAdObj(ads, i);
                }
            });
            return view;
        }

        @Override
        public int getRealCount() {
            // The actual ad count, as opposed to the looping count the base adapter may report to
            // the pager.
            return ads.size();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jd2b_home_address) {
            JD2BAddressChooseActivity.startActivity(getActivity());
        } else if (id == R.id.jd2b_recommendation_more_tv) {
            // The "more" link opens the goods list with the fixed argument "1".
            JD2BGoodsListActivity.startActivity(getActivity(), "1");
        } else if (id == R.id.jd2b_goods_search_ll) {
            JD2BSearchActivity.startActivity(getActivity());
        } else if (id == R.id.jd2b_goods_back) {
            getActivity().finish();
        }
    }

    /**
     * Collects the photo URLs into a list, then opens the ad at position through nextPage.
     */
    private void startActivityByAdObj(List<AdvertisesObject> list, int position) {
        List<String> listImage = new ArrayList<>();
        for (AdvertisesObject object : list) {
            listImage.add(object.getPhotoUrl());
        }
        nextPage(list.get(position));
    }

    /**
     * Splits the categories into pages of ten, one grid per page, for the header pager. Lists of
     * up to ten make one page. Above ten, full pages are cut from the front, then the remainder
     * makes a last page. Example: 23 items give 23/10 = 2 full pages plus 3 left over = 3 pages;
     * 20 items give exactly 2.
     */
    private void setPageModel(List<HotSellingObject> mList) {
        ArrayList<View> viewList = new ArrayList<>();
        if (mList.size() > 10) {
            int viewNum = mList.size();
            if (10 < viewNum) {
                int pageNum = viewNum / 10;
                for (int i = 0; i < pageNum; i++) {
                    viewList.add(modelView(mList.subList(0, 10)));
                    // Clearing the subList view removes those ten items from mList itself, so the
                    // next pass starts at the next ten and the caller's list ends up emptied.
                    mList.subList(0, 10).clear();
                }
                if (!mList.isEmpty()) {
                    viewList.add(modelView(mList));
                }
            }
        } else {
            viewList.add(modelView(mList));
        }
        // A new local pager adapter is made on each call, separate from the homeAdapter field that
        // drives the main list.
        HomePageModuleAdapter homeAdapter = new HomePageModuleAdapter(viewList);
        topPager.setAdapter(homeAdapter);
        // The dot count matches the number of pages just built, so the indicator and pager stay in
        // step.
        initMagicIndicator(viewList.size());
    }

    /**
     * Builds a dot indicator with one circle per page. Tapping a dot moves the pager to that page,
     * and ViewPagerHelper.bind keeps the dots following swipes.
     */
    private void initMagicIndicator(int circleCount) {
        CircleNavigator circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setCircleCount(circleCount);
        circleNavigator.setCircleColor(Color.parseColor("#4FB2F1"));
        circleNavigator.setInitColor(Color.parseColor("#E3E3E3"));

        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                topPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, topPager);
    }

    /**
     * Each page is a five-column grid; a tapped category opens the goods list for its category
     * code.
     */
    private View modelView(List<HotSellingObject> mlist) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.jd2b_item_recyclerview, null);
        RecyclerView rvmodel = view.findViewById(R.id.jd2b_rv_recycler_item);
        rvmodel.setNestedScrollingEnabled(false);
        rvmodel.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        HomeModuleAdapter adapter = new HomeModuleAdapter(getContext());
        rvmodel.setAdapter(adapter);
        adapter.setItemClick(new HomeModuleAdapter.ItemClick() {
            @Override
            public void itemClick(HotSellingObject mData) {
                String categoryCode = mData.getCategoryCode();
                JD2BGoodsListActivity.startActivity(getActivity(), categoryCode, "");
            }
        });
        adapter.setData(mlist);
        // The height is worked out after setData so the item count covers the list just given;
        // with five columns but rows of four in setRecyclerViewHeight, the height can exceed what
        // the grid fills.
        setRecyclerViewHeight(rvmodel, rvmodel.getAdapter().getItemCount());
        return view;
    }

    /**
     * Fills the three fixed ad slots from the first three entries. Fewer than three, or null,
     * hides the whole block and stops before touching any child view. Entries past the third are
     * ignored.
     */
    private void setAdvertisesView(final List<AdvertisesObject> list) {
        PercentLinearLayout llPoint0 = viewHeader.findViewById(R.id.jd2b_home_point_0);
        if (list != null && list.size() >= 3) {
            llPoint0.setVisibility(View.VISIBLE);
        } else {
            llPoint0.setVisibility(View.GONE);
            return;
        }
        PercentLinearLayout llPoint1 = viewHeader.findViewById(R.id.jd2b_home_point_1);
        PercentRelativeLayout llPoint2 = viewHeader.findViewById(R.id.jd2b_home_point_2);
        PercentRelativeLayout llPoint3 = viewHeader.findViewById(R.id.jd2b_home_point_3);
        TextView tvPoint1Title = viewHeader.findViewById(R.id.jd2b_home_point_1_title);
        TextView tvPoint2Title = viewHeader.findViewById(R.id.jd2b_home_point_2_title);
        TextView tvPoint3Title = viewHeader.findViewById(R.id.jd2b_home_point_3_title);
        TextView tvPoint1Desc = viewHeader.findViewById(R.id.jd2b_home_point_1_desc);
        TextView tvPoint2Desc = viewHeader.findViewById(R.id.jd2b_home_point_2_desc);
        TextView tvPoint3Desc = viewHeader.findViewById(R.id.jd2b_home_point_3_desc);
        SimpleDraweeView pointIcon1 = viewHeader.findViewById(R.id.jd2b_home_point_1_icon);
        SimpleDraweeView pointIcon2 = viewHeader.findViewById(R.id.jd2b_home_point_2_icon);
        SimpleDraweeView pointIcon3 = viewHeader.findViewById(R.id.jd2b_home_point_3_icon);
        tvPoint1Title.setText(list.get(0).getAdvertiseName());
        tvPoint2Title.setText(list.get(1).getAdvertiseName());
        tvPoint3Title.setText(list.get(2).getAdvertiseName());
        tvPoint1Desc.setText(list.get(0).getAdvertiseSpecialSlogan());
        tvPoint2Desc.setText(list.get(1).getAdvertiseSpecialSlogan());
        tvPoint3Desc.setText(list.get(2).getAdvertiseSpecialSlogan());
        // Images are loaded only for non-empty URLs, so a slot with no URL keeps whatever its view
        // already shows.
        if (!TextUtils.isEmpty(list.get(0).getPhotoUrl()))
            JD2BFrescoHelper.displayImage(pointIcon1, list.get(0).getPhotoUrl(), R.mipmap.jd2b_middle_banner_default);
        if (!TextUtils.isEmpty(list.get(1).getPhotoUrl()))
            JD2BFrescoHelper.displayImage(pointIcon2, list.get(1).getPhotoUrl(), R.mipmap.jd2b_middle_banner_default);
        if (!TextUtils.isEmpty(list.get(2).getPhotoUrl()))
            JD2BFrescoHelper.displayImage(pointIcon3, list.get(2).getPhotoUrl(), R.mipmap.jd2b_middle_banner_default);
        llPoint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage(list.get(0));
            }
        });
        llPoint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage(list.get(1));
            }
        });
        llPoint3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage(list.get(2));
            }
        });
    }

    /**
     * Opens the target of an ad based on its config type. Type "1" opens a web view for an http:
     * or https: link, and otherwise opens the goods list with a fixed keyword. Type "2" opens the
     * goods list for the categoryCode in the request parameters. Type "3" opens the detail page
     * for its skuId and sellerId. Any other type only logs.
     */
    private void nextPage(AdvertisesObject adobj) {
        String type = adobj.getConfigType();
        // The request parameters are parsed for every type, though only types "2" and "3" read
        // from the result.
        JSONObject reqesut = JSON.parseObject(adobj.getRequestParam());
        LogUtil.e("轮播图点击：", type+","+adobj.toString());
        if ("1".equals(type)) {
            if (!StringUtil.isEmpty(adobj.getLinkUrl())) {
                if (!adobj.getLinkUrl().startsWith("http:") && !adobj.getLinkUrl().startsWith("https:")) {
                    JD2BGoodsListActivity.startActivity(getActivity(), "", "台式电脑");
                } else {
                    JD2BWebViewActivity.startActivity(getActivity(), adobj.getLinkUrl());
                }
            } else {
                JD2BGoodsListActivity.startActivity(getActivity(), "", "台式电脑");
            }
        } else if ("2".equals(type)) {
            String categoryCode = reqesut.getString("categoryCode");
            JD2BGoodsListActivity.startActivity(getActivity(), categoryCode, "");
        } else if ("3".equals(type)) {
            String skuId = reqesut.getString("skuId");
            String sellerId = reqesut.getString("sellerId");
            JD2BGoodsDetailActivity.startActivity(getActivity(), skuId, sellerId);
        }
    }

    /**
     * Handles the ad reply by sorting ads by position: "1" goes to the top carousel, "3" to the
     * middle carousel and "2" to the three fixed slots; any other position is dropped.
     */
    @Subscriber(tag = "CarTagsGetAdvertises", mode = ThreadMode.MAIN)
    public Action1 advertisesAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject responseObject) {
            // A code of "0" means success; any other code shows the server's message as a toast
            // and leaves the current ads as they are.
            if (responseObject.getCode().equals("0")) {
                List<AdvertisesObject> listTop = new ArrayList<>();
                List<AdvertisesObject> listMid = new ArrayList<>();
                List<AdvertisesObject> listPoint = new ArrayList<>();
                List<AdvertisesObject> mList = JSON.parseArray(responseObject.getData(), AdvertisesObject.class);
                for (AdvertisesObject object : mList) {
                    String position = object.getAdvertisePosition();
                    if ("1".equals(position)) {
                        listTop.add(object);
                    } else if ("3".equals(position)) {
                        listMid.add(object);
                    } else if ("2".equals(position)) {
                        listPoint.add(object);
                    }
                }
                topLoopAdapter.update(listTop);
                mdLoopAdapter.update(listMid);
                setAdvertisesView(listPoint);
            } else {
                ToastUtil.showLongToast(getContext(), responseObject.getMsg());
            }
        }
    };

    /**
     * Handles the category reply by parsing it into HotSellingObject items and turning them into
     * the paged category grid.
     */
    @Subscriber(tag = "CarTagsFirstCategory", mode = ThreadMode.MAIN)
    public Action1 firstCategoryAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                List<HotSellingObject> mList = JSON.parseArray(responseObject.getData(), HotSellingObject.class);
                setPageModel(mList);
            } else {
                ToastUtil.showLongToast(getContext(), responseObject.getMsg());
            }
        }
    };

    /**
     * Handles each recommendation page, whether it came from a refresh, a load-more or checkData.
     */
    @Subscriber(tag = "CarTagsRecommend", mode = ThreadMode.MAIN)
    public Action1 recommendAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject responseObject) {
            // The refresh or load-more spinner is stopped first, so it ends even when the reply is
            // an error or empty.
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (responseObject.getCode().equals("0")) {
                String data = responseObject.getData();
                // Empty data means no further page: the footer is shown and pageNumber is stepped
                // back, so the next load-more asks for the same page again.
                if (TextUtils.isEmpty(data)) {
                    homeAdapter.addFooterView(viewFoot);
                    pageNumber--;
                    return;
                }
                RecommendObject recommendObject = JSON.parseObject(data, RecommendObject.class);
                List<Recommendation> recommendationList = recommendObject.getRecommendationList();
                List<ReclassifyObject> reclassifyList = recommendObject.getReclassifyList();
                // A page with no category rows also shows the footer, but keeps pageNumber and
                // leaves homeData and the recommendation grid unchanged.
                if (reclassifyList == null || reclassifyList.size() == 0) {
                    homeAdapter.addFooterView(viewFoot);
                    return;
                }
                // The first page replaces homeData; later pages are appended to it.
                if (pageNumber == 1) {
                    homeData.clear();
                }
                homeData.addAll(reclassifyList);
                homeAdapter.setData(homeData);
                if (reclassifyList.size() == 0) {
                    recommendationTitle.setVisibility(View.GONE);
                } else {
                    recommendationTitle.setVisibility(View.VISIBLE);
                }
                // At most six recommendations are shown. Example: a list of 9 is cut to its first
                // 6; a list of 4 or a null list is passed through as it is.
                if (recommendationList != null && recommendationList.size() > 6) {
                    recommendationAdapter.setData(recommendationList.subList(0, 6));
                } else {
                    recommendationAdapter.setData(recommendationList);
                }
            } else {
                ToastUtil.showLongToast(getContext(), responseObject.getMsg());
            }
        }
    };

    /**
     * Handles the address picked in the chooser, showing its name right away.
     */
    @Subscriber(tag = "UserTagsGetAddress", mode = ThreadMode.MAIN)
    public Action1 addressAction = new Action1<AddressChooseObject>() {

        @Override
        public void call(AddressChooseObject addressChooseObject) {
            tvAddress.setText(addressChooseObject.getName());
            // Only stores the city's district. Loading waits for the "refreshAddress" message
            // handled by refreshAddressAction, which takes the district the chooser stored.
            districtId = addressChooseObject.getDistrictId();
        }
    };

    /**
     * Handles a string message sent after an address change.
     */
    @Subscriber(tag = "UserTagsRefreshAddress", mode = ThreadMode.MAIN)
    public Action1 refreshAddressAction = new Action1<String>() {

        @Override
        public void call(String refresh) {
            // Only the "refreshAddress" message acts. The city and the district are reread from
            // preferences, where the address chooser stored them.
            if ("refreshAddress".equals(refresh)) {
                refreshAddress();
                checkData(PreferencesUtil.getFieldStringValue(getContext(), "districtId"), cityName);
            }
        }
    };

    /**
     * Handles the default-address reply, started by initData.
     */
    @Subscriber(tag = "UserTagsMainDefaultAddress", mode = ThreadMode.MAIN)
    public Action1 mainDefaultAddressAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                JSONObject responseJson = JSON.parseObject(responseObject.getData());
                // On success the district and the delivery address text become the current values,
                // and checkData saves them and loads the page.
                districtId = responseJson.getString("districtId");
                cityName = responseJson.getString("deliveryAddress");
                checkData(districtId, cityName);
            } else {
                // Without a default address, falls back to the buyer's delivery list; buyerHomeAddressAction
                // handles that reply.
                UserBiz.buyerDeliveryList(getContext(), CoreModel.getInstance().getMdmUserId(), "UserTagsBuyerHomeAddress");//获取买家收货地址
            }
        }
    };

    /**
     * Handles the delivery-list reply requested when there is no default address. On a non-zero
     * code nothing more happens, so checkData is not called and no content is requested from this
     * path.
     */
    @Subscriber(tag = "UserTagsBuyerHomeAddress", mode = ThreadMode.MAIN)
    public Action1 buyerHomeAddressAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                List<DeliveryAddressObject> addressObjects = JSON.parseArray(responseObject.getData(), DeliveryAddressObject.class);
                // Only the first delivery address is used, and only if it has a district id. If it
                // has none, or the list is empty, this falls through to checkData's saved or
                // default district.
                if (addressObjects.size() > 0) {
                    DeliveryAddressObject addressObject = addressObjects.get(0);
                    if (addressObject != null && !TextUtils.isEmpty(addressObject.getDistrictId())) {
                        checkData(addressObject.getDistrictId(), addressObject.getCityAddressName());
                    } else {
                        checkData(null, null);
                    }
                } else {
                    checkData(null, null);
                }
            }
        }
    };

    /**
     * Resolves the district to load, saves it, and starts every content request. An empty district
     * argument falls back first to the district in preferences, keeping the current city name, and
     * then to a fixed district with the default city. A non-empty district takes the given city
     * name along with it.
     */
    private void checkData(String districtId, String cityName) {
        if (TextUtils.isEmpty(districtId)) {
            String districtIdTemp = PreferencesUtil.getFieldStringValue(getContext(), "districtId");
            if (!TextUtils.isEmpty(districtIdTemp)) {
                this.districtId = districtIdTemp;
            } else {
                this.districtId = "928531659033296896";
                this.cityName = "北京";
            }
        } else {
            this.districtId = districtId;
            this.cityName = cityName;
        }
        // The title shows the resolved city before any content arrives.
        tvAddress.setText(this.cityName);
        // The city is saved under two keys. refreshAddress reads jd2b_cityName, and
        // refreshAddressAction reads districtId back from here.
        PreferencesUtil.setFieldStringValue(getContext(), "jd2b_address", this.cityName);
        PreferencesUtil.setFieldStringValue(getContext(), "jd2b_cityName", this.cityName);
        PreferencesUtil.setFieldStringValue(getContext(), "districtId", this.districtId);
        // Ads, categories and the first recommendation page are all requested with the district
        // just resolved.
        HomeBiz.getAdvertises(getContext(), this.districtId);
        HomeBiz.getFirstCategory(getContext(), this.districtId);
        RxBus.getInstance().register(getContext());
        // Resetting to page 1 makes recommendAction replace homeData rather than add to the
        // previous district's rows.
        pageNumber = 1;
        getListData();
    }

}

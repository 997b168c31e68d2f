/*
 * Shows a pageable product list that can be narrowed by category, keyword, hot flag, sales or
 * price sort, in-stock only and a price range, and lets the user open a product or add it to the
 * cart. Every filter or sort change updates a field and calls getGoodsList, which sends all
 * current filter fields plus pageNo and pageSize in one request. Responses come back
 * asynchronously through the RxBus subscriber fields, which fill the shared product list and
 * switch the load frames between empty and content views. One adapter and one list back both a
 * two-column grid and a one-column list, and checkIv swaps which recycler and load frame pair is
 * visible. The filter panel opens and closes through a chain of animations whose listeners start
 * each other, and filterLL's visibility is the open or closed state.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.ralrizo.jd2b.bean.ProductCategoriesBackObject;
import com.ralrizo.jd2b.bean.ProductListObject;
import com.ralrizo.jd2b.bean.order.SKUParam;
import com.ralrizo.jd2b.biz.CarBiz;
import com.ralrizo.jd2b.biz.Jd2bGoodBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.CategoryLeftAdapter;
import com.ralrizo.jd2b.ui.adapter.CategoryRightAdapter;
import com.ralrizo.jd2b.ui.adapter.JD2BGoodAdapter;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.jd2b.ui.goods.JD2BSearchActivity;
import com.ralrizo.jd2b.ui.view.JD2BGridItemDecoration;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 描述:  商品列表页面
 */

public class GoodsListActivity extends BaseSwipeBackParentOnClickActivity{


    private View currentView;//顶部筛选布局
    private PercentLinearLayout filterLL;//底部半透明布局
    private Animation occurAnimation;
    private Animation dismissAnimation;
    private Animation alphaOccurAnimation;
    private Animation alphaDismissAnimation;
    private TextView salesTV,priceTV,filterTV;
    private ImageView salesIV,priceIV,filterIV;
    private CategoryLeftAdapter categoryLeftAdapter;
    private CategoryRightAdapter categoryRightAdapter;
    /**
     * Starts empty. initData replaces it with the categorySort extra, a right-hand category tap
     * sets it, and the reset button clears it. It is sent with every list request.
     */
    private String cateGoryCode = "";//分类code
    private String keyword = "";//搜索关键字
    /**
     * Shared by both refresh layouts. Refresh, sort, confirm and search reset it to 1, load-more
     * raises it, and a failed later page lowers it again. productListAction clears the list only
     * when it reads 1.
     */
    private int pageNo = 1;//获取商品列表的页数
    private int pageSize = 10;//一页的商品个数
    /**
     * Cycles through empty (no price sort), "0" and "1" in changePriceSort. It only ever holds
     * these literals, so the equals calls on it never see null.
     */
    private String sortByPrice = "";//按价格排序
    /**
     * Either empty or "0". changeSaleSort toggles it and changePriceSort clears it, so at most one
     * sort is active at a time.
     */
    private String sortBySale = "";//按销量排序
    /**
     * Reloaded from preferences on every request rather than kept from the first one.
     */
    private String districtId = "";//区域ID
    private boolean canBuy;//是否能购买
    /**
     * Null unless the isHot extra was passed. It is forwarded unchanged to the product request.
     */
    private String isHot;//是否为热销的,1是

    private PullableRecyclerView gridRecycler,listRecycler;
    private JD2BLoadFrameLayout loadFrameLayoutGrid, loadFrameLayoutList;
    private PullToRefreshLayout refreshLayoutList, refreshLayoutGrid;
    /**
     * One adapter instance is attached to both recyclers, so grid and list always show the same
     * data.
     */
    private JD2BGoodAdapter goodsAdapter;
    /**
     * Accumulates pages: cleared when a page-1 response arrives and appended to on each non-empty
     * success.
     */
    private ArrayList<ProductListObject> productListObjects;
    private TextView tvShowOnly;
    private EditText tvShowMax,tvShowMin;
    /**
     * Starts true and is restored to true by the reset button. The show-only chip toggles it, and
     * it is sent with each request.
     */
    private boolean isShowOnly = true;//是否仅显示有货的商品
    /**
     * True while the grid is showing. It starts true so that the checkIv call in initView flips to
     * the list, which makes the one-column list the first layout seen.
     */
    private boolean isSwitch = true; //是否为格子展示，true格子
    private ImageView ivSwitch;
    private TextView searchEdit;


    //启动跳转方法
    public static void startActivity(Activity activity) {
        ActivityUtil.startActivity(activity, GoodsListActivity.class);
    }

    //启动跳转方法(热销商品)
    public static void startActivity(Activity activity,String isHot) {
        // initData reads the isHot extra back. No category or keyword is set, so those fields
        // become null there.
        Bundle bundle = new Bundle();
        bundle.putString("isHot",isHot);
        ActivityUtil.startActivity(activity, GoodsListActivity.class,bundle);
    }

    //启动跳转方法
    public static void startActivity(Activity activity,String categorySort,String keyword) {
        // initData reads both extras back, and categorySort becomes the category code sent with
        // the first request.
        Bundle bundle = new Bundle();
        bundle.putString("categorySort",categorySort);
        bundle.putString("keyword",keyword);
        LogUtil.d("GoodsListActivity","categorySort"+categorySort+"   keyword "+keyword );
        ActivityUtil.startActivity(activity, GoodsListActivity.class,bundle);
    }

    //启动跳转方法（从核对订单过来）
    public static void startActivity(Activity activity, List<SKUParam> skuParams) {
        ActivityUtil.startActivity(activity, GoodsListActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_goods_fragment;
    }

    @Override
    protected void initView() {
        // The animation listeners use currentView and filterLL. initTopSelectView assigns both
        // right after this call, before any click can start an animation.
        initAnimation();
        initTopSelectView();

        ImageView goodsBack = findViewById(R.id.jd2b_goods_back);
        searchEdit = findViewById(R.id.jd2b_goods_searchEdit);
        TextView search = findViewById(R.id.jd2b_goods_searchTV);
        searchEdit.setOnClickListener(this);

        search.setOnClickListener(this);
        goodsBack.setOnClickListener(this);
        gridRecycler = findViewById(R.id.jd2b_recycler_grid);
        listRecycler = findViewById(R.id.jd2b_list_recycler);
        refreshLayoutGrid = findViewById(R.id.jd2b_goods_refresh);
        refreshLayoutList = findViewById(R.id.jd2b_list_refresh);
        loadFrameLayoutGrid = findViewById(R.id.jd2b_goods_loadFrameLayout);
        loadFrameLayoutList = findViewById(R.id.jd2b_list_loadFrameLayout);
        // Only the list frame shows loading here, because checkIv below makes the list the visible
        // layout.
        loadFrameLayoutList.showLoadingView();


                /* 定义一个布局 */
        gridRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // A one-column GridLayoutManager gives the list layout, so both recyclers use the same
        // manager type and differ only in span count.
        listRecycler.setLayoutManager(new GridLayoutManager(mActivity, 1));

        // The spacing decoration is added to the grid only.
        gridRecycler.addItemDecoration(new JD2BGridItemDecoration());

        goodsAdapter = new JD2BGoodAdapter(mActivity);

        productListObjects = new ArrayList<>();
        gridRecycler.setAdapter(goodsAdapter);
        listRecycler.setAdapter(goodsAdapter);
        ivSwitch = findViewById(R.id.jd2b_icon_switch);
        ivSwitch.setOnClickListener(this);
        tvShowOnly = findViewById(R.id.jd2b_show_only);
        tvShowMax = findViewById(R.id.jd2b_show_max);
        tvShowMin = findViewById(R.id.jd2b_show_min);
        tvShowOnly.setOnClickListener(this);

        // initEvent uses goodsAdapter, the refresh and load layouts and the price fields assigned
        // above, so it must stay after them.
        initEvent();
        // Draws the chip for the initial isShowOnly value of true.
        setShowOnly();
        // Because isSwitch starts true, this call shows the list layout and sets isSwitch to
        // false.
        checkIv();

    }

    @Override
    protected void initEvent() {
        goodsAdapter.setOnItemClickListener(new JD2BGoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProductListObject data) {
                // Opening a detail page finishes this list, so it is closed rather than kept
                // beneath the detail page.
                if(data != null){
                    JD2BGoodsDetailActivity.startActivity(mActivity,data.getSkuId(),data.getSellerId());
                    finish();
                }
            }

            @Override
            public void addToCartClick(View view, ProductListObject data) {
                // When the core model state is "1", the apply dialog is shown with the stored
                // apply state, and nothing is added to the cart.
                if("1".equals(CoreModel.getInstance().getState())){
                    String applyState = CoreModel.getInstance().getApplyState();
                    DialogUtil.showApplyDialog(mActivity, applyState);
                    return;
                }
                if (data != null) {
                    // A stock state of "2" is reported with an out-of-stock toast and blocks the
                    // add.
                    if ("2".equals(data.getStockState())) {
                        ToastUtil.showToast(mActivity, "商品无货");
                        return;
                    }
                    //sku+1
                    CarBiz.addCart(mActivity, 0, CoreModel.getInstance().getMdmUserId(), data.getSkuId(), "1");
                }
            }
        });

        // Pull-down restarts at page 1 and pull-up asks for the next page. Both layouts share
        // pageNo, so switching layout keeps the page position.
        refreshLayoutGrid.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefresh) {
                pageNo = 1;
                getGoodsList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefresh) {
                pageNo++;
                getGoodsList();
            }
        });
        // Uses the same handlers as the grid so both layouts page identically.
        refreshLayoutList.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefresh) {
                pageNo = 1;
                getGoodsList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefresh) {
                pageNo++;
                getGoodsList();
            }
        });
        loadFrameLayoutGrid.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // Retrying from the empty view keeps pageNo, so after a failed first page it asks
                // for page 1 again.
                loadFrameLayoutGrid.showLoadingView();
                getGoodsList();
            }

            @Override
            public void errorSettingClick() {
                // Opens the system Wi-Fi settings screen through its action string.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }

            @Override
            public void errorReloadClick() {
                // When getNetworkType returns 0, a toast asks the user to connect and no request
                // is sent. Otherwise the loading view shows and the current page is requested
                // again.
                if (CommonUtils.getNetworkType(mActivity) == 0) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_networkError_pleaseConnect));
                } else {
                    loadFrameLayoutGrid.showLoadingView();
                    getGoodsList();
                }
            }
        });
        loadFrameLayoutList.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                loadFrameLayoutList.showLoadingView();
                getGoodsList();
            }

            @Override
            public void errorSettingClick() {
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }

            @Override
            public void errorReloadClick() {
                if (CommonUtils.getNetworkType(mActivity) == 0) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_networkError_pleaseConnect));
                } else {
                    loadFrameLayoutList.showLoadingView();
                    getGoodsList();
                }
            }
        });


        // Tapping a price field focuses it and forces the keyboard open. The entered text is only
        // read when getGoodsList runs.
        tvShowMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputFromWindow(mActivity,tvShowMax);

            }
        });
        tvShowMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputFromWindow(mActivity,tvShowMin);

            }
        });
    }

    /**
     * Makes the field focusable in both modes and requests focus, then sets the window's soft
     * input mode to always visible so the keyboard shows. The mode is set on the whole window, not
     * just on this field.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }



    /**
     * Wires the sort and filter tabs, the two-level category picker and the filter panel's cancel
     * and confirm buttons to this activity's onClick or to local listeners.
     */
    private void initTopSelectView() {
        PercentRelativeLayout salesRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goods_salesRL);
        PercentRelativeLayout priceRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goods_priceRL);
        PercentRelativeLayout filterRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goods_filterRL);
        salesRL.setOnClickListener(this);
        priceRL.setOnClickListener(this);
        filterRL.setOnClickListener(this);
        filterTV = (TextView) findViewById(R.id.jd2b_goods_filterTV);
        filterIV = (ImageView) findViewById(R.id.jd2b_goods_filterIV);
        salesTV = (TextView) findViewById(R.id.jd2b_goods_salesTV);
        salesIV = (ImageView) findViewById(R.id.jd2b_goods_salesIV);
        priceTV = (TextView) findViewById(R.id.jd2b_goods_priceTV);
        priceIV = (ImageView) findViewById(R.id.jd2b_goods_priceIV);


        RecyclerView categoryLeftRecycler = (RecyclerView)findViewById(R.id.jd2b_goods_categoryLeftRecyclerView);
        RecyclerView categoryRightRecycler = (RecyclerView)findViewById(R.id.jd2b_goods_categoryRightRecyclerView);
        LinearLayoutManager categoryLeftManager = new LinearLayoutManager(mActivity);
        categoryLeftManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryLeftRecycler.setLayoutManager(categoryLeftManager);
        categoryLeftAdapter = new CategoryLeftAdapter(mActivity);
        categoryLeftRecycler.setAdapter(categoryLeftAdapter);
        // Picking a left category replaces the right list with its subcategories and clears the
        // right selection with -1. cateGoryCode is left unchanged until a subcategory is picked.
        categoryLeftAdapter.setOnItemClickListener(new CategoryLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProductCategoriesBackObject data) {
                if(data != null){
                    ArrayList<ProductCategoriesBackObject> rightList = data.getSubCategorys();
                    categoryRightAdapter.setData(rightList);
                    categoryRightAdapter.setCurPosition(-1);
                }
            }
        });

        categoryRightAdapter = new CategoryRightAdapter(mActivity);
        categoryRightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        categoryRightRecycler.setAdapter(categoryRightAdapter);
        categoryRightAdapter.setOnItemClickLitener(new CategoryRightAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, ProductCategoriesBackObject data) {
                if(data != null){
                    // Only records the code. The list reloads when the confirm button is pressed.
                    cateGoryCode =data.getCategoryCode();
                }
            }
        });


        filterLL = (PercentLinearLayout) findViewById(R.id.jd2b_goods_filterLL);
        filterLL.setOnClickListener(this);
        // currentView is the panel that slides in and out, and filterLL is the overlay that fades.
        currentView = findViewById(R.id.jd2b_goods_selectionLL);

        TextView filterCancel = (TextView) findViewById(R.id.jd2b_goods_filter_cancel);
        TextView filterDefine = (TextView) findViewById(R.id.jd2b_goods_filter_define);

        filterCancel.setOnClickListener(this);
        filterDefine.setOnClickListener(this);

    }

    /**
     * Opening runs alphaOccurAnimation on filterLL, whose end shows currentView and slides it in.
     * Closing runs dismissAnimation on currentView, whose end hides it and fades filterLL, whose
     * end hides filterLL. Each step is set to 300 ms, so a full open or close takes about 600 ms.
     */
    private void initAnimation() {
        occurAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_top_in);
        occurAnimation.setDuration(300);
        dismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_top_out);
        dismissAnimation.setDuration(300);
        // The listener reads alphaDismissAnimation only when the animation ends, so loading that
        // field a few lines later works.
        dismissAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.GONE);  //动画执行完毕后隐藏View
                filterLL.startAnimation(alphaDismissAnimation);
            }
        });
        alphaDismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_alpha_to_zero);
        alphaDismissAnimation.setDuration(300);
        alphaDismissAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding filterLL here is what makes isShowing return false. Until this fade ends,
                // the panel still counts as open.
                filterLL.setVisibility(View.GONE);
            }
        });
        alphaOccurAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_alpha_to_one);
        alphaOccurAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.VISIBLE);  //动画执行完后显示View
                currentView.startAnimation(occurAnimation);
            }
        });
        alphaOccurAnimation.setDuration(300);
    }

    /**
     * Empty AnimationListener so the listeners above override only onAnimationEnd.
     */
    class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * isShown reads false when filterLL or any of its ancestors is not visible.
     */
    public boolean isShowing() {
        return filterLL.isShown();
    }

    public boolean isClosed() {
        return !isShowing();
    }

    /**
     * Does nothing when filterLL is already hidden. Otherwise it starts only the first animation
     * of the close chain, and the listeners hide the panel and the overlay afterwards.
     */
    public void close() {
        if (isClosed()) {
            return;
        }
        if (currentView != null) {
            currentView.startAnimation(dismissAnimation);
        }

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra yields null, which replaces the empty default and is passed on
        // unchanged.
        cateGoryCode =  intent.getStringExtra("categorySort");
        keyword  = intent.getStringExtra("keyword");
        isHot  = intent.getStringExtra("isHot");


        // The category and product requests are sent back to back. Each answer is handled by its
        // own subscriber, in whatever order they arrive.
        Jd2bGoodBiz.getCategoryList(mActivity);
        getGoodsList();

        // Shows the same apply dialog as the add-to-cart path when the core model state is "1".
        if("1".equals(CoreModel.getInstance().getState())){
           String applyState = CoreModel.getInstance().getApplyState();
           DialogUtil.showApplyDialog(mActivity, applyState);
        }
    }


    /**
     * 获取商品列表
     */
    private void getGoodsList() {
        // Every filter is read fresh on each call: the district from preferences, and the price
        // range as trimmed text (empty when blank), with max passed before min.
        districtId = PreferencesUtil.getFieldStringValue(mActivity,"districtId");
        Jd2bGoodBiz.getProductList(mActivity,isHot,cateGoryCode,keyword,String.valueOf(pageNo)
                ,String.valueOf(pageSize),sortByPrice,sortBySale,districtId, isShowOnly,tvShowMax.getText().toString().trim()
                ,tvShowMin.getText().toString().trim());
    }

    /**
     * Runs on the main thread for messages tagged GoodsTagsGetCategoryList. On code "0" the data
     * string is parsed as a JSON array of top-level categories for the left list.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "GoodsTagsGetCategoryList")
    public Action1 categoryListAction = new Action1<Jd2bResponseObject>(){

        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {  //成功
                List<ProductCategoriesBackObject> backBeens= JSON.parseArray(jd2bResponseObject.getData(), ProductCategoriesBackObject.class);
                categoryLeftAdapter.setData(backBeens);
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };

    /**
     * 获取所有商品的信息的回调
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "GoodsTagsGetProductList")
    public Action1 productListAction = new Action1<Jd2bResponseObject>(){

        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            // Both layouts stop their refresh indicator with SUCCEED on every response, whichever
            // layout started the request.
            refreshLayoutGrid.refreshFinish(PullToRefreshLayout.SUCCEED);
            refreshLayoutList.refreshFinish(PullToRefreshLayout.SUCCEED);
            // The list is cleared before the code is checked, so a failed page-1 response also
            // empties it.
            if (pageNo == 1) {
                productListObjects.clear();
            }
            if (jd2bResponseObject.getCode().equals("0")) {  //成功
                List<ProductListObject> ProductListObjects= JSON.parseArray(jd2bResponseObject.getData(), ProductListObject.class);
                // An empty page 1 shows the empty view. An empty later page falls through to the
                // content branch, adds nothing and keeps the raised pageNo. For example, an empty
                // page 3 leaves pageNo at 3, so the next load-more asks for page 4.
                if (ProductListObjects.size() == 0 && pageNo==1) {
                    loadFrameLayoutGrid.showEmptyView();
                    loadFrameLayoutList.showEmptyView();
                } else {//请求到数据了
                    loadFrameLayoutGrid.showContentView();
                    loadFrameLayoutList.showContentView();
                    productListObjects.addAll(ProductListObjects);
                    // The same list object is passed each time, so the adapter always sees all
                    // accumulated pages.
                    goodsAdapter.setData(productListObjects);
                }
            } else { //错误
                // Steps the page back after a failed request, so the next load-more asks for the
                // same page again. Page 1 is never decremented, so pageNo stays at least 1; a failed
                // first page shows the empty view, whose retry asks again.
                if (pageNo > 1) pageNo--;
                else {
                    loadFrameLayoutGrid.showEmptyView();
                    loadFrameLayoutList.showEmptyView();
                }
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };

    /**
     * 加入购物车结果的回调
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "CarTagsAddIntoShoppingCart")
    public Action1 addIntoShoppingCartAction = new Action1<Jd2bResponseObject>(){

        @Override
        public void call(Jd2bResponseObject backObject) {
            // Shows the server message whatever the result code.
            ToastUtil.showToast(mActivity,backObject.getMsg());
        }
    };




    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The filter tab toggles the panel. Opening shows the overlay, starts the fade that leads
        // into the slide, and highlights the tab.
        if (id == R.id.jd2b_goods_filterRL) {
            if (isShowing()) {
                close();
            } else {//打开筛选布局
                filterLL.setVisibility(View.VISIBLE);
                filterLL.startAnimation(alphaOccurAnimation);
                filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                filterIV.setImageResource(R.mipmap.jd2b_seller_filtered_icon);
            }

        } else if (id == R.id.jd2b_goods_salesRL) {
            // The sort tabs close an open panel, restart at page 1 and reload with the new sort.
            if (isShowing()) {//关闭底部筛选布局
                close();
            }
            pageNo =1;
            changeSaleSort();
            getGoodsList();
        } else if (id == R.id.jd2b_goods_priceRL) {
            if (isShowing()) {//关闭底部筛选布局
                close();
            }
            pageNo =1;
            changePriceSort();
            getGoodsList();
        }  else if (id == R.id.jd2b_goods_filter_cancel) {//重置
            // Reset clears both category selections, the category code and the price range, and
            // restores show-only. It sends no request, so the list keeps its current results until
            // confirm, a sort or a refresh.
            categoryLeftAdapter.setCurPosition(-1);
            categoryLeftAdapter.notifyDataSetChanged();
            categoryRightAdapter.setCurPosition(-1);
            categoryRightAdapter.notifyDataSetChanged();
            cateGoryCode = "";
            if (isShowing()) {
                close();
            }
            isShowOnly = true;
            tvShowMax.setText("");
            tvShowMin.setText("");
            filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
            filterIV.setImageResource(R.mipmap.jd2b_seller_unfilter_icon);
            setShowOnly();
        } else if (id == R.id.jd2b_goods_filter_define) {//确定
            // Confirm marks the filter tab active and reloads page 1 with the filter fields as
            // they currently stand.
            filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            filterIV.setImageResource(R.mipmap.jd2b_seller_filtered_icon);
            if (isShowing()) {
                close();
            }
                pageNo =1;
                getGoodsList();

        } else if(id == R.id.jd2b_goods_searchTV){
            // Search reloads page 1 with the keyword from the intent. Tapping searchEdit opens the
            // search screen instead of taking typed input.
            pageNo =1;
            getGoodsList();
        } else if(id == R.id.jd2b_goods_back){
            // Posts an empty payload with the tag CarTagsShowHome before closing.
            RxBus.getInstance().post("","CarTagsShowHome");
            finish();
        } else if (id == R.id.jd2b_goods_filterLL) {
            // Taps that reach the overlay close the panel.
            if (isShowing()) {
                close();
            }
        } else if(id == R.id.jd2b_icon_switch){
            checkIv();
        } else if (id == R.id.jd2b_show_only) {
            // Only flips the flag and redraws the chip. The new value takes effect at the next
            // request.
            isShowOnly = !isShowOnly;
            setShowOnly();
        } else if(id == R.id.jd2b_goods_searchEdit){
            JD2BSearchActivity.startActivity(mActivity);
        }
    }
    /**
     * Draws the chip with white text on the filled background when isShowOnly is true, and as an
     * outlined dark chip otherwise.
     */
    private void setShowOnly() {
        if(isShowOnly){
            tvShowOnly.setTextColor(getResources().getColor(R.color.white));
            tvShowOnly.setBackgroundResource(R.drawable.jd2b_main_round_bg_shape);
        } else {
            tvShowOnly.setTextColor(Color.parseColor("#333333"));
            tvShowOnly.setBackgroundResource(R.drawable.jd2b_corners_board_333333_shape);
        }

    }

    /**
     * Swaps between the two-column grid and the one-column list. It hides one recycler and its
     * load frame, shows the other pair, tells the shared adapter which mode to use through
     * setList, reattaches the adapter and updates the switch icon.
     */
    public void checkIv() {
        if(!isSwitch){
            loadFrameLayoutList.setVisibility(View.GONE);
            loadFrameLayoutGrid.setVisibility(View.VISIBLE);
            gridRecycler.setVisibility(View.VISIBLE);
            listRecycler.setVisibility(View.GONE);
            goodsAdapter.setList(false);
            gridRecycler.setAdapter(goodsAdapter);
            isSwitch = true;
            ivSwitch.setImageResource(R.mipmap.jd_list_switch_one_btn);
        }else if (isSwitch) {
            loadFrameLayoutList.setVisibility(View.VISIBLE);
            loadFrameLayoutGrid.setVisibility(View.GONE);
            listRecycler.setVisibility(View.VISIBLE);
            gridRecycler.setVisibility(View.GONE);
            goodsAdapter.setList(true);
            listRecycler.setAdapter(goodsAdapter);
            isSwitch= false;
            ivSwitch.setImageResource(R.mipmap.jd_list_switch_two_btn);
        }

    }

    /**
     * Toggles the sales sort between off ("") and "0" and resets the price sort and its icon, so
     * only one sort is active. For example, "" becomes "0" and highlights sales, then "0" becomes
     * "" and greys it out.
     */
    private void changeSaleSort() {
        sortByPrice = "";
        priceTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
        priceIV.setImageResource(R.mipmap.jd2b_arr_twoway_ccc);
        if (sortBySale.equals("0")) {
            sortBySale = "";
            salesTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
            salesIV.setImageResource(R.mipmap.jd2b_arr_down_ccc);
        } else {
            sortBySale = "0";
            salesTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            salesIV.setImageResource(R.mipmap.jd2b_arr_down_ccc_click);
        }
    }
    /**
     * Clears the sales sort, then cycles price: "" becomes "0" with the up arrow, "0" becomes "1"
     * with the down arrow, and "1" goes back to "0". The price sort never returns to empty here;
     * only a sales tap clears it.
     */
    private void changePriceSort() {
        sortBySale ="";
        salesTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
        salesIV.setImageResource(R.mipmap.jd2b_arr_down_ccc);
        if (sortByPrice.equals("0")) {
            sortByPrice = "1";
            priceTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            priceIV.setImageResource(R.mipmap.jd2b_arr_twoway_ccc_down);
        } else {
            sortByPrice = "0";
            priceTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            priceIV.setImageResource(R.mipmap.jd2b_arr_twoway_ccc_up);
        }
    }

    /**
     * 获取默认的配送地址
     */
    private DeliveryAddressObject getDefault(List<DeliveryAddressObject> destObjects) {
        // Returns the first address whose isdefault string is "true", or null when none matches or
        // the list is empty.
        for (DeliveryAddressObject object : destObjects) {
            if (object.getIsdefault().equals("true")) {
                return object;
            }
        }
        return null;
    }
}

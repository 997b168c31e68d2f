/*
 * Shows one seller's storefront: a header with the seller's details and follow state, a paged
 * product list with price sorting and a price-range filter, and a cart badge. Requests go out
 * through UserBiz, CarBiz and Jd2bGoodBiz, and their results arrive at the @Subscriber Action1
 * fields, each matched by its tag and run on the main thread. initData reads sellerId from the
 * launching intent and sends the first seller, cart-count and page-1 product requests. The fields
 * pageNo, sortByPrice, minPrice, maxPrice and the search box text make up each product request.
 * The product-list handler uses pageNo to decide whether a reply replaces or extends
 * productListObjects. The filter panel opens and closes through a chain of four animations.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullToRefreshLayout;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.ProductListObject;
import com.ralrizo.jd2b.bean.SellerObject;
import com.ralrizo.jd2b.biz.CarBiz;
import com.ralrizo.jd2b.biz.Jd2bGoodBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackActivity;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.JD2BGoodAdapter;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Handles every click in the screen through one onClick, so each clickable view registers this
 * activity as its listener.
 */
public class JD2BSellerActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    EditText editText;
    /**
     * Two slide animations for the selection panel and two fades for its dimmed backdrop, chained
     * by listeners set in initAnimation.
     */
    private Animation occurAnimation, dismissAnimation, alphaDismissAnimation, alphaOccurAnimation;
    PercentLinearLayout filterLL;
    /**
     * The sliding selection panel that sits inside filterLL; it slides only after filterLL has
     * faded in, and filterLL fades out only after it has slid away.
     */
    private View currentView;
    private TextView priceTV, filterTV;
    private ImageView priceIV, filterIV;

    RecyclerView recyclerView;
    PullToRefreshLayout refreshLayout;
    JD2BLoadFrameLayout loadFrameLayout;
    JD2BGoodAdapter goodAdapter;
    /**
     * Holds only "0" or "1", flipped by changePriceSort, and sent as the sort argument of every
     * product request.
     */
    String sortByPrice = "0";
    /**
     * Set from the filter inputs when the filter is confirmed and cleared by the cancel button;
     * empty strings are sent as they are when no bound was entered.
     */
    String minPrice = "", maxPrice = "";
    SellerObject sellerObject;
    String sellerId;
    /**
     * One-based page of the product list; every fresh query sets it to 1 before requesting, and
     * load-more raises it before requesting.
     */
    int pageNo;
    /**
     * Products gathered across all loaded pages; created in initView, so initView must run before
     * any product reply arrives.
     */
    ArrayList<ProductListObject> productListObjects;

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetMerchantInfo")
    public Action1 merchantInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseResponseObject) {
            if (baseResponseObject.getCode().equals("0")){
                sellerObject = JSON.parseObject(baseResponseObject.getData(), SellerObject.class);
                setSellerInfo();
            } else {
                ToastUtil.showToast(mActivity, baseResponseObject.getMsg());
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsFollowMerchant")
    public Action1 followMerchantAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseResponseObject) {
            if (baseResponseObject.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(baseResponseObject.getData());
                int fansNum = jsonObject.getIntValue("fansNums");
                int isFollowed = jsonObject.getIntValue("isCollected");
                sellerObject.setFansNums(fansNum);
                sellerObject.setIsCollected(isFollowed);
                setSellerInfo();
            } else {
                ToastUtil.showToast(mActivity, baseResponseObject.getMsg());
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetSellerProductList")
    public Action1 sellerProductListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseResponseObject) {
            // The pull or load indicator is finished before the code is checked, so it stops on
            // failure as well as success.
            if (pageNo == 1) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                productListObjects.clear();
            } else {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            if (baseResponseObject.getCode().equals("0")) {
                List<ProductListObject> p = JSON.parseArray(baseResponseObject.getData(), ProductListObject.class);
                // Only an empty first page shows the empty view; an empty later page keeps the
                // current list and adds nothing.
                if (p.size() == 0 && pageNo == 1) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                    productListObjects.addAll(p);
                    // The whole accumulated list is handed to the adapter each time, not just the
                    // new page.
                    goodAdapter.setData(productListObjects);
                }
            } else {
                // Load-more has already advanced pageNo, so a failed page is rolled back and the
                // next load-more asks for it again. Page 1 is never lowered below 1; a failed first
                // page shows the empty view, whose retry asks again.
                if (pageNo > 1) {
                    pageNo--;
                } else {
                    loadFrameLayout.showEmptyView();
                }
                ToastUtil.showToast(mActivity, baseResponseObject.getMsg());
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsAddIntoShoppingCart")
    public Action1 addToCartAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseResponseObject) {
            if (baseResponseObject.getCode().equals("0")) {
                CarBiz.getCarNum(mActivity, 0, CoreModel.getInstance().getMdmUserId());
            } else {
                ToastUtil.showToast(mActivity, baseResponseObject.getMsg());
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsGetShopCarNum")
    public Action1 shopCarNumAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(jd2bResponseObject.getData());
                // fastjson's getIntValue gives 0 when the key is missing, which hides the badge.
                int shopCarNum = jsonObject.getIntValue("shoppingCarCount");
                setShoppingCartNum(shopCarNum);
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };

    /**
     * Stores sellerId under the "sellerId" extra, the key initData reads for intents without the
     * "prinero" scheme.
     */
    public static void startActivity(Context c,  String sellerId) {
        Bundle bundle = new Bundle();
        bundle.putString("sellerId", sellerId);
        ActivityUtil.startActivity(c, JD2BSellerActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);
        // Views, the adapter and the product list must exist before initData, because initData
        // starts requests and getDataList reads the search box.
        initView();
        initData(getIntent());
    }

    private void initView() {
        initTitleSearchBar();
        initTopSelectView();
        initAnimation();
        loadFrameLayout = (JD2BLoadFrameLayout) findViewById(R.id.jd2b_seller_loadFrameLayout);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.jd2b_seller_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.jd2b_seller_goodsRecyclerView);
        ImageView cartImg = (ImageView) findViewById(R.id.jd2b_seller_cartImg);
        ImageView goTopImg = (ImageView) findViewById(R.id.jd2b_seller_goTopImg);
        cartImg.setOnClickListener(this);
        goTopImg.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        goodAdapter = new JD2BGoodAdapter(mActivity);
        recyclerView.setAdapter(goodAdapter);
        // Refresh sets pageNo to 1 so the reply replaces the list; load-more raises pageNo first,
        // and the reply handler lowers it again if that page fails.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNo = 1;
                getDataList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pageNo++;
                getDataList();
            }
        });

        goodAdapter.setOnItemClickListener(new JD2BGoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProductListObject data) {
                if (data != null) {
                    JD2BGoodsDetailActivity.startActivity(mActivity, data.getSkuId(), data.getSellerId());
                }
            }

            @Override
            public void addToCartClick(View view, ProductListObject data) {
                if (data != null) {
                    addToShoppingCart(data.getSkuId());
                }
            }
        });

        productListObjects = new ArrayList<>();
        // The loading view stays until the first product reply switches to content or to the empty
        // view.
        loadFrameLayout.showLoadingView();
        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                loadFrameLayout.showLoadingView();
                pageNo = 1;
                getDataList();
            }

            @Override
            public void errorSettingClick() {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void errorReloadClick() {
                // A network type of 0 only shows the connect-to-network message and sends no
                // request.
                if (CommonUtils.getNetworkType(mActivity) == 0) {
                    ToastUtil.showToast(mActivity, getString(R.string.networkError_pleaseConnect));
                } else {
                    pageNo = 1;
                    getDataList();
                }
            }
        });
    }

    /**
     * Wires the price and filter headers plus the filter panel; a click on the backdrop filterLL
     * itself closes the panel.
     */
    private void initTopSelectView() {
        PercentRelativeLayout priceRL = (PercentRelativeLayout) findViewById(R.id.jd2b_seller_priceRL);
        PercentRelativeLayout filterRL = (PercentRelativeLayout) findViewById(R.id.jd2b_seller_filterRL);
        priceRL.setOnClickListener(this);
        filterRL.setOnClickListener(this);
        filterTV = (TextView) findViewById(R.id.jd2b_seller_filterTV);
        filterIV = (ImageView) findViewById(R.id.jd2b_seller_filterIV);
        priceTV = (TextView) findViewById(R.id.jd2b_seller_priceTV);
        priceIV = (ImageView) findViewById(R.id.jd2b_seller_priceIV);

        filterLL = (PercentLinearLayout) findViewById(R.id.jd2b_seller_filterLL);
        filterLL.setOnClickListener(this);
        currentView = findViewById(R.id.jd2b_seller_selectionLL);

        TextView filterCancel = (TextView) findViewById(R.id.jd2b_seller_filter_cancel);
        TextView filterDefine = (TextView) findViewById(R.id.jd2b_seller_filter_define);
        filterCancel.setOnClickListener(this);
        filterDefine.setOnClickListener(this);
    }

    /**
     * Opening: filterLL is made visible and fades in, then currentView appears and slides in.
     * Closing: currentView slides out and is hidden, then filterLL fades out and becomes GONE.
     * Each step lasts 300 ms, so either direction takes about 600 ms.
     */
    private void initAnimation() {
        //弹出动画
        occurAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_top_in);
        occurAnimation.setDuration(300);

        //消失动画
        dismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_top_out);
        dismissAnimation.setDuration(300);

        // This listener reads alphaDismissAnimation, which is loaded a few lines later; that works
        // because the field is read only when the slide ends.
        dismissAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.GONE);
                filterLL.startAnimation(alphaDismissAnimation);
            }
        });

        //背景渐变消失与窗口消失动画
        alphaDismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_alpha_to_zero);
        alphaDismissAnimation.setDuration(300);

        alphaDismissAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // filterLL becomes GONE only here, so isShowing still reports true for the whole
                // close sequence.
                filterLL.setVisibility(View.GONE);
            }
        });

        //弹出窗口与背景渐变动画
        alphaOccurAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_alpha_to_one);
        alphaOccurAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                currentView.setVisibility(View.VISIBLE);

                currentView.startAnimation(occurAnimation);
            }
        });
        alphaOccurAnimation.setDuration(300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the seller again each time the screen returns to the foreground, for example
        // after the dialer, but only when a sellerId was found.
        if (!StringUtil.isEmpty(sellerId)) {
            UserBiz.getMerchantInfo(mActivity, sellerId);
        }
    }

    /**
     * The search text is read only when a request is built, so typing alone sends nothing; the
     * search button restarts at page 1.
     */
    private void initTitleSearchBar() {
        PercentRelativeLayout leftRL = (PercentRelativeLayout) findViewById(R.id.jd2b_seller_leftRL);
        editText = (EditText) findViewById(R.id.jd2b_seller_searchEdit);
        TextView searchTV = (TextView) findViewById(R.id.jd2b_seller_searchTV);
        leftRL.setOnClickListener(this);
        searchTV.setOnClickListener(this);
    }

    /**
     * Called after every seller or follow reply; it looks the views up each time and fills them
     * from sellerObject. An empty name, address or image URL leaves that view as it was.
     */
    private void setSellerInfo() {
        ImageView shopImg = (ImageView) findViewById(R.id.jd2b_seller_shopImg);
        PercentRelativeLayout nameRL = (PercentRelativeLayout) findViewById(R.id.jd2b_seller_nameRL);
        TextView nameTV = (TextView) findViewById(R.id.jd2b_seller_nameTV);
        TextView addressTV = (TextView) findViewById(R.id.jd2b_seller_address);
        PercentLinearLayout phoneLL = (PercentLinearLayout) findViewById(R.id.jd2b_seller_phoneLL);
        PercentLinearLayout collectLL = (PercentLinearLayout) findViewById(R.id.jd2b_seller_collectLL);
        ImageView collectImg = (ImageView) findViewById(R.id.jd2b_seller_collectImg);
        TextView collectTv = (TextView) findViewById(R.id.jd2b_seller_collectTv);
        TextView fansNumTV = (TextView) findViewById(R.id.jd2b_seller_fansNumTV);

        String imgUrl = sellerObject.getImgUrl();
        if (!StringUtil.isEmpty(imgUrl)) {
            CCPGImageLoader.dispalyImage(mActivity, imgUrl, shopImg);
        }

        if (!StringUtil.isEmpty(sellerObject.getSellerName())) {
            nameTV.setText(sellerObject.getSellerName());
        }

        if (!StringUtil.isEmpty(sellerObject.getContractAddress())) {
            addressTV.setText(sellerObject.getContractAddress());
        }

        // Only a value of 1 shows the followed icon and colour; any other value shows
        // not-followed.
        if (sellerObject.getIsCollected() == 1) {
            collectImg.setImageResource(R.mipmap.collect_yes_btn);
            collectTv.setTextColor(Color.parseColor("#ff4400"));
        } else {
            collectImg.setImageResource(R.mipmap.collect_no_btn);
            collectTv.setTextColor(Color.parseColor("#666666"));
        }

        int fans = sellerObject.getFansNums();
        // Counts of 10000 or more are divided by 10000 and followed by the jd2b_wan string, e.g.
        // 20000 becomes "2.0" plus the suffix; 9999 is shown as "9999".
        if (fans >= 10000) {
            fansNumTV.setText(String.valueOf(DoubleUtil.div(Double.valueOf(fans), Double.valueOf(10000)).doubleValue()) + getString(R.string.jd2b_wan));
        } else {
            fansNumTV.setText(String.valueOf(sellerObject.getFansNums()));
        }

        // The listeners are attached on every call, each time replacing the previous ones with
        // this activity.
        nameRL.setOnClickListener(this);
        phoneLL.setOnClickListener(this);
        collectLL.setOnClickListener(this);
    }

    private void addToShoppingCart(String skuId) {
        // Always adds a quantity of 1; the result comes back to addToCartAction.
        CarBiz.addCart(mActivity, 0, CoreModel.getInstance().getMdmUserId(), skuId, String.valueOf(1));
    }

    private void initData(Intent intent) {
        String scheme = intent.getScheme();
        // Links with the "prinero" scheme carry sellerId as a query parameter. Every other intent
        // carries it as the extra set by startActivity.
        if (!StringUtil.isEmpty(scheme) && scheme.equals("prinero")) {
            Uri link = intent.getData();
            if (link != null) {
                sellerId = link.getQueryParameter("sellerId");
            }
        } else {
            sellerId = intent.getStringExtra("sellerId");
        }

        // Without a sellerId no request is sent, so the list stays on its loading view.
        if (StringUtil.isEmpty(sellerId)) return;
        UserBiz.getMerchantInfo(mActivity, sellerId);
        // The cart count reply is handled by shopCarNumAction, which sets the badge.
        CarBiz.getCarNum(mActivity, 0, CoreModel.getInstance().getMdmUserId());
        pageNo = 1;
        getDataList();
    }

    /**
     * Builds the request from the current field values at call time, so callers set pageNo and the
     * filters first; pages hold 20 items.
     */
    private void getDataList() {
        Jd2bGoodBiz.getSellerProductList(mActivity, "", maxPrice, minPrice, String.valueOf(pageNo),
                "20", sellerId, editText.getText().toString(), sortByPrice);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jd2b_seller_leftRL) {
            finish();
        } else if (v.getId() == R.id.jd2b_seller_searchTV) {
            pageNo = 1;
            getDataList();
        } else if (v.getId() == R.id.jd2b_seller_nameRL) {

        } else if (v.getId() == R.id.jd2b_seller_phoneLL) {
            // Falls back to a fixed number when the seller has none. ACTION_DIAL only opens the
            // dialer with the number filled in; it does not place the call.
            String phoneNumStr = sellerObject.getPhoneNum();
            if (StringUtil.isEmpty(phoneNumStr)) {
                phoneNumStr = "4000000000";
            }
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumStr);
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.jd2b_seller_collectLL) {
            UserBiz.followMerchant(mActivity, sellerId);
        } else if (v.getId() == R.id.jd2b_seller_cartImg) {
            // Posts two bus events for other screens to act on, then closes this one.
            RxBus.getInstance().post("", "GoodsTagsFinishDetail");
            RxBus.getInstance().post("", "GoodsTagsShowCart");
            finish();
        } else if (v.getId() == R.id.jd2b_seller_goTopImg) {
            recyclerView.smoothScrollToPosition(0);
        } else if (v.getId() == R.id.jd2b_seller_priceRL) {
            // Sorting restarts at page 1 and closes the filter panel if it is open; the sort is
            // flipped before the request so the new order is sent.
            if (isShowing()) {
                close();
            }
            pageNo = 1;
            changePriceSort();
            getDataList();
        } else if (v.getId() == R.id.jd2b_seller_filterRL) {
            // Toggles the filter panel and sets the header to its highlighted or plain look to
            // match.
            if (isShowing()) {
                close();
                filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
                filterIV.setImageResource(R.mipmap.jd2b_seller_unfilter_icon);
            } else {
                filterLL.setVisibility(View.VISIBLE);
                filterLL.startAnimation(alphaOccurAnimation);
                filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                filterIV.setImageResource(R.mipmap.jd2b_seller_filtered_icon);
            }
        } else if (v.getId() == R.id.jd2b_seller_filterLL) {
            if (isShowing()) {
                close();
                filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
                filterIV.setImageResource(R.mipmap.jd2b_seller_unfilter_icon);
            }
        } else if (v.getId() == R.id.jd2b_seller_filter_cancel) {
            // Clears the stored bounds and both inputs but sends no request; the list keeps its
            // current filter until a new query runs.
            minPrice = "";
            maxPrice = "";
            EditText minPriceEdit = (EditText) findViewById(R.id.jd2b_seller_minPriceEdit);
            EditText maxPriceEdit = (EditText) findViewById(R.id.jd2b_seller_maxPriceEdit);
            minPriceEdit.setText(minPrice);
            maxPriceEdit.setText(maxPrice);
        } else if (v.getId() == R.id.jd2b_seller_filter_define) {
            EditText minPriceEdit = (EditText) findViewById(R.id.jd2b_seller_minPriceEdit);
            EditText maxPriceEdit = (EditText) findViewById(R.id.jd2b_seller_maxPriceEdit);
            minPrice = minPriceEdit.getText().toString();
            maxPrice = maxPriceEdit.getText().toString();
            try {
                // With both bounds given, a minimum equal to or above the maximum is rejected,
                // e.g. 50 and 50 or 80 and 50; 10 and 50 pass. Either bound may be left empty, and
                // text that is not a number throws NumberFormatException and gets the same
                // message.
                if (!StringUtil.isEmpty(minPrice) && !StringUtil.isEmpty(maxPrice) && Double.parseDouble(minPrice) >= Double.parseDouble(maxPrice)) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_seller_priceError));
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mActivity, getString(R.string.jd2b_seller_priceError));
                return;
            }
            if (isShowing()) {
                close();
                filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_999999));
                filterIV.setImageResource(R.mipmap.jd2b_seller_unfilter_icon);
            }
            // A valid filter closes the panel and restarts the list at page 1.
            pageNo = 1;
            getDataList();
        }
    }

    /**
     * 是否展示弹出框
     *
     * @return true 展开 false已关闭
     */
    public boolean isShowing() {
        // View.isShown is true only when filterLL and all of its ancestors are visible.
        return filterLL.isShown();
    }

    /**
     * 是否已经关闭弹出框
     */
    public boolean isClosed() {
        return !isShowing();
    }

    /**
     * 关闭弹出框
     */
    public void close() {
        // Only starts the slide-out; the views are hidden later by the animation listeners set in
        // initAnimation.
        if (isClosed()) {
            return;
        }
        if (currentView != null) {
            currentView.startAnimation(dismissAnimation);
        }
    }

    /**
     * Flips between "0" and "1": "0" becomes "1" with the up arrow, and "1" becomes "0" with the
     * down arrow.
     */
    private void changePriceSort() {
        if (sortByPrice.equals("0")) {
            sortByPrice = "1";
            priceTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            priceIV.setImageResource(R.mipmap.jd2b_arr_twoway_ccc_up);
        } else {
            sortByPrice = "0";
            priceTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            priceIV.setImageResource(R.mipmap.jd2b_arr_twoway_ccc_down);
        }
    }

    private void setShoppingCartNum(int num) {
        TextView shopCartNumTV = (TextView) findViewById(R.id.jd2b_seller_ShopCartNum);
        // A count of zero or less hides the badge instead of showing "0".
        if (num > 0) {
            shopCartNumTV.setVisibility(View.VISIBLE);
            shopCartNumTV.setText(String.valueOf(num));
        } else {
            shopCartNumTV.setVisibility(View.GONE);
        }
    }

    /**
     * Empty listener so the animation chain can override only onAnimationEnd.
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
}

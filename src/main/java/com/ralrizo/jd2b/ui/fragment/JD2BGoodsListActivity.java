/*
 * Shows a product list that can be narrowed by category, keyword, hot flag, a price range and a
 * show-only toggle, sorted by sales or by price, and displayed as a two-column grid or a
 * one-column list. Each request goes out through getGoodsList with the current field values. The
 * RxBus subscriber fields then update the screen on the main thread: productListAction fills one
 * shared list and one adapter used by both recyclers. pageNo is shared state: refresh, sort,
 * search and confirm reset it to 1, load-more raises it, and the response handler clears on page 1
 * and steps back after a failed later page. The filter panel opens and closes through chained
 * animations: the shadow fades in, then the panel slides in; the panel slides out, then the shadow
 * fades out.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.common.util.LogUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 商品页
 */
public class JD2BGoodsListActivity extends BaseSwipeBackParentOnClickActivity {

	/**
	 * occurAnimation and dismissAnimation slide the selection panel (currentView) in and out,
	 * while the alpha pair fades the shadow overlay filterLL; initAnimation links them so each
	 * step starts when the previous one ends.
	 */
	private Animation occurAnimation;
	private Animation dismissAnimation;
	private Animation alphaDismissAnimation;
	private Animation alphaOccurAnimation; // 透明度动画--渐渐显示的动画

	private TextView           filterTV, salesTV, priceTV, tvShowOnly;
	private ImageView          filterIV, priceIV, salesIV, ivSwitch;
	private TextView           searchEdit;
	private PullToRefreshLayout        refreshLayoutGrid,         refreshLayoutList; // 下拉刷新控件
	private PullableRecyclerView gridRecycler, listRecycler; // recycler控件
	private JD2BLoadFrameLayout loadFrameLayoutGrid, loadFrameLayoutList;
	private PercentLinearLayout filterLL; // 筛选布局
	private CategoryLeftAdapter categoryLeftAdapter;  // 二级菜单---左边
	private CategoryRightAdapter categoryRightAdapter; // 二级菜单---右边
	private JD2BGoodAdapter             goodsAdapter;          // 商品列表的adapter
	private ArrayList<ProductListObject> productListObjects;    // 商品列表的数据

	/**
	 * Empty means no category filter; the right-hand menu sets it, cancel clears it, and every
	 * request sends it.
	 */
	private String  cateGoryCode = "";
	private String  keyword      = "";
	/**
	 * Both stay null unless the launching extras carry them; isCategory is read only on back,
	 * where the value "isCategory" picks which RxBus tag is posted.
	 */
	private String  isHot;
	private String  isCategory;
	private boolean canBuy;
	/**
	 * One-based page number sent with pageSize 10, shared by the grid and list refresh layouts.
	 */
	private int  pageNo   = 1;
	private int  pageSize = 10;
	private View currentView;

	/**
	 * sortByPrice is "", "0" or "1" and sortBySale is "" or "0"; each sort method clears the
	 * other, so at most one sort is sent as non-empty.
	 */
	private String sortByPrice = "";
	private String sortBySale  = "";
	/**
	 * Reloaded from preferences before each request, so a district change takes effect on the next
	 * load.
	 */
	private String districtId  = "";

	/**
	 * isShowOnly starts true and cancel resets it to true; isSwitch true means the next checkIv
	 * shows the list, and since initView calls checkIv once the screen opens in list mode with
	 * isSwitch false.
	 */
	private boolean isShowOnly = true;
	private boolean isSwitch   = true;
	private EditText  tvShowMax;
	private EditText  tvShowMin;

	public static void startActivity(Activity context) {
		ActivityUtil.startActivity(context, JD2BGoodsListActivity.class);
	}

	/**
	 * The extra keys written by these overloads must match the ones initData reads: isHot,
	 * categorySort, keyword and isCategory.
	 */
	public static void startActivity(Activity context, String isHot) {
		Bundle bundle = new Bundle();
		bundle.putString("isHot", isHot);
		ActivityUtil.startActivity(context, JD2BGoodsListActivity.class, bundle);
	}

	public static void startActivity(Activity context, String categorySort, String keyword, String isCategory) {
		Bundle bundle = new Bundle();
		bundle.putString("categorySort", categorySort);
		bundle.putString("isCategory", isCategory);
		bundle.putString("keyword", keyword);
		LogUtil.d("GoodsListActivity", "categorySort" + categorySort + "   keyword " + keyword);
		ActivityUtil.startActivity(context, JD2BGoodsListActivity.class, bundle);
	}

	public static void startActivity(Activity context, String categorySort, String keyword) {
		Bundle bundle = new Bundle();
		bundle.putString("categorySort", categorySort);
		bundle.putString("keyword", keyword);
		LogUtil.d("GoodsListActivity", "categorySort" + categorySort + "   keyword " + keyword);
		ActivityUtil.startActivity(context, JD2BGoodsListActivity.class, bundle);
	}

	public static void startActivity(Activity activity, List<SKUParam> skuParams) {
		ActivityUtil.startActivity(activity, JD2BGoodsListActivity.class);
	}

	@Override protected int getResourcesLayoutId() {
		return R.layout.jd2b_goods_fragment;
	}

	/**
	 * Binds views and listeners; getGoodsList reads tvShowMax and tvShowMin, so no request may be
	 * made before this has run.
	 */
	@Override protected void initView() {
		initAnimation();
		initTopSelectView();
		ImageView    backIV     = (ImageView) findViewById(R.id.jd2b_goods_back);
		searchEdit = (TextView) findViewById(R.id.jd2b_goods_searchEdit);
		TextView searchTV   = (TextView) findViewById(R.id.jd2b_goods_searchTV);

		searchEdit.setOnClickListener(this);
		searchTV.setOnClickListener(this);
		backIV.setOnClickListener(this);

		//商品列表
		gridRecycler = (PullableRecyclerView) findViewById(R.id.jd2b_recycler_grid);
		listRecycler = (PullableRecyclerView) findViewById(R.id.jd2b_list_recycler);

		refreshLayoutGrid = (PullToRefreshLayout) findViewById(R.id.jd2b_goods_refresh);
		refreshLayoutList = (PullToRefreshLayout) findViewById(R.id.jd2b_list_refresh);
		loadFrameLayoutGrid = (JD2BLoadFrameLayout) findViewById(R.id.jd2b_goods_loadFrameLayout);
		loadFrameLayoutList = (JD2BLoadFrameLayout) findViewById(R.id.jd2b_list_loadFrameLayout);
		// Only the list frame shows the loading view, because the checkIv call at the end makes
		// list mode the visible one.
		loadFrameLayoutList.showLoadingView();

		// The same recycler type is used for both modes; only the span count differs, 2 for the
		// grid and 1 for the list.
		gridRecycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
		listRecycler.setLayoutManager(new GridLayoutManager(mActivity, 1));

		gridRecycler.addItemDecoration(new JD2BGridItemDecoration());

		// One adapter serves both recyclers; checkIv tells it which layout to draw through setList
		// and attaches it again to the visible recycler.
		goodsAdapter = new JD2BGoodAdapter(mActivity);
		productListObjects = new ArrayList<>();
		gridRecycler.setAdapter(goodsAdapter);
		listRecycler.setAdapter(goodsAdapter);

		ivSwitch = (ImageView) findViewById(R.id.jd2b_icon_switch);
		ivSwitch.setOnClickListener(this);

		tvShowOnly = (TextView) findViewById(R.id.jd2b_show_only);
		tvShowMax = (EditText) findViewById(R.id.jd2b_show_max);
		tvShowMin = (EditText) findViewById(R.id.jd2b_show_min);

		tvShowOnly.setOnClickListener(this);

		// Registered only after the adapter, refresh layouts and price fields are bound, since
		// every listener set here refers to them.
		initEvent();

		// Paints the show-only button to match the initial isShowOnly value of true.
		setShowOnly();

		checkIv();
	}

	@Override protected void initEvent() {

		// A tap on a product opens its detail page with its skuId and sellerId; null items are
		// ignored.
		goodsAdapter.setOnItemClickListener(new JD2BGoodAdapter.OnItemClickListener() {
			@Override public void onItemClick(View view, ProductListObject productListObject) {
				//点击进入商品详情
				if (productListObject != null) {
					JD2BGoodsDetailActivity.startActivity(mActivity, productListObject.getSkuId(), productListObject.getSellerId());
				}
			}

			@Override public void addToCartClick(View view, ProductListObject productListObject) {
				// When the core state is "1", the apply dialog is shown instead of adding, the
				// same check initData runs on open.
				if ("1".equals(CoreModel.getInstance().getState())) {
					String applyState = CoreModel.getInstance().getApplyState();
					DialogUtil.showApplyDialog(mActivity, applyState);
				}else {
					if (productListObject != null) {
						// A stock state of "2" blocks the add with a toast; otherwise the cart
						// call gets the current user id, the sku and "1", and
						// addIntoShoppingCartAction shows the reply message.
						if ("2".equals(productListObject.getStockState())) {
							ToastUtil.showToast(mActivity, "商品无货");
						} else {
							CarBiz.addCart(mActivity, 0, CoreModel.getInstance().getMdmUserId(), productListObject.getSkuId(), "1");

						}
					}
				}
			}
		});

		// Pull-down resets pageNo to 1 so the response handler clears the list first; load-more
		// raises pageNo before the request and relies on the handler to lower it again if that
		// page fails.
		refreshLayoutGrid.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageNo = 1;
				getGoodsList();
			}

			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

				pageNo = pageNo + 1;
				getGoodsList();

			}
		});

		refreshLayoutList.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageNo = 1;
				getGoodsList();
			}

			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pageNo = pageNo + 1;
				getGoodsList();

			}
		});

		// A tap on the empty view retries with the current pageNo and filters, showing the loading
		// view until the reply arrives.
		loadFrameLayoutGrid.setListener(new JD2BLoadFrameLayout.OnClickListener() {
			@Override public void emptyClick() {
				loadFrameLayoutGrid.showLoadingView();
				getGoodsList();
			}

			@Override public void errorSettingClick() {
				Intent wifiSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(wifiSettings);
			}

			@Override public void errorReloadClick() {
				
				// A network type of 0 is treated as offline: only a toast is shown and no request
				// is sent.
				if (CommonUtils.getNetworkType(mActivity) == 0) {//没网
					ToastUtil.showToast(mActivity, getString(R.string.jd2b_networkError_pleaseConnect));
				} else {//有网
					loadFrameLayoutGrid.showLoadingView();
					getGoodsList();
				}
			}
		});

		// Mirrors the grid frame's listener so the same actions work in list mode.
		loadFrameLayoutList.setListener(new JD2BLoadFrameLayout.OnClickListener() {
			@Override public void emptyClick() {
				loadFrameLayoutList.showLoadingView();
				getGoodsList();
			}

			@Override public void errorSettingClick() {
				Intent wifiSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(wifiSettings);
			}

			@Override public void errorReloadClick() {

				if (CommonUtils.getNetworkType(mActivity) == 0) {//没网
					ToastUtil.showToast(mActivity, getString(R.string.jd2b_networkError_pleaseConnect));
				} else {//有网
					loadFrameLayoutList.showLoadingView();
					getGoodsList();
				}
			}
		});
		// A tap on a price field forces focus onto it and asks the window to keep the soft
		// keyboard visible.
		tvShowMax.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				showSoftInputFromWindow(mActivity, tvShowMax);
			}
		});

		tvShowMin.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				showSoftInputFromWindow(mActivity, tvShowMin);
			}
		});
	}

	/**
	 * Makes the field focusable in both modes, focuses it, and sets the whole window's soft input
	 * state to always visible; that mode remains on the window afterwards.
	 */
	public static void showSoftInputFromWindow(Activity context, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	/**
	 * 初始化筛选数据
	 */
	private void initTopSelectView() {

		// The sales, price and filter headers all route to onClick through this activity.
		PercentRelativeLayout salesRL  = (PercentRelativeLayout) findViewById(R.id.jd2b_goods_salesRL); // 销量
		PercentRelativeLayout priceRL  = (PercentRelativeLayout) findViewById(R.id.jd2b_goods_priceRL); // 价格
		PercentRelativeLayout filterRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goods_filterRL);// 筛选

		salesRL.setOnClickListener(this);
		priceRL.setOnClickListener(this);
		filterRL.setOnClickListener(this);

		filterTV = (TextView) findViewById(R.id.jd2b_goods_filterTV);
		filterIV = (ImageView) findViewById(R.id.jd2b_goods_filterIV);
		salesTV = (TextView) findViewById(R.id.jd2b_goods_salesTV);
		salesIV = (ImageView) findViewById(R.id.jd2b_goods_salesIV);
		priceTV = (TextView) findViewById(R.id.jd2b_goods_priceTV);
		priceIV = (ImageView) findViewById(R.id.jd2b_goods_priceIV);

		//二级菜单
		RecyclerView categoryLeftRecycler = (RecyclerView) findViewById(R.id.jd2b_goods_categoryLeftRecyclerView);
		RecyclerView categoryRightRecycler = (RecyclerView) findViewById(R.id.jd2b_goods_categoryRightRecyclerView);

		LinearLayoutManager layoutLeft = new LinearLayoutManager(mActivity);
		layoutLeft.setOrientation(LinearLayoutManager.VERTICAL);
		categoryLeftRecycler.setLayoutManager(layoutLeft);

		categoryLeftAdapter = new CategoryLeftAdapter(mActivity);
		categoryLeftRecycler.setAdapter(categoryLeftAdapter);
		categoryLeftAdapter.setOnItemClickListener(new CategoryLeftAdapter.OnItemClickListener() {
			@Override public void onItemClick(View view, ProductCategoriesBackObject productCategoriesBackObject) {
				if (productCategoriesBackObject!=null) {
					ArrayList<ProductCategoriesBackObject> subCategorys = productCategoriesBackObject.getSubCategorys();
					categoryRightAdapter.setData(subCategorys);
					categoryRightAdapter.setCurPosition(-1);
				}
			}
		});

		categoryRightAdapter = new CategoryRightAdapter(mActivity);
		categoryRightRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		categoryRightRecycler.setAdapter(categoryRightAdapter);
		categoryRightAdapter.setOnItemClickLitener(new CategoryRightAdapter.OnItemClickLitener() {
			@Override public void onItemClick(View view, ProductCategoriesBackObject productCategoriesBackObject) {
				if (productCategoriesBackObject!=null) {
					// Only the code is stored here; nothing is requested until the confirm button
					// calls getGoodsList.
					cateGoryCode = productCategoriesBackObject.getCategoryCode();
				}
			}
		});
		// filterLL is the shadow behind the panel; a tap on it closes the panel.
		filterLL = (PercentLinearLayout) findViewById(R.id.jd2b_goods_filterLL); // 点击事件隐藏
		filterLL.setOnClickListener(this);
		currentView = findViewById(R.id.jd2b_goods_selectionLL); // 动态显示隐藏

		TextView filterCancelTV = (TextView) findViewById(R.id.jd2b_goods_filter_cancel);    // 筛选 取消
		TextView filterDefineTV = (TextView) findViewById(R.id.jd2b_goods_filter_define);    // 筛选 确定

		filterCancelTV.setOnClickListener(this);
		filterDefineTV.setOnClickListener(this);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// Each of the four animations runs for 300 ms, so a full open or close, being two chained
		// steps, takes about 600 ms.
		occurAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_top_in);
		occurAnimation.setDuration(300);
		dismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_top_out);
		dismissAnimation.setDuration(300);

		// When the slide-out ends, the panel is hidden first and only then does the shadow start
		// fading.
		dismissAnimation.setAnimationListener(new SimpleAnimationListener() {
			@Override public void onAnimationEnd(Animation animation) {
				currentView.setVisibility(View.GONE);
				filterLL.startAnimation(alphaDismissAnimation);
			}
		});

		alphaDismissAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_alpha_to_zero);
		alphaDismissAnimation.setDuration(300);
		alphaDismissAnimation.setAnimationListener(new SimpleAnimationListener() {
			// The shadow becomes GONE only when its fade ends, so it keeps counting as showing
			// until then.
			@Override public void onAnimationEnd(Animation animation) {
				filterLL.setVisibility(View.GONE);
			}
		});
		alphaOccurAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.jd2b_alpha_to_one);
		alphaOccurAnimation.setAnimationListener(new SimpleAnimationListener() {

			// The panel is made visible and slid in only after the shadow has faded in.
			@Override public void onAnimationEnd(Animation animation) {
				currentView.setVisibility(View.VISIBLE);
				currentView.startAnimation(occurAnimation);
			}
		});
		alphaOccurAnimation.setDuration(300);
	}

	/**
	 * Relies on View.isShown, which is true only when filterLL and all its ancestors are visible,
	 * so the shadow's visibility decides whether the panel counts as open.
	 */
	public boolean isShowing() {
		return filterLL.isShown();
	}

	public boolean isClosed() {
		return !isShowing();
	}

	/**
	 * Does nothing when the shadow is hidden; otherwise starts the slide-out, which chains to the
	 * shadow fade and then hides it.
	 */
	public void close() {
		if (isClosed()) {
			return;
		}
		if (currentView != null) {
			currentView.startAnimation(dismissAnimation);
		}
	}

	/**
	 * A link with scheme "prinero" takes cateGoryCode and keyword from its query. A parameter
	 * missing from the link makes the field null rather than "". isHot and isCategory are read
	 * only from extras.
	 */
	@Override protected void initData() {

		Intent intent = getIntent();
		String scheme = intent.getScheme();
		if (!StringUtil.isEmpty(scheme) && scheme.equals("prinero")) {
			Uri data = intent.getData();
			if (data != null) {
				cateGoryCode = data.getQueryParameter("cateGoryCode");
				keyword = data.getQueryParameter("keyword");
			}
		} else {
			if (intent.hasExtra("categorySort")) {
				cateGoryCode = intent.getStringExtra("categorySort");
			}
			if (intent.hasExtra("keyword")) {
				keyword = intent.getStringExtra("keyword");
			}
			if (intent.hasExtra("isHot")) {
				isHot = intent.getStringExtra("isHot");
			}
			if (intent.hasExtra("isCategory")) {
				isCategory = intent.getStringExtra("isCategory");
			}
		}

		// The keyword appears in the search box only when it is non-empty, so the box is left
		// untouched when none is given.
		if (!TextUtils.isEmpty(keyword)) {
			searchEdit.setText(keyword);
		}

		// Loads the category menu and the first page in turn; categoryListAction and
		// productListAction, on their RxBus tags, fill the screen.
		Jd2bGoodBiz.getCategoryList(mActivity);

		getGoodsList();

		//state 为 1 时弹出申请提示框
		if ("1".equals(CoreModel.getInstance().getState())) {
			String applyState = CoreModel.getInstance().getApplyState();
			DialogUtil.showApplyDialog(mActivity, applyState);
		}
	}

	/**
	 * Sends every current filter with the page as text; for example, after two load-mores pageNo
	 * is 3, so "3" and "10" are sent, and blank price fields are sent as trimmed empty strings.
	 */
	private void getGoodsList() {
		districtId = PreferencesUtil.getFieldStringValue(mActivity, "districtId");
		Jd2bGoodBiz.getProductList(mActivity, isHot, cateGoryCode, keyword, String.valueOf(pageNo), String.valueOf(pageSize), sortByPrice, sortBySale,
								   districtId, isShowOnly, tvShowMax.getText().toString()
																	 .trim(), tvShowMin.getText()
																					   .toString()
																					   .trim());
	}

	@Override public void onClick(View view) {

		int id = view.getId();
		// The filter header toggles the panel: if it is open it closes, otherwise the shadow is
		// shown and fades in (the panel follows) and the header is highlighted.
		if (id == R.id.jd2b_goods_filterRL) { // 筛选
			if (isShowing()) {
				close();
			} else {
				filterLL.setVisibility(View.VISIBLE);
				filterLL.startAnimation(alphaOccurAnimation);
				filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
				filterIV.setImageResource(R.mipmap.jd2b_seller_filtered_icon);
			}
		} else if (id == R.id.jd2b_goods_salesRL) { // 销量
			if (isShowing()) {
				close();
			}

			// A sort tap closes any open panel, starts from page 1, flips the sort and reloads.
			pageNo = 1;
			changeSaleSort();
			getGoodsList();
		} else if (id == R.id.jd2b_goods_priceRL) { // 价格
			if (isShowing()) {
				close();
			}
			pageNo = 1;
			changePriceSort();
			getGoodsList();
		} else if (id == R.id.jd2b_goods_filter_cancel) { // 筛选  取消

			// Cancel resets both menu selections, the category, the show-only flag and both price
			// fields, and greys the header, but does not reload; the cleared values apply from the
			// next request.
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
		} else if (id == R.id.jd2b_goods_filter_define) { // 筛选    确定
			// Confirm highlights the header whether or not a filter was chosen, then closes the
			// panel and reloads page 1.
			filterTV.setTextColor(getResources().getColor(R.color.jd2b_color_main));
			filterIV.setImageResource(R.mipmap.jd2b_seller_filtered_icon);
			if (isShowing()) {
				close();
			}
			pageNo = 1;
			getGoodsList();
		} else if (id == R.id.jd2b_goods_searchTV) { //搜索
			pageNo = 1;
			getGoodsList();
		} else if (id == R.id.jd2b_goods_back) { //返回
			// Before finishing, tells another screen, through RxBus, which tab to show:
			// CarTagsShowCategory when launched with isCategory equal to "isCategory", otherwise
			// CarTagsShowHome.
			if ("isCategory".equals(isCategory)) {
				RxBus.getInstance().post("", "CarTagsShowCategory");
			} else {
				RxBus.getInstance().post("", "CarTagsShowHome");
			}
			finish();
		} else if (id == R.id.jd2b_goods_filterLL) { //点击筛选阴影部分
			if (isShowing()) {
				close();
			}
		} else if (id == R.id.jd2b_icon_switch) { //切换图标
			checkIv();
		} else if (id == R.id.jd2b_show_only) { // 只显示
			// Toggling only flips the flag and restyles the button; the list reloads only on a
			// later request such as confirm or a sort tap.
			isShowOnly = !isShowOnly;
			setShowOnly();
		} else if (id == R.id.jd2b_goods_searchEdit) { //跳转到搜索页
			// The search box is not typed into here; tapping it opens the separate search screen.
			JD2BSearchActivity.startActivity(mActivity);
		}
	}

	private void setShowOnly() {
		// On: white text on the main rounded background; off: dark grey text with a grey outline.
		if (isShowOnly) {
			tvShowOnly.setTextColor(getResources().getColor(R.color.white));
			tvShowOnly.setBackgroundResource(R.drawable.jd2b_main_round_bg_shape);
		} else {
			tvShowOnly.setTextColor(Color.parseColor("#333333"));
			tvShowOnly.setBackgroundResource(R.drawable.jd2b_corners_board_333333_shape);
		}
	}

	/**
	 * 切换商品列表样式
	 */
	public void checkIv() {
		// Alternates modes on each call: isSwitch false shows the grid with icon one, true shows
		// the list with icon two, and the flag flips each time.
		if (!isSwitch) {
			loadFrameLayoutList.setVisibility(View.GONE);
			loadFrameLayoutGrid.setVisibility(View.VISIBLE);
			gridRecycler.setVisibility(View.VISIBLE);
			listRecycler.setVisibility(View.GONE);

			goodsAdapter.setList(false);
			gridRecycler.setAdapter(goodsAdapter);
			isSwitch = true;
			ivSwitch.setImageResource(R.mipmap.jd_list_switch_one_btn);
		} else if (isSwitch) {
			loadFrameLayoutList.setVisibility(View.VISIBLE);
			loadFrameLayoutGrid.setVisibility(View.GONE);
			listRecycler.setVisibility(View.VISIBLE);
			gridRecycler.setVisibility(View.GONE);

			goodsAdapter.setList(true);
			listRecycler.setAdapter(goodsAdapter);
			isSwitch = false;
			ivSwitch.setImageResource(R.mipmap.jd_list_switch_two_btn);
		}
	}

	/**
	 * 切换销量排序
	 */
	private void changeSaleSort() {
		// Clears any price sort, then toggles sortBySale: "" becomes "0" and is highlighted, and
		// "0" goes back to "" and is greyed.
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
	 * 切换价格排序
	 */
	private void changePriceSort() {
		// Clears any sales sort, then cycles sortByPrice: "0" becomes "1" with the down icon, and
		// anything else ("" or "1") becomes "0" with the up icon, so a run of taps gives "0", "1",
		// "0".
		sortBySale = "";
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

	// 获取分类列表
	@Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetCategoryList") public Action1 categoryListAction = new Action1<Jd2bResponseObject>() {
		// Code "0" means success: the data string is parsed as a JSON array into the left menu;
		// any other code shows the reply message.
		@Override public void call(Jd2bResponseObject jd2bResponseBackObject) {
			if (jd2bResponseBackObject.getCode().equals("0")) {
				List<ProductCategoriesBackObject> productCategoriesBackObjects  = JSON.parseArray(jd2bResponseBackObject.getData(), ProductCategoriesBackObject.class);
				categoryLeftAdapter.setData(productCategoriesBackObjects);
			} else {
				ToastUtil.showToast(mActivity, jd2bResponseBackObject.getMsg());
			}
		}
	};
	/**
	 * Both refresh indicators are stopped first whatever the result, and the list is cleared
	 * before the code is checked whenever pageNo is 1.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetProductList") public Action1 productListAction = new Action1<Jd2bResponseObject>() {
		@Override public void call(Jd2bResponseObject jd2bResponseBackObject) {
			refreshLayoutGrid.refreshFinish(PullToRefreshLayout.SUCCEED);
			refreshLayoutList.refreshFinish(PullToRefreshLayout.SUCCEED);
			if (pageNo == 1) {
				productListObjects.clear();
			}

			if (jd2bResponseBackObject.getCode().equals("0")) {
				List<ProductListObject> productListObjectsTmp = JSON.parseArray(jd2bResponseBackObject.getData(), ProductListObject.class);
				// Only an empty first page shows the empty views; an empty later page shows
				// content, appends nothing and leaves pageNo as it is, so after page 3 comes back
				// empty the next load-more asks for page 4.
				if (productListObjectsTmp.size() == 0 && pageNo == 1) {
					loadFrameLayoutGrid.showEmptyView();
					loadFrameLayoutList.showEmptyView();
				} else {
					loadFrameLayoutGrid.showContentView();
					loadFrameLayoutList.showContentView();
					productListObjects.addAll(productListObjectsTmp);
					goodsAdapter.setData(productListObjects);
				}
			} else {
				// A failed later page steps pageNo back so the next load-more asks for it again:
				// if page 4 fails, pageNo returns to 3. A failed first page shows the empty views.
				if (pageNo > 1) {
					pageNo = pageNo - 1;
				} else {
					loadFrameLayoutGrid.showEmptyView();
					loadFrameLayoutList.showEmptyView();
				}
				ToastUtil.showToast(mActivity, jd2bResponseBackObject.getMsg());
			}
		}
	}; // 获取商品列表完成的action
	/**
	 * The reply message is shown whether the add succeeded or not.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsAddIntoShoppingCart") public Action1 addIntoShoppingCartAction = new Action1<Jd2bResponseObject>() {
		@Override public void call(Jd2bResponseObject jd2bResponseBackObject) {
			ToastUtil.showToast(mActivity, jd2bResponseBackObject.getMsg());
		}
	}; // 加入购物车完毕

	/**
	 * Returns the first address whose isdefault value is "true", or null when none matches or the
	 * list is empty.
	 */
	private DeliveryAddressObject getDefault(List<DeliveryAddressObject> addrs) {
		for(DeliveryAddressObject objects:addrs){
			if (objects.getIsdefault().equals("true")) {
				return objects;
			}
		}
		return null;
	}

	// 简单动画监听的中转类
	class SimpleAnimationListener implements Animation.AnimationListener {
		@Override public void onAnimationStart(Animation animation) {
		}

		@Override public void onAnimationEnd(Animation animation) {
		}

		@Override public void onAnimationRepeat(Animation animation) {
		}
	}
}

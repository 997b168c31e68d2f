/*
 * Shows one product (sku) as two swipeable pages: a goods page with photos, price, stock, seller,
 * quantity and delivery area, and a detail page with rich HTML in a WebView. initData reads skuId
 * and sellerId from a "prinero" link or from extras, then requests cart count, saved addresses,
 * detail, specification, seller info and stock. The @Subscriber-annotated Action1 fields receive
 * bus results on the main thread and fill the views. The handlers and dialogs work through shared
 * fields: skuId, curDistrictId, stockState, stockNum, quantity and attributeObject. A stock result
 * turns the add-to-cart buttons on or off and caps the plus button, a chosen address re-queries
 * stock, and choosing attributes switches skuId and reloads detail and stock. Two bottom dialogs
 * run the address picker and the attribute picker.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.AttributeList;
import com.ralrizo.jd2b.bean.AttributeResponseObject;
import com.ralrizo.jd2b.bean.AttributeSku;
import com.ralrizo.jd2b.bean.AttributesValue;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.DeliveryAddressSelectObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.ProductDetailObject;
import com.ralrizo.jd2b.bean.SellerObject;
import com.ralrizo.jd2b.biz.CarBiz;
import com.ralrizo.jd2b.biz.Jd2bGoodBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BasePagerSwipeBackActivity;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.activity.JD2bImageBrowseActivity;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressAdapter;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressSelectAdapter;
import com.ralrizo.jd2b.ui.adapter.JD2BGoodAttributeAdapter;
import com.ralrizo.jd2b.ui.adapter.TabPagerAdapter;
import com.ralrizo.jd2b.util.DialogUtil;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.ralrizo.jd2b.util.LinearAutofitLayoutManager;
import com.common.wx.mini.AppToWxMini;
import com.common.wx.mini.WxMiniUtil;
import com.prinero.lifelib.lib.autoScroll.RollPagerView;
import com.prinero.lifelib.lib.autoScroll.adapter.LoopPagerAdapter;
import com.prinero.lifelib.lib.autoScroll.hintview.IconHintView;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.prinero.lifelib.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Activity for one product, and the click listener for all of its fixed views; the view ids in
 * onClick decide the action.
 */
public class JD2BGoodsDetailActivity extends BasePagerSwipeBackActivity implements View.OnClickListener {


    /**
     * Main pager holding the views in lists; page 0 is goods and page 1 is detail.
     */
    private ViewPager viewPager;

    /**
     * Filled once in initView in page order; currIndex mirrors the selected page and only the
     * values 0 and 1 are ever set.
     */
    private List<View> lists = new ArrayList<>();
    private int currIndex = 0;

    /**
     * Current sku for every detail, stock and cart request; replaced by a link, by extras, by
     * refreshDetailAction and by an attribute choice in the dialog.
     */
    private String skuId;

    private String sellerId;

    /**
     * Last parsed detail result; it stays null until the first detail arrives, so sharing returns
     * early and the attribute row has no listener before then.
     */
    ProductDetailObject curPdcObj;

    /**
     * Only the four-argument startActivity puts this extra; when true, tapping the cart icon also
     * posts the two order-removal tags.
     */
    private boolean isOrder;


    private TextView addToCartTv;
    private TextView goodAttributeTV;


    private TextView addressTV;

    /**
     * The address picker currently or last shown; areaByParentIdAction ignores results unless this
     * dialog exists and is showing.
     */
    BottomDialog promotionDialog;
    /**
     * One adapter per cascade level (province, city, area, district); all four are rebuilt each
     * time the address dialog opens.
     */
    GoodDetailAddressSelectAdapter provinceAdapter;
    GoodDetailAddressSelectAdapter cityAdapter;
    GoodDetailAddressSelectAdapter areaAdapter;
    GoodDetailAddressSelectAdapter districtAdapter;

    TabPagerAdapter tabPagerAdapter;

    /**
     * Cascade level whose child list is awaited: 0 province, 1 city, 2 area, 3 district, 4
     * finished. areaByParentIdAction uses it to pick the target adapter.
     */
    int selectType;

    /**
     * Views from the most recently opened attribute dialog; they stay null until that dialog opens
     * once, so the stock handler checks attrEmptyTv before touching them.
     */
    TextView attrEmptyTv;
    TextView attrAddToCartBtn;
    TextView attrCartNumTv;

    private TextView cartNumTv;
    private TextView numTV;

    /**
     * Stock count string from the last stock result; while it is empty the plus button does
     * nothing, and it is parsed with Integer.parseInt when capping quantity.
     */
    private String stockNum;

    /**
     * Stock state from the last stock result: "1" means no cap and ample text, "2" means
     * add-to-cart is disabled, and any other value shows stockNum.
     */
    private String stockState;

    /**
     * Copied from CoreModel on each add-to-cart attempt; "1" diverts to the apply dialog instead
     * of adding.
     */
    private String state;

    /**
     * Quantity shared by the main page and the attribute dialog; it starts at 1, and neither minus
     * button takes it below 1.
     */
    private int quantity = 1;

    private SellerObject sellerObject;
    /**
     * District used for stock queries; it comes from preferences or the fallback in initData, and
     * refreshAddress replaces it.
     */
    private String curDistrictId;

    /**
     * Specification result; null until specificationByIdAction runs, and onClick checks it before
     * opening the attribute dialog.
     */
    AttributeResponseObject attributeObject;
    /**
     * Set only when the activity is opened through the link scheme; no shown code sets it back to
     * false.
     */
    private boolean isWebView;

    /**
     * Opens the detail for a sku and seller; isOrder marks an opening from an order screen.
     */
    public static void startActivity(Context context, String skuId, String sellerId, boolean isOrder) {
        Bundle bundle = new Bundle();
        bundle.putString("skuId", skuId);
        bundle.putString("sellerId", sellerId);
        bundle.putBoolean("isOrder", isOrder);
        ActivityUtil.startActivity(context, JD2BGoodsDetailActivity.class, bundle);
    }

    /**
     * Same as the overload above but without the isOrder extra, so initData reads its default of
     * false.
     */
    public static void startActivity(Context context, String skuId, String sellerId) {
        Bundle bundle = new Bundle();
        bundle.putString("skuId", skuId);
        bundle.putString("sellerId", sellerId);
        ActivityUtil.startActivity(context, JD2BGoodsDetailActivity.class, bundle);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before initData because the bus handlers write into numTV, cartNumTv
        // and the stock views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd2b_gooddetailact);
        initView();
        initData(getIntent());
    }

    /**
     * A new intent only reloads data; views, quantity and the last dialogs stay as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the ids from the new intent and repeats every request for them.
        initData(intent);

    }

    /**
     * Builds the two pages, wires the title tabs and the goods-page controls, and shows the
     * starting quantity and saved address text.
     */
    private void initView() {

        ((PercentRelativeLayout) findViewById(R.id.goods_leftRL)).setOnClickListener(this);
        findViewById(R.id.goods_rightRL).setOnClickListener(this);
        ((PercentRelativeLayout) findViewById(R.id.goods)).setOnClickListener(this);
        ((PercentRelativeLayout) findViewById(R.id.detail)).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.goods_vp);


        // Pages are inflated without a parent because DetailPagerAdapter adds them to the pager
        // itself.
        View goodsView = getLayoutInflater().inflate(R.layout.jd2blayout_goods_goods, null);
        lists.add(goodsView);
        lists.add(getLayoutInflater().inflate(R.layout.jd2blayout_detail_goodsnew, null));

        viewPager.setAdapter(new DetailPagerAdapter(lists));
        // Keeps currIndex and the title highlight in step with swipes; tab taps set currIndex as
        // well.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currIndex = position;
                initTitleSelect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // onPageSelected does not fire for the first page, so the highlight for page 0 is applied
        // here.
        initTitleSelect();


        ((PercentRelativeLayout) goodsView.findViewById(R.id.jd2bgoodsDetail_addressRL)).setOnClickListener(this);
        cartNumTv = (TextView) goodsView.findViewById(R.id.jd2bgoodsDetail_cartNumTv);
        addToCartTv = (TextView) goodsView.findViewById(R.id.jd2bgoodsDetail_addToCartTv);

        ImageView subBtn = (ImageView) goodsView.findViewById(R.id.jd2bgoodsDetail_subBtn);
        numTV = (TextView) goodsView.findViewById(R.id.jd2bgoodsDetail_numTV);
        ImageView addBtn = (ImageView) goodsView.findViewById(R.id.jd2bgoodsDetail_addBtn);
        addToCartTv.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        goodsView.findViewById(R.id.rel_jd2bgoodsDetail_cartNum).setOnClickListener(this);

        // Shows the initial quantity of 1 in numTV.
        changeQuantity();

        addressTV = (TextView) goodsView.findViewById(R.id.jd2bgoodsDetail_addressTv);
        // Uses the stored address text if there is one, otherwise a fixed default label.
        String address = PreferencesUtil.getFieldStringValue(mActivity, "jd2b_address");
        if (TextUtils.isEmpty(address)) address = "北京";
        addressTV.setText(address);

    }

    /**
     * Highlights the title of the selected page: main colour plus a visible indicator for the
     * selected one, grey and a hidden indicator for the other.
     */
    private void initTitleSelect() {
        TextView goodsTv = (TextView) findViewById(R.id.goodsTv);
        ImageView goodsImg = (ImageView) findViewById(R.id.goodsImg);
        TextView detailTv = (TextView) findViewById(R.id.detailTv);
        ImageView detailImg = (ImageView) findViewById(R.id.detailImg);
        if (currIndex == 0) {
            goodsTv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            goodsImg.setVisibility(View.VISIBLE);
            detailTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
            detailImg.setVisibility(View.GONE);
        } else if (currIndex == 1) {
            goodsTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
            goodsImg.setVisibility(View.GONE);
            detailTv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            detailImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This runs on create and again on every new intent, and sends every request for the current
     * sku. A link with the "prinero" scheme carries skuId and sellerId as query parameters;
     * otherwise they come from the extras. If neither is present, skuId and sellerId keep their
     * earlier values.
     */
    private void initData(Intent intent) {
        // Cart count and saved addresses are requested on every call, before the sku is known,
        // because neither depends on it.
        CarBiz.getCarNum(mActivity, 0, CoreModel.getInstance().getMdmUserId());
        // The tag passed here matches buyerDeliveryListAction, which stores the result in
        // addressObjects.
        UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsBuyerDeliveryList");
        String scheme = intent.getScheme();
        if (!StringUtil.isEmpty(scheme) && scheme.equals("prinero")) {
            isWebView = true;
            Uri data = intent.getData();
            if (data != null) {
                skuId = data.getQueryParameter("skuId");
                sellerId = data.getQueryParameter("sellerId");
            }
        } else {
            // Extras are read only when skuId is present; isOrder is reset here to false unless
            // the extra says otherwise.
            if (intent.hasExtra("skuId")) {
                skuId = intent.getStringExtra("skuId");
                sellerId = intent.getStringExtra("sellerId");
                isOrder = intent.getBooleanExtra("isOrder", false);
            }
        }
        // Detail, specification, seller and stock requests all use the ids resolved above.
        Jd2bGoodBiz.getProductDetailById(mActivity, skuId);
        Jd2bGoodBiz.getSpecificationById(mActivity, skuId);
        UserBiz.getMerchantInfo(mActivity, sellerId);
        // The district saved by refreshAddress, or a fixed fallback id when none is saved yet.
        String districtId = PreferencesUtil.getFieldStringValue(mActivity, "districtId");
        if (TextUtils.isEmpty(districtId)) districtId = "928531659033296896";
        curDistrictId = districtId;
        Jd2bGoodBiz.getProductStock(mActivity, districtId, skuId);
    }

    /**
     * Handles every fixed view on both pages, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.goods_leftRL) {
            finish();
        } else if (id == R.id.goods_rightRL) {
            // Share: the query carries the current sku and seller, and WxMiniUtil.getPath turns it
            // into the target path.
            String query = "?skuId=" + skuId + "&sellerId=" + sellerId;
            String path = WxMiniUtil.getPath(query);
            String url = "";
            // Nothing is shared until the product detail has loaded; the share uses its name as
            // title and its first photo (or an empty string) as image.
            if (curPdcObj == null) return;
            if (curPdcObj.getProductPhoto() != null && curPdcObj.getProductPhoto().size() > 0) {
                url = curPdcObj.getProductPhoto().get(0);
            }
            String title = curPdcObj.getSkuName();
            AppToWxMini.gotoWxMini(mActivity.getApplicationContext(), path, title, url);
        } else if (id == R.id.goods) {
            // Tab taps move the pager; onPageSelected then repeats the assignment and updates the
            // highlight.
            currIndex = 0;
            viewPager.setCurrentItem(currIndex);
        } else if (id == R.id.detail) {
            currIndex = 1;
            viewPager.setCurrentItem(currIndex);
        } else if (id == R.id.jd2bgoodsDetail_addressRL) {
            showAddressDialog();
        } else if (id == R.id.jd2bgoodsDetail_addToCartTv) {
            // Empty quantity text blocks the add with a tip.
            if (StringUtil.isEmpty(numTV.getEditableText().toString())) {
                ToastUtil.showToast(mActivity, getString(R.string.jd2b_addToCartEmptyTip));
                return;
            }
            state = CoreModel.getInstance().getState();
            // When the user state is "1", the apply dialog is shown instead of adding to cart.
            if ("1".equals(state)) {
                String applyState = CoreModel.getInstance().getApplyState();
                DialogUtil.showApplyDialog(mActivity, applyState);
                return;
            }
            // Sends the quantity as the text shown in numTV, which changeQuantity keeps equal to
            // quantity.
            CarBiz.addCart(mActivity, 0, CoreModel.getInstance().getMdmUserId(), skuId, numTV.getEditableText().toString());
        } else if (id == R.id.jd2bgoodsDetail_subBtn) {

            // Minus: empty text resets quantity to 1; otherwise it goes down one but not below 1,
            // so 3 becomes 2 and 1 stays 1. Integer.parseInt throws on non-numeric text.
            if (StringUtil.isEmpty(numTV.getEditableText().toString())) {
                quantity = 1;
            } else {
                quantity = Integer.parseInt(numTV.getEditableText().toString());
                if (quantity > 1) {
                    quantity--;
                }
            }

            changeQuantity();

        } else if (id == R.id.jd2bgoodsDetail_addBtn) {

            // Plus does nothing until a stock result has set stockNum.
            if (TextUtils.isEmpty(stockNum)) {
                return;
            }

            if (StringUtil.isEmpty(numTV.getEditableText().toString())) {
                quantity = 1;

            } else {
                quantity = Integer.parseInt(numTV.getEditableText().toString());
                // With stockState "1" there is no cap. With "0" quantity rises only below stock:
                // stock 5 turns 4 into 5 but leaves 5 at 5. Any other state leaves quantity
                // unchanged.
                int stock = Integer.parseInt(stockNum);
                if (stockState.equals("1")) {
                    quantity++;
                } else if (stockState.equals("0")) {
                    if (quantity < stock) {
                        quantity++;
                    }
                }
            }
            changeQuantity();

        } else if (id == R.id.rel_jd2bgoodsDetail_cartNum) {
            // Cart icon: screens listening on these tags are asked to close, then the cart is
            // shown and this activity finishes.
            if (isOrder) {
                RxBus.getInstance().post("", "UserTagsConfirmRemoveOrderList");
                RxBus.getInstance().post("", "UserTagsConfirmRemoveOrderDetail");
            }
            if (isWebView) {
                RxBus.getInstance().post("", "UserTagsConfirmRemoveWebView");
            }
            RxBus.getInstance().post("", "GoodsTagsShowCart");

            finish();
        } else if (id == R.id.jd2bgoodsDetail_attributeRL) {
            // The attribute row listener exists only after setView. The dialog opens only once the
            // specification has loaded and when its type is not "1", the type that also hides the
            // row's arrow.
            if (attributeObject != null) {
                if (!attributeObject.getAttributeType().equals("1"))
                    showAttributeDialog();
            }
        }


    }

    /**
     * Pushes quantity to numTV; the dialog's own quantity text is updated separately by its
     * buttons.
     */
    private void changeQuantity() {
        numTV.setText(String.valueOf(quantity));

    }

    /**
     * Result of the detail request: code "0" parses the data into ProductDetailObject and renders
     * it with setView; any other code shows the message as a toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetProductDetailById")
    public Action1 productDetailByIdAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                ProductDetailObject detailObject = JSON.parseObject(result.getData(), ProductDetailObject.class);
                setView(detailObject);
            } else {
                ToastUtil.showToast(mActivity, result.getMsg());
            }
        }
    };


    /**
     * On success the response message itself is the fare text shown on the goods page.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsFreight")
    public Action1 freightAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                String msg = result.getMsg();
                TextView fareTv = (TextView) findViewById(R.id.jd2bgoodsDetail_fareTv);
                fareTv.setText(msg);
            } else {
                ToastUtil.showToast(mActivity, result.getMsg());
            }
        }
    };


    /**
     * Reads deliveryAddress and districtId from the data; refreshAddress skips whichever of them
     * is empty.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsDefaultAddress")
    public Action1 defaultAddressAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {

                JSONObject jsonObject = JSON.parseObject(result.getData());
                String deliveryAddress = jsonObject.getString("deliveryAddress");
                String districtId = jsonObject.getString("districtId");
                refreshAddress(deliveryAddress, districtId);

            } else {
                ToastUtil.showToast(mActivity, result.getMsg());
            }
        }
    };

    /**
     * Stores stockState and stockNum, then switches the stock text, the empty banner and both
     * add-to-cart buttons by state.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetProductStock")
    public Action1 productStockAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(result.getData());

                stockState = jsonObject.getString("stockState");
                stockNum = jsonObject.getString("stockNum");

                TextView stockNumTv = (TextView) findViewById(R.id.jd2bgoodsDetail_StockNumTV);
                PercentRelativeLayout stockEmptyLayout = (PercentRelativeLayout) findViewById(R.id.jd2bgoodsDetail_stockEmptyRL);

                if (stockState.equals("1")) {//货源充足
                    // The attribute dialog views are updated only if that dialog has been opened
                    // at least once.
                    if (attrEmptyTv != null) {
                        attrEmptyTv.setVisibility(View.GONE);
                        attrAddToCartBtn.setVisibility(View.VISIBLE);
                        attrCartNumTv.setVisibility(View.VISIBLE);
                    }

                    stockEmptyLayout.setVisibility(View.GONE);
                    stockNumTv.setText(getString(R.string.jd2b_goodsDetail_stockNumAmple));
                    addToCartTv.setText(getString(R.string.jd2b_addToCart));
                    addToCartTv.setEnabled(true);
                    addToCartTv.setBackgroundResource(R.drawable.jd2b_main_rectangle_bg_shape);
                } else if (stockState.equals("2")) {//无货
                    if (attrEmptyTv != null) {
                        attrEmptyTv.setVisibility(View.VISIBLE);
                        attrAddToCartBtn.setVisibility(View.GONE);
                        attrCartNumTv.setVisibility(View.GONE);
                    }

                    stockEmptyLayout.setVisibility(View.VISIBLE);
                    stockNumTv.setText(getString(R.string.jd2b_goodsDetail_stockNumEmpty));
                    addToCartTv.setText(getString(R.string.jd2b_addToCart_enable));
                    addToCartTv.setEnabled(false);
                    addToCartTv.setBackgroundColor(getResources().getColor(R.color.jd2b_color_cccccc));
                } else {//有货
                    if (attrEmptyTv != null) {
                        attrEmptyTv.setVisibility(View.GONE);
                        attrAddToCartBtn.setVisibility(View.VISIBLE);
                        attrCartNumTv.setVisibility(View.VISIBLE);
                    }

                    stockEmptyLayout.setVisibility(View.GONE);
                    stockNumTv.setText(Html.fromHtml(String.format(getString(R.string.jd2b_goodsDetail_stockNum), stockNum)));
                    addToCartTv.setText(getString(R.string.jd2b_addToCart));
                    addToCartTv.setEnabled(true);
                    addToCartTv.setBackgroundColor(getResources().getColor(R.color.jd2b_color_ff4400));
                }


            } else {
                ToastUtil.showToast(mActivity, result.getMsg());
            }
        }
    };


    /**
     * Shows the cart count string from the data in the cart badge on the goods page.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsGetShopCarNum")
    public Action1 shopCarNumAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(result.getData());
                String shoppingCarCount = jsonObject.getString("shoppingCarCount");
                cartNumTv.setText(shoppingCarCount);

            } else {
                ToastUtil.showToast(mActivity, result.getMsg());
            }
        }
    };

    /**
     * Shows the server message whatever the code, then re-requests the cart count so the badge
     * reflects the add.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsAddIntoShoppingCart")
    public Action1 addIntoShoppingCartAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            ToastUtil.showToast(mActivity, result.getMsg());
            CarBiz.getCarNum(mActivity, 0, CoreModel.getInstance().getMdmUserId());
        }
    };


    /**
     * Replaces the contents of addressObjects in place, keeping the same list object that
     * showAddressDialog hands to its adapter; a non-zero code keeps the old list.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsBuyerDeliveryList")
    public Action1 buyerDeliveryListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                List<DeliveryAddressObject> objects = JSON.parseArray(result.getData(), DeliveryAddressObject.class);
                addressObjects.clear();
                addressObjects.addAll(objects);

            }
        }
    };
    /**
     * Saved delivery addresses shown on the first page of the address dialog.
     */
    ArrayList<DeliveryAddressObject> addressObjects = new ArrayList<>();


    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetAreaByParentId")
    public Action1 areaByParentIdAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            // Every open detail hears this tag; only the one whose picker is open takes it.
            if (promotionDialog == null || !promotionDialog.isShowing()) {
                return;
            }
            // The result fills the level named by selectType. After an area tap selectType is 3,
            // so the list goes to districtAdapter.
            if (result.getCode().equals("0")) {
                selectObjects.clear();
                List<DeliveryAddressSelectObject> objects = JSON.parseArray(result.getData(), DeliveryAddressSelectObject.class);
                selectObjects.addAll(objects);
                if (selectType == 0) {
                    provinceAdapter.setData(selectObjects);
                } else if (selectType == 1) {
                    cityAdapter.setData(selectObjects);
                } else if (selectType == 2) {
                    areaAdapter.setData(selectObjects);
                } else if (selectType == 3) {
                    districtAdapter.setData(selectObjects);
                    // An empty district list means the chosen area has no lower level; the address
                    // is finished with the area's selected id and the dialog closes.
                    if (objects.size() == 0) {
                        refreshAddress(tabPagerAdapter.getAddress(), areaAdapter.getSelect());
                        promotionDialog.dismiss();
                    }

                }
            }
        }
    };

    /**
     * One list reused for every cascade level; each result clears it and refills it before handing
     * it to that level's adapter.
     */
    ArrayList<DeliveryAddressSelectObject> selectObjects = new ArrayList<>();

    /**
     * On success stores the seller and fills the seller block; a failure is ignored without a
     * toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetMerchantInfo")
    public Action1 merchantInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                sellerObject = JSON.parseObject(result.getData(), SellerObject.class);
                setSellerView();
            }
        }
    };

    /**
     * Lets other screens close this detail by posting this tag.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsFinishDetail")
    public Action1 finishDetailAction = new Action1<Object>() {
        @Override
        public void call(Object result) {
            finish();
        }
    };

    /**
     * Switches to another sku and reloads only its detail; stock and specification are not
     * re-requested here.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsRefreshDetail")
    public Action1 refreshDetailAction = new Action1<String>() {
        @Override
        public void call(String newSkuId) {
            skuId = newSkuId;
            Jd2bGoodBiz.getProductDetailById(mActivity, skuId);

        }
    };

    /**
     * Stores the specification, shows the current sku's attribute values joined with no separator,
     * e.g. ["Red","L"] gives "RedL", or a hint when there are none.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetSpecificationById")
    public Action1 specificationByIdAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                attributeObject = JSON.parseObject(result.getData(), AttributeResponseObject.class);
                ArrayList<String> attributeArray = attributeObject.getCurrentSkuAttrValue();
                StringBuilder builder = new StringBuilder();
                if (attributeArray != null && attributeArray.size() > 0) {
                    for (String attribute : attributeArray) {
                        builder.append(attribute);
                    }
                } else {
                    builder.append(getString(R.string.jd2b_attributeHint));
                }

                TextView attributeTv = (TextView) findViewById(R.id.jd2bgoodsDetail_attributeTv);
                attributeTv.setText(builder.toString());

                TextView attributeMoreTv = (TextView) findViewById(R.id.jd2bgoodsDetail_attributeMoreTv);
                // Type "1" hides the "more" arrow, matching onClick, which refuses to open the
                // attribute dialog for that type.
                if (attributeObject.getAttributeType().equals("1")) {
                    attributeMoreTv.setVisibility(View.GONE);

                } else {
                    attributeMoreTv.setVisibility(View.VISIBLE);
                }

            }
        }
    };


    /**
     * Pager adapter over a fixed list of ready views; it serves both the main pager and the
     * address dialog's pager.
     */
    private class DetailPagerAdapter extends PagerAdapter {

        List<View> viewLists;

        public DetailPagerAdapter(List<View> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only detaches the view; it stays in viewLists and is added again when the page
            // returns.
            container.removeView(viewLists.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which isViewFromObject then compares by identity.
            container.addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    /**
     * Renders a detail result: keeps it in curPdcObj for sharing and the attribute dialog, fills
     * the WebView, the photo carousel, name, price, rating and sales count.
     */
    private void setView(ProductDetailObject detailObject) {
        curPdcObj = detailObject;
        WebView wv = (WebView) findViewById(R.id.jd2bdetail_richinfo_wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(false);//不允许访问本地文件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//设置适应Html5
        webSettings.setDefaultTextEncodingName("UTF-8");
        //适应任意屏幕大小
        webSettings.setUseWideViewPort(true);
        //适应任意屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.setWebViewClient(new RichInfoWebViewClient());
        PercentLinearLayout emptyLL = (PercentLinearLayout) findViewById(R.id.jd2bdetail_emptyLL);
        if (!StringUtil.isEmpty(detailObject.getDetail())) {
            // A device-width viewport tag is prepended so the HTML fragment scales to the screen;
            // it is loaded with an empty base URL.
            wv.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width\" >" + detailObject.getDetail(), "text/html", "UTF-8", "");
            wv.setVisibility(View.VISIBLE);
            emptyLL.setVisibility(View.GONE);

        } else {
            wv.setVisibility(View.GONE);
            emptyLL.setVisibility(View.VISIBLE);
        }
        RollPagerView mRollViewPager = (RollPagerView) findViewById(R.id.jd2bgoodsDetail_imageViewPager);
        //  设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);

        // A new carousel adapter is made per render, so a detail with no photos leaves the
        // carousel empty rather than keeping old photos.
        ImageLoopAdapter localImageAdapter = new ImageLoopAdapter(mRollViewPager);
        //设置指示器（顺序依次）
        //自定义指示器图片
        mRollViewPager.setHintView(new IconHintView(this, R.drawable.jd2b_banner_pagecontrol_selected, R.drawable.jd2b_banner_pagecontrol_normal, 24));

        //设置适配器
        mRollViewPager.setAdapter(localImageAdapter);

        // setPicsItems ignores a null or empty list.
        localImageAdapter.setPicsItems(detailObject.getProductPhoto());

        TextView goodNameTV = (TextView) findViewById(R.id.jd2bgoodsDetail_goodName);
        TextView goodPricNameeTV = (TextView) findViewById(R.id.jd2bgoodsDetail_goodPrice);
        TextView commentTV = (TextView) findViewById(R.id.jd2bgoodsDetail_commentTV);
        TextView hasSalesTV = (TextView) findViewById(R.id.jd2bgoodsDetail_hasSalesTV);
        PercentRelativeLayout attributeRL = (PercentRelativeLayout) findViewById(R.id.jd2bgoodsDetail_attributeRL);
        goodAttributeTV = (TextView) findViewById(R.id.jd2bgoodsDetail_attributeTv);
        // Registering here is what makes the attribute row clickable only after a detail has
        // loaded.
        attributeRL.setOnClickListener(this);

        // Empty name or price leaves the previous text in place; the price goes through a currency
        // format string.
        if (!StringUtil.isEmpty(detailObject.getSkuName()))
            goodNameTV.setText(detailObject.getSkuName());

        if (!StringUtil.isEmpty(detailObject.getMainPrice()))
            goodPricNameeTV.setText(String.format(getString(R.string.jd2b_yuan_format), detailObject.getMainPrice()));

        // Rating and sales rows are hidden when their values are empty and shown formatted as HTML
        // otherwise.
        if (!StringUtil.isEmpty(curPdcObj.getFavorableRate())) {
            commentTV.setText(Html.fromHtml(String.format(getString(R.string.jd2b_goodsDetail_comment), detailObject.getFavorableRate())));
            commentTV.setVisibility(View.VISIBLE);
        } else {
            commentTV.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(curPdcObj.getProductSalecount())) {
            hasSalesTV.setText(Html.fromHtml(String.format(getString(R.string.jd2b_goodsDetail_hasSales), detailObject.getProductSalecount())));
            hasSalesTV.setVisibility(View.VISIBLE);
        } else {
            hasSalesTV.setVisibility(View.GONE);
        }

    }


    /**
     * WebView client for the rich detail: links load in the same WebView and form resubmissions
     * are sent again without asking.
     */
    private class RichInfoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the tapped link in this view and returns false so the WebView keeps handling
            // it too.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            resend.sendToTarget();
        }

    }


    /**
     * Builds a new bottom dialog on every tap: page 0 lists saved addresses and page 1 is the
     * province, city, area and district cascade. It starts by requesting the top level with an
     * empty parent id.
     */
    private void showAddressDialog() {
        UserBiz.getAreaByParentId(mActivity, "");
        final View layout = getLayoutInflater().inflate(R.layout.jd2b_address_viewpager, null);
        promotionDialog = new BottomDialog.Builder(this).setCustomView(layout).build();
        promotionDialog.show();
        NoScrollViewPager viewPager = (NoScrollViewPager) layout.findViewById(R.id.jd2b_address_viewpager);

        View addressLayout = getLayoutInflater().inflate(R.layout.jd2b_gooddetail_address_dialog, null);
        View noaddressLayout = getLayoutInflater().inflate(R.layout.jd2b_gooddetail_noaddress_dialog, null);
        ArrayList<View> views = new ArrayList<>();
        views.add(addressLayout);
        views.add(noaddressLayout);

        // Swiping is off, so only the "select other" and back buttons switch between the two
        // pages.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new DetailPagerAdapter(views));


        ImageView addressCloseImg = (ImageView) addressLayout.findViewById(R.id.jd2b_addressCloseImg);
        ImageView noaddressCloseImg = (ImageView) noaddressLayout.findViewById(R.id.jd2b_noaddressCloseImg);

        addressCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDialog.dismiss();
            }
        });
        noaddressCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDialog.dismiss();
            }
        });


        PercentLinearLayout addressLL = (PercentLinearLayout) addressLayout.findViewById(R.id.jd2b_address_selectOtherLL);
        addressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This viewPager is the dialog's local pager, which shadows the activity field of
                // the same name.
                viewPager.setCurrentItem(1);
            }
        });

        ImageView noaddressBackImg = (ImageView) noaddressLayout.findViewById(R.id.jd2b_noaddressBackImg);

        noaddressBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });


        RecyclerView addressRecyclerView = (RecyclerView) addressLayout.findViewById(R.id.jd2b_addressRecyclerView);

        TabLayout noaddressTabLayout = (TabLayout) noaddressLayout.findViewById(R.id.jd2b_noaddress_tablayout);
        ViewPager noaddressViewpager = (ViewPager) noaddressLayout.findViewById(R.id.jd2b_noaddressViewpager);

        addressRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        GoodDetailAddressAdapter addressAdapter = new GoodDetailAddressAdapter(mActivity);
        addressRecyclerView.setAdapter(addressAdapter);
        // A saved address closes the dialog and applies its text and district at once.
        addressAdapter.setOnItemClickListener(new GoodDetailAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressObject object) {
                promotionDialog.dismiss();
                refreshAddress(object.getDeliveryAddress(), object.getDistrictId());

            }
        });
        // Shows whatever addressObjects holds when the dialog opens.
        addressAdapter.setData(addressObjects);

        ArrayList<View> views2 = new ArrayList<>();
        View proviceView = getLayoutInflater().inflate(R.layout.jd2b_item_address_provice, null);
        View cityView = getLayoutInflater().inflate(R.layout.jd2b_item_address_city, null);
        View areaView = getLayoutInflater().inflate(R.layout.jd2b_item_address_area, null);
        View districtView = getLayoutInflater().inflate(R.layout.jd2b_item_address_district, null);
        views2.add(proviceView);
        views2.add(cityView);
        views2.add(areaView);
        views2.add(districtView);
        // Count 1 shows only the province tab at first; placeholder labels are set for the three
        // named levels.
        tabPagerAdapter = new TabPagerAdapter(views2);
        tabPagerAdapter.setCount(1);
        tabPagerAdapter.setProvince(getString(R.string.jd2b_province));
        tabPagerAdapter.setCity(getString(R.string.jd2b_city));
        tabPagerAdapter.setArea(getString(R.string.jd2b_area));

        noaddressViewpager.setAdapter(tabPagerAdapter);
        noaddressTabLayout.setupWithViewPager(noaddressViewpager);

        RecyclerView provinceRecycler = (RecyclerView) proviceView.findViewById(R.id.itemAddress_provinceRecycler);
        RecyclerView cityRecycler = (RecyclerView) cityView.findViewById(R.id.itemAddress_cityRecycler);
        RecyclerView areaRecycler = (RecyclerView) areaView.findViewById(R.id.itemAddress_areaRecycler);
        RecyclerView districtRecycler = (RecyclerView) districtView.findViewById(R.id.itemAddress_districtRecycler);

        provinceAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        cityAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        areaAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        districtAdapter = new GoodDetailAddressSelectAdapter(mActivity);

        setAddressRecyclerView(provinceRecycler, provinceAdapter);
        setAddressRecyclerView(cityRecycler, cityAdapter);
        setAddressRecyclerView(areaRecycler, areaAdapter);
        setAddressRecyclerView(districtRecycler, districtAdapter);

        // Province tap: label the tab, reveal the city tab, mark level 1 as awaited, move forward
        // and request the province's children.
        provinceAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                tabPagerAdapter.setProvince(object.getName());
                tabPagerAdapter.setCount(2);
                selectType = 1;
                noaddressViewpager.setCurrentItem(2);
                selectAddress(selectType, object);
                provinceAdapter.setSelect(object.getDistrictId());


            }
        });

        // City tap: same steps one level down, revealing the area tab and awaiting level 2.
        cityAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                tabPagerAdapter.setCity(object.getName());
                tabPagerAdapter.setCount(3);
                selectType = 2;
                noaddressViewpager.setCurrentItem(3);
                selectAddress(selectType, object);
                cityAdapter.setSelect(object.getDistrictId());
            }
        });

        // Area tap: reveals the district tab and awaits level 3; an empty district result then
        // finishes the address in areaByParentIdAction.
        areaAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                tabPagerAdapter.setArea(object.getName());
                tabPagerAdapter.setCount(4);
                selectType = 3;
                noaddressViewpager.setCurrentItem(4);
                selectAddress(selectType, object);
                areaAdapter.setSelect(object.getDistrictId());
            }
        });

        // District tap: level 4 makes selectAddress apply the full address text and this
        // district's id, then the dialog closes.
        districtAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                selectType = 4;
                tabPagerAdapter.setDistrict(object.getName());
                selectAddress(selectType, object);
                districtAdapter.setSelect(object.getDistrictId());
                promotionDialog.dismiss();
            }
        });

        // The province adapter starts with the shared list, which the first area result refills.
        provinceAdapter.setData(selectObjects);
        selectType = 0;
    }

    /**
     * Gives each cascade list a vertical layout with its adapter; the parameter names say province
     * but all four levels use it.
     */
    private void setAddressRecyclerView(RecyclerView provinceRecycler, GoodDetailAddressSelectAdapter provinceAdapter) {
        provinceRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        provinceRecycler.setAdapter(provinceAdapter);
    }


    /**
     * Levels 1 to 3 request the children of the tapped item. Any other level finishes the choice
     * with the tab adapter's address text and the item's district id.
     */
    private void selectAddress(int selectType, DeliveryAddressSelectObject object) {
        if (selectType == 1) {
            UserBiz.getAreaByParentId(mActivity, object.getDistrictId());
        } else if (selectType == 2) {
            UserBiz.getAreaByParentId(mActivity, object.getDistrictId());
        } else if (selectType == 3) {
            UserBiz.getAreaByParentId(mActivity, object.getDistrictId());
        } else {
            refreshAddress(tabPagerAdapter.getAddress(), object.getDistrictId());
        }
    }

    /**
     * Applies a chosen address: non-empty text replaces the label. A non-empty district becomes
     * curDistrictId, re-queries stock for the current sku and is saved under the key initData
     * reads.
     */
    private void refreshAddress(String deliveryAddress, String districtId) {
        if (!StringUtil.isEmpty(deliveryAddress)) {
            addressTV.setText(deliveryAddress);

        }
        if (!StringUtil.isEmpty(districtId)) {
            curDistrictId = districtId;
            Jd2bGoodBiz.getProductStock(mActivity, curDistrictId, skuId);
            PreferencesUtil.setFieldStringValue(mActivity, "districtId", curDistrictId);
        }
    }


    /**
     * Fills the seller block from sellerObject and wires its enter-shop and phone buttons.
     */
    private void setSellerView() {
        ImageView sellerImg = (ImageView) findViewById(R.id.jd2bgoodsDetail_sellerImg);
        TextView sellerNameTV = (TextView) findViewById(R.id.jd2bgoodsDetail_sellerName);
        TextView marknumTV = (TextView) findViewById(R.id.jd2bgoodsDetail_marknum);
        PercentLinearLayout phoneLL = (PercentLinearLayout) findViewById(R.id.jd2bgoodsDetail_phoneLL);
        PercentLinearLayout enterLL = (PercentLinearLayout) findViewById(R.id.jd2bgoodsDetail_enterLL);


        String imgUrl = sellerObject.getImgUrl();
        if (!StringUtil.isEmpty(imgUrl)) {
            CCPGImageLoader.dispalyImage(mActivity, imgUrl, sellerImg);
        }
        if (!StringUtil.isEmpty(sellerObject.getSellerName()))
            sellerNameTV.setText(sellerObject.getSellerName());
        // Fan counts of 10000 or more are shown as a quotient plus a unit string, e.g. 25000 gives
        // 2.5 followed by the unit; smaller counts show as is.
        int marknum = sellerObject.getFansNums();
        if (marknum >= 10000) {
            marknumTV.setText(String.valueOf(DoubleUtil.div(Double.valueOf(marknum), Double.valueOf(10000.0)).doubleValue()) + getString(R.string.jd2b_wan));
        } else {
            marknumTV.setText(String.valueOf(sellerObject.getFansNums()));
        }

        enterLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the seller page for this seller's id.
                JD2BSellerActivity.startActivity(mActivity, sellerObject.getSellerId());
            }
        });
        phoneLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = sellerObject.getPhoneNum();
                // Falls back to a fixed number when the seller has none; ACTION_DIAL opens the
                // dialer prefilled and does not place the call.
                if (StringUtil.isEmpty(phone)) phone = "4000000000";

                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
    }

    /**
     * Attribute picker. onClick opens it only after the detail and specification have loaded,
     * because it reads curPdcObj and attributeObject. A new dialog and new attr views are built
     * per opening.
     */
    private void showAttributeDialog() {
        final View layout = getLayoutInflater().inflate(R.layout.jd2b_layout_good_detail_attribute, null);

        BottomDialog dialog = new BottomDialog.Builder(this).setCustomView(layout).build();
        dialog.show();
        ((PercentRelativeLayout) layout.findViewById(R.id.jd2bLayoutAttribute_mainRL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView goodImg = (ImageView) layout.findViewById(R.id.jd2bLayoutAttribute_goodImg);
        if (curPdcObj.getProductPhoto() != null && curPdcObj.getProductPhoto().size() > 0)

            CCPGImageLoader.dispalyImage(mActivity, curPdcObj.getProductPhoto().get(0), goodImg);


        // This and the other empty listeners below claim clicks on inner areas so those taps do
        // not reach the background that dismisses the dialog.
        goodImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final TextView goodPriceTV = (TextView) layout.findViewById(R.id.jd2bLayoutAttribute_goodPriceTV);
        final TextView goodNameTV = (TextView) layout.findViewById(R.id.jd2bLayoutAttribute_goodNameTV);
        ImageView goodQuantitySub = (ImageView) layout.findViewById(R.id.jd2bLayoutAttribute_goodQuantity_sub);
        ImageView goodQuantityAdd = (ImageView) layout.findViewById(R.id.jd2bLayoutAttribute_goodQuantity_add);
        final TextView goodQuantityTV = (TextView) layout.findViewById(R.id.jd2bLayoutAttribute_goodQuantity);
        // Kept in fields so later stock results can switch the dialog's buttons.
        attrEmptyTv = (TextView) layout.findViewById(R.id.jd2bLayoutAttribute_emptyTv);
        attrAddToCartBtn = (TextView) layout.findViewById(R.id.jd2bLayoutAttribute_addToCartTv);
        attrCartNumTv = (TextView) layout.findViewById(R.id.jd2bLayoutAttribute_cartNumTv);

        // Starting visibility follows the last stockState: "2" shows the empty notice, while "1",
        // null or anything else shows the buttons.
        if (!StringUtil.isEmpty(stockState) && stockState.equals("1")) {
            attrEmptyTv.setVisibility(View.GONE);
            attrAddToCartBtn.setVisibility(View.VISIBLE);
            attrCartNumTv.setVisibility(View.VISIBLE);
        } else if (!StringUtil.isEmpty(stockState) && stockState.equals("2")) {
            attrEmptyTv.setVisibility(View.VISIBLE);
            attrAddToCartBtn.setVisibility(View.GONE);
            attrCartNumTv.setVisibility(View.GONE);
        } else {
            attrEmptyTv.setVisibility(View.GONE);
            attrAddToCartBtn.setVisibility(View.VISIBLE);
            attrCartNumTv.setVisibility(View.VISIBLE);
        }

        RecyclerView attributeRecycle = (RecyclerView) layout.findViewById(R.id.jd2bLayoutAttribute_recyclerView);
        attributeRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((PercentLinearLayout) layout.findViewById(R.id.jd2bLayoutAttribute_topLL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((PercentRelativeLayout) layout.findViewById(R.id.jd2bLayoutAttribute_bottomLL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((PercentRelativeLayout) layout.findViewById(R.id.jd2bLayoutAttribute_QuantityRL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Without attribute groups the list is hidden and the dialog offers only quantity and add.
        if (attributeObject.getAttrListResponseList() == null || attributeObject.getAttrListResponseList().size() <= 0) {
            attributeRecycle.setVisibility(View.GONE);
        } else {
            attributeRecycle.setVisibility(View.VISIBLE);
            // Preselects, in each group, the value whose code is among the current sku's codes; if
            // several match, the last one wins.
            ArrayList<String> atttrCodes = attributeObject.getCurrentSkuAttrCode();
            for (AttributeList attributeList : attributeObject.getAttrListResponseList()) {
                if (attributeList != null && attributeList.getAttributeValues() != null && attributeList.getAttributeValues().size() > 0) {
                    for (AttributesValue attributesValue : attributeList.getAttributeValues()) {
                        if (atttrCodes.contains(attributesValue.getAttributeCode())) {
                            attributeList.setSelectCode(attributesValue.getAttributeCode());
                        }
                    }
                }
            }


            attributeRecycle.setLayoutManager(new LinearAutofitLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            final JD2BGoodAttributeAdapter attributeAdapter = new JD2BGoodAttributeAdapter(mActivity);
            attributeRecycle.setAdapter(attributeAdapter);
            attributeAdapter.setData(attributeObject.getAttrListResponseList());
            // A tap records the choice and looks for the sku matching all selected codes.
            attributeAdapter.setOnItemClickLitener(new JD2BGoodAttributeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String attriName, String attriCode) {
                    setSelectAttribute(attriName, attriCode);
                    AttributeSku sku = getCurSku();
                    // Found: update the header, reload detail, switch skuId, rebuild the attribute
                    // text and re-query stock for the current district.
                    if (sku != null) {
                        attrEmptyTv.setVisibility(View.GONE);
                        attrAddToCartBtn.setVisibility(View.VISIBLE);
                        attrCartNumTv.setVisibility(View.VISIBLE);
                        goodPriceTV.setText(sku.getPrice());
                        goodNameTV.setText(sku.getProductName());
                        CCPGImageLoader.dispalyImage(mActivity, sku.getMainphotourl(), goodImg);
                        setGoodAttribute(sku);
                        skuId = sku.getSkuId();
                        setAttrBySkuId(skuId);
                        Jd2bGoodBiz.getProductStock(mActivity, curDistrictId, skuId);
                    } else {
                        attrEmptyTv.setVisibility(View.VISIBLE);
                        attrAddToCartBtn.setVisibility(View.GONE);
                        attrCartNumTv.setVisibility(View.GONE);
                    }


                }
            });
        }


        // Header starts from the loaded detail; the price is the currency text followed by
        // mainPrice.
        goodNameTV.setText(curPdcObj.getSkuName());
        goodQuantityTV.setText(String.valueOf(quantity));
        goodPriceTV.setText(getString(R.string.jd2b_yuan) + curPdcObj.getMainPrice());
        goodQuantityTV.setText(String.valueOf(quantity));

        // The cart count is copied once when the dialog opens.
        attrCartNumTv.setText(cartNumTv.getText().toString());

        // Dialog minus stops at 1 and keeps the main page's numTV in step through changeQuantity.
        goodQuantitySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity == 1) return;
                quantity--;
                goodQuantityTV.setText(String.valueOf(quantity));
                changeQuantity();
            }
        });
        // Dialog plus has no stock cap, unlike the main page's plus button.
        goodQuantityAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                goodQuantityTV.setText(String.valueOf(quantity));
                changeQuantity();
            }
        });

        // Closes the dialog first, then runs the same checks as the main add button on numTV's
        // text and adds the current skuId.
        attrAddToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (StringUtil.isEmpty(numTV.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_addToCartEmptyTip));
                    return;
                }
                state = CoreModel.getInstance().getState();
                if (state.equals("1")) {
                    String applyState = CoreModel.getInstance().getApplyState();
                    DialogUtil.showApplyDialog(mActivity, applyState);
                    return;
                }
                CarBiz.addCart(mActivity, 0, CoreModel.getInstance().getMdmUserId(), skuId, numTV.getEditableText().toString());

            }
        });

        // The cart count view in the dialog performs the same add as the add button.
        attrCartNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (StringUtil.isEmpty(numTV.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_addToCartEmptyTip));
                    return;
                }
                state = CoreModel.getInstance().getState();
                if (state.equals("1")) {
                    String applyState = CoreModel.getInstance().getApplyState();
                    DialogUtil.showApplyDialog(mActivity, applyState);
                    return;
                }
                CarBiz.addCart(mActivity, 0, CoreModel.getInstance().getMdmUserId(), skuId, numTV.getEditableText().toString());

            }
        });
    }

    /**
     * Reloading the detail for the chosen sku makes setView render that sku's photos, name and
     * price.
     */
    private void setGoodAttribute(AttributeSku sku) {
        if (sku != null) {
            Jd2bGoodBiz.getProductDetailById(mActivity, sku.getSkuId());
        }

    }

    /**
     * Marks attriCode as the selection of the group named attriName; codes not found in that group
     * leave it unchanged.
     */
    private void setSelectAttribute(String attriName, String attriCode) {
        if (attributeObject.getAttrListResponseList() == null || attributeObject.getAttrListResponseList().size() == 0)
            return;
        for (AttributeList attributeList : attributeObject.getAttrListResponseList()) {
            if (attributeList.getAttributeName().equals(attriName)) {
                for (AttributesValue attr : attributeList.getAttributeValues()) {
                    if (attr.getAttributeCode().equals(attriCode)) {
                        attributeList.setSelectCode(attr.getAttributeCode());
                    }
                }
            }
        }

    }

    /**
     * Linear scan of the sku list for this id; returns the last match, or null when absent or the
     * list is empty.
     */
    private AttributeSku getCurSku(String skuId) {

        if (attributeObject.getSkuList() == null || attributeObject.getSkuList().size() == 0)
            return null;
        AttributeSku found = null;
        for (AttributeSku sku : attributeObject.getSkuList()) {
            if (skuId.equals(sku.getSkuId())) {
                found = sku;
            }
        }
        return found;

    }

    /**
     * Collects one selectCode per attribute group (null for a group with none) and returns the
     * last sku whose codes contain all of them. With "c1" and "s2" selected, a sku with
     * ["c1","s2"] matches and one with ["c1","s3"] does not.
     */
    private AttributeSku getCurSku() {
        ArrayList<String> tempAttriCodes = new ArrayList<>();
        if (attributeObject.getAttrListResponseList() == null || attributeObject.getAttrListResponseList().size() == 0)
            return null;
        for (AttributeList list : attributeObject.getAttrListResponseList()) {
            tempAttriCodes.add(list.getSelectCode());
        }
        if (attributeObject.getSkuList() == null || attributeObject.getSkuList().size() == 0)
            return null;
        AttributeSku found = null;
        for (AttributeSku sku : attributeObject.getSkuList()) {
            boolean same = checkListSame(tempAttriCodes, sku.getAttCode());
            if (same) {
                found = sku;
            }
        }
        return found;

    }

    /**
     * True when every code in tempAttriCodes appears in other; order and extra codes in other do
     * not matter, and an empty first list gives true.
     */
    private boolean checkListSame(ArrayList<String> tempAttriCodes, ArrayList<String> other) {
        for (String out : tempAttriCodes) {
            if (!other.contains(out)) {
                return false;
            }
        }
        return true;

    }

    // Rebuilds the current sku's attribute codes/values and shows them on the detail page
    private void setAttrBySkuId(String skuId) {
        // The text follows the order of groups and values in the attribute list, not the order of
        // the sku's codes.
        AttributeSku curSku = getCurSku(skuId);
        StringBuilder builder = new StringBuilder();
        ArrayList<String> attrCodes = new ArrayList<>();
        ArrayList<String> attrValues = new ArrayList<>();
        if (curSku != null) {
            ArrayList<String> skuAttrCodes = curSku.getAttCode();
            for (AttributeList attributeList : attributeObject.getAttrListResponseList()) {
                for (AttributesValue attributesValue : attributeList.getAttributeValues()) {
                    if (skuAttrCodes.contains(attributesValue.getAttributeCode())) {
                        builder.append(attributesValue.getAttributeValue());
                        attrCodes.add(attributesValue.getAttributeCode());
                        attrValues.add(attributesValue.getAttributeValue());
                    }
                }
            }
            // Storing these back makes the next dialog opening preselect this sku's values.
            attributeObject.setCurrentSkuAttrCode(attrCodes);
            attributeObject.setCurrentSkuAttrValue(attrValues);
        } else {
            builder.append(getString(R.string.jd2b_attributeHint));
        }
        TextView attributeTv = (TextView) findViewById(R.id.jd2bgoodsDetail_attributeTv);
        attributeTv.setText(builder.toString());
    }


    /**
     * Looping photo carousel adapter; count is the real number of photos reported to
     * LoopPagerAdapter.
     */
    private class ImageLoopAdapter extends LoopPagerAdapter {

        ArrayList<String> urls = new ArrayList<>();
        private int count = 0;

        public ImageLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        /**
         * Null or empty input is ignored, so the adapter keeps its current photos.
         */
        public void setPicsItems(ArrayList<String> items) {
            if (items == null || items.size() <= 0) {
                return;
            }

            urls.clear();
            urls.addAll(items);
            count = urls.size();
            notifyDataSetChanged();
        }

        @Override
        public View getView(ViewGroup container, final int position) {

            View item = LayoutInflater.from(mActivity).inflate(R.layout.jd2b_item_good_pic, null);
            // position indexes urls directly and is kept as the tag.
            final String url = urls.get(position);
            ImageView img = (ImageView) item.findViewById(R.id.jditemgoodpic_Img);
            CCPGImageLoader.dispalyImage(mActivity, url, img);
            item.setTag(position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (urls != null && urls.size() > 0) {
                        // Opens the image browser at the tapped photo using the stored position.
                        JD2bImageBrowseActivity.startActivity(mActivity, urls, (Integer) v.getTag());
                    }
                }
            });
            return item;
        }

        @Override
        public int getRealCount() {
            return count;
        }
    }


}

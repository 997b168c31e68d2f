/*
 * Shows the shopping cart grouped by seller and keeps selection, per-seller freight and the total
 * price in step with the user's taps. Requests go out through CarBiz and UserBiz, and their
 * replies come back as RxBus events to the Action1 fields; three of those handlers end by calling
 * initCartData, which fetches the list again. The ids of checked cart items live in
 * chooseShoppCartItemId across reloads and are applied to each freshly parsed list. After a
 * selection change, checkFreight recomputes the affected seller and setTotalPrice recomputes the
 * sum and the select-all icon.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullableRecyclerView;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.car.CartObject;
import com.ralrizo.jd2b.bean.car.SellerCarObject;
import com.ralrizo.jd2b.bean.order.SKUParam;
import com.ralrizo.jd2b.biz.CarBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.JD2BSellerCarAdapter;
import com.ralrizo.jd2b.ui.goods.CreateOrderActivity;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.jd2b.ui.goods.JD2BSellerActivity;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CartFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivDelete, ivCheck;
    private TextView tvTotalPrice;
    private Button btnBuy;
    private PercentRelativeLayout rlCount;
    private PullableRecyclerView recyclerView;
    private JD2BSellerCarAdapter sellerCarAdapter;
    /**
     * Null until the first initCartData call, which creates it; after that it is only cleared and
     * refilled, because the adapter is handed this same instance. Handlers that index it expect a
     * load to have started.
     */
    private List<SellerCarObject> sellerList;
    /**
     * Toggled by the check icon, but setTotalPrice overwrites it with isSelectAll, so after every
     * recompute it mirrors the items' real state.
     */
    private boolean selectAll = false;
    private JD2BLoadFrameLayout loadFrameLayout;
    /**
     * Created only in initData, so the stored ids outlive list reloads; setChooseStatus(String)
     * keeps each id at most once.
     */
    private List<String> chooseShoppCartItemId;//选择的商品id
    /**
     * Starts false and is only ever set to true, by checkUserRoleAction; nothing in this class
     * sets it back to false.
     */
    private boolean canBuy;

    public static CartFragment newInstance() {
        Bundle args = new Bundle();
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_cart_fragment;
    }

    @Override
    protected void initView(View view) {
        ivDelete = (ImageView) view.findViewById(R.id.jd2b_iv_delete);
        ivCheck = (ImageView) view.findViewById(R.id.jd2b_iv_check);
        btnBuy = (Button) view.findViewById(R.id.jd2b_btn_buy);
        rlCount = (PercentRelativeLayout) view.findViewById(R.id.jd2b_rl_count);
        tvTotalPrice = (TextView) view.findViewById(R.id.jd2b_tv_count);
        loadFrameLayout = (JD2BLoadFrameLayout) view.findViewById(R.id.jd2b_loadFrameLayout);

        recyclerView = (PullableRecyclerView) view.findViewById(R.id.jd2b_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        sellerCarAdapter = new JD2BSellerCarAdapter(getContext());
        recyclerView.setAdapter(sellerCarAdapter);
        ivCheck.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // Stays until a list reply reaches listBySellerAction, which switches to the content or
        // empty view.
        loadFrameLayout.showLoadingView();
        initEvent();
    }

    @Override
    protected void initData() {
        // Must run before any check is recorded, as setChooseStatus(String) uses this list without
        // a null check.
        chooseShoppCartItemId = new ArrayList<>();
    }


    private void initEvent() {
        sellerCarAdapter.setOnSellerItemClick(new JD2BSellerCarAdapter.OnSellerItemClick() {
            @Override
            public void onSellerItemClick(int position, boolean checked) {
                loadFrameLayout.showLoadingView();
                // Sets the seller and every one of its items to the tapped state and records each
                // id, so the freight and total below follow it.
                sellerSelect(position, checked);
                checkFreight(position);
                sellerCarAdapter.notifyDataSetChanged();
                setTotalPrice();
                loadFrameLayout.showContentView();
            }

            @Override
            public void onCountClick(int sellerPosition, int position, int count) {
                //修改数量
                loadFrameLayout.showLoadingView();
                // Positions come from the adapter and are used directly as indexes into sellerList
                // and the seller's item list.
                SellerCarObject sellerCarObject = sellerList.get(sellerPosition);
                if (sellerCarObject == null) {
                    return;
                }
                List<CartObject> cartObjects = sellerCarObject.getProductItem();
                if (cartObjects == null || cartObjects.size() < 0) {
                    return;
                }
                CartObject cartObject = cartObjects.get(position);
                if (cartObject == null) {
                    return;
                }
                String goodsId = cartObject.getSkuId();
                // Only the request is sent here. The list reloads when the update result arrives
                // in updateShoppingCartAction, and the loading view stays up until then.
                CarBiz.updateCart(getContext(), 0, PreferencesUtil.getFieldStringValue(getContext(), "MdmId"), goodsId, String.valueOf(count));
            }

            @Override
            public void onCheckClick(int sellerPosition, int position, boolean checked) {
                //选择或取消商品
                loadFrameLayout.showLoadingView();
                // Returns before any indexing when no list has been loaded.
                if (sellerList == null || sellerList.size() == 0) {
                    return;
                }
                SellerCarObject seller = sellerList.get(sellerPosition);
                List<CartObject> cartObjects = seller.getProductItem();
                CartObject cartObject = cartObjects.get(position);
                // The item flag and the stored id set change together, so this choice is restored
                // after the next reload.
                cartObject.setCheck(checked);
                String shoppCartItemId = cartObject.getShoppCartItemId();
                setChooseStatus(shoppCartItemId, checked);
                // A check selects the seller only if every item is now checked: with 2 of 3 items
                // checked it stays unselected. Unchecking any item clears the seller flag.
                if (checked) {
                    seller.setSelect(true);
                    for (CartObject cartObject1 : cartObjects) {
                        if (!cartObject1.isCheck()) {
                            seller.setSelect(false);
                        }
                    }
                } else {
                    seller.setSelect(checked);
                }
                // Only this seller's subtotal changed, so only its freight is recomputed.
                checkFreight(sellerPosition);
                sellerCarAdapter.notifyDataSetChanged();
                setTotalPrice();
                loadFrameLayout.showContentView();
            }

            @Override
            public void onDeleteClick(String skuId) {
                //删除商品
                showDelete();
            }

            @Override
            public void onLongClick(final String goodsId) {
                DialogUtil.showTwoDialog(getContext(), "确认删除这个商品？", getString(R.string.jd2b_text_cancel),
                        getString(R.string.jd2b_text_define), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> shoppCartItems = new ArrayList<String>();
                                shoppCartItems.add(goodsId);
                                CarBiz.deleteCart(getContext(), 0, CoreModel.getInstance().getMdmUserId(), shoppCartItems);
                            }
                        });
            }

            @Override
            public void onSellerClick(String sellerId) {
                //商户
                JD2BSellerActivity.startActivity(getContext(), sellerId);
            }

            @Override
            public void onItemClick(String goodsId, String skuId) {
                JD2BGoodsDetailActivity.startActivity(getContext(), goodsId, skuId);
            }
        });


        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {

            @Override
            public void emptyClick() {
                //重试
                loadFrameLayout.showLoadingView();
                // Same reload path as the delete and update replies use.
                initCartData();
            }

            //wifi设置
            @Override
            public void errorSettingClick() {
                // Opens the system Wi-Fi settings screen; the cart is not reloaded on return by
                // this handler.
                Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
            }

            @Override
            public void errorReloadClick() {
                //网络请求提示--重试按钮
                if (CommonUtils.getNetworkType(getActivity()) == 0)
                    ToastUtil.showToast(getActivity(), getString(R.string.jd2b_networkError_pleaseConnect));
                else {
                    loadFrameLayout.showLoadingView();
                    initCartData();
                }
            }
        });

    }

    /**
     * Resets the screen and sends the list and role requests; both replies arrive later as RxBus
     * events, so nothing here waits for them.
     */
    protected void initCartData() {

        if (sellerList == null) {
            sellerList = new ArrayList<>();
        } else {
            // Clearing in place keeps the adapter's reference valid. swapAdapter with the same
            // adapter and true discards the existing item views, so old rows are not reused for
            // the new data.
            sellerList.clear();
            recyclerView.removeAllViews();
            recyclerView.swapAdapter(sellerCarAdapter, true);
        }
        refreshView();
        String districtId = PreferencesUtil.getFieldStringValue(getContext(), "districtId");
        // Without a stored districtId a fixed fallback id is sent, so the request always carries a
        // district.
        if (TextUtils.isEmpty(districtId)) {
            districtId = "928531659033296896";
        }
        CarBiz.getListBySeller(getContext(), 0, districtId);
        // The role result arrives in checkUserRoleAction and decides canBuy.
        UserBiz.checkUserRole(getContext());
    }

    /**
     * Hides the total bar until a non-empty list arrives and resets the select-all flag.
     */
    private void refreshView() {
        rlCount.setVisibility(View.GONE);
        selectAll = false;
    }

    @Override
    public void onClick(View v) {
        if (v == ivDelete) {
            showDelete();
        } else if (v == ivCheck) {
            //全选标记
            selectAll = !selectAll;
            for (int i = 0; i < sellerList.size(); i++) {
                sellerSelect(i, selectAll);
                checkFreight(i);
            }
            sellerCarAdapter.notifyDataSetChanged();
            setTotalPrice();
        } else if (v == btnBuy) {
            // Checked before anything else, so a non-buyer gets this toast even with goods
            // selected.
            if (!canBuy) {
                ToastUtil.showLongToast(getContext(), getString(R.string.jd2b_text_create_fail2));
                return;
            }
            List<SKUParam> goodsList = checkChooseGoods();
            // Null (a seller without items) and an empty list (nothing orderable checked) show the
            // same toast.
            if (goodsList == null || goodsList.size() < 1) {
                ToastUtil.showLongToast(getContext(), getString(R.string.jd2b_text_create_fail3));
                return;
            }
            CreateOrderActivity.startActivity(getContext(), goodsList);
        }
    }

    /**
     * 下单检测
     *
     * @return 选中的商品，有商户没有商品时为null
     */
    public List<SKUParam> checkChooseGoods() {
        List<SKUParam> goodsList = new ArrayList<>();
        for (SellerCarObject sellerCarObject : sellerList) {
            List<CartObject> data = sellerCarObject.getProductItem();
            if (data == null || data.size() == 0) {
                return null;
            }
            for (CartObject cartObject : data) {
                boolean check = cartObject.isCheck();
                String type = cartObject.getType();
                // Only checked items whose type is "0" go into the order; checked items of other
                // types are left out. Count and price are copied as the cart's own strings.
                if (check && "0".equals(type)) {
                    SKUParam goodsParams = new SKUParam();
                    goodsParams.setShoppCartItemId(cartObject.getShoppCartItemId());
                    goodsParams.setSkuId(cartObject.getSkuId());
                    goodsParams.setSkuCount(cartObject.getNum());
                    goodsParams.setSkuId(cartObject.getSkuId());
                    goodsParams.setSkuPrice(cartObject.getPrice());
                    goodsParams.setSkuName(cartObject.getSkuProductName());
                    goodsParams.setSkuPhotoUrl(cartObject.getSkuProductPhotoUrl());
                    goodsList.add(goodsParams);
                }
            }
        }
        return goodsList;
    }

    //显示删除
    private void showDelete() {
        String message = getString(R.string.jd2b_text_define_delete_cares);
        // Confirming calls deleteSelect, which gathers every checked item; cancelling sends
        // nothing.
        DialogUtil.showTwoDialog(getContext(), message, getString(R.string.jd2b_text_cancel),
                getString(R.string.jd2b_text_define), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSelect();
                    }
                });
    }

    //检查商户运费
    private void checkFreight(int sellerPosition) {
        // Only checked items count towards the seller subtotal; unchecked items never lower the
        // freight.
        SellerCarObject seller = sellerList.get(sellerPosition);
        double sellerPrice = 0;// 商家选中商品总价
        for (CartObject cartObject : seller.getProductItem()) {
            boolean check = cartObject.isCheck();
            if (check) {
                double price = calculatePrice(cartObject);
                sellerPrice += price;
            }
        }
        // Rounds the subtotal to cents before comparing, e.g. 59.699999999999996 becomes 59.7.
        sellerPrice = (double) Math.round(sellerPrice * 100) / 100;
        // A non-numeric threshold throws NumberFormatException; during a list load that is caught
        // by listBySellerAction and shows the empty view.
        double freightFreeThreshold = Double.parseDouble(seller.getFreightFreeThreshold());//免邮门槛
        double calculateFreight = 0;
        // Stores the gap to the threshold, zero once it is reached: threshold 99 and subtotal 59.7
        // give about 39.3, while a subtotal of 120 gives 0.
        if (sellerPrice < freightFreeThreshold) {
            calculateFreight = freightFreeThreshold - sellerPrice;//商家运费
        }
        seller.setFreightPrice(calculateFreight);
    }

    /**
     * Sets the seller flag and every one of its items to the same state and updates each stored
     * id, so a later reload restores them.
     */
    private void sellerSelect(int sellerPosition, boolean checked) {
        SellerCarObject seller = sellerList.get(sellerPosition);
        seller.setSelect(checked);
        List<CartObject> cartObjects = seller.getProductItem();
        for (CartObject cartObject : cartObjects) {
            cartObject.setCheck(checked);
            setChooseStatus(cartObject.getShoppCartItemId(), checked);
        }

    }

    //判断是否全选
    private boolean isSelectAll() {
        // True only if every seller is selected and every item checked; an empty sellerList gives
        // true.
        for (SellerCarObject seller : sellerList) {
            if (!seller.isSelect()) {
                return false;
            }
            List<CartObject> cartObjects = seller.getProductItem();
            for (CartObject cartObject : cartObjects) {
                if (!cartObject.isCheck()) {
                    return false;
                }
            }
        }
        return true;
    }

    //设置总价
    private void setTotalPrice() {
        // Recomputed from the items rather than trusted, so the icon matches even after
        // single-item taps.
        selectAll = isSelectAll();
        if (selectAll) {
            ivCheck.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
        } else {
            ivCheck.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
        }
        double price = 0;
        for (SellerCarObject sellerCarObject : sellerList) {
            List<CartObject> cartObjects = sellerCarObject.getProductItem();
            for (CartObject cartObject : cartObjects) {
                boolean select = cartObject.isCheck();
                if (select) {
                    double cnt = calculatePrice(cartObject);
                    price += cnt;
                }
            }
        }
        // The double sum passes through its decimal string into BigDecimal and then DecimalFormat
        // "0.00", which rounds half-even: 0.1 + 0.2 = 0.30000000000000004 shows as 0.30.
        DecimalFormat dcmFmt = new DecimalFormat("0.00");
        String temp = String.valueOf(price);
        Number num = new BigDecimal(temp);
        String totalPrice = dcmFmt.format(num);
        tvTotalPrice.setText(getString(R.string.jd2b_yuan_format, totalPrice));
    }

    //删除选中的商品
    private void deleteSelect() {
        // Collects checked item ids across all sellers; with none it shows a toast instead of
        // sending a request, and the cart reloads only when the delete reply arrives.
        List<String> shoppCartItems = new ArrayList<String>();
        for (SellerCarObject seller : sellerList) {
            List<CartObject> cartObjects = seller.getProductItem();
            for (CartObject cartObject : cartObjects) {
                boolean select = cartObject.isCheck();
                if (select) {
                    shoppCartItems.add(cartObject.getShoppCartItemId());
                }
            }
        }
        if (shoppCartItems.size() < 1) {
            ToastUtil.showLongToast(getContext(), getString(R.string.jd2b_text_create_fail3));
            return;
        }
        CarBiz.deleteCart(getContext(), 0, CoreModel.getInstance().getMdmUserId(), shoppCartItems);
    }


    /**
     * Runs on the main thread for events with this tag while the fragment is registered. On code
     * "0" the cart is fetched again; other codes are ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsDeleteShoppingCartItems")
    public Action1 deleteShoppingCartItemsAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                initCartData();
            }
        }
    };

    /**
     * Any sender posting this tag with code "0" triggers the same full reload; other codes are
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsRefreshCart")
    public Action1 refreshCartAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                initCartData();
            }
        }
    };


    /**
     * canBuy becomes true only when the data parses to an object whose isBuyer string is "1"; any
     * other reply leaves canBuy as it was.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCheckUserRole")
    public Action1 checkUserRoleAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                JSONObject userObject = JSON.parseObject(jd2bResponseObject.getData());
                if (userObject != null && !StringUtil.isEmpty(userObject.getString("isBuyer")) && userObject.getString("isBuyer").equals("1")) {
                    canBuy = true;
                }
            }
        }
    };

    /**
     * A failed code, a null or empty array, or any exception while parsing or while computing
     * freight and totals ends in the empty view, with the list and total bar hidden.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsListBySellert")
    public Action1 listBySellerAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                try {
                    List<SellerCarObject> data = JSON.parseArray(jd2bResponseObject.getData(), SellerCarObject.class);
                    if (data == null || data.size() == 0) {
                        setEmptyData();
                        loadFrameLayout.showEmptyView();
                    } else {
                        loadFrameLayout.showContentView();
                        recyclerView.setVisibility(View.VISIBLE);
                        rlCount.setVisibility(View.VISIBLE);
                        // Stored choices are reapplied before the list is swapped, so checks made
                        // before a reload stay checked, and each seller's freight follows them.
                        // sellerList is cleared and refilled in place, and the same instance goes
                        // to the adapter.
                        data = setChooseStatus(data);
                        sellerList.clear();
                        sellerList.addAll(data);
                        for (int i = 0; i < sellerList.size(); i++) {
                            checkFreight(i);
                        }
                        sellerCarAdapter.setData(sellerList);
                        setTotalPrice();
                    }
                } catch (Exception e) {
                    loadFrameLayout.showEmptyView();
                    setEmptyData();
                }
            } else {
                loadFrameLayout.showEmptyView();
                setEmptyData();
            }
        }
    };


    /**
     * Reloads whether or not the update worked, showing the server message on failure, so the
     * displayed count always comes back from the server, not from the tapped value.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsUpdateShoppingCart")
    public Action1 updateShoppingCartAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                initCartData();
            } else {
                ToastUtil.showLongToast(getContext(), jd2bResponseObject.getMsg());
                initCartData();
            }
        }
    };


    /**
     * Line total from the item's string count and price: "3" and "19.9" give about 59.7 as a
     * double, with rounding left to callers. Strings that do not parse throw
     * NumberFormatException.
     */
    private double calculatePrice(CartObject cartObject) {
        int cnt = Integer.parseInt(cartObject.getNum());
        Double originPrice = Double.parseDouble(cartObject.getPrice());
        return cnt * originPrice;

    }

    /**
     * Adds only when absent and removes only when present, so repeated taps never duplicate an id.
     */
    private void setChooseStatus(String goodsId, boolean checked) {
        if (checked) {
            if (!chooseShoppCartItemId.contains(goodsId)) {
                chooseShoppCartItemId.add(goodsId);
            }
        } else {
            if (chooseShoppCartItemId.contains(goodsId)) {
                chooseShoppCartItemId.remove(goodsId);

            }
        }
    }

    /**
     * With no stored choices the parsed check flags are kept as they came. Otherwise each item is
     * checked exactly when its id is stored, and a seller stays selected only if all its items
     * are; a seller with no items ends up selected.
     */
    private List<SellerCarObject> setChooseStatus(List<SellerCarObject> orgData) {
        if (chooseShoppCartItemId != null && chooseShoppCartItemId.size() > 0) {
            for (int i = 0; i < orgData.size(); i++) {
                orgData.get(i).setSelect(true);
                for (int j = 0; j < orgData.get(i).getProductItem().size(); j++) {
                    if (chooseShoppCartItemId.contains((orgData.get(i).getProductItem().get(j)).getShoppCartItemId())) {
                        (orgData.get(i).getProductItem().get(j)).setCheck(true);
                    } else {
                        (orgData.get(i).getProductItem().get(j)).setCheck(false);
                        orgData.get(i).setSelect(false);
                    }
                }
            }
        }
        return orgData;
    }

    /**
     * Hides both the list and the total bar; the caller switches the load frame to its empty view.
     */
    private void setEmptyData() {
        recyclerView.setVisibility(View.GONE);
        rlCount.setVisibility(View.GONE);
    }
}

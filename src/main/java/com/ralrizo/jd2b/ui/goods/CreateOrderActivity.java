/*
 * Builds the order confirmation screen from a serialized list of SKU lines, then submits the
 * order. initData sends several network requests through UserBiz and OrderBiz. Their responses
 * come back as RxBus posts to the tagged Action1 fields, which fill in the address, company,
 * requisition and fee views on the main thread. The goods subtotal is computed once in setupView
 * and later added to the distribution fees when their detail arrives. Address and invoice choices
 * return through onActivityResult and the requisition choice through an RxBus post; onClick checks
 * both address and invoice before building a SubmitOrderParam.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.DivideServiceFeeObject;
import com.ralrizo.jd2b.bean.InvoiceObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.eas.EASObject;
import com.ralrizo.jd2b.bean.order.OrderObj;
import com.ralrizo.jd2b.bean.order.SKUParam;
import com.ralrizo.jd2b.bean.order.SubmitOrderParam;
import com.ralrizo.jd2b.biz.OrderBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.user.AddressManagerActivity;
import com.ralrizo.jd2b.util.DialogUtil;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Both the back key and the title bar's left button route through showExitDialog, so leaving this
 * screen asks for confirmation first.
 */
public class CreateOrderActivity extends BaseSwipeBackParentOnClickActivity {
    /**
     * Request codes for AddressManagerActivity and InvoiceActivity; onActivityResult tells the two
     * results apart by these values, so they must differ.
     */
    private int MY_Address_REQUESTID = 11;
    private int MY_Invoice_REQUESTID = 13;
    PercentRelativeLayout noAddressRL, addressRL;
    EditText remarkEdit;
    /**
     * Null until buyerDeliveryListCreateOrderAction or an address result sets it; the create-order
     * click refuses to submit while it is null.
     */
    DeliveryAddressObject curAddressObj;
    /**
     * Set in initData to a default invoice, so it holds a value before the user ever opens
     * InvoiceActivity.
     */
    InvoiceObject curInvoiceObj;
    /**
     * Read from the launching intent in initData before setupView, getSkuIdList and getOrderList
     * iterate over it.
     */
    List<SKUParam> orders;
    /**
     * Empty until easObjectAction picks a requisition; whether it is empty decides the source type
     * on submit and the screen shown after success.
     */
    private String applicationNumber;
    private PercentRelativeLayout easRL;
    private TextView easTv;
    /**
     * Requisitions parsed by purchaseRequisitionListAction; easObjectAction indexes into it and
     * onClick passes it to EASListActivity.
     */
    private List<EASObject> easList;
    /**
     * Goods subtotal, which setupView accumulates from zero. setupView must run only once per
     * instance, or the subtotal is counted twice. serviceFeeRatioAction and payBeforeDistributionFeeDetailAction both build their amounts
     * from it.
     */
    double amountFee = 0;
    private boolean isDefault;
    /**
     * Address views bound in setupView and written by setAddress; setupView runs inside initData,
     * before any address response can be handled.
     */
    private TextView nameTV,phoneTV,defaultTV,addressDetail;

    /**
     * 创建订单
     *
     * @param context
     * @param list
     */
    public static void startActivity(Context context, List<SKUParam> list) {
        // The list is cast to Serializable, so the caller must pass a serializable List such as
        // ArrayList or the cast throws; the "orders" key must match the one read in initData.
        Bundle bundle = new Bundle();
        bundle.putSerializable("orders", (Serializable) list);
        ActivityUtil.startActivity(context, CreateOrderActivity.class, bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_create_order_activity;
    }

    @Override
    protected void initView() {
        // The left title button opens the exit dialog instead of finishing directly, matching the
        // back-key behaviour.
        TitleBarHolder holder = new TitleBarHolder(mActivity);
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        holder.mTitle.setText(getString(R.string.jd2b_goodsMakeOrder_title));
        TextView createOrderTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_createOrder);
        noAddressRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goodsMakeOrder_noAddressRL);
        addressRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goodsMakeOrder_addressRL);
        PercentRelativeLayout invoiceRL = (PercentRelativeLayout)findViewById(R.id.jd2b_goodsMakeOrder_invoiceRL);
        remarkEdit = (EditText) findViewById(R.id.jd2b_goodsMakeOrder_remarkEdit);
        //easlayout
        easRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goodsMakeOrder_easRL);
        easTv = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_easTV);
        // The row stays hidden until purchaseRequisitionListAction receives a non-empty requisition list.
        easRL.setVisibility(View.GONE);

        // Every clickable row is routed to this activity's onClick, which dispatches by view id.
        createOrderTV.setOnClickListener(this);
        noAddressRL.setOnClickListener(this);
        addressRL.setOnClickListener(this);
        invoiceRL.setOnClickListener(this);
        easRL.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run; other keys
        // fall through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog(){
        // The screen closes only through the listener given here, which calls finish.
        DialogUtil.showTwoDialog(mActivity, getString(R.string.jd2b_goodsMakeOrder_exitDialog_content),
                getString(R.string.jd2b_goodsMakeOrder_exitDialog_left),
                getString(R.string.jd2b_goodsMakeOrder_exitDialog_right), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        // The tag passed here must equal the @Subscriber tag on
        // buyerDeliveryListCreateOrderAction, or the address list never reaches this screen.
        UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(),
                "UserTagsBuyerDeliveryListCreateOrder");
        // 获取公司信息
        UserBiz.getCompanyInfo(mActivity);
        // 获取EAS信息
        UserBiz.getPuchaseRequisitionList(mActivity);
        // orders must be assigned before the next two lines, because both getSkuIdList and
        // setupView iterate over it.
        orders = (List<SKUParam>) getIntent().getSerializableExtra("orders");
        // The fee detail response is handled by payBeforeDistributionFeeDetailAction, which adds
        // the fees to the subtotal setupView computes next.
        OrderBiz.getPayBeforeDistributionFeeDetail(mActivity, getSkuIdList());
        setupView();
        // Default invoice with header type "0", invoice type "0" and a header from resources; it
        // lets the invoice null check in onClick pass without visiting InvoiceActivity.
        InvoiceObject object = new InvoiceObject();
        object.setHeaderType("0");
        object.setInvoiceType("0");
        object.setHeader(getResources().getString(R.string.jd2b_good_invoice_type1));//默认发票信息
        useInvoice(object);
    }

    /**
     * Binds the goods and address views, sums the subtotal and item count, and shows either the
     * single-item row or the multi-item thumbnail row.
     */
    private void setupView() {
        PercentRelativeLayout goodsRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goodsMakeOrder_goodsRL);
        goodsRL.setOnClickListener(this);
        PercentLinearLayout goodsLayout = (PercentLinearLayout) findViewById(R.id.jd2b_ll_goods);
        TextView goodCountTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_goodCountTV);
        PercentRelativeLayout singleGoodRL = (PercentRelativeLayout) findViewById(R.id.jd2b_goodsMakeOrder_singleGoodRL);
        ImageView goodImage = (ImageView) findViewById(R.id.jd2b_goodsMakeOrder_goodImage);
        TextView goodTitleTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_goodTitleTV);
        TextView goodNumTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_goodNumTV);
        TextView goodPriceTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_goodPriceTV);
        TextView amountTV = (TextView) findViewById(R.id.jd2b_tv_amount);
        //配送费
        ImageView coverTip = (ImageView) findViewById(R.id.jd2b_goodsMakeOrder_cover_tip);
        TextView coverTipTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_cover_tv2);
        coverTip.setOnClickListener(this);
        coverTipTV.setOnClickListener(this);
        //地址显示信息
        nameTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_nameTV);
        phoneTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_phoneTV);
        defaultTV= (TextView) findViewById(R.id.jd2b_goodsMakeOrder_defaultTV);
        addressDetail = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_addressDetail);

        // For example, counts "2" and "3" at prices 10.50 and 4.00 give amountFee 21.00 + 12.00 =
        // 33.00 and totalCount 5; a count that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        int totalCount = 0;
        for (SKUParam param : orders) {
            int count = Integer.parseInt(param.getSkuCount());
            double price = DoubleUtil.parsePrice(param.getSkuPrice());
            amountFee = DoubleUtil.add(amountFee,DoubleUtil.mul(count,price));
            totalCount += count;
        }
        amountTV.setText(String.format(getString(R.string.jd2b_yuan_format), DoubleUtil.limit2(amountFee)));
        // At first the total shows only the goods. payBeforeDistributionFeeDetailAction later replaces it with goods plus
        // distribution fees.
        setAllPrice(amountFee);
        // Exactly one line shows its photo, name, count and price; any other size, including zero,
        // takes the multi-item branch with the total count.
        if (orders.size() == 1) {
            goodsRL.setVisibility(View.GONE);
            singleGoodRL.setVisibility(View.VISIBLE);
            SKUParam param = orders.get(0);
            CCPGImageLoader.dispalyImage(mActivity, param.getSkuPhotoUrl(), goodImage);
            goodTitleTV.setText(param.getSkuName());
            goodNumTV.setText("X" + param.getSkuCount());
            goodPriceTV.setText("¥ " + param.getSkuPrice());
        } else {
            goodsRL.setVisibility(View.VISIBLE);
            singleGoodRL.setVisibility(View.GONE);
            goodCountTV.setText(String.format(getString(R.string.jd2b_goodsMakeOrder_goodsNum), String.valueOf(totalCount)));
            // At most three thumbnails are added: with five lines s is capped to 3.
            int s = orders.size();
            if (s > 3) s = 3;
            for (int i = 0; i < s; i++) {
                ImageView imageView = new ImageView(mActivity);
                PercentLinearLayout.LayoutParams params = new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Thumbnail size and left margin scale with screen width using integer arithmetic;
                // on a 1080-pixel-wide screen w = 1080 * 2204 / 10000 = 238 and the margin is 1080
                // * 19 / 1000 = 20.
                int w = CommonUtils.getScreenWidth(mActivity) * 2204 / 10000;
                params.height = params.width = w;
                params.setMargins(CommonUtils.getScreenWidth(mActivity) * 19 / 1000, 0, 0, 0);
                CCPGImageLoader.dispalyImage(mActivity, orders.get(i).getSkuPhotoUrl(), imageView);
                goodsLayout.addView(imageView, params);
            }
        }
    }

    /**
     * 获取订单中的skuid列表
     * @return
     */
    private List<String> getSkuIdList() {
        // Keeps the order of orders, one id per line, so a SKU that appears in two lines appears
        // twice.
        List<String> idList = new ArrayList<>();
        for (SKUParam param : orders) {
            idList.add(param.getSkuId());
        }
        return idList;
    }

    /**
     * 获取订单列表
     *
     * @return
     */
    private List<OrderObj> getOrderList() {
        // Copies only count, SKU id and cart item id into each OrderObj; name, price and photo are
        // not sent with the order.
        List<OrderObj> orderObjs = new ArrayList<>();
        for (SKUParam param : orders) {
            OrderObj obj = new OrderObj();
            obj.setSkuCount(param.getSkuCount());
            obj.setSkuId(param.getSkuId());
            obj.setShoppCartItemId(param.getShoppCartItemId());
            orderObjs.add(obj);
        }
        return orderObjs;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.jd2b_goodsMakeOrder_noAddressRL|| vId == R.id.jd2b_goodsMakeOrder_addressRL) {
            AddressManagerActivity.startActivity(mActivity,MY_Address_REQUESTID);
        } else if (vId == R.id.jd2b_goodsMakeOrder_invoiceRL) {
            InvoiceActivity.startActivity(mActivity,MY_Invoice_REQUESTID,curInvoiceObj);
        } else if (vId == R.id.jd2b_goodsMakeOrder_createOrder) {
            // The address check comes before the invoice check; each failure shows a toast and
            // returns without sending anything.
            if (curAddressObj == null) {
                ToastUtil.showToast(mActivity, getString(R.string.jd2b_goodsMakeOrder_noAddress_tip));
                return;
            }
            if (curInvoiceObj == null){
                ToastUtil.showToast(mActivity, getString(R.string.jd2b_goodsMakeOrder_noInvoice_tip));
                return;
            }
            SubmitOrderParam param = new SubmitOrderParam();
            param.setMdmUserId(CoreModel.getInstance().getMdmUserId());
            // The invoice delivery id comes from the invoice's address id, while the user address
            // id comes from the selected delivery address.
            param.setInvoiceDeliveryId(curInvoiceObj.getAddressId());
            param.setUserAddressId(curAddressObj.getId());
            // The remark is sent only when it is non-empty, otherwise the notice stays unset.
            if (!StringUtil.isEmpty(remarkEdit.getEditableText().toString())){
                param.setNotice(remarkEdit.getEditableText().toString());
            }
            param.setPayChannel("0");
            param.setInvoice(curInvoiceObj);
            param.setSkus(getOrderList());
            // A selected requisition number marks the order with source type "1" and sends the
            // number. Otherwise the source type is "0". submitOrderAction uses the same test to pick the
            // success screen.
            if (!TextUtils.isEmpty(applicationNumber)){
                //eas判断
                param.setSourceType("1");
                param.setApplicationNumber(applicationNumber);
            }else {
                param.setSourceType("0");
            }
            // The response comes back on the "submitOrder" tag and is handled by
            // submitOrderAction.
            OrderBiz.submitOrder(this, param);
        } else if (vId == R.id.jd2b_goodsMakeOrder_goodsRL){
            // The goods row is visible only in the multi-item layout, so this branch opens the
            // full list only when there is more than one line.
            GoodsListActivity.startActivity(mActivity,orders);
        }else if (vId == R.id.jd2b_goodsMakeOrder_cover_tip){
            // The tip icon and its text show the same split-fee dialog; divideServiceFeeObjects
            // stays null until the fee detail succeeds, so taps before then do nothing.
            if (divideServiceFeeObjects != null){
                DialogUtil.showServiceFeeDialog(mActivity,divideServiceFeeObjects,getString(R.string.jd2b_goodsMakeOrder_cover_tip),null);
            }
        }else if (vId == R.id.jd2b_goodsMakeOrder_cover_tv2){
            if (divideServiceFeeObjects != null){
                DialogUtil.showServiceFeeDialog(mActivity,divideServiceFeeObjects,getString(R.string.jd2b_goodsMakeOrder_cover_tip),null);
            }
        }else if (vId == R.id.jd2b_goodsMakeOrder_easRL){
            // The requisition row starts hidden and is shown only after purchaseRequisitionListAction stores a non-empty
            // list, so easList is set whenever this row can be tapped.
            if (easList.size() > 0)
                EASListActivity.startActivity(mActivity,easList);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; a successful result is expected to carry an
        // "address" or "invoice" extra that matches its request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == MY_Address_REQUESTID){
                DeliveryAddressObject obj = (DeliveryAddressObject) data.getSerializableExtra("address");
                // setAddress shows the address row as well, so choosing an address when none
                // existed swaps out the no-address row.
                setAddress(obj);
            }
            if (requestCode == MY_Invoice_REQUESTID){
                InvoiceObject obj = (InvoiceObject) data.getSerializableExtra("invoice");
                // Replaces the default invoice that initData set, including its header text.
                useInvoice(obj);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsBuyerDeliveryListCreateOrder")
    public Action1 buyerDeliveryListCreateOrderAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject deliveryListObject) {
            // Responses with a code other than "0" are ignored here without a toast.
            if (deliveryListObject.getCode().equals("0")) {
                List<DeliveryAddressObject> deliveryAddressList;
                deliveryAddressList = JSON.parseArray(deliveryListObject.getData(), DeliveryAddressObject.class);
                // With an empty list the no-address row stays visible and curAddressObj stays
                // null, so submitting is blocked until the user adds one.
                if (deliveryAddressList.size() == 0) {
                    addressRL.setVisibility(View.GONE);
                    noAddressRL.setVisibility(View.VISIBLE);
                } else {
                    addressRL.setVisibility(View.VISIBLE);
                    noAddressRL.setVisibility(View.GONE);
                    DeliveryAddressObject addressObject;
                    // Prefers the entry marked default and falls back to the first entry.
                    addressObject  = getDefault(deliveryAddressList);
                    if (addressObject == null)
                        addressObject = deliveryAddressList.get(0);
                    setAddress(addressObject);
                }
            }
        }
    };

    /**
     * 从收货地址列表取出默认地址
     * @param list
     * @return
     */
    private DeliveryAddressObject getDefault(List<DeliveryAddressObject> list) {
        // Returns the first entry whose isdefault equals "true" exactly (case-sensitive), or null
        // when none does.
        for (DeliveryAddressObject obj : list) {
            if (!StringUtil.isEmpty(obj.getIsdefault()) && obj.getIsdefault().equals("true"))
                return obj;
        }
        return null;
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetCompanyInfo")
    public Action1 companyInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            if (response.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(response.getData());
                // The company name is read from "companyInfo"; an empty value leaves the view's
                // existing text in place.
                String companyName = jsonObject.getString("companyInfo");
                TextView companyTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_companyTV);
                if (!StringUtil.isEmpty(companyName)) {
                    companyTV.setText(companyName);
                }
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "submitOrder")
    public Action1 submitOrderAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            if (response.getCode().equals("0")) {
                ToastUtil.showToast(mActivity,R.string.jd2b_goodsMakeOrder_orderCreate_success);
                JSONObject jsonObject = JSON.parseObject(response.getData());
                // amount and orderNumber are passed as strings to PayTypeActivity for a normal
                // order.
                String amount = jsonObject.getString("amount");
                String orderNum = jsonObject.getString("orderNumber");
                // Same test as in onClick: an order tied to a requisition goes to
                // EASSuccessActivity instead of payment.
                if (!TextUtils.isEmpty(applicationNumber)){
                    EASSuccessActivity.startActivity(mActivity);
                }else PayTypeActivity.startActivity(mActivity,orderNum,amount);
                // Posts a success-coded response on "CarTagsRefreshCart" so cart subscribers
                // refresh, then closes this screen.
                Jd2bResponseObject ob = new Jd2bResponseObject();
                ob.setCode("0");
                RxBus.getInstance().post(ob,"CarTagsRefreshCart");
                finish();
            }else ToastUtil.showToast(mActivity,response.getMsg());
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "GetFreight")
    public Action1 freightAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            if (response.getCode().equals("0")) {
                // A successful freight response only triggers the service-fee-ratio request, which
                // serviceFeeRatioAction then handles.
                OrderBiz.getServiceFeeRatio(mActivity);
                DoubleUtil.parsePrice(response.getData());
            } else {
                ToastUtil.showToast(mActivity, response.getMsg());
            }
        }
    };
    @Subscriber(mode = ThreadMode.MAIN, tag = "GetServiceFeeRatio")
    public Action1 serviceFeeRatioAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            if (response.getCode().equals("0")) {
                // The ratio is parsed from the response data with the same price parser used for
                // SKU prices.
                double ratio = DoubleUtil.parsePrice(response.getData());
                // The fee here is the subtotal times the ratio. For example, 200.00 at 0.05 gives
                // 10.00. It writes the same jd2b_tv_cover view as payBeforeDistributionFeeDetailAction, so whichever response
                // arrives last is what stays shown.
                double fee = DoubleUtil.mul(amountFee, ratio);
                TextView feeTV = (TextView)findViewById(R.id.jd2b_tv_cover);
                feeTV.setText(getString(R.string.jd2b_yuan) + DoubleUtil.limit2(fee));
            } else {
                ToastUtil.showToast(mActivity, response.getMsg());
            }
        }
    };
    /**
     * Split distribution fees from payBeforeDistributionFeeDetailAction; onClick reads it to show
     * the fee dialog and skips the dialog while it is null.
     */
    List<DivideServiceFeeObject> divideServiceFeeObjects;
    @Subscriber(mode = ThreadMode.MAIN, tag = "OrderTagfinishAct")
    public Action1 finishActAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            finish();
        }
    };


    @Subscriber(mode = ThreadMode.MAIN,tag = "GetPayBeforeDistributionFeeDetail")
    public Action1 payBeforeDistributionFeeDetailAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            if (response.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(response.getData());
                //拆分的配送费详情
                divideServiceFeeObjects = JSON.parseArray(jsonObject.getString("distributionFeeContents"),DivideServiceFeeObject.class);
                double fee = 0.00;
                TextView emptyTV = (TextView) findViewById(R.id.jd2b_goodsMakeOrder_cover_empty);
                ImageView imageView = (ImageView) findViewById(R.id.jd2b_goodsMakeOrder_cover_tip);
                TextView tipTV = (TextView)findViewById(R.id.jd2b_goodsMakeOrder_cover_tv2);
                // With no fee lines the fee stays 0.00, the empty label shows and the tip icon and
                // text are hidden, so the dialog cannot be opened.
                if (divideServiceFeeObjects.size() == 0){
                    emptyTV.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    tipTV.setVisibility(View.GONE);
                }else {
                    emptyTV.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    tipTV.setVisibility(View.VISIBLE);
                    // Sums every line's expressAmount; for example "5" and "8.5" give 13.50, and
                    // with amountFee 33.00 the total shown becomes 46.50.
                    for (DivideServiceFeeObject obj : divideServiceFeeObjects){
                        fee = DoubleUtil.add(DoubleUtil.parsePrice(obj.getExpressAmount()),fee);
                    }
                }
                TextView feeTV = (TextView)findViewById(R.id.jd2b_tv_cover);
                feeTV.setText(getString(R.string.jd2b_yuan) + DoubleUtil.limit2(fee));
                // The full total is the subtotal plus the summed distribution fees, replacing the
                // goods-only total setupView displayed.
                double allFee = DoubleUtil.add(amountFee,fee);
                setAllPrice(allFee);
            } else {
                ToastUtil.showToast(mActivity, response.getMsg());
            }
        }
    };


    /**
     * Stores the invoice used on submit and shows its header; an empty header leaves the previous
     * text showing.
     */
    private void useInvoice(InvoiceObject obj) {
        curInvoiceObj = obj;
        curInvoiceObj.setDefault(obj.isDefault());
        isDefault = obj.isDefault();
        TextView invoiceTV = (TextView)findViewById(R.id.jd2b_goodsMakeOrder_invoiceTV);
        if (!StringUtil.isEmpty(obj.getHeader()))
            invoiceTV.setText(obj.getHeader());
    }

    /**
     * Stores the address used on submit and shows the address row; empty name, phone or address
     * fields leave the view's earlier text in place.
     */
    private void setAddress(DeliveryAddressObject obj){
        curAddressObj = obj;
        addressRL.setVisibility(View.VISIBLE);
        noAddressRL.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(obj.getDeliveryName()))
            nameTV.setText(obj.getDeliveryName());
        if (!StringUtil.isEmpty(obj.getDeliveryPhone()))
            phoneTV.setText(obj.getDeliveryPhone());
        // The default badge shows only when isdefault is exactly "true", the same test getDefault
        // uses.
        if (!StringUtil.isEmpty(obj.getIsdefault()) && obj.getIsdefault().equals("true")){
            defaultTV.setVisibility(View.VISIBLE);
        }else defaultTV.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(obj.getDeliveryAddress()))
            addressDetail.setText(obj.getDeliveryAddress());
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "UserTagsGetPuchaseRequisitionList")
    public Action1 purchaseRequisitionListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            if (response.getCode().equals("0")) {
                // The requisition row is shown only for a non-null, non-empty list, which is what
                // lets onClick open EASListActivity.
                easList = JSON.parseArray(response.getData(),EASObject.class);
                if (easList == null || easList.size() <= 0)
                    easRL.setVisibility(View.GONE);
                else easRL.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * The posted Integer is an index into easList as stored by purchaseRequisitionListAction; the
     * chosen application number then drives the source type on submit and the success screen.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "UserTagsGetEasObject")
    public Action1 easObjectAction = new Action1<Integer>() {
        @Override
        public void call(Integer integer) {
            EASObject easObject = easList.get(integer);
            applicationNumber = easObject.getApplicationNumber();
            easTv.setText(applicationNumber);
        }
    };

    /**
     * Writes a total formatted to two decimals; it is called first with the goods subtotal and
     * later with subtotal plus distribution fees.
     */
    private void setAllPrice(double fee) {
        TextView textView =(TextView) findViewById(R.id.jd2b_goodsMakeOrder_allPrice);
        textView.setText(String.format(getString(R.string.jd2b_yuan_format), DoubleUtil.limit2(fee)));

    }

}

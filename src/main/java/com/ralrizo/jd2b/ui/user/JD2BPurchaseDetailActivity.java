/*
 * Shows one purchase order's details and offers the actions allowed in its current state.
 * startActivity passes an order id; onResume reads it back and asks UserBiz for the detail. The
 * answer arrives on an RxBus tag: orderDetailAction parses it, calls fillData, then requests the
 * tracking and service-fee data, which come back on their own tags. fillData also sets
 * detailObject, type and easNumber, which onClick later reads, so the state codes "0", "2", "3",
 * "4" and "5" pick both the button labels in fillData and the actions in onClick. The CALL_PHONE
 * permission is requested on every resume, and the checkPression flag gates the seller-phone dial.
 */
package com.ralrizo.jd2b.ui.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DivideServiceFeeObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.OrderTrackDataObject;
import com.ralrizo.jd2b.bean.OrderTrackObject;
import com.ralrizo.jd2b.bean.PurchaseDetailObject;
import com.ralrizo.jd2b.bean.PurchaseOrderItemObject;
import com.ralrizo.jd2b.bean.SellerOrderInfoObject;
import com.ralrizo.jd2b.bean.afterSale.ApplyProcess;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.ui.adapter.OrderDetailApplyAdapter;
import com.ralrizo.jd2b.ui.goods.EASSuccessActivity;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.jd2b.ui.goods.PayTypeActivity;
import com.ralrizo.jd2b.ui.goods.Public2PublicActivity;
import com.ralrizo.jd2b.ui.user.after.AfterSaleActivity;
import com.ralrizo.jd2b.ui.user.after.CreateApplyActivity;
import com.ralrizo.jd2b.ui.view.JD2BCancelSelectView;
import com.ralrizo.jd2b.util.DialogUtil;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.ralrizo.jd2b.domin.Constant;
import com.common.util.PhoneUtil;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.dordalix.ui.view.stepview.StepBean;
import com.dordalix.ui.view.stepview.StepView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的订单详情
 */
public class JD2BPurchaseDetailActivity extends BaseSwipeBackParentOnClickActivity implements PermissionListener {
    /**
     * Header, address, payment, invoice, note, amount and time views; fillData fills them all from
     * detailObject.
     */
    private TextView jd2b_orderdetail_no, jd2b_orderdetail_status, jd2b_orderdetail_adname, jd2b_orderdetail_adphone,
            jd2b_orderdetail_address, jd2b_orderdetail_payway, jd2b_orderdetail_invotype, jd2b_orderdetail_invocontent,
            jd2b_user_remarktv, jd2b_orderdetail_amount, jd2b_time_tv, jd2b_realpay_tv;
    private RecyclerView jd2b_orderdetail_rv;
    private OrderDetailApplyAdapter detailApplyAdapter;
    /**
     * bottom_pll holds the two action buttons and is hidden only when the state code is
     * unrecognised or no detail was parsed. easRL shows only while the applicant number is
     * non-empty.
     */
    private PercentLinearLayout jd2b_orderdetail_numtipll, jd2b_orderdetail_tip, bottom_pll, easRL;
    private TextView jd2b_orderdetail_numtiptv, jd2b_orderdetail_tiptv, jd2b_orderdetail_eas;
    /**
     * Replaced on every successful detail response, and each onResume requests one, so it always
     * holds the most recently loaded order.
     */
    private PurchaseDetailObject detailObject;//我的订单详情：接收参数
    /**
     * The list last handed to the adapter: either the whole item list or its first three entries
     * taken with subList, which is a view backed by the detail's list.
     */
    private List<PurchaseOrderItemObject> tempList;
    private TextView jb2b_detail_leftbtn, jb2b_detail_rightbtn;
    private ImageView jd2b_orderdetail_numtipiv;
    private String orderId;
    /**
     * Toggled by clicks on the item-count row. fillData resets it to false whenever the order has
     * more than three items, because it then starts collapsed.
     */
    private boolean isExpand = false;
    /**
     * Tracking entries from the express-info response; only the first entry's content is shown in
     * the tip row.
     */
    private List<OrderTrackObject> process;
    /**
     * Applicant number copied in fillData. When it is non-empty, the pay button opens
     * EASSuccessActivity instead of a payment screen.
     */
    private String easNumber;
    private PercentLinearLayout llSellerInfo;//卖家信息
    private TextView tvSellerName;//卖家名称
    private TextView tvSellerPhone;//卖家电话
    private TextView tvSellerNum;//卖家标记
    /**
     * Fee entries from the service-fee response. The fee dialog opens only once this is non-null.
     */
    private List<DivideServiceFeeObject> expressList;
    /**
     * Pay-type code set in fillData. "5" reveals the public-to-public row and the verification
     * step view, and changes what the left button does for state "0".
     */
    private String type;
    private PercentLinearLayout lin_public_to_public;//公对公转账
    private TextView tv_check_state;//核销状态
    private StepView stepView;//核销节点显示

    /**
     * The key "orderId" must match the one onResume reads with getIntent().getStringExtra, or the
     * detail is never requested.
     */
    public static void startActivity(Context context, String orderId) {
        Bundle intent = new Bundle();
        intent.putString("orderId", orderId);
        ActivityUtil.startActivity(context, JD2BPurchaseDetailActivity.class, intent);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_order_detail;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds the views and wires the click handlers; nothing is filled here because the data
     * arrives later through the RxBus subscribers.
     */
    @Override
    protected void initView() {
        initTitle();
        jd2b_orderdetail_no = (TextView) findViewById(R.id.jd2b_orderdetail_no);
        jd2b_orderdetail_status = (TextView) findViewById(R.id.jd2b_orderdetail_status);
        jd2b_orderdetail_tip = (PercentLinearLayout) findViewById(R.id.jd2b_orderdetail_tip);
        jd2b_orderdetail_tiptv = (TextView) findViewById(R.id.jd2b_orderdetail_tiptv);
        jd2b_orderdetail_adname = (TextView) findViewById(R.id.jd2b_orderdetail_adname);
        jd2b_orderdetail_adphone = (TextView) findViewById(R.id.jd2b_orderdetail_adphone);
        jd2b_orderdetail_address = (TextView) findViewById(R.id.jd2b_orderdetail_address);
        jd2b_orderdetail_rv = (RecyclerView) findViewById(R.id.jd2b_orderdetail_rv);
        // Order items are listed vertically. The adapter starts empty until fillData calls
        // setData.
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
        linearLayoutManage.setOrientation(RecyclerView.VERTICAL);
        jd2b_orderdetail_rv.setLayoutManager(linearLayoutManage);
        detailApplyAdapter = new OrderDetailApplyAdapter(this);
        jd2b_orderdetail_rv.setAdapter(detailApplyAdapter);
        jd2b_orderdetail_numtipll = (PercentLinearLayout) findViewById(R.id.jd2b_orderdetail_numtipll);
        jd2b_orderdetail_numtiptv = (TextView) findViewById(R.id.jd2b_orderdetail_numtiptv);
        jd2b_orderdetail_numtipiv = (ImageView) findViewById(R.id.jd2b_orderdetail_numtipiv);
        jd2b_orderdetail_payway = (TextView) findViewById(R.id.jd2b_orderdetail_payway);
        jd2b_orderdetail_invotype = (TextView) findViewById(R.id.jd2b_orderdetail_invotype);
        jd2b_orderdetail_invocontent = (TextView) findViewById(R.id.jd2b_orderdetail_invocontent);
        jd2b_user_remarktv = (TextView) findViewById(R.id.jd2b_user_remarktv);
        jd2b_orderdetail_amount = (TextView) findViewById(R.id.jd2b_orderdetail_amount);
        jd2b_realpay_tv = (TextView) findViewById(R.id.jd2b_realpay_tv);
        jd2b_time_tv = (TextView) findViewById(R.id.jd2b_time_tv);

        jb2b_detail_leftbtn = (TextView) findViewById(R.id.jb2b_detail_leftbtn);
        jb2b_detail_rightbtn = (TextView) findViewById(R.id.jb2b_detail_rightbtn);
        // This activity is the shared click handler; onClick tells the sources apart by view id.
        // The item-count row gets its listener only in fillData, and only when there are more than
        // three items.
        jb2b_detail_leftbtn.setOnClickListener(this);
        jb2b_detail_rightbtn.setOnClickListener(this);
        jd2b_orderdetail_tip.setOnClickListener(this);
        bottom_pll = (PercentLinearLayout) findViewById(R.id.bottom_pll);
        //服务费明细
        ImageView coverTip = (ImageView) findViewById(R.id.jd2b_orderdetail_cover_tip);
        TextView coverTv2 = (TextView) findViewById(R.id.jd2b_orderdetail_cover_tv2);
        coverTip.setOnClickListener(this);
        coverTv2.setOnClickListener(this);
        //申请人编号
        easRL = (PercentLinearLayout) findViewById(R.id.jd2b_eas_rl);
        jd2b_orderdetail_eas = (TextView) findViewById(R.id.jd2b_orderdetail_eas);
        // Hidden until fillData finds a non-empty applicant number.
        easRL.setVisibility(View.GONE);
        //卖家信息
        llSellerInfo = (PercentLinearLayout) findViewById(R.id.jd2b_seller_info);
        // Hidden by default. fillData reveals it only for states "3" and "5" and for unrecognised
        // state codes.
        llSellerInfo.setVisibility(View.GONE);
        tvSellerName = (TextView) findViewById(R.id.jd2b_seller_name);
        tvSellerPhone = (TextView) findViewById(R.id.jd2b_seller_phone);
        tvSellerNum = (TextView) findViewById(R.id.jd2b_seller_num);
        // Dials the seller number shown. If the permission flag is false, it requests the
        // permission again and returns without dialling, so the user must tap again after
        // granting. Empty text does nothing.
        tvSellerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = tvSellerPhone.getText().toString();
                if (!checkPression) {
                    checkPermission();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                Intent intent = new Intent();
                // ACTION_CALL dials directly and needs CALL_PHONE, which is why the flag is
                // checked first.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        lin_public_to_public = (PercentLinearLayout)findViewById(R.id.lin_public_to_public);

        tv_check_state = (TextView)findViewById(R.id.tv_check_state);
        stepView = (StepView) findViewById(R.id.stepView);
    }

    /**
     * The title-bar back area simply finishes the screen.
     */
    private void initTitle() {
        TitleBarHolder titleBar = new TitleBarHolder(mActivity);
        titleBar.mTitle.setText(mActivity.getResources().getString(R.string.jd2b_purchase_detail));
        titleBar.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting the permission on each resume lets checkPression catch up if the user granted
        // it in system settings.
        checkPermission();
        // The detail is reloaded on every resume, so returning from payment, after-sale or cancel
        // screens shows the current state. An empty id skips the request and leaves the page
        // unfilled.
        orderId = getIntent().getStringExtra("orderId");
        if (!StringUtil.isEmpty(orderId)) {
            UserBiz.getOrderDetail(mActivity, orderId);
        }
    }

    /**
     * A code of "0" means success. The detail is parsed and painted first, then two follow-up
     * requests go out: tracking info on a tag only this screen handles, and the service-fee detail
     * for this one order. Any other code only shows the server message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetOrderDetail")
    public Action1 orderDetailAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject headerResV2Response) {
            if (headerResV2Response.getCode().equals("0")) {
                detailObject = JSON.parseObject(headerResV2Response.getData(), PurchaseDetailObject.class);
                fillData();
                UserBiz.getExpressInfo(mActivity, orderId, "UserTagsGetExpressInfoDetail");

                //增值服务费
                ArrayList<String> ss = new ArrayList<>();
                ss.add(orderId);
                UserBiz.getPayAfterDistributionFeeDetail(mActivity, ss);
            } else {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
            }
        }
    };

    /**
     * On success the tip row shows the newest tracking text, and tapping it opens the full track.
     * An empty track or a failure code hides the row. A null parse result leaves the row as it
     * was.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetExpressInfoDetail")
    public Action1 expressInfoDetailAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject headerResV2Response) {
            if (headerResV2Response.getCode().equals("0")) {
                OrderTrackDataObject orderTrack = JSON.parseObject(headerResV2Response.getData(), OrderTrackDataObject.class);
                if (orderTrack != null) {
                    process = orderTrack.getOrderTrack();
                    if (process != null && process.size() > 0) {
                        jd2b_orderdetail_tiptv.setText(process.get(0).getContent());
                        jd2b_orderdetail_tip.setVisibility(View.VISIBLE);
                    } else {
                        jd2b_orderdetail_tip.setVisibility(View.GONE);
                    }
                }
            } else {
                jd2b_orderdetail_tip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * After a confirmed receipt, the order list is told to refresh through its tag and this screen
     * closes, because the order has moved to another state.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsConfirmReceivedDetail")
    public Action1 confirmReceivedDetailAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject headerResV2Response) {
            if (headerResV2Response.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
                RxBus.getInstance().post("", "UserTagsRefreshOrderList");
                finish();
            } else {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
            }
        }
    };

    /**
     * On a successful cancel, the list refresh and finish are skipped when the loaded order is in
     * state "2". The screen then stays open until the next resume reloads it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsDetailCancelOrder")
    public Action1 detailCancelOrderAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject headerResV2Response) {
            if (headerResV2Response.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
                if (!detailObject.getOrderState().equals("2")) {
                    RxBus.getInstance().post("", "UserTagsRefreshOrderList");
                    finish();
                }
            } else {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
            }
        }
    };

    /**
     * On success, posts the "UserTagsfinishMyPurchase" and "GoodsTagsShowCart" tags for other
     * subscribers, then closes this screen.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsAddBatchIntoShoppingCart")
    public Action1 addBatchIntoShoppingCartAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject headerResV2Response) {
            if (headerResV2Response.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
                RxBus.getInstance().post("", "UserTagsfinishMyPurchase");
                RxBus.getInstance().post("", "GoodsTagsShowCart");
                finish();
            } else {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
            }
        }
    };

    /**
     * Sums the expressAmount of every fee entry and shows the total with the currency prefix. For
     * example, amounts "5", "" and "3.5" give 8.5, because empty amounts are skipped. With no
     * entries, the empty label shows, the breakdown controls hide and the total stays 0.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetPayAfterDistributionFeeDetail")
    public Action1 payAfterDistributionFeeDetailAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject headerResV2Response) {
            if (headerResV2Response.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(headerResV2Response.getData());
                double totalCoverFree;
                totalCoverFree = 0;
                expressList = JSON.parseArray(jsonObject.getString("distributionFeeContents"), DivideServiceFeeObject.class);
                // These views are looked up here rather than kept as fields; initView binds the
                // same two tip views for click handling.
                TextView emptyTV = (TextView) findViewById(R.id.jd2b_orderdetail_cover_empty);
                ImageView coverTip = (ImageView) findViewById(R.id.jd2b_orderdetail_cover_tip);
                TextView coverTv2 = (TextView) findViewById(R.id.jd2b_orderdetail_cover_tv2);
                if (expressList == null || expressList.size() == 0) {
                    emptyTV.setVisibility(View.VISIBLE);
                    coverTip.setVisibility(View.GONE);
                    coverTv2.setVisibility(View.GONE);
                } else {
                    emptyTV.setVisibility(View.GONE);
                    coverTip.setVisibility(View.VISIBLE);
                    coverTv2.setVisibility(View.VISIBLE);
                    for (DivideServiceFeeObject d : expressList) {
                        if (!StringUtil.isEmpty(d.getExpressAmount())) {
                            // DoubleUtil.add accumulates each parsed amount into the running
                            // total. Entries with an empty amount add nothing.
                            totalCoverFree = DoubleUtil.add(DoubleUtil.parsePrice(d.getExpressAmount()).doubleValue(), totalCoverFree);
                        }
                    }
                }
                TextView totalPrice = (TextView) findViewById(R.id.jd2b_orderdetail_tv_cover);
                totalPrice.setText(getString(R.string.jd2b_yuan) + DoubleUtil.limit2(totalCoverFree));
            } else {
                ToastUtil.showToast(mActivity, headerResV2Response.getMsg());
            }
        }
    };

    /**
     * The only permission requested, and it is used only for dialling the seller phone.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * false until AndPermission reports a grant through onSucceed, and reset by onFailed.
     */
    private boolean checkPression;

    /**
     * Sends the CALL_PHONE request through AndPermission, showing its rationale dialog when the
     * system asks for one. The outcome returns through onRequestPermissionsResult to onSucceed or
     * onFailed.
     */
    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(Constant.REQUEST_CODE_PERMISSIONS)
                .permission(PERMISSIONS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(mActivity, rationale).show();
                    }
                })
                .send();
    }

    /**
     * The left and right button actions mirror the labels fillData chose for the same state code,
     * so a change to one table must be matched in the other.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jb2b_detail_leftbtn) {
            if (detailObject.getOrderState().equals("0")) {//取消订单 或联系客服
                // For pay type "5" with verification state "0" or "1", fillData relabels this
                // button to contact service, so this branch places a call instead of cancelling.
                if (type.equals("5") && (detailObject.getVerificationState().equals("0") || detailObject.getVerificationState().equals("1"))) {
                    PhoneUtil.callPhone("4000-000-000", mActivity);
                } else {
                    showCancelDialog(detailObject.getOrderId());
                }
            } else if (detailObject.getOrderState().equals("2")) {//取消订单
                showCancelDialog(detailObject.getOrderId());
            } else if (detailObject.getOrderState().equals("3")) {//确认收货
                // State "3": confirms receipt only after the two-button dialog's confirm; the
                // response comes back on the confirm-received tag.
                DialogUtil.showTwoDialog(mActivity, getString(R.string.jd2b_apply_finish), getString(R.string.jd2b_text_cancel),
                        getString(R.string.jd2b_text_define), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserBiz.confirmReceived(mActivity, detailObject.getOrderId(), "UserTagsConfirmReceivedDetail");
                            }
                        });
            } else if (detailObject.getOrderState().equals("5")) {//申请售后
                AfterSaleActivity.startActivity(mActivity);
            } else if (detailObject.getOrderState().equals("4")) {//再次购买
                UserBiz.addBatchIntoShoppingCart(mActivity, detailObject.getOrderId());
            }
        } else if (id == R.id.jb2b_detail_rightbtn) {
            // State "0" pay button, checked in this order: a non-empty applicant number opens the
            // EAS screen; makeup state "1" opens the public-to-public transfer screen; otherwise
            // the payment-type screen. The last two get the order number and pay amount.
            if (detailObject.getOrderState().equals("0")) {//去支付
                if (!TextUtils.isEmpty(easNumber)) {
                    EASSuccessActivity.startActivity(mActivity);
                } else if(detailObject.getMakeupState().equals("1")){
                   Public2PublicActivity.startActivity(mActivity, detailObject.getOrderNumber(),
                            detailObject.getPayAmount());
                } else {
                    PayTypeActivity.startActivity(mActivity, detailObject.getOrderNumber(), detailObject.getPayAmount());
                }
            } else if (detailObject.getOrderState().equals("3")) {

            } else if (detailObject.getOrderState().equals("5")) {//再次购买  加入购物车
                // State "5": the right button re-adds the order's items to the cart, as the left
                // button does for state "4".
                UserBiz.addBatchIntoShoppingCart(mActivity, detailObject.getOrderId());
            } else if (detailObject.getOrderState().equals("4")) {

            }
        } else if (v.getId() == R.id.jd2b_orderdetail_tip) {
            // Tracking row: opens the full track for the id read in onResume.
            JD2BOrderTrackActivity.startActivity(mActivity, orderId);
        } else if (v.getId() == R.id.jd2b_orderdetail_numtipll) {//点击三角标  全部和三条
            // Expanding hands the full item list to the adapter with an up arrow. Collapsing cuts
            // it back to the first three with a down arrow. With five items, the list shows 5
            // after one tap and 3 after the next.
            isExpand = !isExpand;
            if (isExpand) {//展开全部
                tempList = detailObject.getOrderItem();
                jd2b_orderdetail_numtipiv.setImageResource(R.mipmap.jd2b_arr_up_999);
            } else {
                if (detailObject.getOrderItem().size() > 3) {
                    tempList = detailObject.getOrderItem().subList(0, 3);
                }
                jd2b_orderdetail_numtipiv.setImageResource(R.mipmap.jd2b_arr_down_999);
            }
            detailApplyAdapter.setData(tempList);
        } else if ((v.getId() == R.id.jd2b_orderdetail_cover_tip) || v.getId() == R.id.jd2b_orderdetail_cover_tv2) {
            // expressList is null until the fee response arrives, so taps before then do nothing.
            if (expressList != null) {
                DialogUtil.showServiceFeeDialog(mActivity, expressList, getString(R.string.jd2b_goodsMakeOrder_cover_tip), null);
            }
        }
    }

    /**
     * Paints the whole page from detailObject and, as side effects, stores easNumber and type for
     * onClick. With no detail, only the bottom bar is hidden.
     */
    private void fillData() {
        if (detailObject != null) {

            // The adapter gets the order state code before any item list is set.
            detailApplyAdapter.setStatus(detailObject.getOrderState());

            jd2b_orderdetail_no.setText(detailObject.getOrderNumber());//订单编号
            jd2b_orderdetail_status.setText(detailObject.getOrderStateName());//订单状态
            jd2b_orderdetail_adname.setText(detailObject.getDeliveryName());//收货人
            jd2b_orderdetail_adphone.setText(detailObject.getDeliveryPhone());//收货人phone
            jd2b_orderdetail_address.setText(detailObject.getDeliveryAddress());//收货人address
            easNumber = detailObject.getApplicantNumber();//增加申请人编号
            if (TextUtils.isEmpty(easNumber)) {
                easRL.setVisibility(View.GONE);
            } else {
                easRL.setVisibility(View.VISIBLE);
            }
            jd2b_orderdetail_eas.setText(detailObject.getApplicantNumber());

            // Items shown and seller info are filled only for a non-empty item list. The count
            // sums each item's quantity string: quantities "2", "1" and "4" give "共7件". A
            // non-numeric quantity makes Integer.parseInt throw.
            if (detailObject.getOrderItem() != null && detailObject.getOrderItem().size() > 0) {
                int total = 0;
                for (PurchaseOrderItemObject r : detailObject.getOrderItem()) {
                    total = total + Integer.parseInt(r.getQuantity());
                }
                jd2b_orderdetail_numtiptv.setText("共" + total + "件");
                //商品数量大于3件,默认显示3件之三角标
                if (detailObject.getOrderItem().size() > 3) {
                    tempList = detailObject.getOrderItem().subList(0, 3);
                    isExpand = false;
                    jd2b_orderdetail_numtipll.setVisibility(View.VISIBLE);
                    jd2b_orderdetail_numtipiv.setVisibility(View.VISIBLE);
                    jd2b_orderdetail_numtipiv.setImageResource(R.mipmap.jd2b_arr_down_999);
                    jd2b_orderdetail_numtipll.setOnClickListener(this);
                } else {
                    tempList = detailObject.getOrderItem();
                    jd2b_orderdetail_numtipll.setVisibility(View.VISIBLE);
                    jd2b_orderdetail_numtipiv.setVisibility(View.GONE);
                }
                detailApplyAdapter.setData(tempList);

                //卖家信息
                SellerOrderInfoObject seller = detailObject.getSellerOrderInfo();
                if (seller != null) {
                    tvSellerName.setText(seller.getSellerName());
                    tvSellerPhone.setText(seller.getContactPhone());
                    tvSellerNum.setText(seller.getAfterSaleMark());
                }
            }

            // Adapter callbacks: an apply tap copies the item's fields into an ApplyProcess and
            // opens the after-sale application for this order; an item tap opens that product's
            // goods detail.
            detailApplyAdapter.setOnApplyClickListener(new OrderDetailApplyAdapter.OnApplyClickListener() {
                @Override
                public void onApplyClick(PurchaseOrderItemObject object) {
                    ApplyProcess applyProcess = new ApplyProcess();
                    // Only the first image URL is carried over; get(0) throws if the item has no
                    // images.
                    applyProcess.setImageUrl(object.getImageUrl().get(0));
                    applyProcess.setDesc(object.getRejectReason());
                    applyProcess.setIsApply(object.getIsApply());
                    applyProcess.setItemName(object.getProductName());
                    applyProcess.setNumber(object.getQuantity());
                    applyProcess.setOrderItemId(object.getOrderItemId());
                    applyProcess.setProductSkuUnitPrice(object.getPrice());
                    applyProcess.setSkuID(object.getProductSkuid());
                    CreateApplyActivity.startActivity(mActivity, applyProcess, orderId);
                }

                @Override
                public void onItemClick(String productId, String skuId) {
                    JD2BGoodsDetailActivity.startActivity(mActivity, productId, skuId, true);
                }
            });
            // Maps the pay-type code to its label. Only "5" reveals the public-to-public row,
            // which is hidden first so a reload with another type clears it. Unknown codes leave
            // the label empty.
            String content = "";
            lin_public_to_public.setVisibility(View.GONE);
            type = detailObject.getPayType();
            if (type.equals("1")) {
                content = getString(R.string.jd2b_paytype1);
            } else if (type.equals("2")) {
                content = getString(R.string.jd2b_paytype2);
            } else if (type.equals("3")) {
                content = getString(R.string.jd2b_paytype3);
            } else if (type.equals("4")) {
                content = getString(R.string.jd2b_paytype4);
            } else if (type.equals("5")) {
                content = getString(R.string.jd2b_paytype5);
                lin_public_to_public.setVisibility(View.VISIBLE);
            } else if (type.equals("6")) {
                content = "授信支付";
            } else if (type.equals("7")) {
                content = "公对公转账";
            }
            jd2b_orderdetail_payway.setText(content);//支付方式
            // Invoice type "1" gets the ordinary VAT invoice label; every other value gets the
            // special VAT invoice label.
            content = detailObject.getInvoiceType().equals("1") ? "普通增值税发票" : "专用增值税发票";

            jd2b_orderdetail_invotype.setText(content);//发票类型
            jd2b_orderdetail_invocontent.setText(detailObject.getInvoiceHeader());//发票抬头
            jd2b_user_remarktv.setText(detailObject.getNote());//留言
            String v = "";
            //订单原价
            v = DoubleUtil.limit2(DoubleUtil.parsePrice(detailObject.getTotalSkusAmount()));
            jd2b_orderdetail_amount.setText("¥" + v);

            //实付款
            v = DoubleUtil.limit2(DoubleUtil.parsePrice(detailObject.getPayAmount()));
            jd2b_realpay_tv.setText(String.format(getString(R.string.jd2b_yuan_format), v));
            //订单时间
            String time = CommonUtils.getDateToString(Long.parseLong(detailObject.getOrderTime()));
            jd2b_time_tv.setText(time);

            // The seller block is hidden first; only states "3" and "5" and unrecognised codes
            // show it again.
            llSellerInfo.setVisibility(View.GONE);
            // State "0" always shows cancel on the left. Makeup state "0" adds the pay button, "1"
            // adds the makeup-payment-info button, and any other value hides the right button.
            if (detailObject.getOrderState().equals("0")) {
                if (!StringUtil.isEmpty(detailObject.getMakeupState()) && detailObject.getMakeupState().equals("0")) {
                    jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                    jb2b_detail_rightbtn.setVisibility(View.VISIBLE);
                    jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_cancel_order));//取消订单
                    jb2b_detail_rightbtn.setText("去支付");//去支付
                } else if (!StringUtil.isEmpty(detailObject.getMakeupState()) && detailObject.getMakeupState().equals("1")) {
                    jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                    jb2b_detail_rightbtn.setVisibility(View.VISIBLE);
                    jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_cancel_order));//取消订单
                    jb2b_detail_rightbtn.setText(mActivity.getResources().getString(R.string.jd2b_makeup_payinfo));
                } else {
                    jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                    jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_cancel_order));//取消订单
                    jb2b_detail_rightbtn.setVisibility(View.GONE);
                }
            } else if (detailObject.getOrderState().equals("2")) {
                jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_cancel_order));//取消订单
                jb2b_detail_rightbtn.setVisibility(View.GONE);
            } else if (detailObject.getOrderState().equals("3")) {
                jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_confirm_receipt));//确认收货
                jb2b_detail_rightbtn.setVisibility(View.GONE);
                llSellerInfo.setVisibility(View.VISIBLE);
            } else if (detailObject.getOrderState().equals("5")) {
                jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                jb2b_detail_rightbtn.setVisibility(View.VISIBLE);
                jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_apply_forsale));//申请售后
                jb2b_detail_rightbtn.setText(mActivity.getResources().getString(R.string.jd2b_buy_again));//再次购买 加入购物车
                llSellerInfo.setVisibility(View.VISIBLE);
            } else if (detailObject.getOrderState().equals("4")) {
                jb2b_detail_leftbtn.setVisibility(View.VISIBLE);
                jb2b_detail_leftbtn.setText(mActivity.getResources().getString(R.string.jd2b_buy_again));//再次购买
                jb2b_detail_rightbtn.setVisibility(View.GONE);
            } else {// 隐藏
                bottom_pll.setVisibility(View.GONE);
                jb2b_detail_leftbtn.setVisibility(View.GONE);
                jb2b_detail_rightbtn.setVisibility(View.GONE);
                llSellerInfo.setVisibility(View.VISIBLE);
            }
        } else {
            // No parsed detail: the bottom bar and both buttons are hidden.
            bottom_pll.setVisibility(View.GONE);
            jb2b_detail_leftbtn.setVisibility(View.GONE);
            jb2b_detail_rightbtn.setVisibility(View.GONE);
        }

        // Runs after the button setup above so it can override the left label. For pay type "5" it
        // builds the verification steps and the status text. For verification "0" or "1" on an
        // unpaid order, the label becomes contact service, matching the branch in onClick.
        if (detailObject != null && type.equals("5")) {
            setStepBean(detailObject.getVerificationState());
            tv_check_state.setTextColor(Color.parseColor("#51B3F1"));
            if (detailObject.getVerificationState().equals("0")) {
                tv_check_state.setText("核销中");
                if (detailObject.getOrderState().equals("0")) {
                    jb2b_detail_leftbtn.setText("联系客服");
                }
            } else if (detailObject.getVerificationState().equals("1")) {
                // The not-passed state uses its own text colour; the other states keep the colour
                // set just above.
                tv_check_state.setTextColor(Color.parseColor("#FF4503"));
                tv_check_state.setText("核销不通过");
                if (detailObject.getOrderState().equals("0")) {
                    jb2b_detail_leftbtn.setText("联系客服");
                }
            } else if (detailObject.getVerificationState().equals("2")) {
                tv_check_state.setText("核销通过");

            }
        }


    }

    /**
     * 核销节点显示
     */
    private void setStepBean(String stateType){
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean();
        stepBean0.setName("待核销");
        stepBean0.setTime(CommonUtils.getDateToString2(Long.parseLong(detailObject.getOrderTime())));
        stepBean0.setNameColor(Color.parseColor("#333333"));
        stepBean0.setTimeColor(Color.parseColor("#CCCCCC"));
        stepBean0.setLineColor(Color.parseColor("#51B3F1"));
        stepBeanList.add(stepBean0);

        StepBean stepBean1  = new StepBean();
        stepBean1.setName("核销中");
        stepBean1.setTime(CommonUtils.getDateToString2(Long.parseLong(detailObject.getOrderTime())));
        stepBean1.setLineColor(Color.parseColor("#51B3F1"));
        stepBean1.setTimeColor(Color.parseColor("#CCCCCC"));
        // State "0" means verification is in progress, so step two is the current one.
        if(stateType.equals("0")){
            stepBean1.setNameColor(Color.parseColor("#51B3F1"));
            stepBean1.setIng(true);
            stepBean1.setIcon(R.mipmap.check_state_img);
        }else {
            stepBean1.setNameColor(Color.parseColor("#333333"));
        }
        stepBeanList.add(stepBean1);

        StepBean stepBean2  = new StepBean();
        stepBean2.setTimeColor(Color.parseColor("#CCCCCC"));
        if(stateType.equals("0")){
            stepBean2.setName("核销完成");
            stepBean2.setTime("");
            stepBean2.setNameColor(Color.parseColor("#333333"));
            stepBean2.setLineColor(Color.parseColor("#D8D8D8"));
        }else if(stateType.equals("1")){
            stepBean2.setName("核销不通过");
            // The verification time is parsed as a long only for states "1" and "2"; state "0"
            // never reads it.
            stepBean2.setTime(CommonUtils.getDateToString2(Long.parseLong(detailObject.getVerificationTime())));
            stepBean2.setNameColor(Color.parseColor("#FF4503"));
            stepBean2.setLineColor(Color.parseColor("#FF4503"));
            stepBean2.setIng(true);
            stepBean2.setIcon(R.mipmap.check_state_un);
        }else if(stateType.equals("2")){
            stepBean2.setName("核销通过");
            stepBean2.setTime(CommonUtils.getDateToString2(Long.parseLong(detailObject.getVerificationTime())));
            stepBean2.setNameColor(Color.parseColor("#51B3F1"));
            stepBean2.setLineColor(Color.parseColor("#51B3F1"));
            stepBean2.setIng(true);
            stepBean2.setIcon(R.mipmap.check_state_ed);
        }
        stepBeanList.add(stepBean2);

        stepView.setStepBeanList(stepBeanList);

    }

    /**
     * Shows the cancel-reason sheet. Choosing a reason dismisses it and sends the cancel request
     * with the reason value and id, answered on the tag detailCancelOrderAction handles. Closing
     * only dismisses it.
     */
    private void showCancelDialog(final String orderId1) {
        JD2BCancelSelectView v = new JD2BCancelSelectView(this, null);
        final BottomDialog dialog = new BottomDialog.Builder(this)
                .setCustomView(v)
                .build();
        dialog.show();
        v.setOnCancelBackListener(new JD2BCancelSelectView.OnCancelBackListener() {
            @Override
            public void cancelBackListener(String reasonId, String reasonValue) {
                dialog.dismiss();
                UserBiz.cancelOrder(mActivity, orderId1, reasonValue, reasonId, "UserTagsDetailCancelOrder");
            }

            @Override
            public void closeBackListener() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        checkPression = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to AndPermission is what triggers onSucceed or onFailed on this
        // listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        checkPression = false;
    }



    /**
     * Closes this screen when the remove-order tag is posted.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsConfirmRemoveOrderList")
    public Action1 confirmRemoveOrderListAction = new Action1() {
        @Override
        public void call(Object o) {
            finish();
        }
    };
}

/*
 * Lets the user choose how to pay an order whose number and amount arrive as extras. initData
 * requests the pay-method list and, for account states 3 to 5, the credit limits; RxBus replies
 * fill the adapter and the credit fields. Choosing an item stores its code and then does one of
 * three things: it requests app payment data for WeChat, Alipay or UnionPay, checks credit-pay
 * eligibility, or hands off to Public2PublicActivity. The payment-data reply launches the matching
 * SDK and sets isPay, so the next onResume asks the server for the payment state of waOrderNo.
 * Back and the title arrow both go through an exit confirmation dialog.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.order.JD2BPayObject;
import com.ralrizo.jd2b.biz.OrderBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.JD2BPayAdapter;
import com.ralrizo.jd2b.util.DialogUtil;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.ralrizo.jd2b.util.JD2BLoadingUtils;
import com.ralrizo.jd2b.util.PayWayUtil;
import com.chinaums.pppay.unify.ServiceManager;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.common.util.LogUtil;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.unionpay.UPPayAssistEx;

import java.util.List;

import rx.functions.Action1;

public class PayTypeActivity extends BaseSwipeBackParentActivity {

    private JD2BPayAdapter adapter;
    /**
     * Set by payTypeAction; adapter positions index into it in the item click handler.
     */
    private List<JD2BPayObject> list;
    String orderNumber;
    String amount;
    /**
     * Code of the last tapped pay method; payRequestAction reads it to decide which SDK to start,
     * so it must be set before OrderBiz.payRequest is sent.
     */
    private String code;

    /**
     * Both extras are needed, because initData reads either only when the other is present too.
     */
    public static void startActivity(Context context, String orderNumber, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("amount", amount);
        ActivityUtil.startActivity(context, PayTypeActivity.class, bundle);
    }

    /**
     * Set when payment data arrives and cleared by onResume, so returning from the payment app
     * triggers one state query.
     */
    boolean isPay = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isPay) {
            isPay = false;
            // Queries by waOrderNo, the number returned with the payment data, not by orderNumber.
            OrderBiz.payStateQuery(mActivity, waOrderNo);

        }
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_paytype_activity;
    }

    @Override
    protected void initView() {

        TitleBarHolder tb = new TitleBarHolder(mActivity);
        tb.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        tb.mTitle.setText(getString(R.string.jd2b_paytype_title));

        RecyclerView rv = (RecyclerView) findViewById(R.id.jd2b_rv_pay);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new JD2BPayAdapter(mActivity);
        rv.setAdapter(adapter);

        // Read once when the view is built, so the click handler does not see a later state
        // change.
        final String state = CoreModel.getInstance().getState();

        adapter.setItemClick(new JD2BPayAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                // A tap before any pay types are loaded does nothing.
                if (list.size() <= 0) {
                    return;
                }

                JD2BPayObject jd2BPayObject = list.get(position);
                code = jd2BPayObject.getCode();
                if ("wxapppay".equals(code) || "aliapppay".equals(code) || "unionpay".equals(code)) {
                    // UnionPay keeps the default 2; tapping wxapppay sends payType 0 and aliapppay
                    // sends 1.
                    int payType = 2;

                    if (code.equals("wxapppay")) {
                        payType = 0;
                    } else if (code.equals("aliapppay")) {
                        payType = 1;
                    }

                    JD2BLoadingUtils.showLoading(PayTypeActivity.this);
                    OrderBiz.payRequest(mActivity, orderNumber, payType);
                } else if ("creditPay".equals(code)) {
                    // States "1" and "2" may not use credit or transfer payment; they get a toast
                    // and no request is sent.
                    if (state.equals("2") || state.equals("1")) {
                        ToastUtil.showToast(PayTypeActivity.this, "账号暂无此权限");
                        return;
                    }
                    // The eligibility result comes back to checkCreditAction.
                    UserBiz.checkAccountCanBeCreditPay(mActivity, orderNumber);

                } else if ("publicTopublic".equals(code)) {
                    if (state.equals("2") || state.equals("1")) {
                        ToastUtil.showToast(PayTypeActivity.this, "账号暂无此权限");
                        return;
                    }

                    // This page finishes right after, so the transfer screen replaces it.
                    Public2PublicActivity.startActivity(mActivity, orderNumber, amount, "true");
                    finish();
                }

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through the confirmation dialog instead of closing the
        // page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //后退键提醒
    private void showExitDialog() {
        DialogUtil.showTwoDialog(mActivity, getString(R.string.jd2b_paytype_exitDialog_content),
                getString(R.string.jd2b_goodsMakeOrder_exitDialog_left),
                getString(R.string.jd2b_goodsMakeOrder_exitDialog_right), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts an empty payload under OrderTagfinishAct for other subscribers
                        // before closing this page.
                        RxBus.getInstance().post("", "OrderTagfinishAct");
                        finish();
                    }
                });

    }

    @Override
    protected void initData() {
        // The pay-type reply reaches payTypeAction.
        OrderBiz.getPayType(mActivity);
        String state = CoreModel.getInstance().getState();
        // Credit limits are fetched only for states 3, 4 and 5; for other states totalCredit and
        // availabilityCredit stay null.
        if ("3".equals(state) || "4".equals(state) || "5".equals(state)) {
            //获取信用额度
            UserBiz.creditSearch(mActivity);
        }
        // Unless both extras are present, orderNumber, amount and userQuota stay null and the
        // header views keep their layout text.
        if (getIntent().hasExtra("orderNumber") && getIntent().hasExtra("amount")) {
            orderNumber = getIntent().getStringExtra("orderNumber");
            amount = getIntent().getStringExtra("amount");
            TextView paytype_amount = (TextView) findViewById(R.id.paytype_amount);
            TextView paytype_order_number = (TextView) findViewById(R.id.paytype_order_number);
            // The amount string is parsed, passed through DoubleUtil.limit2 and put into
            // jd2b_yuan_format.
            double aDouble = DoubleUtil.parsePrice(amount);
            userQuota = String.format(getString(R.string.jd2b_yuan_format), DoubleUtil.limit2(aDouble));
            paytype_amount.setText(userQuota);
            paytype_order_number.setText(orderNumber);
        }
    }

    /**
     * Holds the formatted order amount built in initData, which checkCreditAction forwards to
     * EnterprisePayActivity.
     */
    private String userQuota;

    /**
     * A non-zero code shows the server message and leaves the adapter without data.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "OrderTagGetPayType")
    public Action1 payTypeAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject BaseResObject) {
            if (BaseResObject.getCode().equals("0")) {
                list = JSONArray.parseArray(BaseResObject.getData(), JD2BPayObject.class);
                adapter.setData(list);
            } else {
                ToastUtil.showToast(mActivity, BaseResObject.getMsg());
            }
        }
    };


    //***************************微信，支付宝，银联支付************************************************************

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The quick-pay binding is released only when its service field is set; any exception is
        // printed and swallowed so destruction continues.
        try {
            if (ServiceManager.getInstance().mUmsQuickPayService != null) {
                //解除与UMSQuickService的绑定
                ServiceManager.getInstance().unbindQuickPayService(mActivity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    String waOrderNo; //统一的订单号

    /**
     * 请求支付获取数据
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "OrderTagPayRequest")
    public Action1 payRequestAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2BResObject) {
            // The loading shown in the item click is hidden on success and failure alike.
            JD2BLoadingUtils.hidengLoading();
            if (jd2BResObject.getCode().equals("0")) {

                JSONObject object = JSON.parseObject(jd2BResObject.getData());
                String appPayRequest = object.getString("appPayRequest");
                String orderNo = object.getString("orderNo");
                String payMoney = object.getString("payMoney");
                String tn = object.getString("tn");
                waOrderNo = object.getString("waOrderNo");
                // Set before any SDK is launched, so onResume queries the state even if no payment
                // screen actually opens.
                isPay = true;

                // The SDK follows the code stored at tap time: UnionPay uses tn, while WeChat and
                // Alipay pass appPayRequest with channel "01" and "02" respectively.
                if ("unionpay".equals(code)) {
                    //银联支付
                    startUPPay(tn);
                } else if ("wxapppay".equals(code)) {
                    //微信支付
                    PreferencesUtil.setFieldStringValue(mActivity, "orderNum", orderNo);
                    // The order number and amount are saved to preferences before the WeChat
                    // request; the "Prinero" key is written after startpay returns.
                    PreferencesUtil.setFieldStringValue(mActivity, "totalFee", payMoney);
                    startpay("01", appPayRequest);
                    PreferencesUtil.setFieldStringValue(mActivity, "Prinero", "JD");
                } else if ("aliapppay".equals(code)) {
                    //支付宝支付
                    startpay("02", appPayRequest);
                }

            } else {
                ToastUtil.showToast(PayTypeActivity.this, jd2BResObject.getMsg());
            }

        }

    };

    /**
     * Only read by startUPPay.
     */
    String serverMode = "00";


    private void startUPPay(String tn) {
        // 支付控件启动入口
        // mMode参数解释：
        // "00" - 启动银联正式环境
        // "01" - 连接银联测试环境

        UPPayAssistEx.startPay(mActivity, null, null, tn, serverMode);
    }

    private void startpay(String payChannel, String appRequestData) {
        // Returns without paying when PayWayUtil reports the channel's app unavailable; isPay is
        // already true, so onResume still queries the state.
        if (!PayWayUtil.isInstallApp(payChannel, this)) {
            return;
        }
        LogUtil.e("PayTypeActivity", "appRequestData = " + appRequestData + ",paytype = " + payChannel);
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this);
        //初始化微信AppId
        payPlugin.initialize("YOUR_WECHAT_APP_ID");

        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = payChannel;
        msg.payData = appRequestData;
        // Only result code "0000" opens the success page; every other result is just logged,
        // leaving it to the state query in onResume to report it.
        payPlugin.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String s, String s2) {
                LogUtil.d("payPlugin", s);
                LogUtil.d("payPlugin", s2);
                if (s.equals("0000")) {
                    //支付成功进入支付成功页面
                    JD2BPaySuccessActivity.startActivity(PayTypeActivity.this);
                }
            }
        });
        payPlugin.sendPayRequest(msg);
        LogUtil.e("PayTypeActivity", "开始支付");
    }

    /**
     * Filled by creditSearchAction and forwarded unchanged to EnterprisePayActivity; null while
     * that search has not been made or has not answered.
     */
    private String totalCredit;
    private String availabilityCredit;

    //查询信用额度-----------------------（准备信用支付，获取账户额度）-------------
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCreditSearch")
    public Action1 creditSearchAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject o) {
            // On failure only a toast is shown, and the credit fields keep their earlier values.
            if (o.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(o.getData());
                availabilityCredit = jsonObject.getString("availabilityCredit");
                totalCredit = jsonObject.getString("totalCredit");
            } else {
                ToastUtil.showToast(mActivity, o.getMsg());
            }
        }
    };

    //----------------------------------------信用支付准备操作---------------------------------------------------

    /**
     * 准备信用支付查询账户是否可用信用付
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCheckAccountCanBeCreditPay")
    public Action1 checkCreditAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject o) {

            if (o.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(o.getData());

                String creditState = jsonObject.getString("creditState");
                String creditStateName = jsonObject.getString("creditStateName");

                // Only state "6" proceeds to EnterprisePayActivity; "1" to "5" each get their own
                // toast, and any other value gets the generic no-permission one.
                if (creditState.equals("6")) {
                    //进行信用支付具体操作
                    EnterprisePayActivity.startActivity(PayTypeActivity.this, orderNumber, userQuota, totalCredit, availabilityCredit);
                } else if (creditState.equals("1")) {
                    ToastUtil.showToast(PayTypeActivity.this, "个人会员无法使用");
                } else if (creditState.equals("2")) {
                    ToastUtil.showToast(PayTypeActivity.this, "可用额度不足");
                } else if (creditState.equals("3")) {
                    ToastUtil.showToast(PayTypeActivity.this, "未开通授信账户");
                } else if (creditState.equals("4")) {
                    ToastUtil.showToast(PayTypeActivity.this, "账户冻结中");
                } else if (creditState.equals("5")) {
                    ToastUtil.showToast(PayTypeActivity.this, "账户已注销");
                } else {
                    ToastUtil.showToast(PayTypeActivity.this, "账号暂无此权限");
                }

            } else {
                //失败
                ToastUtil.showToast(mActivity, o.getMsg());
            }

        }
    };

    /**
     * 支付请求成功后关闭当前页面
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "OrderTagPayRequest")
    public Action1 payRequestFinishAction = new Action1<Jd2bResponseObject>() {
        // Subscribed under the same OrderTagPayRequest tag as payRequestAction, so a successful
        // pay request both launches payment there and finishes this activity here.
        @Override
        public void call(Jd2bResponseObject jd2BResObject) {
            if (jd2BResObject.getCode().equals("0")) {
                finish();
            }

        }
    };


    //-----------------------支付成功后跳转到支付成功页面-----------------------------------------

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsPayStateQuery")
    public Action1 payStateQueryAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2BResObject) {
            // Only payState "0" counts as paid, which opens the success page and closes this one;
            // any other state shows payMsg and leaves the user here to try again.
            if (jd2BResObject.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(jd2BResObject.getData());
                String payState = jsonObject.getString("payState");
                String payMsg = jsonObject.getString("payMsg");
                if (payState.equals("0")) {
                    //支付成功
                    JD2BPaySuccessActivity.startActivity(mActivity);
                    finish();
                } else {
                    ToastUtil.showToast(mActivity, payMsg);
                }
            } else {
                //失败
                ToastUtil.showToast(mActivity, jd2BResObject.getMsg());
            }

        }
    };


}

/*
 * Shows an enterprise account on one screen: company and linked-company names, credit and purchase
 * quota figures, invoice bank details, and the progress of a credit-adjustment request and of a
 * parent-company link request. initData asks UserBiz for the enterprise record, and the reply
 * arrives at searchEnterpriseInfoAction on the main thread. That handler parses the data with
 * fastjson and passes it to setViewData, which fills the views. setViewData also stores
 * creditState and connectionState, which onClick later reads to decide whether a status link
 * withdraws a pending request or reopens the form. The other four subscribers handle replies to
 * apply, link and withdraw calls, and each successful reply runs initData again so the screen is
 * rebuilt from fresh data.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.enterprise.CreditQuotaObject;
import com.ralrizo.jd2b.bean.enterprise.EnterpriseInfoObject;
import com.ralrizo.jd2b.bean.enterprise.PurchaseQuotaObject;
import com.ralrizo.jd2b.bean.enterprise.TicketInfoObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.util.ActivityUtil;

import rx.functions.Action1;

public class    JD2BEnterpriseInfoActivity extends BaseSwipeBackParentOnClickActivity {


    private TextView tvCompanyName, tvConnectionName, tvBackUrl;

    private Button btnApplyCredit, btnAffiliated;

    private TextView tvAlreadyCredit, tvAvailableCredit, tvTotalCredit, tvAlreadyUsed,
            tvAvailableQuota, tvTotalQuota, tvBankAccount, tvBankName,
            tvRegistAddress, tvRegistPhone, tvTaxpayer;


    /**
     * 状态显示
     */
    private PercentRelativeLayout rlApplyCredit1, rlAffiliated1;

    /**
     * Together with rlApplyCredit1, these form the four credit-request panels, one for each
     * creditState value from "1" to "4"; setViewData makes exactly one of them visible when the
     * state is in that range.
     */
    private PercentLinearLayout rlApplyCredit2, rlApplyCredit3, rlApplyCredit4;

    /**
     * rlAffiliated2 to 4 pair with rlAffiliated1 in the same way for connectionState;
     * rlPurchaseState1 is shown when purchaseState is "1", and rlPurchaseState2 for any other
     * value.
     */
    private PercentLinearLayout rlAffiliated2, rlAffiliated3, rlAffiliated4, rlPurchaseState2, rlPurchaseState1;


    /**
     * These hold the states from the last successful info reply and stay null until one arrives;
     * onClick compares them with "2" and "4" to choose what a status link does.
     */
    private String creditState, connectionState;

    /**
     * 关联企业显示
     */
    private TextView tvrejectsReason;
    /**
     * Holds the credit rejection reason and is visible only in credit state "4".
     */
    private TextView tvApplyCreditDesc;
    /**
     * Its text gets a per-year or per-month unit from the limitType of the loaded record.
     */
    private TextView tvQuotaTitle;
    /**
     * The status links under each request area: in state "2" they ask to withdraw the pending
     * request, and in state "4" they are relabelled "再次申请 >" and reopen the form.
     */
    private TextView tvApplyCreditBack, tvAffiliatedBack;
    /**
     * Filled with the linked company's name when connectionState is "3".
     */
    private TextView tvAffiliatedName;
    private PercentLinearLayout llConnection;


    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, JD2BEnterpriseInfoActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_enterprise_info_activity;
    }

    @Override
    protected void initView() {
        // The title bar's left area simply finishes this activity.
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarHolder.mTitle.setText("企业信息");

        llConnection = (PercentLinearLayout) findViewById(R.id.jd2b_connection);

        //申请调额
        rlApplyCredit1 = (PercentRelativeLayout) findViewById(R.id.jd2b_applyCredit_state_1);
        rlApplyCredit2 = (PercentLinearLayout) findViewById(R.id.jd2b_applyCredit_state_2);
        rlApplyCredit3 = (PercentLinearLayout) findViewById(R.id.jd2b_applyCredit_state_3);
        rlApplyCredit4 = (PercentLinearLayout) findViewById(R.id.jd2b_applyCredit_state_4);


        tvQuotaTitle = (TextView) findViewById(R.id.jd2b_availableQuota_title);
        tvApplyCreditBack = (TextView) findViewById(R.id.jd2b_applyCredit_back);
        tvAffiliatedBack = (TextView) findViewById(R.id.jd2b_affiliated_back);
        //关联企业
        rlAffiliated1 = (PercentRelativeLayout) findViewById(R.id.jd2b_affiliated_1);
        rlAffiliated4 = (PercentLinearLayout) findViewById(R.id.jd2b_affiliated_4);
        rlAffiliated3 = (PercentLinearLayout) findViewById(R.id.jd2b_affiliated_3);
        rlAffiliated2 = (PercentLinearLayout) findViewById(R.id.jd2b_affiliated_2);
        tvAffiliatedName = (TextView) findViewById(R.id.jd2b_affiliated_name);

        tvrejectsReason = (TextView) findViewById(R.id.jd2b_affiliated_rejectsReason);

        //采购额度状态
        rlPurchaseState2 = (PercentLinearLayout) findViewById(R.id.rl_purchaseState_2);
        rlPurchaseState1 = (PercentLinearLayout) findViewById(R.id.rl_purchaseState_1);

        tvApplyCreditDesc = (TextView) findViewById(R.id.jd2b_applyCredit_state_4_desc);

        tvAlreadyCredit = (TextView) findViewById(R.id.jd2b_alreadyCredit);
        tvAvailableCredit = (TextView) findViewById(R.id.jd2b_availableCredit);
        tvTotalCredit = (TextView) findViewById(R.id.jd2b_totalCredit);

        tvAlreadyUsed = (TextView) findViewById(R.id.jd2b_alreadyUsed);
        tvAvailableQuota = (TextView) findViewById(R.id.jd2b_availableQuota);
        tvTotalQuota = (TextView) findViewById(R.id.jd2b_totalQuota);

        tvBankAccount = (TextView) findViewById(R.id.jd2b_bankAccount);
        tvBankName = (TextView) findViewById(R.id.jd2b_bankName);
        tvRegistAddress = (TextView) findViewById(R.id.jd2b_registAddress);
        tvRegistPhone = (TextView) findViewById(R.id.jd2b_registPhone);
        tvTaxpayer = (TextView) findViewById(R.id.jd2b_taxpayer);

        tvConnectionName = (TextView) findViewById(R.id.jd2b_connectionName);
        tvCompanyName = (TextView) findViewById(R.id.jd2b_companyName);
        tvBackUrl = (TextView) findViewById(R.id.jd2b_backUrl);

        btnApplyCredit = (Button) findViewById(R.id.jd2b_applyCredit);
        btnAffiliated = (Button) findViewById(R.id.jd2b_affiliated);

        // Registering a click listener also makes a view clickable, so setViewData's
        // setClickable(false) calls must run after this to keep the disabled state.
        btnAffiliated.setOnClickListener(this);
        btnApplyCredit.setOnClickListener(this);
        tvApplyCreditBack.setOnClickListener(this);
        tvAffiliatedBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only sends the request; the result is delivered later to searchEnterpriseInfoAction. The
        // four result subscribers call this again to refresh the screen after a successful change.
        UserBiz.searchEnterpriseInfo(this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the two buttons and the two status links that initView registered.
        int id = v.getId();
        if (id == R.id.jd2b_applyCredit) {  //申请调额
            // Applying for credit first shows a dialog; the listener given to it is what opens
            // JD2BApplyCreditActivity.
            DialogUtil.showCreditDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JD2BApplyCreditActivity.startActivity(JD2BEnterpriseInfoActivity.this);
                }
            });
        } else if (id == R.id.jd2b_affiliated) {    //关联企业
            JD2BAffiliatedCompanyActivity.startActivity(this);
        } else if (id == R.id.jd2b_applyCredit_back) {  //申请调额
            // One link serves two states: with "2" it confirms and then withdraws the pending
            // credit request, and with "4" it opens the application form again. In other states
            // setViewData hides the link, so neither branch runs. creditState is set only by
            // setViewData, so this code expects the info reply to have arrived first.
            if (creditState.equals("2")) {
                DialogUtil.showTwoDialog(mActivity, "是否撤回此申请", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBiz.cancelApplyCredit(JD2BEnterpriseInfoActivity.this);
                    }
                });
            } else if (creditState.equals("4")) {
                JD2BApplyCreditActivity.startActivity(this);
            }
        } else if (id == R.id.jd2b_affiliated_back) {   //关联企业
            // Same two-state handling as the credit link, using connectionState and the call that
            // withdraws the parent-company link.
            if (connectionState.equals("2")) {
                DialogUtil.showTwoDialog(mActivity, "是否撤回此申请", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBiz.cancelAffiliatedParentCompany(JD2BEnterpriseInfoActivity.this);
                    }
                });
            } else if (connectionState.equals("4")) {
                JD2BAffiliatedCompanyActivity.startActivity(this);
            }
        }
    }

    /**
     * Runs on the main thread, which the view updates in setViewData need. Code "0" means success,
     * and the data string is parsed into EnterpriseInfoObject. Any other code shows the server
     * message as a toast and leaves the views as they were.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsSearchEnterpriseInfo")
    public Action1 searchEnterpriseInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                EnterpriseInfoObject enterpriseInfoObject = JSON.parseObject(jd2bResponseObject.getData(), EnterpriseInfoObject.class);
                setViewData(enterpriseInfoObject);
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };


    /**
     * 设置数据
     */
    private void setViewData(EnterpriseInfoObject enterpriseInfoObject) {
        // "2" gives a per-year unit and any other value, including null, gives per-month; for
        // example limitType "2" makes the title 可用额度（元/每年).
        String limitType = "";
        if ("2".equals(enterpriseInfoObject.getLimitType())) {
            limitType = "每年";
        } else {
            limitType = "每月";
        }
        tvQuotaTitle.setText("可用额度（元/" + limitType + ")");
        // applyState from CoreModel controls every action on this screen. Only "3" or "5" leave
        // the apply buttons, status links and backend address usable; any other value, for example
        // "1", greys the buttons and status links and makes them unclickable.
        String applyState = CoreModel.getInstance().getState();

        CreditQuotaObject creditQuotaObject = enterpriseInfoObject.getCreditQuota();
        PurchaseQuotaObject purchaseQuotaObject = enterpriseInfoObject.getPurchaseQuota();

        // The nested quota and invoice objects may be absent from the reply, so each one is
        // null-checked before it is used.
        if (purchaseQuotaObject != null) {
            tvrejectsReason.setText(purchaseQuotaObject.getRejectsReason());
        }

        // Stored before the panels change so that onClick acts on the state currently shown.
        creditState = enterpriseInfoObject.getCreditState();

        if (enterpriseInfoObject.getPurchaseState().equals("1")) {
            rlPurchaseState1.setVisibility(View.VISIBLE);
            rlPurchaseState2.setVisibility(View.GONE);
        } else {
            rlPurchaseState1.setVisibility(View.GONE);
            rlPurchaseState2.setVisibility(View.VISIBLE);
        }


        // State "1": only the apply panel shows. Its button gets the main background and stays
        // clickable only for applyState "3" or "5"; otherwise it turns grey and is made
        // unclickable.
        if ("1".equals(creditState)) {
            rlApplyCredit1.setVisibility(View.VISIBLE);
            tvApplyCreditBack.setVisibility(View.GONE);
            rlApplyCredit2.setVisibility(View.GONE);
            rlApplyCredit4.setVisibility(View.GONE);
            rlApplyCredit3.setVisibility(View.GONE);
            tvApplyCreditDesc.setVisibility(View.GONE);

            if (applyState.equals("3") || applyState.equals("5")) {
                btnApplyCredit.setClickable(true);
                btnApplyCredit.setBackgroundResource(R.drawable.jd2b_main_round_bg_shape);
            } else {
                btnApplyCredit.setBackgroundResource(R.color.jd2b_color_999999);
                btnApplyCredit.setClickable(false);
            }

        } else if ("2".equals(creditState)) {
            // State "2": the pending panel and the withdraw link are shown. The link colour tells
            // the user whether it can be tapped, and clickability follows the same applyState
            // rule.
            rlApplyCredit2.setVisibility(View.VISIBLE);
            rlApplyCredit1.setVisibility(View.GONE);
            rlApplyCredit4.setVisibility(View.GONE);
            rlApplyCredit3.setVisibility(View.GONE);
            tvApplyCreditBack.setVisibility(View.VISIBLE);
            tvApplyCreditDesc.setVisibility(View.GONE);

            if (applyState.equals("3") || applyState.equals("5")) {
                tvApplyCreditBack.setClickable(true);
                tvApplyCreditBack.setTextColor(Color.parseColor("#67AAEA"));
            } else {
                tvApplyCreditBack.setTextColor(Color.parseColor("#666666"));
                tvApplyCreditBack.setClickable(false);
            }
        } else if ("3".equals(creditState)) {
            // State "3": only the result panel shows, with no link, so no further action is
            // offered here.
            rlApplyCredit3.setVisibility(View.VISIBLE);
            rlApplyCredit1.setVisibility(View.GONE);
            rlApplyCredit4.setVisibility(View.GONE);
            rlApplyCredit2.setVisibility(View.GONE);
            tvApplyCreditDesc.setVisibility(View.GONE);
            tvApplyCreditBack.setVisibility(View.GONE);
        } else if ("4".equals(creditState)) {
            // State "4": the rejection panel shows with the reason from creditQuota, and the link
            // is relabelled to reapply. A creditState outside "1" to "4", including null, matches
            // no branch and leaves the panels as they were last set.
            rlApplyCredit4.setVisibility(View.VISIBLE);
            tvApplyCreditBack.setVisibility(View.VISIBLE);
            tvApplyCreditDesc.setVisibility(View.VISIBLE);


            rlApplyCredit3.setVisibility(View.GONE);
            rlApplyCredit1.setVisibility(View.GONE);
            rlApplyCredit2.setVisibility(View.GONE);
            tvApplyCreditBack.setText("再次申请 >");

            if (creditQuotaObject != null) {
                tvApplyCreditDesc.setText(creditQuotaObject.getRejectsReason());
            }

            if (applyState.equals("3") || applyState.equals("5")) {
                tvApplyCreditBack.setClickable(true);
                tvApplyCreditBack.setTextColor(Color.parseColor("#67AAEA"));
            } else {
                tvApplyCreditBack.setTextColor(Color.parseColor("#666666"));
                tvApplyCreditBack.setClickable(false);
            }
        }

        // Stored for onClick; the same four-state layout as credit is applied to the company-link
        // panels.
        connectionState = enterpriseInfoObject.getConnectionState();

        if ("1".equals(connectionState)) {   //关联企业
            rlAffiliated1.setVisibility(View.VISIBLE);
            tvAffiliatedBack.setVisibility(View.GONE);
            rlAffiliated2.setVisibility(View.GONE);
            rlAffiliated3.setVisibility(View.GONE);
            rlAffiliated4.setVisibility(View.GONE);


            // Same applyState rule as the credit button: "3" or "5" enable it, and anything else
            // greys it out and blocks clicks.
            if (applyState.equals("3") || applyState.equals("5")) {
                btnAffiliated.setClickable(true);
                btnAffiliated.setBackgroundResource(R.drawable.jd2b_main_round_bg_shape);
            } else {
                btnAffiliated.setBackgroundResource(R.color.jd2b_color_999999);
                btnAffiliated.setClickable(false);
            }

        } else if ("2".equals(connectionState)) {    //撤销申请关联企业
            tvAffiliatedBack.setVisibility(View.VISIBLE);
            rlAffiliated2.setVisibility(View.VISIBLE);
            rlAffiliated3.setVisibility(View.GONE);
            rlAffiliated4.setVisibility(View.GONE);
            rlAffiliated1.setVisibility(View.GONE);

            if (applyState.equals("3") || applyState.equals("5")) {
                tvAffiliatedBack.setClickable(true);
                tvAffiliatedBack.setTextColor(Color.parseColor("#67AAEA"));
            } else {
                tvAffiliatedBack.setTextColor(Color.parseColor("#666666"));
                tvAffiliatedBack.setClickable(false);
            }
        } else if ("3".equals(connectionState)) {   //关联企业成功
            rlAffiliated1.setVisibility(View.GONE);
            tvAffiliatedBack.setVisibility(View.GONE);
            rlAffiliated2.setVisibility(View.GONE);
            rlAffiliated4.setVisibility(View.GONE);
            rlAffiliated3.setVisibility(View.VISIBLE);
            // After a successful link, the panel shows the linked company's name.
            tvAffiliatedName.setText(enterpriseInfoObject.getConnectionName());
        } else if ("4".equals(connectionState)) {
            // Rejected link request: the link is relabelled to reapply and is enabled or greyed by
            // the applyState rule.
            tvAffiliatedBack.setVisibility(View.VISIBLE);
            tvAffiliatedBack.setText("再次申请 >");

            rlAffiliated4.setVisibility(View.VISIBLE);
            rlAffiliated3.setVisibility(View.GONE);
            rlAffiliated2.setVisibility(View.GONE);
            rlAffiliated1.setVisibility(View.GONE);

            if (applyState.equals("3") || applyState.equals("5")) {
                tvAffiliatedBack.setClickable(true);
                tvAffiliatedBack.setTextColor(Color.parseColor("#67AAEA"));
            } else {
                tvAffiliatedBack.setTextColor(Color.parseColor("#666666"));
                tvAffiliatedBack.setClickable(false);
            }
        }
        tvConnectionName.setText(enterpriseInfoObject.getConnectionName());
        tvCompanyName.setText(enterpriseInfoObject.getCompanyName());


        // The PC backend login address is shown, with its label in front, only for applyState "3"
        // or "5"; otherwise the line is hidden.
        if (!applyState.equals("3") && !applyState.equals("5")) {
            tvBackUrl.setVisibility(View.GONE);
        } else {
            tvBackUrl.setVisibility(View.VISIBLE);
            tvBackUrl.setText("PC管理后台登录地址:" + enterpriseInfoObject.getBackUrl());
        }

        // Quota figures are shown as the strings the server sent, with no formatting. When a block
        // is missing, its views keep their previous text.
        if (creditQuotaObject != null) {
            tvAlreadyCredit.setText(creditQuotaObject.getAlreadyCreditUsed());
            tvAvailableCredit.setText(creditQuotaObject.getAvailableCreditQuota());
            tvTotalCredit.setText(creditQuotaObject.getTotalCreditQuota());
        }

        if (purchaseQuotaObject != null) {
            tvAlreadyUsed.setText(purchaseQuotaObject.getAlreadyUsed());
            tvAvailableQuota.setText(purchaseQuotaObject.getAvailableQuota());
            tvTotalQuota.setText(purchaseQuotaObject.getTotalQuota());
        }


        // Invoice details: bank account, bank name, registered address and phone, and taxpayer
        // number.
        TicketInfoObject ticketInfoObject = enterpriseInfoObject.getTicketInfo();
        if (ticketInfoObject != null) {
            tvBankAccount.setText(ticketInfoObject.getBankAccount());
            tvBankName.setText(ticketInfoObject.getBankName());
            tvRegistAddress.setText(ticketInfoObject.getRegistAddress());
            tvRegistPhone.setText(ticketInfoObject.getRegistPhone());
            tvTaxpayer.setText(ticketInfoObject.getTaxpayerIdentificationNumber());
        }
    }

    /**
     * 申请额度的回调
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsApplyCredit")
    public Action1 applyCreditAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            if (jd2bResponseObject.getCode().equals("0")) {
                initData();
            }
        }
    };


    /**
     * 关联企业的回调
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsAffiliatedParentCompany")
    public Action1 affiliatedParentCompanyAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            if (jd2bResponseObject.getCode().equals("0")) {
                initData();
            }
        }
    };

    /**
     * 撤回关联企业申请的回调
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCancelAffiliatedParentCompany")
    public Action1 cancelAffiliatedParentCompanyAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            if (jd2bResponseObject.getCode().equals("0")) {
                initData();
            }
        }
    };

    /**
     * 撤回申请额度的回调
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCancelApplyCredit")
    public Action1 cancelApplyCreditAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            if (jd2bResponseObject.getCode().equals("0")) {
                initData();
            }
        }
    };


}

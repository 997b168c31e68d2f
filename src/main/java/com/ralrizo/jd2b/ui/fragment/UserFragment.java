/*
 * Drives the personal-centre screen, whose layout depends on two strings held by the CoreModel
 * singleton: a user state and an apply state. initData first draws from the cached state through
 * setView, then requests enterprise info. For states "3", "4" and "5", that reply puts the company
 * name in the name field before setView runs again. onResume re-queries either state only when
 * CoreModel flags a change. Each reply stores the new value and calls initData, so the screen
 * redraws and enterprise info is fetched again. All taps go through one onClick that branches on
 * view id, and several branches also depend on the current state strings.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.enterprise.EnterpriseInfoObject;
import com.ralrizo.jd2b.bean.order.CompanyInfoObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.user.AddressManagerActivity;
import com.ralrizo.jd2b.ui.user.JD2BHelph5Activity;
import com.ralrizo.jd2b.ui.user.JD2BMyPurchaseActivity;
import com.ralrizo.jd2b.ui.user.after.AfterSaleActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BCreateEnterpriseActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BEnterpriseInfoActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BEnterpriseNotActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BEnterpriseStateActivity;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.route.ActUtil;
import com.common.util.LogUtil;

import rx.functions.Action1;

/**
 *
 * 个人中心
 */

public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These views are looked up in initView. setView and the reply handlers use them, so initView
     * has to run before any of those.
     */
    private TextView jd2b_mine_name;
    private PercentLinearLayout jd2b_mine_purchase, jd2b_mine_aftermarket, jd2b_mine_address, jd2b_mine_help, jd2b_mine_enterprise;
    private PercentLinearLayout mine_authorized_pll;//已授权
    private PercentLinearLayout mine_unauthorized_pll;//未授权
    private PercentLinearLayout tvToEnterprise;
    /**
     * Holds the last error message from the company-info reply.
     */
    private String msg;

    boolean canClick = false;

    /**
     * Handles the reply on the "UserTagsCompanyInfo" tag; only a non-"0" code has a visible
     * effect, a toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetCompanyInfo")
    public Action1 companyInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                CompanyInfoObject mCompanyInfo = JSON.parseObject(result.getData(), CompanyInfoObject.class);
            } else {
                msg = result.getMsg();
                ToastUtil.showToast(getActivity(), msg);
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsClickMine")
    public Action1 clickMineAction = new Action1<String>() {
        @Override
        public void call(String result) {
        }
    };

    /**
     * The arguments Bundle is empty, so the fragment carries no start-up parameters.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_mine;
    }

    @Override
    protected void initView(View rootView) {
        jd2b_mine_name = rootView.findViewById(R.id.jd2b_mine_name);
        jd2b_mine_purchase = rootView.findViewById(R.id.jd2b_mine_purchase);
        jd2b_mine_aftermarket = rootView.findViewById(R.id.jd2b_mine_aftermarket);
        jd2b_mine_address = rootView.findViewById(R.id.jd2b_mine_address);

        jd2b_mine_help = rootView.findViewById(R.id.jd2b_mine_help);
        // The fragment itself is the listener; onClick tells the sources apart by view id.
        jd2b_mine_purchase.setOnClickListener(this);
        jd2b_mine_aftermarket.setOnClickListener(this);
        jd2b_mine_address.setOnClickListener(this);
        jd2b_mine_help.setOnClickListener(this);


        mine_authorized_pll = rootView.findViewById(R.id.mine_authorized_pll);
        mine_unauthorized_pll = rootView.findViewById(R.id.mine_unauthorized_pll);
        jd2b_mine_enterprise = rootView.findViewById(R.id.jd2b_mine_enterprise);
        jd2b_mine_enterprise.setOnClickListener(this);
        tvToEnterprise = rootView.findViewById(R.id.jd2b_to_enterprise);
        tvToEnterprise.setOnClickListener(this);
        // Whether the name actually responds to taps is decided by setView, which leaves it
        // clickable only in state "1".
        jd2b_mine_name.setOnClickListener(this);
        rootView.findViewById(R.id.rl_setting).setOnClickListener(this);
        rootView.findViewById(R.id.jd2b_waitpay).setOnClickListener(this);
        rootView.findViewById(R.id.jd2b_waitreceive).setOnClickListener(this);
        rootView.findViewById(R.id.jd2b_finish).setOnClickListener(this);
        rootView.findViewById(R.id.jd2b_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.jd2b_wait_finish).setOnClickListener(this);
        rootView.findViewById(R.id.jd2b_apply).setOnClickListener(this);
    }


    /**
     * Re-queries run only while CoreModel reports a change. Replies arrive on the tags handled by
     * searchApplyStateUserAction and checkUserMemberUserAction, and both call initData to redraw. The flags are read here, not cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        CoreModel coreModel = CoreModel.getInstance();
        boolean applyChange = coreModel.isApplyChange();
        boolean stateChange = coreModel.isStateChange();
        if (applyChange) {
            UserBiz.searchApplyState(getActivity(), "UserTagsSearchApplyStateUser");
        }

        if (stateChange) {
            UserBiz.checkUserMember(getActivity(), "UserTagsCheckUserMemberUser");
        }
    }

    @Override
    protected void initData() {
        // Renders at once from the cached state, then requests enterprise info. searchEnterpriseInfoAction listens
        // for "UserTagsSearchEnterpriseInfo".
        setView();

        UserBiz.searchEnterpriseInfo(getActivity());
    }


    /**
     * Non-"0" codes are ignored here without a toast. On success, the "state" field becomes
     * CoreModel's user state, and initData redraws and re-requests enterprise info.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCheckUserMemberUser")
    public Action1 checkUserMemberUserAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                String data = result.getData();
                JSONObject jsonObject = JSON.parseObject(data);
                String userState = jsonObject.getString("state");
                CoreModel.getInstance().setState(userState);
                initData();
            }
        }
    };

    /**
     * The reply also uses a "state" field, but it is stored as the apply state, which later
     * decides where the to-enterprise entry leads.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsSearchApplyStateUser")
    public Action1 searchApplyStateUserAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                String data = result.getData();
                JSONObject jsonObject = JSON.parseObject(data);
                String state = jsonObject.getString("state");
                CoreModel.getInstance().setApplyState(state);
                initData();
            } else {
                ToastUtil.showToast(getContext(), result.getMsg());
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsSearchEnterpriseInfo")
    public Action1 searchEnterpriseInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            if (result.getCode().equals("0")) {
                String state = CoreModel.getInstance().getState();
                EnterpriseInfoObject enterpriseInfoObject = JSON.parseObject(result.getData(), EnterpriseInfoObject.class);
                // Only states "3", "4" and "5" show the company name. The name gets a transparent
                // background and 15sp text. The setView call that follows sets text only for
                // states "1" and "2", so it does not overwrite this name.
                if ("3".equals(state) || "4".equals(state) || "5".equals(state)) {
                    jd2b_mine_name.setText(enterpriseInfoObject.getCompanyName());
                    jd2b_mine_name.setBackgroundColor(Color.parseColor("#00000000"));
                    jd2b_mine_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                }
                setView();

            } else {
                ToastUtil.showToast(getContext(), result.getMsg());
            }
        }
    };


    /**
     * Every call first resets to defaults: name not clickable, enterprise entry visible,
     * to-enterprise entry hidden. State "1" shows the apply prompt, makes the name clickable and
     * hides both entries. State "2" shows the member label and both entries. Any other state keeps
     * the defaults and leaves the name text as it was.
     */
    private void setView() {
        jd2b_mine_name.setClickable(false);
        jd2b_mine_enterprise.setVisibility(View.VISIBLE);
        tvToEnterprise.setVisibility(View.GONE);
        String state = CoreModel.getInstance().getState();
        LogUtil.d("ObjectState","ObjectState： +state 个人中心获取 2、"+state);
        if ("1".equals(state)) {
            jd2b_mine_name.setText("点我申请采购权限");
            jd2b_mine_name.setClickable(true);
            jd2b_mine_name.setVisibility(View.VISIBLE);
            tvToEnterprise.setVisibility(View.GONE);
            jd2b_mine_enterprise.setVisibility(View.GONE);

        } else if ("2".equals(state)) {
            tvToEnterprise.setVisibility(View.VISIBLE);
            jd2b_mine_name.setText("个人会员");
            jd2b_mine_name.setClickable(false);
            jd2b_mine_name.setVisibility(View.VISIBLE);
            jd2b_mine_enterprise.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each order shortcut opens the purchase list with an "orderState" index: purchase 3,
        // waiting payment 0, waiting receipt 1, finished 2, cancelled 4.
        if (id == R.id.jd2b_mine_purchase) {
            gotoJD2BMyPurchaseActivity(3);
        } else if (id == R.id.jd2b_waitpay) {
            gotoJD2BMyPurchaseActivity(0);
        } else if (id == R.id.jd2b_waitreceive) {
            gotoJD2BMyPurchaseActivity(1);
        } else if (id == R.id.jd2b_finish) {
            gotoJD2BMyPurchaseActivity(2);
        } else if (id == R.id.jd2b_cancel) {
            gotoJD2BMyPurchaseActivity(4);
        } else if (id == R.id.jd2b_apply) {
            // The plain after-sale entry opens with no bundle, while the wait-finish entry passes
            // "fetchState" 4.
            AfterSaleActivity.startActivity(getContext());
        } else if (id == R.id.jd2b_wait_finish) {
            Bundle bundle = new Bundle();
            bundle.putInt("fetchState",4);
            AfterSaleActivity.startActivity(getContext(),bundle);
        } else if (id == R.id.jd2b_mine_address) {
            AddressManagerActivity.startActivity(getActivity());
        } else if (id == R.id.jd2b_mine_help) {
            JD2BHelph5Activity.startActivity(getContext());
        } else if (id == R.id.jd2b_mine_enterprise) {
            // State "2" opens the not-an-enterprise page and states "3" to "5" open the info page.
            // Any other state does nothing; in state "1", setView hides this entry anyway.
            String state = CoreModel.getInstance().getState();
            if ("2".equals(state)) {
                JD2BEnterpriseNotActivity.startActivity(getContext());
            } else if ("3".equals(state) || "4".equals(state) || "5".equals(state)) {
                JD2BEnterpriseInfoActivity.startActivity(getContext());
            }
        } else if (id == R.id.jd2b_to_enterprise) {
            // Apply state "4" opens enterprise creation. Any other value, including null, is
            // passed on to the state page.
            String applyState = CoreModel.getInstance().getApplyState();
            if ("4".equals(applyState)) {
                JD2BCreateEnterpriseActivity.startActivity(getContext());
            } else {
                JD2BEnterpriseStateActivity.startActivity(getContext(), applyState);
            }
        } else if (id == R.id.jd2b_mine_name) {
            // The dialog receives the current apply state, which it may be null.
            String startApply = CoreModel.getInstance().getApplyState();
            DialogUtil.showApplyDialog(getContext(), startApply);
        } else if (id == R.id.rl_setting) {
            // Settings is opened by route name through ActUtil, not by class reference.
            ActUtil.startActivity("SettingActivity", getActivity());
        }
    }

    /**
     * Wraps the order index in a Bundle under "orderState" for the purchase list.
     */
    private void gotoJD2BMyPurchaseActivity(int index){
        Bundle bundle = new Bundle();
        bundle.putInt("orderState", index);
        JD2BMyPurchaseActivity.startActivity(getContext(), bundle);
    }

}

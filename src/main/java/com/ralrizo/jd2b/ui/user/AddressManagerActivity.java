/*
 * Shows the buyer's delivery addresses in a list and lets the user add, edit, delete or switch the
 * default address, and, when opened for a result, hand a tapped address back to the caller.
 * Requests go out through UserBiz, and replies come back as RxBus events to the public subscriber
 * fields below, each tied to a string tag and run on the main thread. The loading frame starts on
 * its loading view; initData asks for the list, and buyerDeliveryListAction then switches to the
 * content or empty view. After a successful delete or update, or a refresh event, the list is
 * requested again under this screen's tag and also under "UserTagsMainBuyerDeliveryList".
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.AddressManagerAdapter;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.common.util.LogUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * 收货地址
 */
public class AddressManagerActivity extends BaseSwipeBackParentOnClickActivity {

    /**
     * Static, so the value is shared by every instance and keeps whatever the last startActivity
     * overload set until the next launch.
     */
    static boolean isFromChoice = false;//判断是否从选择收货地址处进入

    JD2BLoadFrameLayout loadFrameLayout;
    AddressManagerAdapter addressManagerAdapter;


    /**
     * Clears the choice flag, so tapping a row body does nothing and only the edit, delete and
     * default buttons act.
     */
    public static void startActivity(Activity act) {
        isFromChoice = false;
        ActivityUtil.startActivity(act, AddressManagerActivity.class);
    }

    /**
     * Sets the choice flag so that onItemClick returns the tapped address. The caller gets it in
     * onActivityResult under requestcode.
     */
    public static void startActivity(Activity act, int requestcode) {
        isFromChoice = true;
        ActivityUtil.startActivityForResult(act, AddressManagerActivity.class, requestcode);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_address_manager_activity;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarHolder.mTitle.setText(getString(R.string.jd2b_addressManager_title));
        // loadFrameLayout and addressManagerAdapter are fields because the bus subscribers use
        // them, so those handlers rely on initView having run first.
        loadFrameLayout = ((JD2BLoadFrameLayout) findViewById(R.id.addressManager_loadFrameLayout));
        TextView createTv = ((TextView) findViewById(R.id.addressManager_createTv));
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.addressManager_recyclerView));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        addressManagerAdapter = new AddressManagerAdapter(mActivity);
        recyclerView.setAdapter(addressManagerAdapter);

        addressManagerAdapter.setOnItemClickListener(new AddressManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemEditClick(DeliveryAddressObject addressObject) {
                AddressEditActivity.startActivity(mActivity, addressObject);
            }

            @Override
            public void onItemDeleteClick(DeliveryAddressObject addressObject) {
                showDelDialog(addressObject);
            }

            @Override
            public void onItemDefaultClick(DeliveryAddressObject addressObject) {
                // The flag is a String compared with "true". Both branches resend the whole record
                // with every field and differ only in isdefault: false when the address is
                // currently default, true otherwise.
                if (addressObject.getIsdefault().equals("true")) {
                    JSONObject params = new JSONObject();
                    params.put("mdmUserId", CoreModel.getInstance().getMdmUserId());
                    params.put("deliveryAddress", addressObject.getDeliveryAddress());
                    params.put("deliveryName", addressObject.getDeliveryName());
                    params.put("deliveryPhone", addressObject.getDeliveryPhone());
                    params.put("deliveryPost", addressObject.getDeliveryPost());
                    params.put("districtId", addressObject.getDistrictId());
                    params.put("isdefault", false);
                    params.put("id", addressObject.getId());
                    UserBiz.updateBuyerDelivery(mActivity, params);
                } else {
                    JSONObject params = new JSONObject();
                    params.put("mdmUserId", CoreModel.getInstance().getMdmUserId());
                    params.put("deliveryAddress", addressObject.getDeliveryAddress());
                    params.put("deliveryName", addressObject.getDeliveryName());
                    params.put("deliveryPhone", addressObject.getDeliveryPhone());
                    params.put("deliveryPost", addressObject.getDeliveryPost());
                    params.put("districtId", addressObject.getDistrictId());
                    params.put("isdefault", true);
                    params.put("id", addressObject.getId());
                    UserBiz.updateBuyerDelivery(mActivity, params);
                }
            }

            @Override
            public void onItemClick(DeliveryAddressObject addressObject) {
                // Acts only in choice mode. Outside it a tap on the row body is ignored.
                if (isFromChoice) {
                    Intent intent1 = new Intent();
                    // The caller reads the chosen address from the extra "address" before this
                    // activity closes with RESULT_OK.
                    intent1.putExtra("address", addressObject);
                    setResult(RESULT_OK, intent1);
                    finish();
                }
            }
        });

        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // Tapping the empty view retries the load, going back to the loading view until a
                // reply arrives.
                loadFrameLayout.showLoadingView();
                initData();
            }

            @Override
            public void errorSettingClick() {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void errorReloadClick() {
                // When getNetworkType returns 0, only a toast asking the user to connect is shown
                // and no request is sent. Otherwise the load is retried as in emptyClick.
                if (CommonUtils.getNetworkType(mActivity) == 0) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_networkError_pleaseConnect));
                } else {
                    loadFrameLayout.showLoadingView();
                    initData();
                }
            }
        });
        // The loading view stays until buyerDeliveryListAction switches to content or empty.
        loadFrameLayout.showLoadingView();

        // The create button is handled by this activity's own onClick.
        createTv.setOnClickListener(this);
    }

    /**
     * Deletion is sent only after the user confirms in the dialog. The outcome comes back to
     * deleteBuyerDeliveryAction.
     */
    private void showDelDialog(final DeliveryAddressObject addressObject) {
        DialogUtil.showTwoDialog(mActivity, getString(R.string.jd2b_addressManager_delete_tip), getString(R.string.jd2b_text_cancel), getString(R.string.jd2b_text_define), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBiz.deleteBuyerDelivery(mActivity, addressObject.getId());
            }
        });
    }

    @Override
    protected void initData() {
        // The reply to this request is delivered to buyerDeliveryListAction through the tag
        // "UserTagsBuyerDeliveryList". Renaming the tag on only one side stops the list from
        // loading.
        UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsBuyerDeliveryList");
    }

    /**
     * Only the create button is routed here. It opens AddressEditActivity with no address object,
     * in contrast to onItemEditClick, which passes the row's object.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addressManager_createTv) {
            AddressEditActivity.startActivity(mActivity);
        }
    }

    /**
     * The event payload is ignored. initData reloads this screen, and the second request under
     * "UserTagsMainBuyerDeliveryList" lets that tag's subscribers receive a fresh list as well.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsRefreshDeliveryList")
    public Action1 refreshDeliveryListAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            LogUtil.i("refreshDeliveryList", "refreshDeliveryList");
            initData();
            UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsMainBuyerDeliveryList");
        }
    };

    /**
     * A code of "0" counts as success, and the data string is parsed as a JSON array of
     * DeliveryAddressObject. For example, code "0" with data "[]" gives size 0 and shows the empty
     * view. Any other code also shows the empty view rather than an error view, so the user's
     * retry goes through emptyClick.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsBuyerDeliveryList")
    public Action1 buyerDeliveryListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                List<DeliveryAddressObject> deliveryAddressObjectList = JSON.parseArray(jd2bResponseObject.getData(), DeliveryAddressObject.class);
                if (deliveryAddressObjectList.size() > 0) {
                    loadFrameLayout.showContentView();
                    addressManagerAdapter.setData(deliveryAddressObjectList);
                } else {
                    loadFrameLayout.showEmptyView();
                }
            } else {
                loadFrameLayout.showEmptyView();
            }
        }
    };

    /**
     * On success the list is fetched again under both tags, so the deleted row disappears once the
     * new list arrives. On failure the server message is toasted and the shown list is left as it
     * was.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsDeleteBuyerDelivery")
    public Action1 deleteBuyerDeliveryAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                initData();
                UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsMainBuyerDeliveryList");
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };

    /**
     * Follows the same pattern as the delete handler. After a successful default change, the
     * re-fetched list carries the server's isdefault values, so the toggled row shows its new
     * state only after that reply.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsUpdateBuyerDelivery")
    public Action1 updateBuyerDeliveryAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                initData();
                UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsMainBuyerDeliveryList");
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };
}

/*
 * Shows the user's purchase orders in a paged, pull-to-refresh list filtered by one of five status
 * tabs, and turns each row's buttons into order actions. Loading begins with a role check, and the
 * first page is requested only when the role result marks the user as a buyer; otherwise the tabs
 * are hidden and an explanatory empty view is shown. Requests go through UserBiz, and their
 * results arrive as RxBus events handled by the annotated Action1 fields. Those handlers share
 * pageNo, orderState and the accumulated list with the tab, refresh and row listeners, so each
 * request reads whatever values they hold at that moment.
 */
package com.ralrizo.jd2b.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullToRefreshLayout;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullableRecyclerView;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.PurchaseListObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.ui.adapter.JD2BMyPurchaseAdapter;
import com.ralrizo.jd2b.ui.goods.EASSuccessActivity;
import com.ralrizo.jd2b.ui.goods.PayTypeActivity;
import com.ralrizo.jd2b.ui.goods.Public2PublicActivity;
import com.ralrizo.jd2b.ui.user.after.AfterSaleActivity;
import com.ralrizo.jd2b.ui.view.JD2BCancelSelectView;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class JD2BMyPurchaseActivity extends BaseSwipeBackParentOnClickActivity {


    /**
     * Five tab containers, each a click target routed to onClick. The matching _tv labels below
     * are the views that chageColor restyles to mark the selected tab.
     */
    private PercentRelativeLayout jd2b_waitpay;
    private PercentRelativeLayout jd2b_waitreceive;
    private PercentRelativeLayout jd2b_finish;
    private PercentRelativeLayout jd2b_cancel;
    private PercentRelativeLayout jd2b_all;
    private TextView jd2b_waitpay_tv;
    private TextView jd2b_waitreceive_tv;
    private TextView jd2b_finish_tv;
    private TextView jd2b_cancel_tv;
    private TextView jd2b_all_tv;

    /**
     * Row renderer. It is handed purchaseListObjects itself through setData, so row positions
     * index the same list that the button callbacks read.
     */
    private JD2BMyPurchaseAdapter purchaseAdapter;
    //筛选的状态 0:待付款 1:待收货 2:已完成 3:全部 4:已取消
    private int orderState = 0;
    /**
     * Reports the end of a refresh or load-more in orderListAction. Which of the two it reports
     * depends on whether pageNo is 1.
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * Switches between the loading, content and empty views. showUnauthorizedView also reuses its
     * empty view for non-buyers.
     */
    private JD2BLoadFrameLayout loadFrameLayout;
    /**
     * Rows from every page loaded since the last first-page request. It is cleared when a page-1
     * response arrives or a refresh event is handled, and it grows by appending each later page.
     */
    private ArrayList<PurchaseListObject> purchaseListObjects;
    /**
     * One-based page index sent with each list request. Refresh, tab clicks and the refresh event
     * reset it to 1, and load-more advances it.
     */
    private int pageNo = 1;
    /**
     * Fixed page size sent with every list request. It is never changed in this class.
     */
    private int pageSize = 10;
    /**
     * Set true only when the role result reports a buyer. Until then, tapping the empty view does
     * not reload.
     */
    private boolean isBuyer = false;
    /**
     * Row of status tabs. It is hidden for users whose role check fails, so the tabs cannot
     * trigger list requests.
     */
    private PercentLinearLayout jd2b_order_title_status;

    /**
     * The bundle may carry an int "orderState" extra, which initData reads to choose the tab
     * selected on open.
     */
    public static void startActivity(Context mContext, Bundle bundle) {
        ActivityUtil.startActivity(mContext, JD2BMyPurchaseActivity.class, bundle);
    }

    public static void startActivity(Context mContext) {
        ActivityUtil.startActivity(mContext, JD2BMyPurchaseActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        // All views looked up in initView must exist in this layout.
        return R.layout.jd2b_order_list;
    }

    @Override
    protected void initView() {
        // The title bar's left control closes the screen.
        initTitle();
        jd2b_order_title_status = (PercentLinearLayout) findViewById(R.id.jd2b_order_title_status);
        jd2b_waitpay = (PercentRelativeLayout) findViewById(R.id.jd2b_waitpay);
        jd2b_waitpay_tv = (TextView) findViewById(R.id.jd2b_waitpay_tv);
        jd2b_waitreceive = (PercentRelativeLayout) findViewById(R.id.jd2b_waitreceive);
        jd2b_waitreceive_tv = (TextView) findViewById(R.id.jd2b_waitreceive_tv);
        jd2b_finish = (PercentRelativeLayout) findViewById(R.id.jd2b_finish);
        jd2b_finish_tv = (TextView) findViewById(R.id.jd2b_finish_tv);
        jd2b_cancel = (PercentRelativeLayout) findViewById(R.id.jd2b_cancel);
        jd2b_cancel_tv = (TextView) findViewById(R.id.jd2b_cancel_tv);
        jd2b_all = (PercentRelativeLayout) findViewById(R.id.jd2b_all);
        jd2b_all_tv = (TextView) findViewById(R.id.jd2b_all_tv);

        // All five tabs share this activity's onClick, which tells them apart by view id.
        jd2b_waitpay.setOnClickListener(this);
        jd2b_waitreceive.setOnClickListener(this);
        jd2b_cancel.setOnClickListener(this);
        jd2b_finish.setOnClickListener(this);
        jd2b_all.setOnClickListener(this);

        PullableRecyclerView recyclerView = (PullableRecyclerView) findViewById(R.id.jd2b_order_recyclerView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.jd2b_order_refresh);
        loadFrameLayout = (JD2BLoadFrameLayout) findViewById(R.id.jd2b_purchase_loadFrameLayout);
        // Handles the taps offered by the empty and error states of the load frame.
        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // Non-buyers see the same empty view through showUnauthorizedView, so this check
                // keeps a tap from requesting orders they are not allowed to see.
                if (isBuyer) {
                    loadFrameLayout.showLoadingView();
                    getOrderList();
                }
            }

            @Override
            public void errorSettingClick() {
                // Opens the system Wi-Fi settings screen through its standard action string.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
            }

            @Override
            public void errorReloadClick() {
                // A network type of 0 is answered with the connect-to-network toast and no
                // request. Any other value shows the loading view and asks again.
                if (CommonUtils.getNetworkType(JD2BMyPurchaseActivity.this) == 0) {
                    ToastUtil.showToast(JD2BMyPurchaseActivity.this, getString(R.string.jd2b_networkError_pleaseConnect));
                } else {
                    loadFrameLayout.showLoadingView();
                    getOrderList();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes orderListAction treat the response as a fresh first page,
                // so it clears the list and finishes the refresh rather than the load-more.
                pageNo = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number is advanced before the request. orderListAction rolls it back if the
                // request fails.
                pageNo = pageNo + 1;
                getOrderList();
            }
        });
        // Vertical list. The pullable recycler view supplies the pull gestures to refreshLayout.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with no data. The list is created empty here and reaches the adapter
        // only after the first successful page.
        purchaseAdapter = new JD2BMyPurchaseAdapter(mActivity);
        purchaseListObjects = new ArrayList<>();
        recyclerView.setAdapter(purchaseAdapter);
        // Each callback receives an adapter position and looks up the row in purchaseListObjects.
        // Every callback returns early while that list is empty.
        purchaseAdapter.setOnItemClickLitener(new JD2BMyPurchaseAdapter.OnBtnClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (purchaseListObjects.size() == 0)
                    return;
                // A row is opened in the detail screen by its order id.
                PurchaseListObject obj = purchaseListObjects.get(position);
                if (obj != null) {
                    JD2BPurchaseDetailActivity.startActivity(mActivity, obj.getOrderId());
                }
            }

            @Override
            public void onBtnLeftClick(View view, int position) {
                if (purchaseListObjects.size() == 0)
                    return;
                final PurchaseListObject purchaseObj = purchaseListObjects.get(position);
                if (purchaseObj != null) {
                    // Branches on the row's own order-state string, whose codes differ from the
                    // tab filter codes in orderState. State "0" offers cancel, "3" asks to confirm
                    // receipt, "5" opens after-sale, and "4" does nothing.
                    if (purchaseObj.getOrderState().equals("0")) {
                        showCancelDialog(purchaseObj.getOrderId());
                    } else if (purchaseObj.getOrderState().equals("3")) {
                        // The request runs only after the user confirms. The tag passed to
                        // confirmReceived is the one confirmReceivedAction subscribes to, so the
                        // two strings must stay identical.
                        DialogUtil.showTwoDialog(JD2BMyPurchaseActivity.this, getString(R.string.jd2b_apply_finish), getString(R.string.jd2b_text_cancel), getString(R.string.jd2b_text_define), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserBiz.confirmReceived(mActivity, purchaseObj.getOrderId(), "UserTagsConfirmReceived");
                            }
                        });
                    } else if (purchaseObj.getOrderState().equals("5")) {
                        // Opens the after-sale screen without passing any order data.
                        AfterSaleActivity.startActivity(mActivity);
                    } else if (purchaseObj.getOrderState().equals("4")) {
                    }
                }
            }

            @Override
            public void onBtnRightClick(View view, int position) {
                if (purchaseListObjects.size() == 0)
                    return;
                final PurchaseListObject purchaseObj = purchaseListObjects.get(position);
                if (purchaseObj != null) {
                    if (purchaseObj.getOrderState().equals("0")) {
                        // For state "0" the right button leads to payment. makeupState "1" goes to
                        // the transfer screen with the order number and amount. Otherwise a
                        // payType of "7" goes to EASSuccessActivity, and any other payType goes to
                        // the pay-type picker.
                        if (purchaseObj.getMakeupState().equals("1")) {
                            Public2PublicActivity.startActivity(mActivity,purchaseObj.getOrderNumber(),purchaseObj.getOrderAmount());
                        } else {
                            //付款
                            String payType = purchaseObj.getPayType();
                            // The isEmpty check keeps a null payType from reaching equals.
                            if (!TextUtils.isEmpty(payType) && payType.equals("7")) {
                                EASSuccessActivity.startActivity(mActivity);
                            } else {
                                PayTypeActivity.startActivity(mActivity,purchaseObj.getOrderNumber(),purchaseObj.getOrderAmount());
                            }
                        }
                    } else if (purchaseObj.getOrderState().equals("3")) {
                        DialogUtil.showTwoDialog(JD2BMyPurchaseActivity.this, getString(R.string.jd2b_apply_finish), getString(R.string.jd2b_text_cancel), getString(R.string.jd2b_text_define), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserBiz.confirmReceived(mActivity, purchaseObj.getOrderId(), "UserTagsConfirmReceived");
                            }
                        });
                    } else if (purchaseObj.getOrderState().equals("5")) {
                    } else if (purchaseObj.getOrderState().equals("4")) {
                    }
                }
            }

            @Override
            public void onBtnSingleClick(View view, int position) {
                if (purchaseListObjects.size() == 0)
                    return;
                final PurchaseListObject purchaseObj = purchaseListObjects.get(position);
                if (purchaseObj != null) {
                    if (purchaseObj.getOrderState().equals("0")) {
                        // The single button cancels for state "0", opens details for "2", does
                        // nothing for "3", and re-adds the order's goods to the cart for "4" and
                        // "5".
                        showCancelDialog(purchaseObj.getOrderId());
                    } else if (purchaseObj.getOrderState().equals("2")) {
                        JD2BPurchaseDetailActivity.startActivity(mActivity, purchaseObj.getOrderId());
                    } else if (purchaseObj.getOrderState().equals("3")) {
                    } else if (purchaseObj.getOrderState().equals("5")) {
                        UserBiz.addBatchIntoShoppingCart(mActivity, purchaseObj.getOrderId());
                    } else if (purchaseObj.getOrderState().equals("4")) {
                        UserBiz.addBatchIntoShoppingCart(mActivity, purchaseObj.getOrderId());
                    }
                }
            }

            @Override
            public void onExtendClick(String orderId) {
                // The adapter reports only the order id here, with no position, so no row lookup
                // is needed.
                showLongTime(orderId);
            }
        });
    }

    private void showLongTime(final String orderId) {
        // Confirmation dialog: the extension is requested only from its confirm button.
        DialogUtil.showTwoDialogJD2B(this, "您只有一次延长收货时间的机会，确定后会将自动确认收货时间延长3天", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag passed here matches whetherExtendAction's subscription.
                UserBiz.whetherExtend(mActivity, orderId, "UserTagsWhetherExtend");
            }
        });
    }


    private void initTitle() {
        // Sets the screen title from resources.
        TitleBarHolder holder = new TitleBarHolder(mActivity);
        holder.mTitle.setText(mActivity.getString(R.string.jd2b_mine_purchase));
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // An "orderState" extra replaces the default tab 0. This happens before chageColor, so the
        // chosen tab is highlighted from the start.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("orderState")) {
            orderState = bundle.getInt("orderState");
        }
        // The role check has to come first: it starts no list request itself, and only
        // checkUserRoleAction issues the first getOrderList for a buyer.
        checkUserRole();
        // Reads the views found in initView, so it depends on them already being set.
        chageColor();
    }


    private void checkUserRole() {
        // The loading view stays up until a role handler replaces it with content, the empty view
        // or the unauthorized view.
        loadFrameLayout.showLoadingView();
        UserBiz.checkUserRole(mActivity);
    }

    @Override
    public void onClick(View view) {
        // Every tab branch resets pageNo to 1, stores that tab's filter code, restyles the tabs
        // and requests the list. A tab change therefore replaces the rows rather than appending to
        // them.
        int id = view.getId();
        if (id == R.id.jd2b_waitpay) {
            pageNo = 1;
            orderState = 0;
            chageColor();
            getOrderList();

        } else if (id == R.id.jd2b_waitreceive) {
            pageNo = 1;
            orderState = 1;
            chageColor();
            getOrderList();

        } else if (id == R.id.jd2b_finish) {
            pageNo = 1;
            orderState = 2;
            chageColor();
            getOrderList();
        } else if (id == R.id.jd2b_all) {
            pageNo = 1;
            orderState = 3;
            chageColor();
            getOrderList();
        } else if (id == R.id.jd2b_cancel) {
            pageNo = 1;
            orderState = 4;
            chageColor();
            getOrderList();

        }
    }

    private void chageColor() {
        // Every label is first reset to the plain color and background, so exactly one tab looks
        // selected for codes 0 to 4.
        jd2b_waitpay_tv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        jd2b_waitreceive_tv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        jd2b_finish_tv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        jd2b_all_tv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        jd2b_cancel_tv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        jd2b_waitpay_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_h_shape);
        jd2b_waitreceive_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_h_shape);
        jd2b_finish_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_h_shape);
        jd2b_all_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_h_shape);
        jd2b_cancel_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_h_shape);

        // Highlights the label that matches orderState, following the code map beside that field.
        switch (orderState) {
            case 0:
                //待付款
                jd2b_waitpay_tv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                jd2b_waitpay_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_shape);
                break;
            case 1:
                //待收货
                jd2b_waitreceive_tv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                jd2b_waitreceive_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_shape);
                break;
            case 2:
                //已完成
                jd2b_finish_tv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                jd2b_finish_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_shape);
                break;
            case 3:
                //全部
                jd2b_all_tv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                jd2b_all_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_shape);
                break;
            case 4:
                //已取消
                jd2b_cancel_tv.setTextColor(getResources().getColor(R.color.jd2b_color_main));
                jd2b_cancel_tv.setBackgroundResource(R.drawable.jd2b_corners_board_main_shape);
                break;
            // Any code outside 0 to 4 leaves every tab plain.
            default:
                break;

        }
    }

    private void getOrderList() {
        // The filter, page and size are all sent as strings.
        UserBiz.getOrderList(mActivity, String.valueOf(orderState), String.valueOf(pageNo), String.valueOf(pageSize));
    }

    /**
     * Declared with ThreadMode.MAIN, so this handler can update views directly. The other
     * subscribers below use the same mode.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetOrderList")
    public Action1 orderListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponse) {

            // pageNo decides how the response is treated. At 1 it ends a refresh and starts a
            // fresh list; above 1 it ends a load-more and appends.
            if (pageNo == 1) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                // The list is cleared before the response code is checked, so a failed first page
                // also leaves it empty.
                purchaseListObjects.clear();
            } else {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            if (jd2bResponse.getCode().equals("0")) {
                // The data field is parsed as a JSON array of order rows.
                List<PurchaseListObject> list = JSON.parseArray(jd2bResponse.getData(), PurchaseListObject.class);
                // The empty view is shown only for an empty first page. For example, with pages of
                // 10, page 1 returns 10 rows and page 2 returns 4, giving 14 rows; a later empty
                // page adds nothing and keeps the content shown.
                if (list.size() == 0 && pageNo == 1) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                    purchaseListObjects.addAll(list);
                    // The adapter is handed the whole accumulated list each time, not only the new
                    // page.
                    purchaseAdapter.setData(purchaseListObjects);
                }
            } else {
                // A failed load-more must not advance the page. onLoadMore has already incremented
                // pageNo, so it is stepped back here and the next pull asks for the same page
                // again. It never goes below 1, and a failed first page keeps pageNo at 1 and shows
                // the empty view, whose tap asks again.
                if (pageNo > 1) {
                    pageNo--;
                } else {
                    loadFrameLayout.showEmptyView();
                }
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
            }
        }
    };

    private void showCancelDialog(final String orderId) {

        // The cancel form is placed in a bottom dialog.
        JD2BCancelSelectView jd2BCancelSelectView = new JD2BCancelSelectView(mActivity, null);
        final BottomDialog cancelDialog = new BottomDialog.Builder(this)
                .setCustomView(jd2BCancelSelectView)
                .build();
        cancelDialog.show();
        jd2BCancelSelectView.setOnCancelBackListener(new JD2BCancelSelectView.OnCancelBackListener() {
            @Override
            public void cancelBackListener(String msg, String remark) {
                // The dialog is dismissed before the request starts. Closing the dialog sends
                // nothing.
                cancelDialog.dismiss();
                // cancelOrder receives remark before msg, in the reverse of the callback's order.
                // Its tag must match cancelOrderAction.
                UserBiz.cancelOrder(mActivity, orderId, remark, msg, "UserTagsCancelOrder");
            }

            @Override
            public void closeBackListener() {
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Shows the server message whether the cancel succeeded or failed.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCancelOrder")
    public Action1 cancelOrderAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponse) {

            if (jd2bResponse.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
                // A successful cancel, confirm-receipt or extension does not edit the list in
                // place. It posts "UserTagsRefreshOrderList", which refreshOrderListAction handles by reloading
                // from page 1 with the current tab filter.
                RxBus.getInstance().post("", "UserTagsRefreshOrderList");
            } else {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsRefreshOrderList")
    public Action1 refreshOrderListAction = new Action1<String>() {
        @Override
        public void call(String msg) {
            // reload from the first page so the cleared list is rebuilt
            pageNo = 1;
            // The adapter keeps a reference to this same list. Clearing it here empties its
            // backing data until the reloaded page arrives.
            purchaseListObjects.clear();
            getOrderList();
        }
    };

    /**
     * Handles the result of the confirm-receipt request sent from the row dialogs.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsConfirmReceived")
    public Action1 confirmReceivedAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponse) {

            if (jd2bResponse.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
                RxBus.getInstance().post("", "UserTagsRefreshOrderList");
            } else {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
            }
        }
    };

    /**
     * On success the screen closes, then two bus events are posted for other screens: a response
     * with code "0" under the cart-refresh tag, and an empty string under the show-cart tag.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsAddBatchIntoShoppingCart")
    public Action1 addBatchIntoShoppingCartAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponse) {

            if (jd2bResponse.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
                // Calling finish does not stop the rest of this method, so both events below are
                // still posted.
                finish();
                //通知刷新购物车
                Jd2bResponseObject response = new Jd2bResponseObject();
                response.setCode("0");
                RxBus.getInstance().post(response, "CarTagsRefreshCart");
                RxBus.getInstance().post("", "GoodsTagsShowCart");
            } else {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
            }
        }
    };

    /**
     * Decides whether the list may load. Only an isBuyer value of "1" sets isBuyer and requests
     * the first page. Any other non-empty value, or a non-zero response code, shows the
     * unauthorized view.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCheckUserRole")
    public Action1 checkUserRoleAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponse) {

            if (jd2bResponse.getCode().equals("0")) {
                //isBuyer为1表示买家
                JSONObject responseObject = JSON.parseObject(jd2bResponse.getData());
                // If the data is not a JSON object or has no isBuyer value, neither branch runs,
                // and the loading view from checkUserRole stays on screen.
                if (responseObject != null && !StringUtil.isEmpty(responseObject.getString("isBuyer"))) {
                    if (responseObject.getString("isBuyer").equals("1")) {
                        isBuyer = true;
                        getOrderList();
                    } else {
                        showUnauthorizedView();
                    }
                }
            } else {
                showUnauthorizedView();
            }
        }
    };

    /**
     * A failure of the role request is handled the same way as a non-buyer role.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCheckUserRoleError")
    public Action1 checkUserRoleErrorAction = new Action1<String>() {
        @Override
        public void call(String msg) {
            showUnauthorizedView();
        }
    };

    private void showUnauthorizedView() {
        // Hiding the tabs leaves no control that can set a filter.
        jd2b_order_title_status.setVisibility(View.GONE);
        loadFrameLayout.showEmptyView();
        // Each empty-view text is changed only when the load frame exposes it, so a missing view
        // is skipped rather than dereferenced.
        if (loadFrameLayout.getEmptyNr() != null) {
            loadFrameLayout.getEmptyNr().setVisibility(View.GONE);
        }
        if (loadFrameLayout.getEmptyZg() != null) {
            loadFrameLayout.getEmptyZg().setText(mActivity.getString(R.string.jd2b_mine_tip1));
        }
        if (loadFrameLayout.getEmptySq() != null) {
            loadFrameLayout.getEmptySq().setText(mActivity.getString(R.string.jd2b_mine_tip2));
        }
    }

    /**
     * Lets other screens close this one by posting this tag.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsfinishMyPurchase")
    public Action1 finishMyPurchaseAction = new Action1<String>() {
        @Override
        public void call(String msg) {
            finish();
        }
    };

    /**
     * Handles the result of the receipt-time extension requested from showLongTime.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsWhetherExtend")
    public Action1 whetherExtendAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponse) {

            if (jd2bResponse.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
                RxBus.getInstance().post("", "UserTagsRefreshOrderList");
            } else {
                ToastUtil.showToast(mActivity, jd2bResponse.getMsg());
            }
        }
    };

    /**
     * Closes this screen when the remove-order-detail event is posted. The payload is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsConfirmRemoveOrderDetail")
    public Action1 confirmRemoveOrderDetailAction = new Action1<Object>() {
        @Override
        public void call(Object msg) {
            finish();
        }
    };

}

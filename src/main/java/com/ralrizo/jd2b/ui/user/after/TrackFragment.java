/*
 * Shows a paged list of TrackObject rows requested with fetch state 3, using the same flow as
 * FinishAfterFragment. Pull-down resets page to 1 and pull-up raises it, and each change calls
 * initData. initData passes no reply tag, and trackListAction listens on "getServiceListPage".
 * That handler clears the shared list for page 1, appends later pages, and calls showEmpty for an
 * empty or failed reply, which steps page back. Cancelling a row reloads from page 1.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullToRefreshLayout;
import com.ralrizo.base.PullToRefreshAndLoadmore.PullableRecyclerView;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.afterSale.TrackObject;
import com.ralrizo.jd2b.biz.AfterSaleBiz;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.TrackAdapter;
import com.ralrizo.jd2b.ui.fragment.BaseFragment;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.prinero.lifelib.lib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TrackFragment extends BaseFragment {
    private PullableRecyclerView recyclerView;
    private JD2BLoadFrameLayout loadFrameLayout;
    private PullToRefreshLayout refreshLayout;
    private List<TrackObject> list = new ArrayList<>();
    private TrackAdapter adapter;
    /**
     * 1-based page index that is sent with each request and shared by the refresh, load-more,
     * cancel and empty handlers.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Value passed as fetchState to getServiceListPage; it is 4 in FinishAfterFragment.
     */
    private int fetchState = 3;
    /**
     * Taken once at construction from CoreModel; it is not re-read later.
     */
    private String UserId = CoreModel.getInstance().getMdmUserId();

    /**
     * Ends the refresh with SUCCEED whatever the reply holds. A code other than "0" and an empty
     * array are both handled by showEmpty.
     */
    @Subscriber(tag = "getServiceListPage", mode = ThreadMode.MAIN)
    public Action1 trackListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject mo) {
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (mo.getCode().equals("0")){
                // The data string is parsed as a JSON array of TrackObject; a null result goes to
                // showEmpty.
                List<TrackObject> li = JSON.parseArray(mo.getData(), TrackObject.class);
                if (li != null && li.size() > 0){
                    loadFrameLayout.showContentView();
                    // A first-page response replaces the rows; a load-more response extends them.
                    if (page == 1){
                        list.clear();
                    }
                    list.addAll(li);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();//更新数据
                }else{
                    showEmpty();
                }
            }else {
                showEmpty();
            }
        }
    };

    /**
     * A successful cancel reloads from page 1; a failing one only toasts the server message.
     */
    @Subscriber(tag = "afterTags_cancel", mode = ThreadMode.MAIN)
    public Action1 cancelAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject mo) {
            if (mo.getCode().equals("0")) {
                // Reloads from the first page.
                page = 1;
                initData();
            }else {
                ToastUtil.showLongToast(getContext(), mo.getMsg());
            }
        }
    };

    public static TrackFragment newInstance(){
        Bundle args = new Bundle();
        TrackFragment fragment = new TrackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_track_fragment;
    }

    @Override
    protected void initView(View view) {
        // The adapter wraps the list field, which the reply handler later clears and fills.
        recyclerView = (PullableRecyclerView) view.findViewById(R.id.jd2b_rv_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrackAdapter(getContext());
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        loadFrameLayout = (JD2BLoadFrameLayout) view.findViewById(R.id.jd2b_fl_load);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.jd2b_rl_refresh);
        // Runs after the views and adapter are assigned, because the listeners it attaches use
        // them.
        initEvent();
    }

    private void initEvent(){
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // Incremented before the request. An empty reply steps it back through showEmpty.
                page++;
                initData();
            }
        });

        /*列表点击*/
        adapter.setOnTrackClickListener(new TrackAdapter.OnTrackClickListener() {
            @Override
            public void onCancelClick(String id) {
                // Long.parseLong throws NumberFormatException if the id text is not a decimal
                // number.
                AfterSaleBiz.cancelSale(getContext(), Long.parseLong(id), UserId);
            }

            @Override
            public void onProcessClick(String id) {
                // Opens the detail screen with the row id unchanged.
                ApplyDetailActivity.startActivity(getContext(), id);
            }
        });

        /*加载控件监听*/
        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // Retries the current page as it is, without resetting it to 1.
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
                // A network type of 0 only shows a toast; any other value shows the loading view
                // and sends the request again.
                if ( CommonUtils.getNetworkType(getActivity()) == 0){
                    ToastUtil.showToast(getActivity(), getString(R.string.jd2b_networkError_pleaseConnect));
                }else {
                    loadFrameLayout.showLoadingView();
                    initData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // No reply tag is passed here, unlike FinishAfterFragment, which passes "4444".
        AfterSaleBiz.getServiceListPage(getContext(), page, size, UserId, fetchState);
    }

    /**
     * The empty view is shown only when page is 1. Otherwise the rows stay and page steps back, so
     * after an empty page 4 the next load-more requests page 4 again.
     */
    private void showEmpty(){
        if (page == 1){
            loadFrameLayout.showEmptyView();
        }else
            page--;
    }
}

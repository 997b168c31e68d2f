/*
 * Lists the user's after-sale applications page by page and lets them start a new application from
 * a row. initView connects the recycler to an adapter that shares the list field, then initEvent
 * sets up pull-to-refresh, load-more, the load frame's retry buttons and the adapter's create
 * button. Every load path goes through initData, which requests the current page of size entries
 * for the signed-in user; applyAfterSaleListAction receives the reply on the main thread. The
 * listeners change page before each request, and showEmpty moves it back when a later page comes
 * back empty.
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
import com.ralrizo.jd2b.bean.afterSale.ApplyObject;
import com.ralrizo.jd2b.bean.afterSale.ApplyProcess;
import com.ralrizo.jd2b.biz.AfterSaleBiz;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.ApplyAdapter;
import com.ralrizo.jd2b.ui.fragment.BaseFragment;
import com.ralrizo.jd2b.ui.view.JD2BLoadFrameLayout;
import com.prinero.lifelib.lib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ApplyFragment extends BaseFragment {
    private PullableRecyclerView recyclerView;
    private ApplyAdapter adapter;
    /**
     * The adapter holds this same list object, so clearing or adding to it here changes what the
     * adapter shows once it is notified.
     */
    private List<ApplyObject> list = new ArrayList<>();
    //用于显示 加载等状态
    private JD2BLoadFrameLayout loadFrameLayout;
    // PTR
    private PullToRefreshLayout refreshLayout;

    /**
     * Page number sent with each request, starting at 1; the value 1 means a fresh list that
     * replaces the shown items.
     */
    private int page = 1;

    /**
     * Number of entries requested per page.
     */
    private int size = 10;



    public static ApplyFragment newInstance() {
        Bundle bundle = new Bundle();
        ApplyFragment fragment = new ApplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_apply_fragment;
    }

    @Override
    protected void initView(View v) {
        //初始化RecyclerView
        recyclerView = (PullableRecyclerView) v.findViewById(R.id.jd2b_rv_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ApplyAdapter(getContext());
        // The adapter gets the shared list before any data arrives, so the first draw shows no
        // rows.
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        loadFrameLayout = (JD2BLoadFrameLayout) v.findViewById(R.id.jd2b_fl_load);
        refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.jd2b_rl_refresh);
        initEvent();
    }

    private void initEvent() {
        adapter.setOnApplyCreateClickListener(new ApplyAdapter.OnApplyCreateClickListener() {
            @Override
            public void onApplyCreateClick(ApplyProcess applyProcess,String applyType) {
                CreateApplyActivity.startActivity(getContext(),applyProcess,applyType);
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh goes back to the first page, so the reply replaces the list instead of
                // appending to it.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page number moves forward before the request; if that page comes back empty,
                // showEmpty moves it back.
                page += 1;
                initData();
            }
        });

        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // Shows the loading view, then retries the current page.
                loadFrameLayout.setLoadingView();
                initData();
            }

            @Override
            public void errorSettingClick() {
                // Opens the system Wi-Fi settings screen.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void errorReloadClick() {
                int netState = CommonUtils.getNetworkType(getActivity());
                // A network type of 0 counts as no connection: only a toast is shown and no
                // request is sent.
                if (netState == 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.jd2b_networkError_pleaseConnect));
                } else {
                    loadFrameLayout.showLoadingView();
                    initData();
                }
            }

        });
    }

    @Override
    protected void initData() {
        AfterSaleBiz.applyAfterSaleList(getContext(),page,size, CoreModel.getInstance().getMdmUserId());
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "applyAfterSaleList")
    public Action1 applyAfterSaleListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            // Runs for every reply, success or failure, so the load-more indicator always stops,
            // and it always reports SUCCEED.
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            if (response.getCode().equals("0")) {
                // The data is parsed as a JSON array; a null or empty result goes to showEmpty,
                // the same as a failed code.
                List<ApplyObject> applyObjects = JSON.parseArray(response.getData(),ApplyObject.class);
                if (applyObjects != null && applyObjects.size() > 0) {
                    loadFrameLayout.showContentView();
                    // The first page replaces the shown items; later pages append to them.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(applyObjects);
                    // Hands the adapter the same list again; notifyDataSetChanged then redraws
                    // every row, since the number of changed items is not tracked.
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmpty();
                }
            } else {
                showEmpty();
            }
        }
    };

    /**
     * An empty or failed first page shows the empty view. On a later page the current items stay
     * and page steps back by one. For example, if page 3 comes back empty, the next load-more
     * requests page 3 again.
     */
    private void showEmpty() {
        if (page == 1) {
            loadFrameLayout.showEmptyView();
        } else {
            page -= 1;
        }
    }
}

/*
 * Shows a pull-to-refresh, load-more list of TrackObject rows that are requested with fetch state
 * 4. initData sends the current page and the tag "4444", and finishListAction handles the reply on
 * the main thread: it ends the refresh animation, then replaces or extends the shared list. The
 * page field is the state every path shares. Refresh and a successful cancel reset it to 1,
 * load-more raises it, and showEmpty lowers it after an empty later page. The handlers use the
 * views that initView looks up, so they depend on initView having run first.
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

public class FinishAfterFragment extends BaseFragment {

    private PullableRecyclerView recyclerView;
    private JD2BLoadFrameLayout loadFrameLayout;
    private PullToRefreshLayout refreshLayout;
    private List<TrackObject> list = new ArrayList<>();
    private TrackAdapter adapter;
    /**
     * 1-based page number sent with every request; it changes only through refresh, load-more,
     * cancel and showEmpty.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Sent as the fetchState argument of getServiceListPage; TrackFragment sends 3 to the same
     * call.
     */
    private int fetchState = 4;
    /**
     * Read once when the fragment is constructed, so a user id that changes in CoreModel later is
     * not seen by this instance.
     */
    private String UserId = CoreModel.getInstance().getMdmUserId();


    /**
     * Subscribed to the same "4444" tag that initData passes. The refresh is finished with SUCCEED
     * on every reply, including a failing code or empty data.
     */
    @Subscriber(tag = "4444", mode = ThreadMode.MAIN)
    public Action1 finishListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject mo) {
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (mo.getCode().equals("0")){
                // A null or empty parse result falls through to showEmpty, the same as a code
                // other than "0".
                List<TrackObject> li = JSON.parseArray(mo.getData(), TrackObject.class);
                if (li != null && li.size() > 0){
                    loadFrameLayout.showContentView();
                    // Cleared only for the first page, so a load-more page is appended to what is
                    // shown.
                    if (page == 1){
                        list.clear();
                    }
                    list.addAll(li);
                    // The adapter keeps getting the same list object, so its rows always match
                    // this field after the notify.
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }else {
                    showEmpty();
                }
            }else {
                showEmpty();
            }
        }
    };

    /**
     * On success the list is reloaded from page 1 so the cancelled entry's new state shows. On
     * failure only the server message is toasted and the page is left unchanged.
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
                ToastUtil.showLongToast(getContext(),mo.getMsg());
            }
        }
    };

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static FinishAfterFragment newInstance(){
        Bundle args = new Bundle();
        FinishAfterFragment fragment = new FinishAfterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_track_fragment;
    }

    @Override
    protected void initView(View view) {
        // The adapter is bound to the list field here, and the reply handler later fills that same
        // list.
        recyclerView = (PullableRecyclerView) view.findViewById(R.id.jd2b_rv_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrackAdapter(getContext());
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        loadFrameLayout = (JD2BLoadFrameLayout) view.findViewById(R.id.jd2b_fl_load);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.jd2b_rl_refresh);
        // Listeners are attached last because they need the adapter, refreshLayout and
        // loadFrameLayout assigned above.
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
                // The page is raised before the request. If that page comes back empty, showEmpty
                // steps it back.
                page++;
                initData();
            }
        });

        /*列表点击*/
        adapter.setOnTrackClickListener(new TrackAdapter.OnTrackClickListener() {
            @Override
            public void onCancelClick(String id) {
                // The id must be a decimal number, since Long.parseLong throws
                // NumberFormatException otherwise.
                AfterSaleBiz.cancelSale(getContext(), Long.parseLong(id), UserId);
            }

            @Override
            public void onProcessClick(String id) {
                ApplyDetailActivity.startActivity(getContext(), id);
            }
        });

        /*加载控件监听*/
        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // Requests the current page again without resetting it.
                loadFrameLayout.showLoadingView();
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
                // When getNetworkType returns 0 only a toast is shown and no request is sent; any
                // other value shows the loading view and retries.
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
        // The current page, size 10, UserId, fetchState and the reply tag "4444" are passed on
        // every call.
        AfterSaleBiz.getServiceListPage(getContext(), page, size, UserId, fetchState, "4444");
    }
    /**
     * Shows the empty view only for page 1. On a later page the current rows stay visible and page
     * steps back. For example, if page 3 is empty, the next load-more asks for page 3 again.
     */
    private void showEmpty(){
        if (page == 1){
            loadFrameLayout.showEmptyView();
        }else
            page--;
    }

}

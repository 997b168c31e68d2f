/*
 * Shows one paged list of after-sale records for the current user, with pull to refresh, load
 * more, cancel and a link to the apply detail screen. Requests go out through AfterSaleBiz with
 * the tag "123", and the subscriber trackListAction on that tag either replaces or extends the
 * list depending on page. A successful cancel reply on "afterTags_cancel" reloads from page 1. The
 * page field is shared by refresh, load more, cancel, retry and the reply handler.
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

public class AllAfterFragment extends BaseFragment {


    /**
     * Backing list handed to the adapter. Replies for page 1 clear it, and replies for later pages
     * append to it.
     */
    private List<TrackObject> list = new ArrayList<>();

    private PullableRecyclerView recyclerView;

    private JD2BLoadFrameLayout loadFrameLayout;
    private TrackAdapter adapter;

    /**
     * Page number to request next, starting at 1, with size rows asked for per request.
     */
    private int page = 1;
    private int size = 10;
    private PullToRefreshLayout refreshLayout;

    /**
     * Status filter passed with every list request, fixed at 1 here.
     */
    private int fetchState = 1;

    /**
     * The user id is read once, when the fragment object is created, and reused for list and
     * cancel requests.
     */
    private String UserId = CoreModel.getInstance().getMdmUserId();

    public static AllAfterFragment newInstance() {
        Bundle bundle = new Bundle();
        AllAfterFragment fragment = new AllAfterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_track_fragment;
    }

    @Override
    protected void initView(View contentView) {
        recyclerView = (PullableRecyclerView) contentView.findViewById(R.id.jd2b_rv_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrackAdapter(getContext());
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        loadFrameLayout = (JD2BLoadFrameLayout) contentView.findViewById(R.id.jd2b_fl_load);
        refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.jd2b_rl_refresh);
        initEvent();
    }

    private void initEvent() {

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. If that page comes back empty,
                // showEmpty steps it back.
                page++;
                initData();
            }
        });
        adapter.setOnTrackClickListener(new TrackAdapter.OnTrackClickListener() {
            @Override
            public void onCancelClick(String saleId) {
                // saleId must be a decimal number, since Long.parseLong throws
                // NumberFormatException otherwise. The outcome arrives in cancelAction.
                AfterSaleBiz.cancelSale(getContext(), Long.parseLong(saleId), UserId);
            }

            @Override
            public void onProcessClick(String applyId) {
                ApplyDetailActivity.startActivity(getContext(), applyId);
            }
        });
        loadFrameLayout.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                // The empty view is shown only when page is 1, so this retry asks for page 1
                // again.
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
                // A network type of 0 is treated as offline: only a toast is shown and no request
                // is sent.
                if (CommonUtils.getNetworkType(getActivity()) == 0) {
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
        // The last argument is the reply tag, the same tag that trackListAction subscribes to.
        AfterSaleBiz.getServiceListPage(getContext(), page, size, UserId, fetchState, "123");
    }


    @SuppressWarnings("unused")
    @Subscriber(mode = ThreadMode.MAIN, tag = "123")
    public Action1 trackListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseResponseObject) {
            // The pull indicator is stopped first, so it ends on every reply, including an error
            // or empty one, and always with SUCCEED.
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            // A failed reply is handled like an empty page.
            if (!baseResponseObject.getCode().equals("0")) {
                showEmpty();
                return;
            }
            List<TrackObject> itemObjects = JSON.parseArray(baseResponseObject.getData(), TrackObject.class);
            // A null or empty parse result also counts as an empty page.
            if ((itemObjects != null) && (itemObjects.size() > 0)) {
                loadFrameLayout.showContentView();
                // The first page replaces the list. A load-more appends its rows to the list.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(itemObjects);
                adapter.setData(list);
                adapter.notifyDataSetChanged();

            } else {
                showEmpty();
            }
        }
    };

    @SuppressWarnings("unused")
    @Subscriber(mode = ThreadMode.MAIN, tag = "afterTags_cancel")
    public Action1 cancelAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseResponseObject) {
            if (baseResponseObject.getCode().equals("0")) {
                // After a successful cancel, the list is requested again from the first page to
                // show the new state.
                page = 1;
                initData();
            } else {
                ToastUtil.showLongToast(getContext(), baseResponseObject.getMsg());
            }
        }
    };


    /**
     * An empty first page shows the empty view. An empty later page keeps the rows already shown
     * and moves paging back one page.
     */
    private void showEmpty() {
        if (page == 1) {
            loadFrameLayout.showEmptyView();
        } else {
            // For example, with pages 1 and 2 shown, a load-more asks for page 3. If that page is
            // empty, page drops back to 2, and the next load-more asks for page 3 again.
            page--;
        }
    }
}

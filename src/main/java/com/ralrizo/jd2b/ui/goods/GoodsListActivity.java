/*
 * Read-only list of SKU items handed over in the launch bundle. initView creates GoodsListAdapter
 * and attaches it to a vertical RecyclerView. initData, which relies on that adapter already
 * existing, then loads it from the "list" extra. If the extra is absent the adapter gets no data
 * and the list stays empty. onClick reads the clicked view's id and takes no other action.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.order.SKUParam;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.ui.adapter.GoodsListAdapter;
import com.common.util.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SKU 商品列表页
 */
public class GoodsListActivity extends BaseSwipeBackParentOnClickActivity implements View.OnClickListener {
    GoodsListAdapter goodsListAdapter;

    public static void startActivity(Context context, List<SKUParam> list){
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime, and initData later casts it to ArrayList, so
        // the caller effectively has to pass an ArrayList.
        bundle.putSerializable("list",(Serializable) list);
        ActivityUtil.startActivity(context, GoodsListActivity.class,bundle);
    }

    @Override
    protected void initView() {
        initTitleBar();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.goodList_RecyclerView);
        goodsListAdapter = new GoodsListAdapter(mActivity);
        recyclerView.setAdapter(goodsListAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // DefaultItemAnimator animates row insertions and removals if the adapter reports them.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_good_listact;
    }

    private void initTitleBar(){
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(this);
        mTitleBarHolder.mTitle.setText(getString(R.string.jd2b_goodsList_title));
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // hasExtra checks only for the key, so a key stored with a null value still reaches
        // setData.
        if (getIntent().hasExtra("list")) {
            // The raw cast takes the elements on trust as the SKUParam objects put in by
            // startActivity; a non-ArrayList list fails here with ClassCastException.
            ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
            goodsListAdapter.setData(list);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

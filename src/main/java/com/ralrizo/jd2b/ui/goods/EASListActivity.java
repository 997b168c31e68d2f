/*
 * Shows a list of EASObject entries passed in through the launch bundle and reports which one the
 * user picks. startActivity stores the list under "list". initView sets up the title bar and the
 * RecyclerView, and initData reads the list back and attaches the adapter, so initView must run
 * first. Tapping a row posts its position on RxBus with tag "UserTagsGetEasObject" and closes the
 * screen.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.eas.EASObject;
import com.ralrizo.jd2b.common.BaseSwipeBackParentActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.ui.adapter.EASAdapter;
import com.common.util.ActivityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * eas 采购单
 */
public class EASListActivity extends BaseSwipeBackParentActivity {


    private RecyclerView recyclerView;

    public static void startActivity(Context context,List<EASObject> list) {
        Bundle bundle = new Bundle();
        // At runtime the list must really be Serializable, for example an ArrayList; otherwise
        // this cast throws ClassCastException before anything is sent.
        bundle.putSerializable("list",(Serializable)list);
        ActivityUtil.startActivity(context, EASListActivity.class,bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_eas_list;
    }

    @Override
    protected void initView() {
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(mActivity);
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarHolder.mTitle.setText("选择采购单");
        recyclerView = (RecyclerView) findViewById(R.id.jd2b_rv_recycler);
        recyclerView.setLayoutManager( new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        List<EASObject> list = (List<EASObject>) getIntent().getSerializableExtra("list");
        // The adapter only renders the rows; the selection logic lives in the click callback set
        // below.
        EASAdapter adapter = new EASAdapter(this);
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new EASAdapter.OnItemClick() {
            @Override
            public void onItemClick(int index) {
                // Only the row position is posted, not the object itself, so a subscriber must
                // index into its own copy of the same list to get the chosen EASObject.
                RxBus.getInstance().post(index,"UserTagsGetEasObject");
                finish();
            }
        });
    }
}

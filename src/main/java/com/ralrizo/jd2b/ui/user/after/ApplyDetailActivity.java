/*
 * Shows the details of one after-sale request. startActivity puts the id into the extras, initView
 * binds the text fields, the process list and the image strip, and initData asks AfterSaleBiz for
 * the record with that id. serviceDetailProcessAction handles the RxBus reply on the main thread:
 * it parses the JSON data into a TrackDetailObject and fills the views. The image strip starts
 * hidden and is shown only when the reply has question pictures. Tapping a picture opens the
 * browser over imageList at that position.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.afterSale.TrackDetailImageObject;
import com.ralrizo.jd2b.bean.afterSale.TrackDetailObject;
import com.ralrizo.jd2b.bean.afterSale.TrackDetailProcessObject;
import com.ralrizo.jd2b.biz.AfterSaleBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentActivity;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.ui.activity.JD2bImageBrowseActivity;
import com.ralrizo.jd2b.ui.adapter.ApplyDetailAdapter;
import com.ralrizo.jd2b.ui.view.JD2BTitleView;
import com.ralrizo.jd2b.ui.view.image.JD2BImageListView;
import com.common.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ApplyDetailActivity extends BaseSwipeBackParentActivity {
    private TextView tvAfterTitle;
    private TextView tvCode;
    private TextView tvType;
    private TextView tvDesc;
    private TextView tvNotes;
    private RecyclerView recyclerView;
    private ApplyDetailAdapter adapter;

    private JD2BImageListView ilvImageList;

    /**
     * URLs of the question pictures, in reply order. The same list goes to the image strip and to
     * the image browser, so a tapped position indexes the same entries.
     */
    List<String> imageList = new ArrayList<>();

    /**
     * The "aftersaleId" key must match the key initData reads from the intent, or the id sent with
     * the request is null.
     */
    public static void startActivity(Context context,String aftersaleId) {
        Bundle bundle = new Bundle();
        bundle.putString("aftersaleId",aftersaleId);
        ActivityUtil.startActivity(context, ApplyDetailActivity.class,bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_apply_detail_activity;
    }

    @Override
    protected void initView() {
        tvAfterTitle = (TextView) findViewById(R.id.jd2b_tv_after_title);
        tvCode = (TextView) findViewById(R.id.jd2b_tv_code);
        tvType = (TextView) findViewById(R.id.jd2b_tv_type);
        tvDesc = (TextView) findViewById(R.id.jd2b_tv_desc);
        tvNotes = (TextView) findViewById(R.id.jd2b_tv_notes);

        ilvImageList = (JD2BImageListView) findViewById(R.id.jd2b_ilv_image);
        // Hidden until a reply with pictures arrives, so a record without pictures never shows an
        // empty strip.
        ilvImageList.setVisibility(View.GONE);
        ilvImageList.setOnItemClickListener(new JD2BImageListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps made before any URL has been collected.
                if (imageList != null && imageList.size() >0) {
                    JD2bImageBrowseActivity.startActivity(mActivity,imageList, position);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.jd2b_rv_recycler_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Stops the process list from running its own nested scrolling inside the screen layout.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ApplyDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        JD2BTitleView view = (JD2BTitleView) findViewById(R.id.jd2b_tv_title_detail);
        view.setTitle(getString(R.string.jd2b_text_after_detail));
        view.setOnLeftContainerClickListener(new JD2BTitleView.OnLeftContainerClickListener() {
            @Override
            public void onLeftClick(PercentRelativeLayout container) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The id comes from the extras set by startActivity; if the activity was started another
        // way it may be null, and it is passed on unchanged.
        String aftersaleId = getIntent().getStringExtra("aftersaleId");
        AfterSaleBiz.getServiceProcess(this,aftersaleId);
    }

    /**
     * Runs on the main thread because it writes to views; the tag decides which bus messages reach
     * this field.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "getServiceDetailProcess")
    public Action1 serviceDetailProcessAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject response) {
            // A code of "0" means success; any other code only shows the server message as a toast
            // and leaves the views as laid out.
            if (response.getCode().equals("0")) {
                TrackDetailObject detail = JSON.parseObject(response.getData(),TrackDetailObject.class);
                tvCode.setText(detail.getAfterSaleNumber());
                tvType.setText(detail.getAfterSaleStatusName());
                tvDesc.setText(detail.getQuestionDesc());
                tvNotes.setText(detail.getApproveNotes());
                tvAfterTitle.setText(detail.getDesc());
                List<TrackDetailProcessObject> process = detail.getProcess();
                // A missing or empty process list leaves the adapter's current rows in place.
                if (process != null && process.size() > 0) {
                    adapter.setData(process);
                    adapter.notifyDataSetChanged();
                }

                List<TrackDetailImageObject> questionPic =  detail.getQuestionPic();
                if (questionPic != null && questionPic.size() > 0) {
                    //图片展示
                    for (TrackDetailImageObject image : questionPic) {
                        // Each URL is appended in reply order, so the positions the strip reports
                        // match the order the browser receives.
                        imageList.add(image.getUrl());
                    }
                    ilvImageList.setVisibility(View.VISIBLE);
                    ilvImageList.setData(imageList);
                } else {
                    ilvImageList.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getBaseContext(), response.getMsg());
            }
        }
    };
}

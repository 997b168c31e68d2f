/*
 * Shows the logistics tracking entries of one order in a vertical list. The static starter puts
 * the order id into the intent extras under orderId, and initData reads it back and asks UserBiz
 * for the express info. The reply arrives over the RxBus at expressInfoAction. That subscriber
 * parses the response data into tracking entries and passes them to the adapter that initView
 * attached to the RecyclerView.
 */
package com.ralrizo.jd2b.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.OrderTrackDataObject;
import com.ralrizo.jd2b.bean.OrderTrackObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.ui.adapter.OrderTrackingAdapter;
import com.common.util.ActivityUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * 物流跟踪
 */
public class JD2BOrderTrackActivity extends BaseSwipeBackParentOnClickActivity {
    /**
     * The bundle key orderId must match the key that initData reads. A null id is handed on to
     * UserBiz as it is.
     */
    public static void startActivity(Context context,String orderId){

        Bundle bundle=new Bundle();
        bundle.putString("orderId",orderId);
        ActivityUtil.startActivity(context, JD2BOrderTrackActivity.class,bundle);
    }
    private RecyclerView recyclerView;
    private OrderTrackingAdapter adapter;
    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_order_tracking;
    }
    @Override
    protected void initView() {
        initTitle();
        recyclerView=findViewById(R.id.jd2b_tracking_rv);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//默认为vertical，竖直显示，可以换成 HORIZONTAL 水平显示
        recyclerView.setLayoutManager(layoutManager);
        adapter=new OrderTrackingAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private  void initTitle(){
        TitleBarHolder titleBarHolder=new TitleBarHolder(mActivity);
        titleBarHolder.mTitle.setText(mActivity.getResources().getString(R.string.jd2b_order_tracking));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void initData() {
        // This tag must equal the @Subscriber tag on expressInfoAction, or the response never reaches it.
        String orderId=getIntent().getStringExtra("orderId");
        UserBiz.getExpressInfo(mActivity,orderId,"UserTagsGetExpressInfo");

    }
    @Override
    public void onClick(View v) {

    }


    /**
     * Runs when a response tagged UserTagsGetExpressInfo is posted, in the MAIN thread mode named
     * by the annotation. The field has to stay assigned for the subscription to have an action to
     * call.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetExpressInfo")
    public Action1 expressInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bRsObject) {
            // Only code "0" is handled. Any other code, a null parsed object or an empty track
            // list leaves the list as it was, and no message is shown to the user.
            if(jd2bRsObject.getCode().equals("0")){
                OrderTrackDataObject dataObject= JSON.parseObject(jd2bRsObject.getData(),OrderTrackDataObject.class);
                if(null!=dataObject){
                    List<OrderTrackObject> downLoadObjectsList=dataObject.getOrderTrack();
                    if(null!=downLoadObjectsList&&downLoadObjectsList.size()>0){
                        // Hands the new list to the adapter, and notifyDataSetChanged makes the
                        // RecyclerView rebind all of its rows.
                        adapter.setData(downLoadObjectsList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }



        }
    };
}

/*
 * Binds one row per seller's divided service fee: the seller name, a formatted express amount, and
 * a horizontal strip of photos. The photos are shown by a nested
 * OrderDetailServiceFeeImageAdapter. A fresh horizontal layout manager is built on every bind, and
 * a fresh image adapter too when photos exist. The separator line is hidden after the last row.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DivideServiceFeeObject;
import com.ralrizo.jd2b.bean.PurchaseOrderItemObject;
import com.prinero.lifelib.view.BaseAdapter;

public class OrderDetailServiceFeeAdapter extends BaseAdapter<DivideServiceFeeObject> {

    private OnApplyClickListener onApplyClickListener;

    public OrderDetailServiceFeeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_order_detail_servicefee;
    }

    @Override
    protected void setItemView(View view, BaseAdapter<DivideServiceFeeObject>.BaseHolder holder, final int position) {
        // Guards before indexing so an empty or null list returns without touching the views.
        if (null == list || list.size() == 0) {
            return;
        }
        final DivideServiceFeeObject object = list.get(position);
        if (object == null) {
            return;
        }
        TextView sf_title = (TextView) view.findViewById(R.id.jd2b_servicefee_ltv);
        TextView sf_small = (TextView) view.findViewById(R.id.jd2b_servicefee_rtv);
        View sf_view = view.findViewById(R.id.jd2b_servicefee_sepline);

        RecyclerView sf_rv = (RecyclerView) view.findViewById(R.id.jd2b_sf_rv);

        sf_title.setText(object.getSellerName());
        // The express amount is inserted into the jd2b_divide_service_fee format string.
        sf_small.setText(String.format(context.getString(R.string.jd2b_divide_service_fee),object.getExpressAmount()));
        // Horizontal orientation makes the photos of one seller scroll sideways inside the row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sf_rv.setLayoutManager(linearLayoutManager);

        // Without photos the adapter is cleared, so the strip shows nothing from a recycled row.
        if(null!=object.getPhotoInfo()&&null!=object.getPhotoInfo().getImageUrl()&&object.getPhotoInfo().getImageUrl().size()>0){
            OrderDetailServiceFeeImageAdapter adapter = new OrderDetailServiceFeeImageAdapter(context);
            // The adapter is attached first and then filled by setData.
            sf_rv.setAdapter(adapter);
            adapter.setData(object.getPhotoInfo().getImageUrl());
        } else {
            sf_rv.setAdapter(null);
        }

        // The separator shows between rows only, never after the final one.
        if (position == list.size() - 1) {
            sf_view.setVisibility(View.GONE);
        } else {
            sf_view.setVisibility(View.VISIBLE);
        }



    }


    public interface OnApplyClickListener {
        void onApplyClick(PurchaseOrderItemObject object);
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }
}

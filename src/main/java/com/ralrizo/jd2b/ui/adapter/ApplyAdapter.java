/*
 * Shows one row for each order that can get after-sale service, with its number and state. Inside
 * the row it nests a vertical ApplyProcessAdapter list of that order's items. A tap on an item's
 * apply button goes up through onApplyCreateClickListener together with the enclosing order's ID,
 * so the caller learns both the item and the order.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.afterSale.ApplyObject;
import com.ralrizo.jd2b.bean.afterSale.ApplyProcess;
import com.prinero.lifelib.view.BaseAdapter;

import java.util.List;

/**
 * 申请售后
 */

public class ApplyAdapter extends BaseAdapter<ApplyObject> {
    public ApplyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_apply_item;
    }

    @Override
    protected void setItemView(View itemView, BaseHolder holder, int position) {
        final ApplyObject applyObject = list.get(position);
        if (list == null | list.size() == 0) return;

        TextView tv_number = (TextView) itemView.findViewById(R.id.jd2b_tv_number);
        TextView tv_state = (TextView) itemView.findViewById(R.id.jd2b_tv_state);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.jd2b_rv_recycler);

        // A new layout manager is made on every bind, replacing the one the recycled nested list
        // had.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        tv_number.setText(applyObject.getOrderNumber());
        tv_state.setText(applyObject.getOrderStateName());

        List<ApplyProcess> applyProcesses = applyObject.getOrderItemList();
        if (applyProcesses != null && applyProcesses.size()>0) {
            // A new nested adapter is built on each bind, so item lists never carry over between
            // recycled rows.
            ApplyProcessAdapter processAdapter = new ApplyProcessAdapter(context);
            processAdapter.setData(applyProcesses);
            recyclerView.setAdapter(processAdapter);

            processAdapter.setOnApplyClickListener(new ApplyProcessAdapter.OnApplyClickListener() {
                @Override
                public void onApplyClick(ApplyProcess applyProcess) {
                    // Checked at click time, so a listener set after binding still receives clicks
                    // from rows that already exist.
                    if (onApplyCreateClickListener != null) {
                        onApplyCreateClickListener.onApplyCreateClick(applyProcess,applyObject.getOrderID());
                    }

                }
            });
        } else {
            // Clearing the adapter stops a recycled row from showing the previous order's items
            // when this order has none.
            recyclerView.setAdapter(null);
        }

    }

    private OnApplyCreateClickListener onApplyCreateClickListener;

    public void setOnApplyCreateClickListener(OnApplyCreateClickListener onApplyCreateClickListener) {
        this.onApplyCreateClickListener = onApplyCreateClickListener;
    }

    public interface OnApplyCreateClickListener {
        void onApplyCreateClick(ApplyProcess applyProcesses,String orderID);
    }
}

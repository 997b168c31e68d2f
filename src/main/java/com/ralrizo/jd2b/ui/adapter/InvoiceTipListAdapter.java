/*
 * Lists plain strings as invoice suggestions, one per row, and reports a tapped row by its
 * position to an OnItemClickListener.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.prinero.lifelib.view.BaseAdapter;

public class InvoiceTipListAdapter extends BaseAdapter<String> {

    private  OnItemClickListener itemClickListener;

    /**
     * Receives only the row position, so the caller looks up the string itself.
     */
    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public InvoiceTipListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_input_invoice;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, int position) {
        TextView tv = (TextView)view.findViewById(R.id.itemInvoice_tv);

        tv.setText(list.get(position));
        // The listener is attached only if it was set before binding. The position is read from
        // the holder when the row is tapped, so it reflects moves after binding.
        if(itemClickListener !=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClickListener(layoutPosition);

                }
            });
        }
    }
}

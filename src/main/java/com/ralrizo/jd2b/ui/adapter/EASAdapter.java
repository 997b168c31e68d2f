/*
 * Binds each entry's application number, name, amount, organisation and date to a row. Taps on the
 * row container go to OnItemClick as an adapter position rather than as the object.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.eas.EASObject;
import com.prinero.lifelib.view.BaseAdapter;

public class EASAdapter extends BaseAdapter<EASObject> {
    public EASAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_order_eas_item;
    }

    @Override
    protected void setItemView(View itemView, final BaseHolder holder, int position) {
        final EASObject easObject = list.get(position);
        PercentLinearLayout linearLayout = (PercentLinearLayout) itemView.findViewById(R.id.jd2b_ll_item);
        TextView number = (TextView) itemView.findViewById(R.id.jd2b_tv_number);
        TextView name = (TextView) itemView.findViewById(R.id.jd2b_tv_name);
        TextView money = (TextView) itemView.findViewById(R.id.jd2b_tv_money);
        TextView title = (TextView) itemView.findViewById(R.id.jd2b_tv_title);
        TextView date = (TextView) itemView.findViewById(R.id.jd2b_tv_date);

        // The views are looked up before this check, but nothing is set for a null item, so a
        // recycled row keeps its old text.
        if (easObject == null) return;


        String currency = easObject.getApplicationNumber();
        String certificateNo = easObject.getFinancialOrganization();
        number.setText(currency);
        name.setText(easObject.getApplicationName());
        // The amount is shown with "元" added, so 120 shows as "120元".
        money.setText(easObject.getApplicationMoney() + "元");
        title.setText(certificateNo);
        date.setText(easObject.getApplicationDate());

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read at click time, and the callback gets only an index into
                    // the adapter's list, so the caller must look up the item itself.
                    onItemClick.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Checked at click time, so the listener can be set before or after rows bind.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int eas);
    }
}

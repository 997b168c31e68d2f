/*
 * Shows one transfer record per row: company name, paying account, amount and pay time. The pay
 * time arrives as a millisecond timestamp string and is converted to a date-time text.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.TransferObject;
import com.ralrizo.jd2b.util.Util;
import com.prinero.lifelib.view.BaseAdapter;

public class TransferAdapter extends BaseAdapter<TransferObject> {

    Context mContext;


    public TransferAdapter(final Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_transfer;
    }

    @Override
    protected void setItemView(View view, BaseHolder holder, int position) {
        TextView company = (TextView) view.findViewById(R.id.item_transferInfo_companyTV);
        TextView bankAccount = (TextView) view.findViewById(R.id.item_transferInfo_bankAccountTV);
        TextView money = (TextView) view.findViewById(R.id.item_transferInfo_moneyTV);
        TextView paytime = (TextView) view.findViewById(R.id.item_transferInfo_payTimeTV);

        // A null item leaves the four text views unchanged.
        TransferObject transferObject = list.get(position);
        if (transferObject != null) {
            company.setText(transferObject.getCompanyName());
            bankAccount.setText(transferObject.getPayAccount());
            money.setText(transferObject.getMoney());
            // The pay time must be a decimal count of milliseconds; a null or non-numeric string
            // makes Long.parseLong throw NumberFormatException during binding.
            paytime.setText(Util.getDateTimeFromMillisecond(Long.parseLong(transferObject.getPayTime())));
        }
    }
}

/*
 * Binds AddressChooseObject entries into rows of the library BaseAdapter, showing each entry's
 * name in the jd2b_address_host layout and passing the tapped entry to the listener set by
 * setItemClick.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.home.AddressChooseObject;
import com.prinero.lifelib.view.BaseAdapter;

public class AddressHostAdapter extends BaseAdapter<AddressChooseObject> {
    public AddressHostAdapter(Context context) {
        super(context);
    }

    @Override protected int getItemLayoutId() {
        return R.layout.jd2b_address_host;
    }

    @Override
    protected void setItemView(View convertView, BaseHolder holder, int position) {
        TextView tvName = (TextView) convertView.findViewById(R.id.jd2b_host_name);
        // The entry is captured as final so that the click listener created for this row reports
        // the entry it was bound with.
        final AddressChooseObject object = list.get(position);
        tvName.setText(object.getName());

        PercentLinearLayout item = (PercentLinearLayout) convertView.findViewById(R.id.jd2b_item_host);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.itemClick(object);
                }
            }
        });
    }

    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void itemClick(AddressChooseObject itemObject);
    }
}

/*
 * Lists delivery addresses as rows of the library BaseAdapter, each showing its delivery address
 * text. A tap reports the row's district id, delivery address and city address name to the
 * listener from setItemClick, rather than the whole object.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.prinero.lifelib.view.BaseAdapter;

public class AddressListAdapter extends BaseAdapter<DeliveryAddressObject> {
    public AddressListAdapter(Context context) {
        super(context);
    }

    @Override protected int getItemLayoutId() {
        return R.layout.jd2b_item_address_list;
    }

    @Override
    protected void setItemView(View convertView, BaseHolder holder, int position) {

        final DeliveryAddressObject object = list.get(position);
        // These three fields are read at bind time and captured by the click listener, so a tap
        // reports the values the row was bound with.
        final String districtId = object.getDistrictId();
        final String deliveryAddress = object.getDeliveryAddress();
        final String cityAddressName = object.getCityAddressName();
        TextView tvAddress = (TextView) convertView.findViewById(R.id.jd2b_item_address_tv);
        PercentRelativeLayout item = (PercentRelativeLayout) convertView.findViewById(R.id.jd2b_item_rl);
        tvAddress.setText(object.getDeliveryAddress());
        View line = convertView.findViewById(R.id.jd2b_item_line);
        // The divider shows on the first row only. It is set in both branches because a reused row
        // view may still carry the other state.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.itemClick(districtId, deliveryAddress, cityAddressName);
                }
            }
        });
    }

    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void itemClick(String districtId, String deliveryAddress, String cityAddressName);
    }
}

/*
 * Binds delivery addresses into list rows, showing name, phone and full address. The base adapter
 * supplies the backing list and calls getItemLayoutId and setItemView for each row. A caller
 * registers an OnItemClickListener, which is handed the tapped address object.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.prinero.lifelib.view.BaseAdapter;

public class GoodDetailAddressAdapter extends BaseAdapter<DeliveryAddressObject>{

    Context mContext;

    public GoodDetailAddressAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_gooddetail_address;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, int position) {
        TextView name =(TextView)view.findViewById(R.id.item_goodDetail_address_name);
        TextView phone =(TextView)view.findViewById(R.id.item_goodDetail_address_phone);
        TextView address =(TextView)view.findViewById(R.id.item_goodDetail_address_detail);
        // A null entry leaves the three text views unchanged, so a recycled row may still show the
        // previous address.
        final DeliveryAddressObject object = list.get(position);

        if(object !=null){
            name.setText(object.getDeliveryName());
            phone.setText(object.getDeliveryPhone());
            address.setText(object.getDeliveryAddress());
        }
        // The click handler is attached only if a listener is already set, so a listener set later
        // applies to a row the next time it is bound. The position is read from the holder at
        // click time rather than captured, so it follows any moves since binding.
        if (onItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    DeliveryAddressObject item = list.get(pos);
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }
    public interface OnItemClickListener {
        void onItemClick(DeliveryAddressObject deliveryAddressObject);
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

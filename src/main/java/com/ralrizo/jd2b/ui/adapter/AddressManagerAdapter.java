/*
 * Binds each delivery address to a row that shows the recipient, phone, full address and a default
 * marker, and sends every tap in the row to one OnItemClickListener. setItemView fills the views
 * from the inherited list. Then, only if a listener is already set, it attaches five click
 * handlers. Each handler reads the item again at the holder's current layout position, not at the
 * bound position. A tap on the row itself also saves that position in preferences under
 * "address_position". The default icon and the "set default" label both report to
 * onItemDefaultClick.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.prinero.lifelib.view.BaseAdapter;

/**
 * 收货人地址管理列表适配器
 */
public class AddressManagerAdapter extends BaseAdapter<DeliveryAddressObject> {

    /**
     * Kept for the preferences write in the row click handler.
     */
    Context mContext;



    public AddressManagerAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_address_manager;
    }

    @Override
    protected void setItemView(View itemView, final BaseHolder holder,final int position) {
        //收件人
        TextView name = (TextView) itemView.findViewById(R.id.item_address_manager_name);
        //电话
        TextView phone = (TextView) itemView.findViewById(R.id.item_address_manager_phone);
        //详情地址
        TextView deliveryAddress = (TextView) itemView.findViewById(R.id.item_address_manager_detail);
        //是否默认
        ImageView isDefault = (ImageView) itemView.findViewById(R.id.item_address_manager_defaultImg);

        //设为默认
        TextView defaultTv= (TextView) itemView.findViewById(R.id.item_address_manager_defaultTv);

        //删除
        TextView delete = (TextView) itemView.findViewById(R.id.item_address_manager_delete);

        //编辑
        TextView edit = (TextView) itemView.findViewById(R.id.item_address_manager_edit);

        // The text and default marker are set only for a non-null item, so a null entry keeps
        // whatever the recycled row showed before.
        DeliveryAddressObject deliveryAddressObject = list.get(position);
        if (deliveryAddressObject != null) {
            name.setText(deliveryAddressObject.getDeliveryName());
            phone.setText(deliveryAddressObject.getDeliveryPhone());
            deliveryAddress.setText(deliveryAddressObject.getDeliveryAddress());


            // The flag is a string compared exactly with "true", so any other value, such as
            // "TRUE" or "1", shows as not default.
            if (deliveryAddressObject.getIsdefault().equals("true")){
                isDefault.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
                // The label colour is set in both branches, so a recycled row never keeps the
                // other state's colour.
                defaultTv.setTextColor(Color.parseColor("#51B3F1"));
            } else {
                isDefault.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
                defaultTv.setTextColor(Color.parseColor("#999999"));
            }

        }

        // Returning here skips every click handler, so the listener must be set before rows bind;
        // rows bound while it was null stay unclickable until they are bound again.
        if (null == onItemClickListener)
            return;


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The layout position is read at click time, so the item and the saved index
                 // match where the row sits now, even after insertions or removals since binding.
                 int layoutPosition=holder.getLayoutPosition();

                 DeliveryAddressObject deliveryAddressObject2 = list.get(layoutPosition);
                 // The listener runs before the index is saved, so anything it reads from
                 // preferences under "address_position" still sees the previous tap.
                 onItemClickListener.onItemClick(deliveryAddressObject2);
                //保存选中地址position
                PreferencesUtil.setFieldIntValue(mContext,"address_position",layoutPosition);
            }
        });

        //删除收货人地址
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition=holder.getLayoutPosition();

                DeliveryAddressObject deliveryAddressObject2 = list.get(layoutPosition);
                onItemClickListener.onItemDeleteClick(deliveryAddressObject2);
            }
        });

        //编辑收货人地址
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition=holder.getLayoutPosition();

                DeliveryAddressObject deliveryAddressObject2 = list.get(layoutPosition);
                onItemClickListener.onItemEditClick(deliveryAddressObject2);
            }
        });

        //设为默认
        isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition=holder.getLayoutPosition();

                DeliveryAddressObject deliveryAddressObject2 = list.get(layoutPosition);
                // The icon and the label next to it report the same event, so either tap area sets
                // the default.
                onItemClickListener.onItemDefaultClick(deliveryAddressObject2);
            }
        });

        //设为默认
        defaultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition=holder.getLayoutPosition();

                DeliveryAddressObject deliveryAddressObject2 = list.get(layoutPosition);
                onItemClickListener.onItemDefaultClick(deliveryAddressObject2);
            }
        });
    }


    /**
     * Handlers read this field at click time, so replacing the listener also affects rows already
     * bound with handlers.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks receive the address object, not its index; only onItemClick is followed by saving
     * the position to preferences.
     */
    public interface OnItemClickListener {
        void onItemClick(DeliveryAddressObject deliveryAddressObject);

        void onItemDeleteClick(DeliveryAddressObject deliveryAddressObject);

        void onItemEditClick(DeliveryAddressObject deliveryAddressObject);

        void onItemDefaultClick(DeliveryAddressObject deliveryAddressObject);
    }

}

/*
 * Shows selectable delivery districts by name and highlights the one whose district id equals the
 * stored selection. setSelect stores an id and redraws all rows. setItemView compares each row's
 * getDistrictId with that id, and getSelect returns it so the caller can read the current choice.
 * Taps are passed to an OnItemClickListener.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressSelectObject;
import com.prinero.lifelib.view.BaseAdapter;

public class GoodDetailAddressSelectAdapter extends BaseAdapter<DeliveryAddressSelectObject> {

    Context mContext;
    /**
     * District id of the selected row. It is null until setSelect is called, and then no row
     * matches, because equals(null) is false.
     */
    String dId;
    public GoodDetailAddressSelectAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setSelect(String id){
        this.dId = id;
        // A full refresh is needed because both the newly selected row and the previously selected
        // row change colour.
        notifyDataSetChanged();
    }

    public String getSelect(){
        return dId;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_gooddetail_address_select;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, int position) {
        TextView name =(TextView)view.findViewById(R.id.item_goodDetail_address_select_name);
        ImageView icon =(ImageView)view.findViewById(R.id.item_goodDetail_address_select_icon);
        final DeliveryAddressSelectObject object = list.get(position);
        if(object !=null) {
            name.setText(object.getName());
            // The match is by district id, not by position, so the highlight stays on the right
            // entry after the list is replaced or reordered.
            if(object.getDistrictId().equals(dId)){
                icon.setVisibility(View.GONE);
                name.setTextColor(mContext.getResources().getColor(R.color.jd2b_color_main));
            }else{
                icon.setVisibility(View.GONE);
                name.setTextColor(mContext.getResources().getColor(R.color.jd2b_color_333333));
            }
        }

        if (onItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    DeliveryAddressSelectObject item = list.get(pos);
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }
    public interface OnItemClickListener {
        void onItemClick(DeliveryAddressSelectObject deliveryAddressObject);
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

/*
 * Binds each BottomObject to an item whose single TextView shows the object's name, styled blue
 * with a ring background when the object is selected and dark grey with a bordered background
 * otherwise. Taps on the text go to one optional listener as a position. The adapter never changes
 * selection itself, so callers must update the flags and rebind.
 */
package com.ralrizo.jd2b.ui.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.prinero.lifelib.view.BaseAdapter;

public class BottomListAdapter extends BaseAdapter<BottomObject> {

    private OnBottomClickListener onBottomClickListener;
    public BottomListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_layout_item_bottom;
    }

    @Override
    protected void setItemView(View view, final BaseHolder baseHolder, int position) {
        final BottomObject bottom = list.get(position);
        // A null entry returns before any binding, so a recycled view keeps the text, style and
        // click handler from its previous item.
        if(bottom == null) return;

        TextView tv_name = (TextView) view.findViewById(R.id.jd2b_tv_name);
        tv_name.setText(bottom.getName());
        if(bottom.isSelect()){
            tv_name.setTextColor(Color.parseColor("#51B3F1"));
            tv_name.setBackgroundResource(R.drawable.jd2b_main_ring_bg_shape);
        }else{
            tv_name.setTextColor(Color.parseColor("#333333"));
            tv_name.setBackgroundResource(R.drawable.jd2b_corners_board_333333_shape);
        }

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBottomClickListener != null){
                    // The position is read from the holder at tap time, not captured at bind time,
                    // so it matches the item's current place in the layout.
                    onBottomClickListener.onBottomClickListener(baseHolder.getLayoutPosition());
                }
            }
        });

    }

    public interface OnBottomClickListener{
        void onBottomClickListener(int position);
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener){
        this.onBottomClickListener = onBottomClickListener;
    }
}

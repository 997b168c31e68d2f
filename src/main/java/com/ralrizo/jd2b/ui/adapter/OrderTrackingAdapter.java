/*
 * Draws an order-tracking timeline in which each entry shows its time, content and operator,
 * beside a marker with connector lines above and below. The first row gets its own marker, no line
 * above and a darker text color. The last row drops the line below, and other rows use a lighter
 * text color. Visibilities are reset before the position checks, and every branch sets both text
 * colors, so recycled rows never keep first- or last-row styling.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.OrderTrackObject;
import com.prinero.lifelib.view.BaseAdapter;

public class OrderTrackingAdapter extends BaseAdapter<OrderTrackObject> {

    public OrderTrackingAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_apply_detail;
    }

    @Override
    protected void setItemView(View view, BaseAdapter<OrderTrackObject>.BaseHolder holder, int position) {

        final OrderTrackObject object = list.get(position);
        if (object == null) {
            return;
        }
        TextView tv_time = (TextView) view.findViewById(R.id.jd2b_tv_time);
        TextView tv_name = (TextView) view.findViewById(R.id.jd2b_tv_name);
        TextView tv_context = (TextView) view.findViewById(R.id.jd2b_tv_context);
        ImageView iv_first = (ImageView) view.findViewById(R.id.jd2b_iv_first);
        ImageView iv_normal = (ImageView) view.findViewById(R.id.jd2b_iv_normal);
        View view_up = view.findViewById(R.id.jd2b_view_up);
        View view_down = view.findViewById(R.id.jd2b_view_down);

        tv_time.setText(object.getMsgTime());
        tv_context.setText(object.getContent());
        // The operator is shown after a fixed label.
        tv_name.setText("经办：" + object.getOperator());

        // These four resets form the middle-row defaults, which the branches below then adjust.
        iv_first.setVisibility(View.GONE);
        view_up.setVisibility(View.VISIBLE);

        iv_normal.setVisibility(View.VISIBLE);
        view_down.setVisibility(View.VISIBLE);


        // The last row is tested first. With a single entry, position 0 is also the last, so it
        // gets last-row styling: light text, the normal marker and the upper line kept.
        if (position == list.size()-1){
            tv_context.setTextColor(Color.parseColor("#aaaaaa"));
            tv_name.setTextColor(Color.parseColor("#aaaaaa"));
            view_down.setVisibility(View.GONE);
        }else if(position == 0){
            iv_first.setVisibility(View.VISIBLE);
            view_up.setVisibility(View.INVISIBLE);

            tv_context.setTextColor(context.getResources().getColor(R.color.color_666666));
            tv_name.setTextColor(context.getResources().getColor(R.color.color_666666));

            iv_normal.setVisibility(View.GONE);

        }else{
            tv_context.setTextColor(Color.parseColor("#aaaaaa"));
            tv_name.setTextColor(Color.parseColor("#aaaaaa"));
        }
    }
}

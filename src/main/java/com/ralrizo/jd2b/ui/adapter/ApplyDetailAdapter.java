/*
 * Renders after-sale tracking entries as a vertical timeline. Each entry has a time, an operator
 * name, a message, and connector lines above and below a dot. Every bind first resets the row to
 * the plain middle-entry look, then adjusts it for a one-entry list, the last entry, or the first
 * entry. resetTextColor restores each text view's original colours from a ColorStateList cached in
 * its tag.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.afterSale.TrackDetailProcessObject;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.prinero.lifelib.view.BaseAdapter;

public class ApplyDetailAdapter extends BaseAdapter<TrackDetailProcessObject> {
    public ApplyDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_apply_detail;
    }

    @Override
    protected void setItemView(View itemView, BaseHolder holder, int position) {
        TrackDetailProcessObject trackProcessObject = list.get(position);
        if (trackProcessObject == null) return;

        TextView date = (TextView) itemView.findViewById(R.id.jd2b_tv_time);
        TextView name = (TextView) itemView.findViewById(R.id.jd2b_tv_name);
        TextView context = (TextView) itemView.findViewById(R.id.jd2b_tv_context);
        ImageView first = (ImageView) itemView.findViewById(R.id.jd2b_iv_first);
        ImageView normal = (ImageView) itemView.findViewById(R.id.jd2b_iv_normal);
        View up = itemView.findViewById(R.id.jd2b_view_up);
        View down = itemView.findViewById(R.id.jd2b_view_down);


        // The creation date is a string holding epoch milliseconds; it is parsed to a long and
        // formatted by CommonUtils, and a non-numeric value throws NumberFormatException.
        date.setText(CommonUtils.getDateToString(Long.parseLong(trackProcessObject.getCreateDate())));
        context.setText(trackProcessObject.getContext());
        name.setText(trackProcessObject.getCreateName());

        // Every view is reset before the branches because rows are recycled: a row that was once
        // the first entry would otherwise keep its highlight and hidden lines.
        first.setVisibility(View.GONE);
        resetTextColor(context);
        resetTextColor(name);
        up.setVisibility(View.VISIBLE);
        normal.setVisibility(View.VISIBLE);
        down.setVisibility(View.VISIBLE);

        // The branch order matters, because with one entry position 0 is also the last; that case
        // shows only the first marker and no lines. With two or more entries, the last one loses
        // the line below. The first one gets highlighted text, the first marker in place of the
        // normal dot, and an upper line kept in the layout as INVISIBLE.
        if (list.size() == 1) {
            first.setVisibility(View.VISIBLE);
            up.setVisibility(View.GONE);
            normal.setVisibility(View.GONE);
            down.setVisibility(View.GONE);
        }else if (position == list.size()-1){
            down.setVisibility(View.GONE);
        }else if (position == 0){
            context.setTextColor(Color.parseColor("#666666"));
            name.setTextColor(Color.parseColor("#666666"));
            first.setVisibility(View.VISIBLE);
            up.setVisibility(View.INVISIBLE);
            normal.setVisibility(View.GONE);
        }

    }

    /**
     * The first call stores the view's colours from the layout in its tag, and later calls apply
     * them again; the instanceof check skips views whose tag holds something else.
     */
    private static void resetTextColor(TextView view) {
        if (view.getTag() == null) {
            view.setTag(view.getTextColors());
        }
        if (view.getTag() instanceof ColorStateList) {
            view.setTextColor((ColorStateList) view.getTag());
        }
    }
}

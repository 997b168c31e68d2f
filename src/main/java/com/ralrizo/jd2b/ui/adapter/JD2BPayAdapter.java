/*
 * Lists payment options, one JD2BPayObject per row, showing name, description and an icon loaded
 * from its URL. The shared BaseAdapter supplies the list, context and holder, and calls
 * setItemView for each row with the layout from getItemLayoutId. A tap on the row container
 * reports the holder's adapter position to the ItemClick callback when one is set.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.order.JD2BPayObject;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.prinero.lifelib.view.BaseAdapter;

public class JD2BPayAdapter extends BaseAdapter<JD2BPayObject> {

    public JD2BPayAdapter(Context c) {
        super(c);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_layout_item_pay;
    }

    @Override
    protected void setItemView(View convertView, final BaseHolder holder, int position) {
        // A null entry returns before any view is looked up or written.
        final JD2BPayObject info = list.get(position);
        if (info == null) {
            return;
        }

        // Views are looked up on each bind rather than cached in the holder.
        PercentLinearLayout jd2b_item_pay = (PercentLinearLayout) convertView.findViewById(R.id.jd2b_item_pay);
        ImageView jd2b_item_pay_icon = (ImageView) convertView.findViewById(R.id.jd2b_item_pay_icon);
        TextView jd2b_item_pay_title = (TextView) convertView.findViewById(R.id.jd2b_item_pay_title);
        TextView jd2b_item_pay_desc = (TextView) convertView.findViewById(R.id.jd2b_item_pay_desc);

        jd2b_item_pay_title.setText(info.getPayName());
        jd2b_item_pay_desc.setText(info.getDescribe());
        String imgUrl = info.getImgUrl();
        // No image load is started when the URL is empty or null; the icon is cleared instead.
        if (!TextUtils.isEmpty(imgUrl)) {
            CCPGImageLoader.dispalyImage(context, imgUrl, jd2b_item_pay_icon);
        } else {
            // Clearing the drawable also stops a recycled row from showing the previous option's
            // icon.
            jd2b_item_pay_icon.setImageDrawable(null);
        }

        jd2b_item_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so it may be set after rows are bound; the
                // position comes from getAdapterPosition at that moment.
                if (itemClick == null){
                    return;
                }
                itemClick.itemClick(holder.getAdapterPosition());
            }
        });

    }


    /**
     * 使用点击效果需要设置此事件
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void itemClick(int position);
    }
}

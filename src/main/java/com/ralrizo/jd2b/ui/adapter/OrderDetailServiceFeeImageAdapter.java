/*
 * Shows each URL in its list as a rounded image through CCPGImageLoader.dispalyRoundImage, serving
 * as the photo strip nested inside OrderDetailServiceFeeAdapter rows.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralrizo.jd2b.R;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.prinero.lifelib.view.BaseAdapter;

public class OrderDetailServiceFeeImageAdapter extends BaseAdapter<String> {

    public OrderDetailServiceFeeImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_order_detail_servicefee_image;
    }

    @Override
    protected void setItemView(View view, BaseAdapter<String>.BaseHolder holder, int position) {

        // Returns before indexing when the list is null or empty.
        if (list == null || list.size() == 0) {
            return;
        }

        String url = list.get(position);
        ImageView sf_rv_image = (ImageView) view.findViewById(R.id.jd2b_servicefee_image);

        CCPGImageLoader.dispalyRoundImage(context, url, sf_rv_image);


    }
}

/*
 * Fills product cells for the library BaseAdapter with a price, name, sales count and photo, and
 * reports taps as the product's sku id and seller id. HomeListAdapter creates one of these for
 * each category row and relays its taps upward.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.home.ClassifyObject;
import com.ralrizo.jd2b.util.JD2BFrescoHelper;
import com.prinero.lifelib.view.BaseAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeItemAdapter extends BaseAdapter<ClassifyObject> {

    public HomeItemAdapter(Context context) {
        super(context);
    }

    @Override protected int getItemLayoutId() {
        return R.layout.jd2b_home_item;
    }

    @Override
    protected void setItemView(View convertView, BaseHolder holder, int position) {
        // The row views are looked up before the null check, and a null entry returns without
        // touching them or the click listener.
        final ClassifyObject object = list.get(position);

        final PercentLinearLayout item = (PercentLinearLayout) convertView.findViewById(R.id.jd2b_item);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.jd2b_icon_item);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.jd2b_title_item);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.jd2b_price_item);
        TextView tvSaleCount = (TextView) convertView.findViewById(R.id.jd2b_product_salecount);
        if (object == null) {
            return;
        }
        // A main price of 12.5 shows as "¥ 12.5", and a sales count of 30 shows as "已售30件".
        tvPrice.setText("¥ " + object.getMainPrice());
        tvTitle.setText(object.getSkuName());
        tvSaleCount.setText("已售" + object.getProductSalecount() + "件");

        String url = object.getMainPhotoUrl();
        // A null or empty URL skips the image load and clears the drawee, so a recycled cell
        // does not keep the previous image.
        if (!TextUtils.isEmpty(url)) {
            // The mipmap resource is passed as the default image for the drawee.
            JD2BFrescoHelper.displayImage(icon, url,
                    R.mipmap.jd2b_middle_banner_default);
        } else {
            icon.setImageURI((Uri) null);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    // The ids are read from the captured entry at the moment of the tap.
                    itemClick.itemClick(object.getSkuId(), object.getSellerId());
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
        void itemClick(String skuId, String sellerId);
    }
}

/*
 * Fills category cells for the library BaseAdapter with a name and image from HotSellingObject
 * entries, and passes the tapped entry to the listener from setItemClick. Null entries are blanked
 * rather than skipped, and every bind logs the image URL.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.home.HotSellingObject;
import com.ralrizo.jd2b.util.JD2BFrescoHelper;
import com.common.util.LogUtil;
import com.prinero.lifelib.view.BaseAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeModuleAdapter extends BaseAdapter<HotSellingObject> {
    public HomeModuleAdapter(Context context) {
        super(context);
    }

    @Override protected int getItemLayoutId() {
        return R.layout.jd2b_home_topmodel_item;
    }

    @Override
    protected void setItemView(View convertView, BaseHolder holder, int position) {
        // The views are looked up before the null check so that a null entry can still blank them.
        final HotSellingObject hotSellingObject = list.get(position);

        final PercentLinearLayout item = (PercentLinearLayout) convertView.findViewById(R.id.jd2b_item);
        SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.jd2b_icon_item);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.jd2b_title_item);
        // A null entry clears the cell and returns before the click listener is attached.
        if (hotSellingObject == null) {
            tvTitle.setText(null);
            // Removing the listener keeps a reused cell from reporting the entry it showed before.
            item.setOnClickListener(null);
            return;
        } else {
            tvTitle.setText(hotSellingObject.getCategoryName());
            String categoryImgUrl = hotSellingObject.getCategoryImgUrl();
            // Logs at info level on every bind, including when the URL is null or empty.
            LogUtil.i("HomeModuleAdapter",
                    "imgUrl = " + categoryImgUrl);
            // An entry without an image URL shows the default image instead.
            if (!TextUtils.isEmpty(categoryImgUrl)) {
                // The mipmap resource is passed as the default image for the drawee.
                JD2BFrescoHelper.displayImage(icon, categoryImgUrl,
                        R.mipmap.jd2b_middle_banner_default);
            } else {
                JD2BFrescoHelper.displayImage(icon, categoryImgUrl,
                        R.mipmap.jd2b_middle_banner_default);
            }
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    // The object passed here is never null, because null entries return before the
                    // listener is set.
                    itemClick.itemClick(hotSellingObject);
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
        void itemClick(HotSellingObject itemObject);
    }
}

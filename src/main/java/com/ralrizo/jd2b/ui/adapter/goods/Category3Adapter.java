/*
 * Binds each third-level category to a grid cell showing its name and icon, and reports the
 * category's code to the registered listener when the cell is tapped. Icons are loaded into a
 * Fresco drawee through a helper that also receives a default image resource along with the URL.
 */
package com.ralrizo.jd2b.ui.adapter.goods;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.goods.Category3Object;
import com.ralrizo.jd2b.util.JD2BFrescoHelper;
import com.prinero.lifelib.view.BaseAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class Category3Adapter extends BaseAdapter<Category3Object> {

    private Category3ItemClick category3ItemClick;

    public Category3Adapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_category_3;
    }

    @Override
    protected void setItemView(View view, BaseHolder holder, int position) {
        TextView title = (TextView) view.findViewById(R.id.jd2b_item_category_title);
        final PercentLinearLayout category3 = (PercentLinearLayout) view.findViewById(R.id.jd2b_item_category_3);
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.jd2b_item_category_icon);
        Category3Object object = list.get(position);
        // The code is read at bind time and captured by the click listener, so a tap reports the
        // category this cell was last bound to.
        final String code = object.getCategoryCode();
        title.setText(object.getCategoryName());
        String imgUrl = object.getPhotoUrl();
        // Loading is skipped for a null or empty URL, and the drawee is cleared. Otherwise the
        // helper is also given a default image resource.
        if (!TextUtils.isEmpty(imgUrl)) {
            JD2BFrescoHelper.displayImage(icon, imgUrl, R.mipmap.jd2b_middle_banner_default);
        } else {
            icon.setImageURI((Uri) null);
        }

        // The whole cell layout is the tap target, not only the title or the icon.
        category3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(category3ItemClick!=null){
                    category3ItemClick.onCategory3ItemClick(code);
                }
            }
        });
    }

    /**
     * Category2Adapter sets this on each child adapter it creates to forward codes upward; null
     * makes taps do nothing.
     */
    public void setCategory3ItemClick(Category3ItemClick category3ItemClick) {
        this.category3ItemClick = category3ItemClick;
    }

    public interface Category3ItemClick{
        void onCategory3ItemClick(String code);
    }
}

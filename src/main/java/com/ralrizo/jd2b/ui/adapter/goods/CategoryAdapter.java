/*
 * Binds each top-level category to a side-list row whose background and marker icon follow the
 * item's selected flag. A tap shows the marker at once and hands the item's second-level sub-list
 * and the row's position to the registered listener.
 */
package com.ralrizo.jd2b.ui.adapter.goods;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.goods.Category2Object;
import com.ralrizo.jd2b.bean.goods.CategoryObject;
import com.prinero.lifelib.view.BaseAdapter;

import java.util.List;

public class CategoryAdapter extends BaseAdapter<CategoryObject> {

    private OnCategoryItemClick onCategoryClick;

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_category;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, int position) {
        final CategoryObject object = list.get(position);
        final PercentRelativeLayout layout = (PercentRelativeLayout) view.findViewById(R.id.jd2b_item_category);
        TextView title = (TextView) view.findViewById(R.id.jd2b_item_category_title);
        final ImageView icon = (ImageView) view.findViewById(R.id.jd2b_item_category_icon);
        // Both branches set the icon and the background, so a recycled row never keeps another
        // item's selection look.
        if (object.isSelect()) {
            icon.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.color.jd2b_color_ffffff);
        } else {
            icon.setVisibility(View.GONE);
            layout.setBackgroundResource(R.color.jd2b_color_f1f1f1);
        }
        title.setText(object.getCategoryName());
        final List<Category2Object> info = object.getSubCategorys();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only makes the icon visible and does not change isSelect, so the next
                // bind restores the look from the flag.
                icon.setVisibility(View.VISIBLE);
                if (onCategoryClick != null) {
                    // The position is read from the holder when clicked, not the value passed to
                    // this bind, which is why the holder parameter is final.
                    onCategoryClick.onCategoryClick(info, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnCategoryClick(OnCategoryItemClick onCategoryClick) {
        this.onCategoryClick = onCategoryClick;
    }

    /**
     * Receives the tapped category's second-level list and its row position.
     */
    public interface OnCategoryItemClick {
        void onCategoryClick(List<Category2Object> info, int position);
    }
}

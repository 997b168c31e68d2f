/*
 * Renders each second-level category as a titled row that holds its own three-column grid of
 * third-level categories. A click on any grid cell passes that cell's category code up through the
 * listener held by this adapter, so one outer listener handles clicks from every nested grid.
 */
package com.ralrizo.jd2b.ui.adapter.goods;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.goods.Category2Object;
import com.ralrizo.jd2b.bean.goods.Category3Object;
import com.prinero.lifelib.view.BaseAdapter;

import java.util.List;

public class Category2Adapter extends BaseAdapter<Category2Object> {

    private OnCategory3ItemClick onCategory3ItemClick;
    public Category2Adapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_category_2;
    }

    @Override
    protected void setItemView(View view, BaseHolder holder, int position) {
        final Category2Object object = list.get(position);
        TextView titleTextView = (TextView) view.findViewById(R.id.jd2b_item_category_title);
        titleTextView.setText(object.getCategoryName());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.jd2b_item_category_rv);
        // A new layout manager and a new child adapter are created on every bind, so the nested
        // grid always reflects the item this row now shows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        Category3Adapter category3Adapter = new Category3Adapter(context);
        List<Category3Object> category3List = object.getSubCategorys();
        // A null or empty sub-list skips setData, leaving the fresh child adapter with whatever
        // data it starts with.
        if (category3List != null && category3List.size() > 0) {
            category3Adapter.setData(category3List);
        }
        recyclerView.setAdapter(category3Adapter);

        // The forwarding callback reads onCategory3ItemClick only when a cell is clicked, so a
        // listener set after binding is still used.
        category3Adapter.setCategory3ItemClick(new Category3Adapter.Category3ItemClick() {
            @Override
            public void onCategory3ItemClick(String code) {
                if (onCategory3ItemClick != null) {
                    onCategory3ItemClick.onCategory3ItemClick(code);
                }
            }
        });

    }

    /**
     * Null is allowed and makes clicks in the nested grids do nothing.
     */
    public void setOnCategory3ItemClick(OnCategory3ItemClick onCategory3ItemClick) {
        this.onCategory3ItemClick = onCategory3ItemClick;
    }

    public interface OnCategory3ItemClick {
        void onCategory3ItemClick(String code);
    }
}

/*
 * Lists search strings, one per row, and reports the tapped string to the ItemClick callback when
 * one is set.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.prinero.lifelib.view.BaseAdapter;

/**
 * 搜索列表
 */
public class JD2BSearchAdapter extends BaseAdapter<String> {

    public JD2BSearchAdapter(Context c) {
        super(c);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_search;
    }

    @Override
    protected void setItemView(View convertView, BaseHolder holder, int position) {
        final String title = list.get(position);
        PercentRelativeLayout rl = (PercentRelativeLayout) convertView.findViewById(R.id.jd2b_item_rl);
        TextView textView = (TextView) convertView.findViewById(R.id.jd2b_search_item_tv);
        View jd2b_item_line  = convertView.findViewById(R.id.jd2b_item_line);

        // Only the first row shows the line view; every other row hides it, which also resets
        // recycled rows.
        if (position == 0){
            jd2b_item_line.setVisibility(View.VISIBLE);
        }else {
            jd2b_item_line.setVisibility(View.GONE);
        }

        textView.setText(title);

        // The click passes the title captured at bind time. The callback is checked only when a
        // row is clicked, so it can be set after binding.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.itemClick(title);
                }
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
        void itemClick(String title);
    }
}

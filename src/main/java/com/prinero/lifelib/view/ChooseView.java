/*
 * Counter widget that inflates a minus button, a plus button and a count label into this layout
 * and listens to both buttons. onClick changes count within minCount and maxCount, then shows the
 * new value and reports it through the registered listener. setCount sets the start value and
 * shows it directly without calling back.
 */
package com.prinero.lifelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.lifelib.lib.R;

/**
 * Desc: 选择器
 */

public class ChooseView extends LinearLayout implements View.OnClickListener {
    private ImageView viewSub;//减少
    private ImageView viewAdd;//添加
    private TextView viewEdit;//展示的数量
    /**
     * 0 means there is no upper limit on adding.
     */
    private int maxCount;//最大数量
    /**
     * Defaults to 0, so without setMinCount, subtracting stops at zero.
     */
    private int minCount;//最小数量
    private int count;//当前选择的数量

    public ChooseView(Context context) {
        this(context, null);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout to this view, so the child lookups below
        // find the layout's views.
        View view = View.inflate(context, R.layout.layout_choose_view, this);
        viewSub = view.findViewById(R.id.view_sub);
        viewAdd = view.findViewById(R.id.view_add);
        viewEdit = view.findViewById(R.id.view_edit);

        viewSub.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setCount(int count) {
        this.count = count;
        viewEdit.setText(count + "");
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_sub) {
            // E.g. with minCount 1 and count 1, the click does nothing.
            if (count <= minCount) return;
            // count changes even with no listener set, but the label only updates and the callback
            // only runs when one is set.
            count--;
            if (onChooseViewClickListener != null) {
                viewEdit.setText(count + "");
                onChooseViewClickListener.onChooseViewClick(count);
            }
        } else if (v.getId() == R.id.view_add) {
            // Adding stops only when count equals maxCount exactly; with maxCount 5, count goes 4
            // to 5 and then stays.
            if (maxCount == 0 || maxCount != count) {
                count++;
                if (onChooseViewClickListener != null) {
                    viewEdit.setText(count + "");
                    onChooseViewClickListener.onChooseViewClick(count);
                }
            }
        }
    }

    /*********************************回调***************************************/
    private OnChooseViewClickListener onChooseViewClickListener;

    public void setOnChooseViewClickListener(OnChooseViewClickListener clickListener) {
        this.onChooseViewClickListener = clickListener;
    }

    public interface OnChooseViewClickListener {
        /**
         * @param count 当前选中的数量
         */
        public void onChooseViewClick(int count);
    }
    /*********************************回调***************************************/
}

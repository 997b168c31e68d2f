/*
 * Lists the items of one order on the after-sale apply screen, each with an image, name, quantity
 * and apply button. When an item's apply flag is "0", its button gets a different background, a
 * tip is shown, and taps are ignored. Any other flag value makes the button active and passes the
 * item to OnApplyClickListener; ApplyAdapter sets that listener so the order ID is added.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.afterSale.ApplyProcess;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.prinero.lifelib.view.BaseAdapter;

/**
 * 申请售后
 */

public class ApplyProcessAdapter extends BaseAdapter<ApplyProcess> {
    public ApplyProcessAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_apply_process_item;
    }

    @Override
    protected void setItemView(View itemView, BaseHolder holder, int position) {
        final ApplyProcess applyProcess = list.get(position);
        if (applyProcess == null) return;

        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.jd2b_iv_icon);
        TextView tv_title = (TextView) itemView.findViewById(R.id.jd2b_tv_title);
        TextView tv_conut = (TextView) itemView.findViewById(R.id.jd2b_tv_conut);
        final TextView tv_apply = (TextView) itemView.findViewById(R.id.jd2b_tv_apply);
        PercentRelativeLayout rl_tip = (PercentRelativeLayout) itemView.findViewById(R.id.jd2b_rl_tip);

        tv_title.setText(applyProcess.getItemName());
        // The quantity gets an "x" prefix, so a number of 3 shows as "x3".
        tv_conut.setText("x" + applyProcess.getNumber());

        String imaeUrl = applyProcess.getImageUrl();
        // A null or empty URL clears the image, so a recycled row does not show the previous
        // item's picture.
        if (!TextUtils.isEmpty(imaeUrl))
            CCPGImageLoader.dispalyImage(context, imaeUrl, iv_icon);
        else
            iv_icon.setImageDrawable(null);

        final String isApply = applyProcess.getIsApply();
        // The flag is compared only with the string "0"; any other value, including "1" or "",
        // counts as able to apply.
        if (isApply.equals("0")) {
            tv_apply.setBackgroundResource(R.drawable.jd2b_corners_dddddd_shape);
            rl_tip.setVisibility(View.VISIBLE);
        } else {
            tv_apply.setBackgroundResource(R.drawable.jd2b_corners_board_main_shape);
            // Visibility is set only in this branch; the "0" branch leaves the button's visibility
            // as the layout or the recycled row had it.
            tv_apply.setVisibility(View.VISIBLE);
            rl_tip.setVisibility(View.GONE);
        }
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured flag repeats the bind-time check, so taps on an item that cannot
                // apply never reach the listener.
                if (isApply.equals("0")) return;

                if (onApplyClickListener != null) {
                    onApplyClickListener.onApplyClick(applyProcess);
                }
            }
        });
    }

    private OnApplyClickListener onApplyClickListener;

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }

    public interface OnApplyClickListener {
        void onApplyClick(ApplyProcess applyProcess);
    }

}

/*
 * Binds the items of one purchase order: product name, quantity, price, first image, an apply
 * button and a rejection tip. The order status set through setStatus and each item's isApply flag
 * together decide whether the button and the tip show. Button taps pass the whole item to one
 * OnApplyClickListener, and row taps pass the item's sku and seller ids.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.PurchaseOrderItemObject;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.prinero.lifelib.view.BaseAdapter;

import java.util.ArrayList;

public class OrderDetailApplyAdapter extends BaseAdapter<PurchaseOrderItemObject> {


    private OnApplyClickListener onApplyClickListener;
    /**
     * Compared against "5" on every bind, so setStatus must be called with a non-null value before
     * rows bind.
     */
    String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderDetailApplyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_order_detail_item;
    }

    @Override
    protected void setItemView(View view, BaseAdapter<PurchaseOrderItemObject>.BaseHolder holder, final int position) {
        if (null == list || list.size() == 0) {
            return;
        }
        final PurchaseOrderItemObject object = list.get(position);
        if (object == null) {
            return;
        }
        ImageView applyImage = (ImageView) view.findViewById(R.id.jd2b_detail_icon);
        TextView applyTitle = (TextView) view.findViewById(R.id.jd2b_order_gtv);
        TextView applyNum = (TextView) view.findViewById(R.id.jd2b_order_gnum);
        TextView applyPrice = (TextView) view.findViewById(R.id.jd2b_order_gprice);
        final TextView applyBtn = (TextView) view.findViewById(R.id.jd2b_order_apply);

        PercentRelativeLayout rel_tip = (PercentRelativeLayout) view.findViewById(R.id.jd2b_order_tip);
        TextView tv_tip = (TextView) view.findViewById(R.id.jd2b_order_tip_tv);

        View jd2b_order_sepline = view.findViewById(R.id.jd2b_order_sepline);
        PercentLinearLayout jd2b_detail_item = (PercentLinearLayout) view.findViewById(R.id.jd2b_detail_item);

        applyTitle.setText(object.getProductName());
        // Quantity is shown after an "X" prefix, for example "X3".
        applyNum.setText("X" + object.getQuantity());

        // The raw price goes through DoubleUtil.parsePrice and then limit2. The result is inserted
        // into the jd2b_yuan_format string.
        String price = DoubleUtil.limit2(DoubleUtil.parsePrice(object.getPrice()));
        applyPrice.setText(String.format(context.getString(R.string.jd2b_yuan_format), price));
        ArrayList<String> imageUrl = object.getImageUrl();
        if (imageUrl != null && imageUrl.size() > 0) {
            CCPGImageLoader.dispalyImage(context, imageUrl.get(0), applyImage);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous item's image
            // when this item has none.
            applyImage.setImageDrawable(null);
        }
        final String isApply = object.getIsApply();
        // The button's original background is saved once per view as a tag under its own id. This
        // lets the grey background set for other items be swapped back when the view is reused for
        // an item whose isApply is "1".
        if (applyBtn.getTag(R.id.jd2b_order_apply) == null) {
            applyBtn.setTag(R.id.jd2b_order_apply, new Drawable[]{applyBtn.getBackground()});
        }
        // Only status "5" shows apply state. isApply "1" restores the saved background, shows the
        // button and hides the tip. Any other value greys the button and shows the item's reject
        // reason. For every other status both the button and the tip are hidden. isApply is
        // dereferenced here, so it must be non-null under status "5".
        if (status.equals("5")) {
            if (isApply.equals("1")) {
                applyBtn.setBackgroundDrawable(((Drawable[]) applyBtn.getTag(R.id.jd2b_order_apply))[0]);
                applyBtn.setVisibility(View.VISIBLE);
                rel_tip.setVisibility(View.GONE);

            } else {
                applyBtn.setBackgroundResource(R.drawable.jd2b_corners_dddddd_shape);
                tv_tip.setText(object.getRejectReason());
                rel_tip.setVisibility(View.VISIBLE);
            }
        } else {
            applyBtn.setVisibility(View.GONE);
            rel_tip.setVisibility(View.GONE);
        }

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored only for isApply "0". Any other value reaches the listener.
                if(isApply.equals("0")){
                    return;
                }
                if (onApplyClickListener != null) {
                    onApplyClickListener.onApplyClick(object);
                }

            }
        });

        // The separator is hidden below the last item only. For example, with three items,
        // position 2 hides it and positions 0 and 1 show it.
        if (position == list.size() - 1) {
            jd2b_order_sepline.setVisibility(View.GONE);
        } else {
            jd2b_order_sepline.setVisibility(View.VISIBLE);
        }

        jd2b_detail_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onApplyClickListener != null) {
                    onApplyClickListener.onItemClick(object.getProductSkuid(), object.getSellerId());
                }
            }
        });


    }


    public interface OnApplyClickListener {
        void onApplyClick(PurchaseOrderItemObject object);

        void onItemClick(String skuId, String sellerId);
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }
}

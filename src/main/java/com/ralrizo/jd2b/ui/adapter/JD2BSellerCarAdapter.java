/*
 * Binds one shopping-cart row per seller. Each row holds a nested RecyclerView whose
 * JD2BCarAdapter lists that seller's products, plus the seller name, a selection checkbox and a
 * tip block about freight. Every click from the nested product adapter is forwarded to a single
 * OnSellerItemClick. Check and count changes also carry this seller row's layout position, so the
 * receiver can address both the seller and the product. The listener is read when the click
 * happens, so it can be set after binding. Selection is only reported, not stored: the checkbox
 * image changes only after the caller updates the SellerCarObject and the row is bound again.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.car.CartObject;
import com.ralrizo.jd2b.bean.car.SellerCarObject;
import com.ralrizo.jd2b.util.LinearAutofitLayoutManager;
import com.prinero.lifelib.view.BaseAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class JD2BSellerCarAdapter extends BaseAdapter<SellerCarObject> {

    /**
     * Single receiver for both seller-level events and the product events forwarded from the
     * nested adapter. While it is null, every click is dropped.
     */
    private OnSellerItemClick onSellerItemClick;

    public JD2BSellerCarAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_cart_seller;
    }

    @Override
    protected void setItemView(final View view, final BaseHolder holder, final int position) {
        // position indexes the base adapter's list directly, so it must lie within the list.
        final SellerCarObject carObject = list.get(position);
        List<CartObject> productItem = carObject.getProductItem();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_cart);
        // A new layout manager and product adapter are built on every bind, so a recycled row
        // never keeps the previous seller's products or listener.
        recyclerView.setLayoutManager(new LinearAutofitLayoutManager(context));
        JD2BCarAdapter adapter = new JD2BCarAdapter(context);
        // With a null or empty product list, setData is skipped and the fresh adapter is attached
        // without data.
        if (productItem != null && productItem.size() > 0) {
            adapter.setData(productItem);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnCarItemClickListener(new JD2BCarAdapter.OnCarItemClickListener() {
            @Override
            public void onItemClick(String skuId) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onItemClick(skuId, carObject.getSellerId());
                }
            }

            @Override
            public void onDeleteClick(String skuId) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onDeleteClick(skuId);
                }
            }

            @Override
            public void onLongClick(String skuId) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onLongClick(skuId);
                }
            }

            @Override
            public void onCheckClick(int itemPosition, boolean select) {
                if (onSellerItemClick != null) {
                    // getLayoutPosition is called at click time rather than captured at bind, so
                    // it gives the seller row's current place. itemPosition is the product's index
                    // within this seller.
                    onSellerItemClick.onCheckClick(holder.getLayoutPosition(), itemPosition, select);
                }
            }

            @Override
            public void onCountClick(int itemPosition, int count) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onCountClick(holder.getLayoutPosition(), itemPosition, count);
                }
            }
        });
        final TextView tv_seller = (TextView) view.findViewById(R.id.jd2b_tv_seller);
        tv_seller.setText(carObject.getSellerName());
        TextView tv_tip = (TextView) view.findViewById(R.id.jd2b_tv_tip);
        TextView tv_toseller = (TextView) view.findViewById(R.id.jd2b_tv_toseller);
        PercentRelativeLayout rel_toseller = (PercentRelativeLayout) view.findViewById(R.id.rel_toseller);

        // Reset to visible first, because a recycled row may have been hidden by a seller whose
        // freight value was zero.
        rel_toseller.setVisibility(View.VISIBLE);

        // Only an exact 0 hides the tip block. Example: 12.5 goes to String "12.5", then
        // BigDecimal 12.5, then "12.50". That string is both placed in the tip and passed to
        // setColor as the part to color. Going through String.valueOf means the double's shortest
        // decimal form is formatted, not its exact binary value.
        double freightPrice = carObject.getFreightPrice();
        if(0 != freightPrice){
            java.text.DecimalFormat df =new java.text.DecimalFormat("0.00");
            String s = String.valueOf(freightPrice);
            BigDecimal value = new BigDecimal(s);
            String str = df.format(value);
            tv_tip.setText(setColor("还差"+str+"元免运费",str,"#ff4400"));
        }else{
            rel_toseller.setVisibility(View.GONE);
        }

        // The seller name, the link view and the tip text all report the same onSellerClick with
        // this seller's id.
        tv_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onSellerClick(carObject.getSellerId());
                }
            }
        });
        tv_toseller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onSellerClick(carObject.getSellerId());
                }
            }
        });
        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSellerItemClick != null) {
                    onSellerItemClick.onSellerClick(carObject.getSellerId());
                }
            }
        });

        // The flag is captured at bind, and a tap reports its opposite. For example, tapping a
        // selected seller reports false; the image itself stays unchanged until the row is
        // rebound.
        final boolean select = carObject.isSelect();
        ImageView iv_check = (ImageView) view.findViewById(R.id.jd2b_iv_check_seller);
        if (select) {
            iv_check.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
        } else {
            iv_check.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
        }
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int layoutPosition = holder.getLayoutPosition();
                if (onSellerItemClick != null) {
                    onSellerItemClick.onSellerItemClick(layoutPosition, !select);
                }
            }
        });
    }

    /**
     * Colors the first occurrence of color inside text, using colorStr as parsed by
     * Color.parseColor. Example: text "ab12.50cd" with color "12.50" gives a span from 2 to 7. The
     * substring is expected to occur in text, because indexOf returns -1 otherwise.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the color, but not text
     * inserted at its start.
     */
    public SpannableStringBuilder setColor(String text, String color, String colorStr) {
        int start = text.indexOf(color);
        int end = start + color.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }


    /**
     * The poisition arguments are the seller row's layout position. itemPosition is the product's
     * index inside that seller's nested list.
     */
    public interface OnSellerItemClick {
        void onSellerItemClick(int position, boolean select);

        void onSellerClick(String sellerId);

        void onItemClick(String skuId, String sellerId);

        void onDeleteClick(String skuId);

        void onLongClick(String skuId);

        void onCheckClick(int poisition, int itemPosition, boolean select);

        void onCountClick(int poisition, int itemPosition, int count);
    }

    public void setOnSellerItemClick(OnSellerItemClick onSellerItemClick) {
        this.onSellerItemClick = onSellerItemClick;
    }
}

/*
 * Shows product results in one of two layouts, a list row and a grid cell. Both are inflated in
 * every item and filled with the same data, and isList chooses which one is visible. setItemView
 * sets the photo, name, price, sales count and out-of-stock label in both layouts. It then
 * attaches click handlers for the whole item and for each layout's add-to-cart button. setList
 * only stores the mode, so the switch shows when rows are bound again.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.ProductListObject;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.StringUtil;
import com.prinero.lifelib.view.BaseAdapter;

/**
 * 商品列表对应的adapter，可切换列表/网格显示
 */

public class JD2BGoodAdapter extends BaseAdapter<ProductListObject> {

    public JD2BGoodAdapter(Context context) {
        super(context);
    }

    /**
     * True shows the list layout and false shows the grid. The default is list.
     */
    private boolean isList = true;

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_goods_filter;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, int position) {
        //布局1
        PercentRelativeLayout jd2b_item_list = (PercentRelativeLayout) view.findViewById(R.id.jd2b_item_list);
        ImageView goodImg = (ImageView) view.findViewById(R.id.item_goodsFilter_goodImg);
        ImageView addToCart = (ImageView) view.findViewById(R.id.item_goodsFilter_addToCart);
        TextView goodTitle = (TextView) view.findViewById(R.id.item_goodsFilter_goodTitle);
        TextView goodPrice = (TextView) view.findViewById(R.id.item_goodsFilter_goodPrice);
        TextView emptyText = (TextView) view.findViewById(R.id.item_goodsFilter_goodEmptyText);
        TextView saleCount = (TextView) view.findViewById(R.id.item_goodsFilter_SaleCount);
        //布局2
        PercentRelativeLayout jd2b_item_grid = (PercentRelativeLayout) view.findViewById(R.id.jd2b_item_grid);
        ImageView goodImg2 = (ImageView) view.findViewById(R.id.item_goodsFilter_goodImg2);
        ImageView addToCart2 = (ImageView) view.findViewById(R.id.item_goodsFilter_addToCart2);
        TextView goodTitle2 = (TextView) view.findViewById(R.id.item_goodsFilter_goodTitle2);
        TextView goodPrice2 = (TextView) view.findViewById(R.id.item_goodsFilter_goodPrice2);
        TextView emptyText2 = (TextView) view.findViewById(R.id.item_goodsFilter_goodEmptyText2);
        TextView saleCount2 = (TextView) view.findViewById(R.id.item_goodsFilter_SaleCount2);

        // Both layouts are filled below, so switching mode needs no change to the data binding,
        // only this choice of visibility.
        if (isList) {
            jd2b_item_list.setVisibility(View.VISIBLE);
            jd2b_item_grid.setVisibility(View.GONE);
        } else {
            jd2b_item_list.setVisibility(View.GONE);
            jd2b_item_grid.setVisibility(View.VISIBLE);
        }
        // The mode is applied before the null check, so even a null entry shows the correct
        // layout.
        final ProductListObject productListObject = list.get(position);
        if (productListObject != null) {
            if (!StringUtil.isEmpty(productListObject.getMainPhotoUrl())) {
                CCPGImageLoader.dispalyImage(context, productListObject.getMainPhotoUrl(), goodImg);
                CCPGImageLoader.dispalyImage(context, productListObject.getMainPhotoUrl(), goodImg2);
            } else {
                goodImg.setImageDrawable(null);
                goodImg2.setImageDrawable(null);
            }
            // The title, image and sales text are cleared when they are empty, so a recycled row
            // shows nothing of the previous item.
            if (!StringUtil.isEmpty(productListObject.getSkuName())) {
                goodTitle.setText(productListObject.getSkuName());
                goodTitle2.setText(productListObject.getSkuName());
            }else{
                goodTitle.setText("");
                goodTitle2.setText("");
            }

            // The price is formatted with jd2b_yuan_format without an empty check, unlike the
            // other fields.
            goodPrice2.setText(String.format(context.
                    getString(R.string.jd2b_yuan_format), productListObject.getMainPrice()));

            goodPrice.setText(String.format(context.
                    getString(R.string.jd2b_yuan_format), productListObject.getMainPrice()));

            // The sales string resource is formatted with the count and then parsed as HTML, so
            // any markup in that resource styles the text.
            if (!StringUtil.isEmpty(productListObject.getProductSalecount())) {
                String tmp = String.format(context.getResources().getString(R.string.jd2b_goodsDetail_hasSales), productListObject.getProductSalecount());
                saleCount.setText(Html.fromHtml(tmp));
                saleCount2.setText(Html.fromHtml(tmp));
            } else {
                saleCount.setText("");
                saleCount2.setText("");
            }

            // A stock state of "2" shows the out-of-stock label in both layouts. Any other value,
            // including null, hides it, because the constant is on the left of equals.
            if ("2".equals(productListObject.getStockState())) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText2.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                emptyText2.setVisibility(View.GONE);
            }
        }

        // Handlers are attached only when a listener is set before binding. Each one reads the
        // position at click time and passes the item view together with the current item.
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, list.get(position));
                }
            });

            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.addToCartClick(holder.itemView, list.get(position));
                }
            });
            // The grid button fires the same callback as the list button, so the listener does not
            // need to know which layout was tapped.
            addToCart2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.addToCartClick(holder.itemView, list.get(position));
                }
            });
        }


    }

    /**
     * onItemClick fires for a tap anywhere on the item, and addToCartClick fires for either cart
     * button.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, ProductListObject productListObject);

        void addToCartClick(View view, ProductListObject productListObject);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setList(boolean isList) {
        this.isList = isList;
    }
}

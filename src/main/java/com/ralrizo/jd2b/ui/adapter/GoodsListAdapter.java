/*
 * Shows the goods of an order (photo, name, price, quantity) in a RecyclerView, from a list of
 * SKUParam values that the adapter owns. setData copies the caller's list into that list and
 * redraws. onCreateViewHolder inflates the row, the ViewHolder looks up its four views once, and
 * onBindViewHolder fills them for each position.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.order.SKUParam;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    Context mContext;
    /**
     * The adapter's own copy of the rows. setData replaces its contents rather than keeping the
     * caller's list, so later changes to that list do not reach the adapter.
     */
    ArrayList<SKUParam> list;

    public GoodsListAdapter(Context context){
        mContext = context;
        list = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jd2b_item_goods_list, parent, false);

        return new ViewHolder(view);
    }

    public void setData(List<SKUParam> mlist){
        // A null list keeps the current rows but still triggers a redraw.
        if(mlist !=null) {
            list.clear();
            list.addAll(mlist);
        }
        notifyDataSetChanged();

    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null entry skips every update and leaves whatever the recycled holder showed before.
        final SKUParam skuParam = list.get(position);

        // Empty fields are cleared, so a recycled holder does not keep the image or
        // text of the item it showed before.
        if(skuParam !=null){
            if(!StringUtil.isEmpty(skuParam.getSkuPhotoUrl())){
                CCPGImageLoader.dispalyImage(mContext,skuParam.getSkuPhotoUrl(),holder.goodImg);
            } else {
                holder.goodImg.setImageDrawable(null);
            }

            if(!StringUtil.isEmpty(skuParam.getSkuName())){
                holder.goodTitleTV.setText(skuParam.getSkuName());
            } else {
                holder.goodTitleTV.setText("");
            }
            if(!StringUtil.isEmpty(skuParam.getSkuPrice())){
                // The price string is passed into the jd2b_yuan_format resource as its format
                // argument.
                holder.goodPriceTV.setText(String.format(mContext.getString(
                        R.string.jd2b_yuan_format),skuParam.getSkuPrice()));
            } else {
                holder.goodPriceTV.setText("");
            }
            if(!StringUtil.isEmpty(skuParam.getSkuCount())){
                // The quantity is shown with a leading X, so a count of 3 reads X3.
                holder.countTV.setText("X"+skuParam.getSkuCount());
            } else {
                holder.countTV.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four row views, found once when the holder is created, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView goodImg;
        public final TextView goodTitleTV;
        public final TextView goodPriceTV;
        public final TextView countTV;

        public ViewHolder(View view) {
            super(view);
            goodImg = (ImageView) view.findViewById(R.id.jd2b_goodsList_goodImage);
            goodTitleTV = (TextView) view.findViewById(R.id.jd2b_goodsList_goodTitleTV);
            goodPriceTV = (TextView) view.findViewById(R.id.jd2b_goodsList_goodPriceTV);
            countTV = (TextView) view.findViewById(R.id.jd2b_goodsList_countTV);
        }
    }
}

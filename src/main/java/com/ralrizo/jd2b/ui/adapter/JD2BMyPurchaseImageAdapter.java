/*
 * Shows one image per URL in the horizontal photo strip of a multi-photo purchase row. setData
 * copies the URLs into the adapter's own list and rebinds everything. Each bind loads the URL at
 * that position into the item's ImageView through CCPGImageLoader.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrizo.jd2b.R;
import com.prinero.lifelib.lib.base.CCPGImageLoader;

import java.util.ArrayList;

public class JD2BMyPurchaseImageAdapter extends RecyclerView.Adapter<JD2BMyPurchaseImageAdapter.ViewHolder> {

    ArrayList<String> imageList = new ArrayList<>();
    Context mContext;

    public JD2BMyPurchaseImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each strip item uses the jd2b_item_order2_item layout, inflated without attaching
        // because RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd2b_item_order2_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String url = imageList.get(position);

        // The URL is handed to the loader as stored, with no empty check.
        CCPGImageLoader.dispalyImage(mContext, url, holder.jd2b_order2_item_iv);

    }

    /**
     * A null list leaves the URLs unchanged but still notifies, which rebinds every item.
     */
    public void setData(ArrayList<String> list) {
        if (list != null) {
            imageList.clear();
            imageList.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Caches the single ImageView so binding does no view lookup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView jd2b_order2_item_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            jd2b_order2_item_iv = (ImageView) itemView.findViewById(R.id.jd2b_order2_item_iv);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onBtnLeftClick(View view, int position);

        void onBtnRightClick(View view, int position);

        void onBtnEvaClick(View view, int position);

        void onBtnPayClick(View view, int position);
    }

}

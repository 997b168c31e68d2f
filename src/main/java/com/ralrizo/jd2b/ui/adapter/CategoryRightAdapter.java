/*
 * Right column of the category browser, built the same way as the left column but with its own
 * layout and listener type. It copies the categories from setData and highlights the row at
 * curPosition. On a tap it moves the highlight, rebinds every row and reports the tapped category
 * through OnItemClickLitener. Unlike the left column, setData accepts only an ArrayList.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.ProductCategoriesBackObject;

import java.util.ArrayList;

public class CategoryRightAdapter extends RecyclerView.Adapter<CategoryRightAdapter.ViewHolder> {

    Context mContext;
    ArrayList<ProductCategoriesBackObject> categoriesBackObjects;
    /**
     * Starts at -1, so no category is highlighted before the first tap or a call to
     * setCurPosition.
     */
    int curPosition=-1;

    public CategoryRightAdapter(Context context) {
        this.mContext=context;

        categoriesBackObjects=new ArrayList<>();
        notifyDataSetChanged();
    }


    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Only stores the index; the highlight appears after the next rebind, such as the refresh in
     * setData.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    @Override
    public CategoryRightAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.jd2b_item_category_right, viewGroup, false);
        return new CategoryRightAdapter.ViewHolder(view);
    }

    public void setData(ArrayList<ProductCategoriesBackObject> list){
        // Passing null keeps the previous categories but still triggers a refresh.
        if (list!=null){
            categoriesBackObjects.clear();
            categoriesBackObjects.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        ProductCategoriesBackObject object=categoriesBackObjects.get(position);
        if (object!=null){
            holder.nameTV.setText(object.getCategoryName());
        }

        // Colours are set in both branches because recycled holders may still carry the previous
        // row's highlight.
        if (curPosition==position){
            holder.itemView.setBackgroundColor(0xfff9f9f9);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.jd2b_color_ff4400));
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.jd2b_color_333333));
        }

        // If no listener is set at bind time, no click handler is attached, so taps on those rows
        // do nothing.
        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taken at click time: if the tapped row is now at index 4, curPosition
                    // becomes 4 and categoriesBackObjects.get(4) is reported.
                    int layoutPosition= holder.getLayoutPosition();

                    //点击后变颜色
                    curPosition=layoutPosition;
                    // Rebinding everything clears the old highlight and paints the new one before
                    // the listener runs.
                    notifyDataSetChanged();

                    //获取当前对象
                    ProductCategoriesBackObject categoriesBackObject=categoriesBackObjects.get(layoutPosition);
                    mOnItemClickLitener.onItemClick(holder.itemView,categoriesBackObject);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return categoriesBackObjects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameTV;

        public ViewHolder(View v) {
            super(v);
            nameTV= (TextView)v.findViewById(R.id.item_category_right_name);
        }
    }


    /**
     * Read both at bind time, to decide whether to attach handlers, and at click time, to deliver
     * the tap.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener
    {
        void onItemClick(View view, ProductCategoriesBackObject categoriesBackObject);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

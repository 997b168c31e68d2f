/*
 * Left column of a category browser. It keeps its own copy of the category list and highlights the
 * row at curPosition. On a tap it moves the highlight there, redraws every row and passes the
 * tapped category to OnItemClickListener. curPosition starts at -1, so no row is highlighted until
 * a tap or a call to setCurPosition.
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
import java.util.List;

/**
 * 分类管理左侧listview
 */
public class CategoryLeftAdapter extends RecyclerView.Adapter<CategoryLeftAdapter.ViewHolder> {


    Context mContext;
    ArrayList<ProductCategoriesBackObject> categoriesBackObjects;

    /**
     * -1 matches no row index.
     */
    int curPosition=-1;
    public CategoryLeftAdapter(Context context) {
        mContext=context;
        categoriesBackObjects=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.jd2b_item_category_left, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }



    public void setData(List<ProductCategoriesBackObject> list){
        // A null list keeps the current contents but still refreshes. The list is copied, so later
        // changes to the caller's list do not reach the adapter until setData is called again.
        if (list!=null){
            categoriesBackObjects.clear();
            categoriesBackObjects.addAll(list);
        }
        notifyDataSetChanged();
    }


    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Only stores the index; the new highlight shows after the next rebind, for example the one
     * setData triggers.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        ProductCategoriesBackObject object=categoriesBackObjects.get(position);
        if (object!=null){
            holder.nameTV.setText(object.getCategoryName());
        }

        // Both branches set the background and text colour, so recycled rows lose a stale
        // highlight.
        if (curPosition==position){
            holder.itemView.setBackgroundColor(0xfff9f9f9);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.jd2b_color_ff4400));
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.jd2b_color_333333));
        }

        // Click handlers are attached only while a listener is set, so set it before data binds.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time, so the highlight and the reported category follow the
                    // row's current place; tapping row 2 sets curPosition to 2, and the redraw
                    // that follows removes the previous row's highlight.
                    int layoutPosition= holder.getLayoutPosition();
                    //点击后变颜色
                    curPosition=layoutPosition;
                    // A full refresh is used because both the old and the new highlighted rows
                    // must rebind.
                    notifyDataSetChanged();
                    //获取当前对象
                    ProductCategoriesBackObject categoriesBackObject=categoriesBackObjects.get(layoutPosition);
                    mOnItemClickListener.onItemClick(holder.itemView,categoriesBackObject);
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
            nameTV= (TextView)v.findViewById(R.id.item_category_left_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ProductCategoriesBackObject categoriesBackObject);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}

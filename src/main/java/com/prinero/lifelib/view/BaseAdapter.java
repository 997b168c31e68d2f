/*
 * Base for RecyclerView adapters that keep their rows in a local list. Subclasses supply one item
 * layout id and bind each row in setItemView. BaseHolder only keeps the inflated root view for
 * that call, and setData replaces the list and refreshes every row.
 */
package com.prinero.lifelib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 适配器基类
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseHolder> {
    protected Context context;
    /**
     * This is protected, so a subclass may replace it; getItemCount treats a null list as empty.
     */
    protected List<T> list = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    //获取Item布局
    protected abstract int getItemLayoutId();

    //设置数据
    protected abstract void setItemView(View convertView, BaseHolder baseHolder, int position);

    public class BaseHolder extends RecyclerView.ViewHolder {
        private View view;

        public BaseHolder(View view) {
            super(view);
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root's layout parameters from XML are not
        // applied.
        return new BaseHolder(View.inflate(context, getItemLayoutId(), null));
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseHolder holder, int position) {
        setItemView(holder.getView(), holder, position);
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    //绑定数据
    public void setData(List<T> datas) {
        // Copies the contents into the adapter's own list; a null argument keeps the old rows but
        // still notifies.
        if (datas != null) {
            this.list.clear();
            this.list.addAll(datas);
        }

        notifyDataSetChanged();
    }
}

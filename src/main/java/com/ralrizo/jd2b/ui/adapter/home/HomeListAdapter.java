/*
 * Drives a RecyclerView of product categories, with an optional header row before the categories
 * and an optional footer row after them. Each category row shows the category title, a "more"
 * control and a nested two-column grid of its products. headersize and footersize (each 0 or 1)
 * map adapter positions to list indexes and add to the item count, and getItemViewType uses
 * getItemCount to find the footer, so all three must stay consistent. Each category row gets a
 * fresh HomeItemAdapter on every bind, and its product taps, along with "more" taps, go to the
 * ListItemClick listener.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.home.ReclassifyObject;
import com.ralrizo.jd2b.ui.view.JD2BHomeItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //头部
    private static final int TYPE_ITEM = 1;    //Item
    private static final int TYPE_FOOTER = 2;  //底部

    public View footerview = null;
    public View headerview = null;
    //添加是否有头部，和底部
    public int headersize = 0;
    public int footersize = 0;

    //存放数据
    private ArrayList<ReclassifyObject> list = new ArrayList<>();
    /**
     * Passed to each JD2BHomeItemDecoration built for the nested grids.
     */
    private int width;
    private Context context;

    public HomeListAdapter(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    //添加头部
    public void addHeadView(View viewHead) {
        this.headerview = viewHead;
        headersize = 1; //有值才是1，否则为0
        notifyDataSetChanged();
    }

    //添加底部
    public void addFooterView(View viewFoot) {
        this.footerview = viewFoot;
        footersize = 1; //有值才是1，否则为0
        notifyDataSetChanged();
    }

    /**
     * Resets the footer, so the count and view types go back to the header plus the categories.
     */
    public void removeFooterView() {
        this.footerview = null;
        footersize = 0;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {

            holder = new HeaderViewHolder(headerview);
        } else if (viewType == TYPE_FOOTER) {
            // The footer view is wrapped in the same plain holder class as the header, since both
            // arrive already filled in.
            holder = new HeaderViewHolder(footerview);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd2b__item_home, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //头部的显示
        if (headersize == 1 && position == 0) {
            return TYPE_HEADER;

        }
        //底部的显示
        if (footersize == 1 && position == getItemCount() - 1) {

            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }

    public void setData(List<ReclassifyObject> data) {
        if (data != null) {
            this.list.clear();
            this.list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        // Header and footer holders are skipped because their views are supplied ready-made.
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Removes the header offset, so position 1 reads list index 0 when a header is
            // present.
            int position = pos - headersize;
            final ReclassifyObject object = list.get(position);
            if (object == null) {//为空则返回
                return;
            }
            holder.title.setText(object.getClassifyName());

            // A new layout manager is set on each bind, so a reused row starts with a fresh
            // two-column grid.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            holder.recyclerView.setLayoutManager(layoutManager);

            int itemDecorationCount = holder.recyclerView.getItemDecorationCount();

            JD2BHomeItemDecoration itemDecoration = new JD2BHomeItemDecoration(width, true);
            // Decorations stay on a reused nested RecyclerView, so one is added only the first
            // time; adding one on every bind would stack the spacing.
            if (itemDecorationCount <= 0) {
                holder.recyclerView.addItemDecoration(itemDecoration);

            }
            // The nested adapter is replaced on every bind, so its data and listener always match
            // the category now shown in this row.
            HomeItemAdapter adapter = new HomeItemAdapter(context);
            adapter.setData(object.getClassifyNameList());
            holder.recyclerView.setAdapter(adapter);

            adapter.setItemClick(new HomeItemAdapter.ItemClick() {
                @Override
                public void itemClick(String skuId, String sellerId) {
                    if (listItemClick != null) {
                        listItemClick.itemClick(skuId, sellerId);
                    }
                }
            });

            // The listener captures this bind's category, so "more" reports that category's id.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemClick != null) {
                        listItemClick.moreClick(object.getClassifyId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + headersize + footersize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final RecyclerView recyclerView;
        private final TextView more;

        public ViewHolder(View parent) {
            super(parent);
            title = (TextView) parent.findViewById(R.id.jd2b_title_item);
            more = (TextView) parent.findViewById(R.id.jd2b_more_item);
            recyclerView = (RecyclerView) parent.findViewById(R.id.jd2b_home_item);

        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        //因为添加头部的时候，直接将头部布局填充好了，直接findViewById就行了
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void itemClick(String skuId, String sellerId);
    }

    private ListItemClick listItemClick;

    public void setListItemClick(ListItemClick listItemClick) {
        this.listItemClick = listItemClick;
    }

    /**
     * Receives both the product taps relayed from the nested grids and the "more" taps, which
     * carry a category id.
     */
    public interface ListItemClick {
        void itemClick(String skuId, String sellerId);

        void moreClick(String classifyId);
    }
}

/*
 * Shows a RecyclerView list of address choices with an optional single header row in front. Each
 * row shows its name, and shows a code label above it only when that row starts a new run of
 * codes. Adapter positions are shifted by headersize (0 or 1) to reach list indexes, so
 * getItemCount, getItemViewType and onBindViewHolder must all agree on that offset. setData
 * replaces the list contents and addHeaderView installs the header, and both refresh the whole
 * list. A tap on a row passes its AddressChooseObject to the listener set through setItemClick.
 */
package com.ralrizo.jd2b.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.home.AddressChooseObject;

import java.util.ArrayList;
import java.util.List;

public class AddressChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //头部
    private static final int TYPE_ITEM = 1;    //Item

    /**
     * Pre-built header view, used as is for the header holder, so it must be set before a header
     * position is laid out.
     */
    public View headerview = null;
    /**
     * Either 0 or 1; it is both the number of header rows and the offset from adapter position to
     * list index.
     */
    public int headersize = 0;

    public List<AddressChooseObject> list = new ArrayList<>();

    public AddressChooseAdapter(Context context) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(headerview);
                break;
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd2b_address_choose_item, parent, false);
                holder = new ViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //头部的显示
        if (headersize == 1 && position == 0) {
            return TYPE_HEADER;

        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header rows have nothing to bind, since the header view arrives already filled in.
        if (headerview != null && viewHolder.getItemViewType() == 0) {
            return;
        }
        if (position >= headersize) {
            // With a header, adapter position 3 reads list index 2; without one, the index equals
            // the position.
            final AddressChooseObject object = list.get(position - headersize);
            ViewHolder holder = (ViewHolder) viewHolder;
            if (isShowCode(position - headersize)) {
                holder.itemCode.setVisibility(View.VISIBLE);
                holder.tvCode.setText(object.getCode());
            } else {
                holder.itemCode.setVisibility(View.GONE);
            }
            holder.tvAddress.setText(object.getName());
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClick != null) {
                        itemClick.itemClick(object);
                    }
                }
            });
        }
    }

    /**
     * A null argument keeps the current entries but still refreshes the list.
     */
    public void setData(List<AddressChooseObject> data) {
        if (data != null) {
            this.list.clear();
            this.list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size() + headersize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvAddress;
        private final TextView tvCode;
        private final PercentLinearLayout itemCode;
        private final PercentLinearLayout item;

        public ViewHolder(View parent) {
            super(parent);
            item = (PercentLinearLayout) parent.findViewById(R.id.jd2b_item);
            tvAddress = (TextView) parent.findViewById(R.id.jd2b_item_address);
            tvCode = (TextView) parent.findViewById(R.id.jd2b_item_code_tv);
            itemCode = (PercentLinearLayout) parent.findViewById(R.id.jd2b_item_code);

        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        //因为添加头部的时候，直接将头部布局填充好了，直接findViewById就行了
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    public void addHeaderView(View headerView) {
        headerview = headerView;
        // Calling this again replaces the view but keeps the count at one, so there is never more
        // than one header row.
        headersize = 1;
        notifyDataSetChanged();
    }

    /**
     * Takes a list index, not an adapter position. The first entry always shows its code, and
     * later entries show it only when their code differs from the previous entry's. Codes A, A, B
     * therefore show labels at indexes 0 and 2. Entries that share a code form one group only when
     * they are adjacent in the list.
     */
    private boolean isShowCode(int position) {
        if (position == 0) {
            return true;
        }
        AddressChooseObject object = list.get(position - 1);

        return !(list.get(position).getCode()).equals(object.getCode());
    }

    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        void itemClick(AddressChooseObject object);
    }
}

/*
 * Wraps a horizontal RecyclerView of image URLs backed by ImageListAdapter. setData either hides
 * the list when there is nothing to show, or fills the adapter and installs a relay that forwards
 * item taps to this view's own listener.
 */
package com.ralrizo.jd2b.ui.view.image;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrizo.jd2b.R;

import java.util.List;

public class JD2BImageListView extends LinearLayout {

    private RecyclerView recyclerView;
    private ImageListAdapter adapter;

    private OnItemClickListener onItemClickListener;

    /**
     * Only the attribute constructor inflates the layout and creates the adapter; after this one
     * both fields stay null.
     */
    public JD2BImageListView(Context context) {
        super(context);
    }

    public JD2BImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(HORIZONTAL);

        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.jd2b_layout_view_image_list, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.jd2b_rv_recycler_image);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ImageListAdapter(context);
        recyclerView.setAdapter(adapter);

    }

    public void setData(List<String> list){
        // Null or empty input hides the list but does not touch the adapter's previous data; a
        // later non-empty call makes it visible again with the new items.
        if(list == null || list.size() == 0){
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setData(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ImageListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The outer listener is read at tap time, so setOnItemClickListener may be called
                // before or after setData. Taps reach it only once a non-empty setData has
                // installed this relay.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}

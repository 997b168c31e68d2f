/*
 * Hosts a horizontal RecyclerView of BottomObject items that works as a single-choice strip. The
 * view keeps its own list and passes it to BottomListAdapter. On each adapter tap it marks only
 * the tapped item as selected, rebinds the whole list and then reports the position to the outer
 * listener. Items are added only through setData, which appends them.
 */
package com.ralrizo.jd2b.ui.view.bottom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrizo.jd2b.R;

import java.util.ArrayList;
import java.util.List;

public class JD2BBottomListView extends LinearLayout {

    private RecyclerView recyclerView;
    private List<BottomObject> list = new ArrayList<>();
    private BottomListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This constructor skips inflation, so recyclerView and adapter stay null; only the attribute
     * constructor, used when inflating from XML, builds the list.
     */
    public JD2BBottomListView(Context context) {
        super(context);
    }

    public JD2BBottomListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(HORIZONTAL);

        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.jd2b_layout_view_bottom_list, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.jd2b_rv_recycler_bottom);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BottomListAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnBottomClickListener(new BottomListAdapter.OnBottomClickListener() {
            @Override
            public void onBottomClickListener(int position) {
                // Selection changes only when an outer listener is set; without one a tap leaves
                // every flag as it was. Example: three items and position 1 give flags false,
                // true, false.
                if(onItemClickListener != null){
                    for (int i = 0; i < list.size();i++){
                        BottomObject bottomObject = list.get(i);
                        if(i == position){
                            bottomObject.setSelect(true);
                        }else{
                            bottomObject.setSelect(false);
                        }
                    }
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    public void setData(List<BottomObject> list){
        if(list == null || list.size() <= 0) return;
        // New items are appended to the existing ones, so two calls with two items each show four.
        // A null or empty list returns early and leaves the current items in place.
        this.list.addAll(list);
        adapter.setData(this.list);
        adapter.notifyDataSetChanged();
    }
}

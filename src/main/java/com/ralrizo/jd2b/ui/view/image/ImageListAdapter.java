/*
 * Binds a list of image URL strings to photo items and loads each non-empty URL into the item's
 * ImageView through the shared image loader. A tap on the image goes to one optional listener
 * stored on the adapter, as the item's current layout position.
 */
package com.ralrizo.jd2b.ui.view.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralrizo.jd2b.R;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.prinero.lifelib.view.BaseAdapter;

public class ImageListAdapter extends BaseAdapter<String> {
    public interface onItemClickListener{
        void onItemClick(int position);
    }

    private onItemClickListener onItemClickListener;
    public ImageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_layout_item_photo;
    }

    @Override
    protected void setItemView(View view, final BaseHolder baseHolder, int position) {
        // Entries may be null; the emptiness check below covers that case before any loading.
        String photoUrl = list.get(position);

        ImageView photo_view = (ImageView)view.findViewById(R.id.jd2b_item_photo_view);
        // A null or empty URL skips loading and clears whatever the ImageView already shows.
        if(!TextUtils.isEmpty(photoUrl)){
            CCPGImageLoader.dispalyImage(context,photoUrl,photo_view);
        } else {
            photo_view.setImageDrawable(null);
        }

        photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    // The position comes from the holder when tapped, not from the bind-time
                    // argument, so it reflects the item's place after any shifts in the list.
                    onItemClickListener.onItemClick(baseHolder.getLayoutPosition());
                }
            }
        });
    }


    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}

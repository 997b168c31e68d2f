/*
 * Shows a list of picked images given as local file paths. The special entry "add" shows an
 * add-button image and hides the delete icon. Each real path is turned into a file Uri and handed
 * to the image loader. Taps on the row and on the delete icon report the holder's current layout
 * position to one listener.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.ralrizo.jd2b.R;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.StringUtil;
import com.prinero.lifelib.view.BaseAdapter;

import java.io.File;

public class JD2bImageViewAdapter extends BaseAdapter<String> {

    private OnItemClickLitener mOnItemClickLitener;

    public JD2bImageViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_image;
    }

    @Override
    protected void setItemView(View view, BaseAdapter<String>.BaseHolder holder, int position) {
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        ImageView item_imageDel = (ImageView) view.findViewById(R.id.item_imageDel);
        String url = list.get(position);
        // For a null or empty entry neither branch runs, so the image and delete icon are left as
        // they were.
        if (!StringUtil.isEmpty(url)) {
            // "add" is matched exactly and case-sensitively; every other non-empty string is
            // treated as a file path.
            if (url.equals("add")) {
                imageView.setImageResource(R.mipmap.jd2b_upload_image_add_btn);
                item_imageDel.setVisibility(View.GONE);
            } else {
                File file = new File(url);
                Uri uri = Uri.fromFile(file);
                CCPGImageLoader.dispalyImage(context, String.valueOf(uri), imageView);
                item_imageDel.setVisibility(View.VISIBLE);
            }
        }

        // Click handlers are attached only if the listener was set before this row bound. Rows
        // bound earlier get them only when they are bound again.
        if (mOnItemClickLitener != null) {
            item_imageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right after items are
                    // inserted or removed above this row.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemDelClick(pos);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(pos);
                }
            });
        }

    }


    public interface OnItemClickLitener {
        void onItemClick(int position);

        void onItemDelClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}

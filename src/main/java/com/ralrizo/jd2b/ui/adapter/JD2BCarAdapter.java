/*
 * Renders shopping cart rows and passes every user action on a row to one OnCarItemClickListener
 * instead of changing cart data itself. setItemView fills the product type badge, check image,
 * title, price, quantity picker and photo from a CartObject, then wires five callbacks. Toggling
 * the check and changing the quantity report the row position. Deleting and long-pressing report
 * the cart item id, and tapping the row reports the SKU id. A row shows only what its CartObject
 * held at binding, so changes made by the listener appear once the row is bound again.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.car.CartObject;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.LogUtil;
import com.prinero.lifelib.view.BaseAdapter;
import com.prinero.lifelib.view.ChooseView;

/**
 * 购物车对应的adapter
 */

public class JD2BCarAdapter extends BaseAdapter<CartObject>{


    public JD2BCarAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_cart;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, final int position) {
        //获取当前对象
        final CartObject cartObject = list.get(position);

        // A null entry returns before any view is touched, leaving the recycled row and its old
        // listeners as they were.
        if(cartObject == null){
            return;
        }

        /** 获取控件 */
        final ImageView select = (ImageView) view.findViewById(R.id.jd2b_iv_check);
        ImageView image = (ImageView) view.findViewById(R.id.jd2b_iv_image);
        TextView title = (TextView) view.findViewById(R.id.jd2b_tv_title);
        TextView price = (TextView) view.findViewById(R.id.jd2b_tv_price);
        RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.jd2b_rl_delete);
        final ChooseView count = (ChooseView) view.findViewById(R.id.jd2b_cv_choose);
        TextView type = (TextView)view.findViewById(R.id.jd2b_iv_type);
        PercentLinearLayout jdItemLayout =(PercentLinearLayout) view.findViewById(R.id.jd2b_pll_item);

        // Visibility is reset first because a recycled row may have been hidden by a type 0 item.
        // Type 0 hides the badge, and types 1 to 3 each pick a label resource.
        type.setVisibility(View.VISIBLE);
        String productType = cartObject.getType();
        if(productType.equals("0")){
            type.setVisibility(View.GONE);
        }else if(productType.equals("1")) {
            type.setText(R.string.jd2b_type_1);
        }else if(productType.equals("2")){
            type.setText(R.string.jd2b_type_2);
        }else if(productType.equals("3")){
            type.setText(R.string.jd2b_type_3);
        }

        /** 设置复选图片，用来判断是否勾选该产品 */
        final boolean isCheck = cartObject.isCheck();
        if (isCheck) {
            select.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
        } else {
            select.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
        }

        /** 设置该产品的数量 */
        final int num = Integer.parseInt(cartObject.getNum());
        title.setText(cartObject.getSkuProductName());
        price.setText("¥" + cartObject.getPrice());
        count.setCount(num);
        count.setMinCount(1);

        /** 加载图片 */
        String imgUrl = cartObject.getSkuProductPhotoUrl();

        if (!TextUtils.isEmpty(imgUrl)) {
            CCPGImageLoader.dispalyImage(context, imgUrl, image);
        } else {
            image.setImageDrawable(null);
        }


        /** 设置复选框是否勾选点击监听 */
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCarItemClickListener !=null){
                    onCarItemClickListener.onCheckClick(holder.getLayoutPosition(),!isCheck);
                }
            }
        });

        // Delete and long press both report the cart item id, while the row tap reports the SKU
        // id.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCarItemClickListener !=null){
                    onCarItemClickListener.onDeleteClick(cartObject.getShoppCartItemId());
                }
            }
        });

        jdItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(onCarItemClickListener!=null){
                   onCarItemClickListener.onItemClick(cartObject.getSkuId());
               }
            }
        });

        /** 设置产品数量监听 */
        count.setOnChooseViewClickListener(new ChooseView.OnChooseViewClickListener() {
            @Override
            public void onChooseViewClick(int c) {
                // The new count from the picker is passed along with the position read at the
                // moment of the change.
                if(onCarItemClickListener !=null){
                    onCarItemClickListener.onCountClick(holder.getLayoutPosition(),c);
                }
            }
        });

        jdItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                LogUtil.d("setOnLongClickListener", "setOnLongClickListener");
                if(onCarItemClickListener !=null){
                    onCarItemClickListener.onLongClick(cartObject.getShoppCartItemId());
                }
                // Returning true consumes the long press, so the row's click listener is not also
                // triggered.
                return true;
            }
        });
    }

    /**
     * Positions are layout positions at the time of the event, and ids are strings taken from the
     * bound CartObject.
     */
    public interface OnCarItemClickListener{
        void onCheckClick(int position, boolean isCheck);
        void onCountClick(int position, int count);
        void onDeleteClick(String shopCartItemId);
        void onItemClick(String skuId);
        void onLongClick(String id);
    }

    private OnCarItemClickListener onCarItemClickListener;

    public void setOnCarItemClickListener(OnCarItemClickListener listener){
        onCarItemClickListener = listener;
    }
}

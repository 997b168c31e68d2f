/*
 * Binds each after-sale record to a list row: number, item name, status, seller, a type label,
 * refund amounts, a colored item count, an image and an optional cancel button. The cancel and
 * progress buttons both report the record's after-sale id to the one listener held by the adapter.
 * That listener is read at click time, so setting it after rows are bound still takes effect.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.afterSale.TrackObject;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.prinero.lifelib.view.BaseAdapter;

public class TrackAdapter extends BaseAdapter<TrackObject> {

    private OnTrackClickListener onTrackClickListener;
    public TrackAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_track_item;
    }

    @Override
    protected void setItemView(View view, BaseHolder holder, int position) {
        // A null entry returns before any view is touched, so the row's views are left as they
        // were.
        final TrackObject object = list.get(position);
        if(object==null){
            return;
        }
        ImageView iconImageView = (ImageView) view.findViewById(R.id.jd2b_iv_icon);
        TextView numberTextView = (TextView) view.findViewById(R.id.jd2b_tv_number);
        TextView stateTextView = (TextView) view.findViewById(R.id.jd2b_tv_state);
        TextView titleTextView = (TextView) view.findViewById(R.id.jd2b_tv_title);
        TextView countTextView = (TextView) view.findViewById(R.id.jd2b_tv_count);
        TextView trackTextView = (TextView) view.findViewById(R.id.jd2b_tv_proess);
        TextView cancelTextView = (TextView) view.findViewById(R.id.jd2b_tv_cancel);
        TextView sellerTextView = (TextView) view.findViewById(R.id.jd2b_tv_seller_name);
        TextView afterTypeTextView = (TextView) view.findViewById(R.id.jd2b_tv_after_type);
        TextView applyRefundAmountTextView = (TextView) view.findViewById(R.id.jd2b_tv_apply_refund_amount);
        TextView refundAmountTextView = (TextView) view.findViewById(R.id.jd2b_tv_refund_amount);



        numberTextView.setText(object.getAftersaleNumber());
        titleTextView.setText(object.getItemName());
        stateTextView.setText(object.getAfterSaleStatusName());
        sellerTextView.setText(object.getSellerName());
        // Both refund lines are cleared first because only type "1" fills them; a view recycled
        // from such a row would otherwise keep its amounts.
        applyRefundAmountTextView.setText("");
        refundAmountTextView.setText("");
        // Type "1" sets the return label and fills both refund amounts, each prefixed with the
        // yuan sign; types "2" and "3" set only the repair or exchange label.
        if(object.getAfterSaleType().equals("1")){
            afterTypeTextView.setText("退货");
            applyRefundAmountTextView.setText("退款：\u00a5"+object.getApplyRefundAmount());
            refundAmountTextView.setText("退款成功：\u00a5"+object.getRefundAmount());
        }else if(object.getAfterSaleType().equals("2")){
            afterTypeTextView.setText("维修");
        }else if(object.getAfterSaleType().equals("3")){
            afterTypeTextView.setText("换货");
        }
        // For 12 items the text is "共12件", of length 4: the orange span covers indices 1 to 3, and
        // the dark span is then set again over index 3, the last character.
        String str = "共" + object.getNumber() + "件";
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4400")), 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                str.length()-1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countTextView.setText(style);
        // Only the value "0" hides the cancel button; any other value shows it.
        if(object.getCancle().equals("0")){
            cancelTextView.setVisibility(View.GONE);
        }else{
            cancelTextView.setVisibility(View.VISIBLE);
        }

        String imageUrl = object.getImageUrl();
        // With a null or empty URL no load is started and the icon is cleared.
        if(!TextUtils.isEmpty(imageUrl)){
            CCPGImageLoader.dispalyImage(context,imageUrl,iconImageView);
        }else{
            iconImageView.setImageDrawable(null);
        }

        // Listeners are set again on every bind, so each click reports the id of the record this
        // row now shows, taken from the captured final local.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTrackClickListener!=null){
                    onTrackClickListener.onCancelClick(object.getAftersaleId());
                }
            }
        });
        trackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTrackClickListener!=null){
                    onTrackClickListener.onProcessClick(object.getAftersaleId());
                }
            }
        });
    }
    /**
     * Passing null turns off both callbacks, since each click checks for it before calling.
     */
    public void setOnTrackClickListener(OnTrackClickListener onTrackClickListener) {
        this.onTrackClickListener = onTrackClickListener;
    }

    /**
     * Each method receives the after-sale id of the row whose button was clicked.
     */
    public interface OnTrackClickListener{
        void onCancelClick(String id);
        void onProcessClick(String id);
    }
}

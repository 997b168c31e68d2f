/*
 * Binds a list of purchase orders to RecyclerView rows. Each row shows the order number, state
 * name, time, product images, amount and up to three action buttons. The buttons' labels and
 * visibility depend on the order state, makeup state, verification state and pay type. setData
 * copies the orders into the adapter's own list and triggers a full rebind. onBindViewHolder then
 * resets and fills every state-dependent view, because row holders are recycled. Rows with several
 * photos host a nested JD2BMyPurchaseImageAdapter. Taps are reported through OnBtnClickLitener,
 * which must be set before rows are bound, since listeners are attached only when it is non-null
 * at bind time.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.PurchaseListObject;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;

import java.util.ArrayList;

public class JD2BMyPurchaseAdapter extends RecyclerView.Adapter<JD2BMyPurchaseAdapter.ViewHolder> {

    /**
     * Adapter-owned copy of the orders. It is replaced only through setData, and its size is the
     * row count.
     */
    ArrayList<PurchaseListObject> orderList = new ArrayList<>();
    /**
     * Used for image loading, string and drawable lookups, and the nested strip's layout manager
     * and adapter.
     */
    Context mContext;

    public JD2BMyPurchaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd2b_item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PurchaseListObject object = orderList.get(position);
        // A null order ends binding here, before any view of the row is written.
        if (object == null) {
            return;
        }

        // Each text field is set on both branches, blank when the value is empty, so a recycled
        // row never keeps the previous order's text.
        if (!StringUtil.isEmpty(object.getOrderNumber())) {
            holder.jd2b_order1_no.setText(object.getOrderNumber());
        } else {
            holder.jd2b_order1_no.setText("");
        }

        if (!StringUtil.isEmpty(object.getOrderStateName())) {
            holder.jd2b_order1_status.setText(object.getOrderStateName());
        } else {
            holder.jd2b_order1_status.setText("");
        }
        if (!StringUtil.isEmpty(object.getOrderTime())) {
            // orderTime must be a numeric string: it is parsed as a long and handed to
            // CommonUtils.getDateToString2 for display, and parseLong throws on anything else.
            holder.jd2b_order1_time.setText(CommonUtils.getDateToString2(Long.parseLong(object.getOrderTime())));
        } else {
            holder.jd2b_order1_time.setText("");
        }

        // Photo layout: one photo shows the single-item block pll1 with name and quantity, two or
        // more show the horizontal image strip pll2, and a null or empty list hides both.
        if (object.getPhotoList() != null && object.getPhotoList().size() > 0) {
            if (object.getPhotoList().size() == 1) {
                holder.jd2b_order1_pll1.setVisibility(View.VISIBLE);
                holder.jd2b_order1_pll2.setVisibility(View.GONE);
                CCPGImageLoader.dispalyImage(mContext, object.getPhotoList().get(0), holder.jd2b_order1_iv);

                if (!StringUtil.isEmpty(object.getSkuName())) {
                    holder.jd2b_order1_content.setText(object.getSkuName());
                } else {
                    holder.jd2b_order1_content.setText("");
                }
                if (!StringUtil.isEmpty(object.getQuantity())) {
                    // Quantity is prefixed with X, so a quantity of "3" shows as X3.
                    holder.jd2b_order1_num.setText("X" + object.getQuantity());
                } else {
                    holder.jd2b_order1_num.setText("");
                }
            } else {
                holder.jd2b_order1_pll2.setVisibility(View.VISIBLE);
                holder.jd2b_order1_pll1.setVisibility(View.GONE);
                // A fresh horizontal LinearLayoutManager and image adapter are created on every
                // bind of a multi-photo row, replacing whatever the recycled holder's inner list
                // had.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.jd2b_order2_rv.setLayoutManager(manager);
                final JD2BMyPurchaseImageAdapter adapter = new JD2BMyPurchaseImageAdapter(mContext);
                holder.jd2b_order2_rv.setAdapter(adapter);
                adapter.setData(object.getPhotoList());
            }
        } else {
            holder.jd2b_order1_pll2.setVisibility(View.GONE);
            holder.jd2b_order1_pll1.setVisibility(View.GONE);
        }

        // The amount line needs both amount and quantity; the amount is passed through
        // DoubleUtil.parsePrice and limit2 before the yuan label is prefixed to it.
        if (!StringUtil.isEmpty(object.getOrderAmount()) && !StringUtil.isEmpty(object.getQuantity())) {
            String total = DoubleUtil.limit2(DoubleUtil.parsePrice(object.getOrderAmount()));
            String content;
            // State "5" uses the jd2b_order_amount_finish template, all others jd2b_order_amount;
            // both take the quantity and the yuan-prefixed total as their two format arguments.
            if (object.getOrderState().equals("5")) {
                content = String.format(mContext.getResources().getString(R.string.jd2b_order_amount_finish), object.getQuantity(), mContext.getResources().getString(R.string.jd2b_yuan) + total);
            } else {
                content = String.format(mContext.getResources().getString(R.string.jd2b_order_amount), object.getQuantity(), mContext.getResources().getString(R.string.jd2b_yuan) + total);
            }
            // The formatted template is rendered as HTML, so markup in the string resources styles
            // the text.
            holder.jd2b_order1_amount.setText(Html.fromHtml(content));
        } else {
            holder.jd2b_order1_amount.setText("");
        }

        // The extension button and tip are hidden first and reopened only by the state "3" branch,
        // so recycled rows don't carry them over.
        holder.jd2b_common_wether.setVisibility(View.GONE);
        holder.jd2b_common_tip.setVisibility(View.GONE);

        // The remaining-time text is written on every bind, even when its container stays hidden.
        holder.jd2b_common_wether_tip.setText(object.getRemainingTime());
        //待支付 待发货
        if (object.getOrderState().equals("0")) {
            //不合格原因
            if (!StringUtil.isEmpty(object.getVerificationState()) && object.getVerificationState().equals("1")) {
                // Verification state "1" reveals the reason block with the not-passed label and
                // the reject text; any other value hides the block.
                holder.jd2b_order1_pll3.setVisibility(View.VISIBLE);
                holder.jd2b_order1_tv1.setText(mContext.getResources().getString(R.string.jd2b_verification_notpass));
                holder.jd2b_order1_tv2.setText(object.getRejectverification());
                holder.jd2b_order1_tv2.setVisibility(View.VISIBLE);
            } else {
                holder.jd2b_order1_pll3.setVisibility(View.GONE);
            }

            //补缴
            //订单状态
            if (!StringUtil.isEmpty(object.getMakeupState()) && object.getMakeupState().equals("0")) {
                // Makeup state "0" or "1" shows the two-button pair, info and cancel, and hides
                // the single button; the two cases differ only in the info label, which is
                // jd2b_makeup_payinfo for "1".
                holder.jd2b_order1_sin_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_info.setText("去支付");
                holder.jd2b_order1_info.setVisibility(View.VISIBLE);
                holder.jd2b_order1_cancel.setText(mContext.getResources().getString(R.string.jd2b_cancel_order));
                holder.jd2b_order1_cancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jd2b_corners_board_333333_shape));
                holder.jd2b_order1_cancel.setVisibility(View.VISIBLE);

            } else if (!StringUtil.isEmpty(object.getMakeupState()) && object.getMakeupState().equals("1")) {
                holder.jd2b_order1_sin_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_info.setText(mContext.getResources().getString(R.string.jd2b_makeup_payinfo));
                holder.jd2b_order1_info.setVisibility(View.VISIBLE);
                holder.jd2b_order1_cancel.setText(mContext.getResources().getString(R.string.jd2b_cancel_order));
                holder.jd2b_order1_cancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jd2b_corners_board_333333_shape));
                holder.jd2b_order1_cancel.setVisibility(View.VISIBLE);

            } else {
                // Without makeup state "0" or "1", only the single button is shown, labelled as
                // cancel.
                holder.jd2b_order1_info.setVisibility(View.GONE);
                holder.jd2b_order1_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.VISIBLE);
                holder.jd2b_order1_sin_cancel.setText(mContext.getResources().getString(R.string.jd2b_cancel_order));
                holder.jd2b_order1_sin_cancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jd2b_corners_board_333333_shape));
            }
        } else {
            // Every other state hides the reason block and picks one button layout: "2" details on
            // the single button, "3" confirm receipt on info plus the tip, "4" and "5" buy again,
            // and anything else no button.
            if (object.getOrderState().equals("2")) {
                holder.jd2b_order1_pll3.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.VISIBLE);
                holder.jd2b_order1_sin_cancel.setText(mContext.getResources().getString(R.string.jd2b_see_details));
                holder.jd2b_order1_sin_cancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jd2b_corners_board_333333_shape));
                holder.jd2b_order1_info.setVisibility(View.GONE);
                holder.jd2b_order1_cancel.setVisibility(View.GONE);

            } else if (object.getOrderState().equals("3")) {
                holder.jd2b_order1_pll3.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_info.setVisibility(View.VISIBLE);
                holder.jd2b_order1_info.setText(mContext.getResources().getString(R.string.jd2b_confirm_receipt));
                holder.jd2b_order1_cancel.setVisibility(View.GONE);
                holder.jd2b_common_tip.setVisibility(View.VISIBLE);
                // The extension button appears only when wetherExtend is exactly "1"; putting the
                // constant first also tolerates a null value.
                if ("1".equals(object.getWetherExtend())) {
                    holder.jd2b_common_wether.setVisibility(View.VISIBLE);
                }

            } else if (object.getOrderState().equals("5")) {
                holder.jd2b_order1_pll3.setVisibility(View.GONE);
                holder.jd2b_order1_info.setVisibility(View.GONE);
                holder.jd2b_order1_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.VISIBLE);
                holder.jd2b_order1_sin_cancel.setText(mContext.getResources().getString(R.string.jd2b_buy_again));
                holder.jd2b_order1_sin_cancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jd2b_corners_board_333333_shape));

            } else if (object.getOrderState().equals("4")) {
                holder.jd2b_order1_pll3.setVisibility(View.GONE);
                holder.jd2b_order1_info.setVisibility(View.GONE);
                holder.jd2b_order1_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.VISIBLE);
                holder.jd2b_order1_sin_cancel.setText(mContext.getResources().getString(R.string.jd2b_buy_again));
                holder.jd2b_order1_sin_cancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jd2b_corners_board_333333_shape));
            } else {
                // Unrecognised states hide all three buttons.
                holder.jd2b_order1_pll3.setVisibility(View.GONE);
                holder.jd2b_order1_info.setVisibility(View.GONE);
                holder.jd2b_order1_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.GONE);
            }
        }

        // This check runs after the state branches so it can override them. For a state "0" order
        // with pay type "5" and verification state "0" or "1", both cancel buttons are hidden and
        // info keeps whatever was set above.
        if (object.getOrderState().equals("0") && object.getPayType().equals("5")) {
            if (!StringUtil.isEmpty(object.getVerificationState()) && (object.getVerificationState().equals("0") || object.getVerificationState().equals("1"))) {
                holder.jd2b_order1_cancel.setVisibility(View.GONE);
                holder.jd2b_order1_sin_cancel.setVisibility(View.GONE);
            }
        }

        // 如果设置了回调，则设置点击事件
        if (mOnBtnClickLitener != null) {
            // Listeners are attached only if a callback exists at bind time; a callback set later
            // reaches only rows bound afterwards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from getLayoutPosition rather than
                    // captured at bind, so it follows moves and insertions made since binding.
                    int pos = holder.getLayoutPosition();
                    mOnBtnClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            // The cancel button maps to onBtnLeftClick, info to onBtnRightClick and the single
            // button to onBtnSingleClick; each passes the whole row view.
            holder.jd2b_order1_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnBtnClickLitener.onBtnLeftClick(holder.itemView, pos);
                }
            });

            holder.jd2b_order1_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnBtnClickLitener.onBtnRightClick(holder.itemView, pos);
                }
            });

            holder.jd2b_order1_sin_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnBtnClickLitener.onBtnSingleClick(holder.itemView, pos);
                }
            });

            // The extension button reports the order id captured at bind instead of a position.
            holder.jd2b_common_wether.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBtnClickLitener != null) {
                        mOnBtnClickLitener.onExtendClick(object.getOrderId());
                    }
                }
            });
        }
    }

    /**
     * A null list keeps the current orders but still forces a full rebind. Otherwise the contents
     * are replaced element by element, so later changes to the caller's list are not seen.
     */
    public void setData(ArrayList<PurchaseListObject> list) {
        if (list != null) {
            orderList.clear();
            orderList.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Looks up each row view once when the row is inflated, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView jd2b_common_wether;
        public final TextView jd2b_common_wether_tip;
        public final TextView jd2b_order1_no;
        public final TextView jd2b_order1_status;
        public final TextView jd2b_order1_time;
        public final ImageView jd2b_order1_iv;
        public final TextView jd2b_order1_content;
        public final TextView jd2b_order1_num;
        public final TextView jd2b_order1_amount;
        public final TextView jd2b_order1_tv1;
        public final TextView jd2b_order1_tv2;
        public final TextView jd2b_order1_info;
        public final TextView jd2b_order1_cancel;
        public final PercentLinearLayout jd2b_order1_pll1;
        public final PercentLinearLayout jd2b_order1_pll2;
        public final RecyclerView jd2b_order2_rv;
        public final PercentLinearLayout jd2b_order1_pll3;
        public final TextView jd2b_order1_sin_cancel;
        public final PercentLinearLayout jd2b_common_tip;

        public ViewHolder(View itemView) {
            super(itemView);
            jd2b_common_wether = (TextView) itemView.findViewById(R.id.jd2b_common_wether);
            jd2b_common_wether_tip = (TextView) itemView.findViewById(R.id.jd2b_common_wether_tip);
            jd2b_order1_no = (TextView) itemView.findViewById(R.id.jd2b_order1_no);
            jd2b_order1_status = (TextView) itemView.findViewById(R.id.jd2b_order1_status);
            jd2b_order1_time = (TextView) itemView.findViewById(R.id.jd2b_order1_time);
            jd2b_order1_iv = (ImageView) itemView.findViewById(R.id.jd2b_order1_iv);
            jd2b_order1_content = (TextView) itemView.findViewById(R.id.jd2b_order1_content);
            jd2b_order1_num = (TextView) itemView.findViewById(R.id.jd2b_order1_num);
            jd2b_order1_amount = (TextView) itemView.findViewById(R.id.jd2b_order1_amount);
            jd2b_order1_tv1 = (TextView) itemView.findViewById(R.id.jd2b_order1_tv1);
            jd2b_order1_tv2 = (TextView) itemView.findViewById(R.id.jd2b_order1_tv2);
            jd2b_order1_info = (TextView) itemView.findViewById(R.id.jd2b_order1_info);
            jd2b_order1_cancel = (TextView) itemView.findViewById(R.id.jd2b_order1_cancel);
            jd2b_order1_pll1 = (PercentLinearLayout) itemView.findViewById(R.id.jd2b_order1_pll1);
            jd2b_order1_pll2 = (PercentLinearLayout) itemView.findViewById(R.id.jd2b_order1_pll2);
            jd2b_order2_rv = (RecyclerView) itemView.findViewById(R.id.jd2b_order2_rv);
            jd2b_order1_pll3 = (PercentLinearLayout) itemView.findViewById(R.id.jd2b_order1_pll3);
            jd2b_order1_sin_cancel = (TextView) itemView.findViewById(R.id.jd2b_order1_sin_cancel);
            jd2b_common_tip = (PercentLinearLayout) itemView.findViewById(R.id.jd2b_common_tip);
        }
    }

    /**
     * Shared by every row's listeners; it is read at bind time and read again inside the extension
     * click.
     */
    private OnBtnClickLitener mOnBtnClickLitener;

    public void setOnItemClickLitener(OnBtnClickLitener mOnBtnClickLitener) {
        this.mOnBtnClickLitener = mOnBtnClickLitener;
    }

    /**
     * Four button callbacks receive the tapped row view and its layout position; onExtendClick
     * receives only the order id.
     */
    public interface OnBtnClickLitener {
        void onItemClick(View view, int position);

        void onBtnLeftClick(View view, int position);

        void onBtnRightClick(View view, int position);

        void onBtnSingleClick(View view, int position);

        void onExtendClick(String orderId);
    }

}

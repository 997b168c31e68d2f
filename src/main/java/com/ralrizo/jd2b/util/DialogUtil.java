/*
 * Static helpers that each build an AlertDialog, show it, swap its window content for a custom
 * layout, then fill in texts and wire up buttons. Every button dismisses its dialog first. Where
 * the method takes a View.OnClickListener, the button then runs that callback with the tapped
 * view; a null callback just dismisses. showApplyDialog builds on showGoodsListDialog and turns
 * its two choices into screen launches that depend on an application state code.
 */
package com.ralrizo.jd2b.util;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DivideServiceFeeObject;
import com.ralrizo.jd2b.ui.adapter.OrderDetailServiceFeeAdapter;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BCreateEnterpriseActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BEnterpriseStateActivity;
import com.ralrizo.jd2b.ui.user.enterprise.JD2BPersonInfoActivity;

import java.util.List;

public class DialogUtil {


    /**
     * 显示通用弹窗
     * @param context
     * @param content 弹窗提示文案
     * @param left 左边文本
     * @param right 右边文本
     * @param rightClick 右边事件
     */
    public static void showTwoDialog(Context context ,String content,String left,String right,final View.OnClickListener rightClick){
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // show() runs before setContentView on the window, so the custom layout replaces the
        // default alert content. The findViewById calls below only find the layout's views after
        // that swap.
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_layout_two);
        // The layout must contain all three ids; a missing one yields a null view and the setText
        // calls below throw.
        TextView jd2b_dialog_content = (TextView) builder.findViewById(R.id.jd2b_dialog_content);
        TextView jd2b_dialog_left = (TextView) builder.findViewById(R.id.jd2b_dialog_left);
        TextView jd2b_dialog_right = (TextView) builder.findViewById(R.id.jd2b_dialog_right);

        jd2b_dialog_content.setText(content);
        jd2b_dialog_left.setText(left);
        jd2b_dialog_right.setText(right);


        jd2b_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button only dismisses; it never calls rightClick.
                builder.dismiss();
            }
        });
        jd2b_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before rightClick runs, so the callback sees it already
                // closing and receives the tapped right TextView as its view.
                builder.dismiss();
                if(rightClick != null){
                    rightClick.onClick(view);
                }
            }
        });

    }

    /**
     * 订单详情 服务费弹框
     * @param context
     * @param list
     */
    public static void showServiceFeeDialog(Context context,List<DivideServiceFeeObject> list,String content,final View.OnClickListener rightClick){
        // Stacks the fee rows vertically in the dialog through OrderDetailServiceFeeAdapter. The
        // content string becomes the text of the single bottom button, which dismisses and then
        // runs rightClick.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_layout_servicefee);

        RecyclerView recyclerView = (RecyclerView) builder.findViewById(R.id.jd2b_dialog_rv);
        TextView jd2b_dialog_btv = (TextView) builder.findViewById(R.id.jd2b_dialog_btv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        OrderDetailServiceFeeAdapter detailGoodsListAdapter = new OrderDetailServiceFeeAdapter(context);
        recyclerView.setAdapter(detailGoodsListAdapter);

        detailGoodsListAdapter.setData(list);

        jd2b_dialog_btv.setText(content);
        jd2b_dialog_btv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                if(rightClick != null){
                    rightClick.onClick(view);
                }
            }
        });


    }

    /**
     * 货款列表
     * @param context
     */
    public static void showGoodsListDialog(Context context ,final View.OnClickListener corporationClick,final View.OnClickListener personalClick){
        // Offers a corporate choice, a personal choice and cancel. Cancel only dismisses, while
        // each choice dismisses and then runs its own callback; either callback may be null.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_layout_goods_list);
        TextView jd2b_title_personal = (TextView) builder.findViewById(R.id.jd2b_title_personal);
        TextView jd2b_title_corporation = (TextView) builder.findViewById(R.id.jd2b_title_corporation);
        TextView jd2b_title_cancel = (TextView) builder.findViewById(R.id.jd2b_title_cancel);

        jd2b_title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        jd2b_title_corporation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is already closing when showApplyDialog's
                // handler starts the next screen.
                builder.dismiss();
                if(corporationClick != null){
                    corporationClick.onClick(view);
                }
            }
        });
        jd2b_title_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                if(personalClick != null){
                    personalClick.onClick(view);
                }
            }
        });

    }

    /**
     * 货款列表创建成功
     * @param context
     */
    public static void showCreateInfoDialog(Context context){
        // A single confirm button that only dismisses; this dialog offers no callback.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_layout_create_info);
        TextView jd2b_title_sure = (TextView) builder.findViewById(R.id.jd2b_title_sure);

        jd2b_title_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

    }

    /**
     * 货款通知弹框
     * @param context
     */
    public static void showCreditDialog(Context context ,final View.OnClickListener sureClick){
        // The right button dismisses and then runs sureClick; the left button only dismisses.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_layout_credit);
        TextView jd2b_dialog_left = (TextView) builder.findViewById(R.id.jd2b_dialog_left);
        TextView jd2b_dialog_right = (TextView) builder.findViewById(R.id.jd2b_dialog_right);
        TextView jd2b_dialog_content = (TextView) builder.findViewById(R.id.jd2b_dialog_content);

        jd2b_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        jd2b_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                if(sureClick != null){
                    sureClick.onClick(view);
                }
            }
        });
        jd2b_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
    }

    /**
     * 货款 申请弹框
     */
    public static void showApplyDialog(final Context context ,final String applyState){
       // Routes the two choices of showGoodsListDialog to screens. For the corporate choice,
       // applyState "4" opens the enterprise-creation screen; any other value, null included,
       // opens the enterprise-state screen with applyState passed on, so "2" reaches that screen
       // as "2". The personal choice always opens the person-info screen.
       showGoodsListDialog(context, new View.OnClickListener() {
           @Override
           public void onClick(View view) {//企业
               // Calling equals on the literal lets a null applyState fall through to the else
               // branch instead of throwing.
               if("4".equals(applyState)){
                   JD2BCreateEnterpriseActivity.startActivity(context);
               }else{
                   JD2BEnterpriseStateActivity.startActivity(context,applyState);
               }
           }
       }, new View.OnClickListener() {
           @Override
           public void onClick(View view) {//个人
               JD2BPersonInfoActivity.startActivity(context);
           }
       });
    }


    /**
     * 货款对公转账弹框
     * @param context
     */
    public static void showPublic2PublicDialog(Context context, String account, String name, String total,final View.OnClickListener cancelClick){
        // Shows the account, name and total for a transfer in their own TextViews.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_public2public);
        TextView jd2b_dialog_account = (TextView) builder.findViewById(R.id.jd2b_dialog_account);
        TextView jd2b_dialog_name = (TextView) builder.findViewById(R.id.jd2b_dialog_name);
        TextView jd2b_dialog_total = (TextView) builder.findViewById(R.id.jd2b_dialog_total);

        jd2b_dialog_account.setText(account);
        jd2b_dialog_name.setText(name);
        jd2b_dialog_total.setText(total);

        TextView jd2b_dialog_left = (TextView) builder.findViewById(R.id.jd2b_dialog_left);
        TextView jd2b_dialog_right = (TextView) builder.findViewById(R.id.jd2b_dialog_right);
        jd2b_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // The right button dismisses without any callback; cancelClick is tied only to the left
        // button below.
        jd2b_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        // This second listener replaces the one set on the left button above, so a left tap
        // dismisses and then runs cancelClick when it is not null.
        jd2b_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                if(cancelClick != null){
                    cancelClick.onClick(view);
                }
            }
        });

    }



    /**
     * 显示通用弹窗
     * @param context
     * @param content 弹窗提示文案
     * @param left 左边文本
     * @param right 右边文本
     * @param rightClick 右边事件
     */
    public static void showTwoDialogJD2B(Context context ,String content,String left,String right,final View.OnClickListener rightClick){
        // Same flow as showTwoDialog, but on a different layout whose views use the ids
        // dialog_content, dialog_left and dialog_right instead of the jd2b_-prefixed ones.
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.jd2b_dialog_layout_exit);
        TextView jd2b_dialog_content = (TextView) builder.findViewById(R.id.dialog_content);
        TextView jd2b_dialog_left = (TextView) builder.findViewById(R.id.dialog_left);
        TextView jd2b_dialog_right = (TextView) builder.findViewById(R.id.dialog_right);

        jd2b_dialog_content.setText(content);
        jd2b_dialog_left.setText(left);
        jd2b_dialog_right.setText(right);


        jd2b_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        jd2b_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                if(rightClick != null){
                    rightClick.onClick(view);
                }
            }
        });

    }
}

/*
 * Static helpers that build and show Android dialogs: two loading overlays, an update prompt and a
 * one-button notice. The latest instance of each loading overlay is kept in a static field so it
 * can be closed later; showLoadingDialog pairs with cancelDialog and showLoading with
 * hidengLoading, each pair using its own field. Every show call overwrites its field without
 * closing the dialog already there, so only the most recent one of each kind can be closed through
 * these methods. The update and one-button dialogs are not stored and close themselves from their
 * own click handlers.
 */
package com.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.App;

public class DialogUtil {
    /**
     * 单例的Dialog
     */
    private static  Dialog loadingDialog;
    public static void showLoadingDialog(Context context,String  tip){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_1, null);
        // Only this inner layout becomes the dialog content, so the tip text view has to sit
        // inside it to be seen.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        TextView tip_textview =(TextView)view.findViewById(R.id.tipTextView);
        // TextUtils.isEmpty treats null and "" alike, so both hide the tip row rather than showing
        // an empty line or the text null.
        if(TextUtils.isEmpty(tip)){
            tip_textview.setVisibility(View.GONE);
        }else {
            tip_textview.setVisibility(View.VISIBLE);
            tip_textview.setText(tip+"");
        }
        // A Dialog needs a context that can host a window, such as an Activity, or show will fail.
        loadingDialog = new Dialog(context,R.style.MyDialogStyle);
        loadingDialog.setCancelable(true);//允许返回键取消
        loadingDialog.setCanceledOnTouchOutside(false); // 外部不可点击
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // 获取对话框所在的窗体
        Window dialogWindow = loadingDialog.getWindow();
        // These are the window's live attributes; setAttributes below is what applies the new
        // width and height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽度
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        // Full width but content height: with CENTER gravity the window sits mid-screen, sized to
        // the loading view.
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //添加动画
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle); // 添加动画
        loadingDialog.show();  //显示对话框
    }
    /**
     * Same as the two-argument version, except the back key closes it only when Cancelable is
     * true; outside touches never do.
     */
    public static void showLoadingDialog(Context context,String  tip,boolean Cancelable){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_1, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        TextView tip_textview =(TextView)view.findViewById(R.id.tipTextView);
        if(TextUtils.isEmpty(tip)){
            tip_textview.setVisibility(View.GONE);
        }else {
            tip_textview.setVisibility(View.VISIBLE);
            tip_textview.setText(tip+"");
        }
        loadingDialog = new Dialog(context,R.style.MyDialogStyle);
        loadingDialog.setCancelable(Cancelable);
        loadingDialog.setCanceledOnTouchOutside(false); // 外部不可点击
        // 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // 获取对话框所在的窗体
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽度
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //添加动画
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle); // 添加动画
        loadingDialog.show();  //显示对话框
    }
    /**
     * 隐藏Dialog
     */
    public static void cancelDialog(){
        if(loadingDialog!=null) {
            // cancel also fires any cancel listener before closing; the reference is kept, so
            // repeat calls reach the same, already closed dialog.
            loadingDialog.cancel();
        }
    }

    /**
     * 单例的Dialog
     */
    private static  Dialog dialog;
    /**
     * 加载中提醒框
     */
    public static void showLoading(Context context){
        // Uses a different layout from showLoadingDialog and has no tip text; it lives in dialog,
        // not loadingDialog, so cancelDialog never closes it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        dialog = new Dialog(context,R.style.MyDialogStyle);
        dialog.setCancelable(true);//允许返回键取消
        dialog.setCanceledOnTouchOutside(false); // 外部不可点击
        // 设置布局
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽度
        lp.width = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //添加动画
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle); // 添加动画
        dialog.show();  //显示对话框
    }

    /**
     * 隐藏加载中Dialog
     */
    public static void hidengLoading(){
        if(dialog!=null) {
            // dismiss does not fire a cancel listener, unlike cancel in cancelDialog.
            dialog.dismiss();
        }
    }

    /**
     * 显示软件升级Dialog
     */
    public static void showUpdateDialog(final Context context,String title,String content,final boolean IsMust, final  View.OnClickListener view){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // A mandatory update cannot be closed with the back key; its close icon then quits the app
        // instead.
        if (IsMust){
            dialog.setCancelable(false) ;
        }else {
            dialog.setCancelable(true) ;
        }
        // An AlertDialog installs its own layout when first shown, so the custom layout is set
        // after show to replace it, and the lookups below need that layout in place.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_layout_update);
        TextView update_version=(TextView)dialog.findViewById(R.id.update_version);
        TextView update_content=(TextView)dialog.findViewById(R.id.update_content);
        ImageView update_close=(ImageView)dialog.findViewById(R.id.update_close);
        TextView update_updatebtn=(TextView)dialog.findViewById(R.id.update_updatebtn);
        update_version.setText(title);
        update_content.setText(content);
        update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsMust){
                    App.getInstance().exit();
                }else {
                    dialog.dismiss();
                }
            }
        });
        update_updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller's listener runs; that listener gets the
                // update button view, and a null listener only closes.
                dialog.dismiss();
               if(view!=null){
                   view.onClick(v);
               }
            }
        });


    }
    /**
     * 显示一个button的弹窗
     */
    public static void showOneDialog(final Context context,String content,String buttonText,final View.OnClickListener onClickListener){
        final AlertDialog dialog= new AlertDialog.Builder(context).create();
        // The window is fetched before show, but its content is still set after show, for the same
        // reason as in showUpdateDialog.
        Window dialogWindow = dialog.getWindow();
        dialog.show();
        dialogWindow.setContentView(R.layout.dialog_one);
        TextView dialog_one_content=(TextView)dialog.findViewById(R.id.dialog_one_content);
        TextView dialog_one_sure=(TextView)dialog.findViewById(R.id.dialog_one_sure);
        dialog_one_content.setText(content);
        dialog_one_sure.setText(buttonText);
        dialog_one_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(onClickListener!=null){
                    onClickListener.onClick(v);
                }
            }
        });
    }
}

/*
 * Shows a centred, message-only confirmation dialog whose single button just dismisses it.
 * touchOutSide decides whether a tap outside also closes it, and the back key still can, since
 * cancelable keeps its default.
 */
package com.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.common.ui.util.DensityUtil;
import com.common.util.LogUtil;

/**
 * 一些Dialog弹窗
 */
public class MyAlertDialog {


    public static void showConfirmDialog( Context context, final String message, boolean touchOutSide) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(touchOutSide);
        // Only logs the screen width; the value plays no part in sizing the dialog.
        LogUtil.i("MyAlertDialog", "showConfirmDialog: " + DensityUtil.getWidth(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shown first so the tip_dialog layout set below replaces the AlertDialog's own.
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();

        View dialog = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(message);


        // Wrap-content params let the window shrink to the message layout.
        dialogWindow.setContentView(dialog, params);
        // An empty ColorDrawable is transparent, so only the tip_dialog layout's own background
        // shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setGravity(Gravity.CENTER);// 这句代码使dialog居中
        View confirmView = dialog.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}

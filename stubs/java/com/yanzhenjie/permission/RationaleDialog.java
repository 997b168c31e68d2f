// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no served version fits:
// only the members this app calls, on top of the platform permission API.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;

/**
 * Tells the user why permissions are asked for; "继续" resumes the request, the negative button
 * cancels it.
 */
public class RationaleDialog {

    private final AlertDialog.Builder builder;
    private final Rationale rationale;

    RationaleDialog(Context context, final Rationale rationale) {
        this.rationale = rationale;
        builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("友好提醒")
                .setMessage("您已拒绝过此权限，没有此权限将无法正常使用相关功能，请允许。")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.resume();
                    }
                });
        setNegativeButton("取消", null);
    }

    public RationaleDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rationale.cancel();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        return this;
    }

    public RationaleDialog setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        return setNegativeButton(builder.getContext().getString(textRes), listener);
    }

    public void show() {
        builder.show();
    }
}

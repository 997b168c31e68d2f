/*
 * Thin wrapper that forwards showing and hiding a loading dialog to DialogUtil in the
 * com.common.ui.dialog package. Hiding takes no Context, so it relies on that helper keeping track
 * of the dialog it showed.
 */
package com.ralrizo.jd2b.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class JD2BLoadingUtils {

    private static AlertDialog dialog;
    private static RotateAnimation refreshingAnimation;
    private static ImageView refreshImg;


    /**
     * 显示加载框
     */
    public static void showLoading(Context context){
        com.common.ui.dialog.DialogUtil.showLoading(context);
    }

    /**
     * 取消加载框
     */
    public static void hidengLoading(){
        com.common.ui.dialog.DialogUtil.hidengLoading();
    }
}

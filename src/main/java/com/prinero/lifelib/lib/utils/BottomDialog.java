package com.prinero.lifelib.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing a custom view across the bottom of the screen, full width. A touch outside
 * or the back key dismisses it.
 */
public class BottomDialog extends Dialog {

    private BottomDialog(Context context, View customView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(customView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The view brings its own background; the frame's insets and padding go.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(context, customView);
        }
    }
}

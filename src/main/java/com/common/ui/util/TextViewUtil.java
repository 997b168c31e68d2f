/*
 * Underlines a TextView by OR-ing the underline flag into its paint flags, so its other flags stay
 * set.
 */
package com.common.ui.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text decorations.
 */
public class TextViewUtil {

    public static void setUnderLine(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}

package com.ralrizo.jd2b.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;

/**
 * Views of the title bar in the activity's layout: the back area on the left, the title text and
 * the right area with its image. The screen sets the texts and listeners itself.
 */
public class TitleBarHolder {
    public View titleLeftRL;
    public TextView mTitle;
    public View titleRightRL;
    public ImageView mRightImg;

    public TitleBarHolder(Activity activity) {
        titleLeftRL = activity.findViewById(R.id.title_leftRL);
        mTitle = (TextView) activity.findViewById(R.id.txt_title_center);
        titleRightRL = activity.findViewById(R.id.title_rightRL);
        mRightImg = (ImageView) activity.findViewById(R.id.rightbtn);
    }
}

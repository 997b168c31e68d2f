/*
 * Builds a title bar by inflating a layout into itself, giving a centre title, a clickable left
 * container with an image, and a right side that shows either an image container or a text. The
 * constructor hides every right-side view, and the setters reveal one. Clicks on the three
 * registered views are routed by view id in onClick to one of three optional listeners, each given
 * the view that was clicked.
 */
package com.ralrizo.jd2b.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.base.percent.PercentRelativeLayout;

/**
 *
 * title        : 头部标题view
 * description  : 依赖{@link com.ralrizo.base.percent.PercentRelativeLayout}
 */
public class JD2BTitleView extends PercentRelativeLayout implements View.OnClickListener {

    private PercentRelativeLayout rlLeft;
    private PercentRelativeLayout rlRight;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private TextView tvRight;

    /**
     * Passes null attributes, so the bar uses only the inflated layout's own settings.
     */
    public JD2BTitleView(Context context) {
        this(context, null);
    }

    public JD2BTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, so the lookups
        // below search inside the title bar.
        View view = inflate(context, R.layout.jd2b_comm_title_white_bar, this);
        rlLeft = (PercentRelativeLayout) view.findViewById(R.id.title_all);
        rlRight = (PercentRelativeLayout) view.findViewById(R.id.title_rightRL);
        ivLeft = (ImageView) view.findViewById(R.id.leftbtn);
        ivRight = (ImageView) view.findViewById(R.id.rightbtn);
        tvTitle = (TextView) view.findViewById(R.id.txt_title_center);
        tvRight = (TextView) view.findViewById(R.id.rightText);
        // The right side starts hidden and appears only after setRightTextView or
        // setRightImageView is called.
        rlRight.setVisibility(GONE);
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(GONE);
        // Only these three views report clicks; each id is matched in onClick.
        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    /**
     * Showing the text hides the right image and its container, but setRightImageView does not
     * hide the text, so calling it afterwards leaves both visible.
     */
    public void setRightTextView(String text) {
        tvRight.setVisibility(VISIBLE);
        ivRight.setVisibility(GONE);
        rlRight.setVisibility(GONE);
        tvRight.setText(text);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Reveals both the container and the image, since the image is not shown while its container
     * is gone.
     */
    public void setRightImageView(int resId) {
        ivRight.setVisibility(VISIBLE);
        rlRight.setVisibility(VISIBLE);
        ivRight.setImageResource(resId);
    }

    /**
     * Changes only the drawable; the left container's visibility is not touched here.
     */
    public void setLeftImageView(int resId) {
        ivLeft.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // A listener left null makes the matching click do nothing.
        int id = v.getId();
        if (id == R.id.title_all) {
            if (onLeftContainerClickListener != null)
                onLeftContainerClickListener.onLeftClick(rlLeft);
        } else if (id == R.id.title_rightRL) {
            if (onRightContainerClickListener != null)
                onRightContainerClickListener.onRightClick(rlRight);
        } else if (id == R.id.rightText) {
            if (onRightTextViewClickListener != null)
                onRightTextViewClickListener.onRightClick(tvRight);
        }
    }

    /**
     * Null until set; clicks on the right text are ignored until then.
     */
    private OnRightTextViewClickListener onRightTextViewClickListener;

    public void setOnRightTextViewClickListener(OnRightTextViewClickListener onRightTextViewClickListener) {
        this.onRightTextViewClickListener = onRightTextViewClickListener;
    }

    /**
     * Receives the right-hand TextView, so a handler can read or change its text.
     */
    public interface OnRightTextViewClickListener {
        public void onRightClick(TextView tvRight);
    }

    /**
     * Null until set; clicks on the left container are ignored until then.
     */
    private OnLeftContainerClickListener onLeftContainerClickListener;

    public void setOnLeftContainerClickListener(OnLeftContainerClickListener onLeftContainerClickListener) {
        this.onLeftContainerClickListener = onLeftContainerClickListener;
    }

    public interface OnLeftContainerClickListener {
        public void onLeftClick(PercentRelativeLayout container);
    }

    /**
     * Null until set; clicks on the right image container are ignored until then.
     */
    private OnRightContainerClickListener onRightContainerClickListener;

    public void setOnRightContainerClickListener(OnRightContainerClickListener onRightContainerClickListener) {
        this.onRightContainerClickListener = onRightContainerClickListener;
    }

    public interface OnRightContainerClickListener {
        public void onRightClick(PercentRelativeLayout container);
    }
}

package com.ralrizo.jd2b.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Frame of a list screen that shows one of three states: the loading view, the empty view or
 * the content. The loading and empty views are laid over the content with an opaque background;
 * showContentView hides both and leaves the content's own views as the screen set them. It starts
 * in the content state. A click on the empty view calls {@link OnClickListener#emptyClick()}.
 */
public class JD2BLoadFrameLayout extends FrameLayout {
    private final View loadingView;
    private final LinearLayout emptyView;
    private final TextView emptyNr;
    private final TextView emptyZg;
    private final TextView emptySq;
    private OnClickListener listener;

    public JD2BLoadFrameLayout(Context context) {
        this(context, null);
    }

    public JD2BLoadFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JD2BLoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FrameLayout loading = new FrameLayout(context);
        loading.setBackgroundColor(Color.WHITE);
        loading.setClickable(true);
        loading.addView(new ProgressBar(context),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loading;

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundColor(Color.WHITE);
        emptyNr = new TextView(context);
        emptyNr.setText("暂无数据");
        emptyZg = new TextView(context);
        emptySq = new TextView(context);
        for (TextView line : new TextView[]{emptyNr, emptyZg, emptySq}) {
            line.setGravity(Gravity.CENTER);
            emptyView.addView(line);
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.emptyClick();
                }
            }
        });

        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showLoadingView() {
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        // Children from the layout file come after the overlays; this keeps the overlay on top.
        loadingView.bringToFront();
    }

    /**
     * Same as {@link #showLoadingView()}.
     */
    public void setLoadingView() {
        showLoadingView();
    }

    public void showEmptyView() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.bringToFront();
    }

    public void showContentView() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    /**
     * @return the "no content" line of the empty view
     */
    public View getEmptyNr() {
        return emptyNr;
    }

    /**
     * @return the first extra line of the empty view, blank unless the screen sets it
     */
    public TextView getEmptyZg() {
        return emptyZg;
    }

    /**
     * @return the second extra line of the empty view, blank unless the screen sets it
     */
    public TextView getEmptySq() {
        return emptySq;
    }

    /**
     * Clicks on the state views. The screens implement the two error callbacks, but this frame
     * has no error state, so it never calls them.
     */
    public interface OnClickListener {
        /**
         * The empty view was clicked: the screen loads again.
         */
        void emptyClick();

        /**
         * Network settings asked for from an error state.
         */
        void errorSettingClick();

        /**
         * Reload asked for from an error state.
         */
        void errorReloadClick();
    }
}

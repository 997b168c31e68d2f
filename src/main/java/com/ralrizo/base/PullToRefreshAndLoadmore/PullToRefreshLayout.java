package com.ralrizo.base.PullToRefreshAndLoadmore;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one {@link Pullable} content view (declared as its child) with a refresh header above it
 * and a load-more footer below it. Pulling the content down past the header's height and letting
 * go starts a refresh; pulling it up past the footer's height starts a load-more. The listener is
 * told, and the owner ends either with {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)}.
 */
public class PullToRefreshLayout extends ViewGroup {

    /** Result passed to refreshFinish / loadmoreFinish: the data came. */
    public static final int SUCCEED = 0;
    /** Result passed to refreshFinish / loadmoreFinish: the data did not come. */
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** How long the result text stays before the header or footer hides, in ms. */
    private static final long RESULT_SHOW_TIME = 1000;
    /** Finger movement per pixel of pull. */
    private static final float RADIO = 2f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView headView;
    private final TextView footView;
    private OnRefreshListener listener;
    private int state = INIT;
    /** Downward offset of the content (>= 0) and upward offset (<= 0). */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headView = newIndicator(context, "下拉刷新");
        footView = newIndicator(context, "上拉加载更多");
        addView(headView);
        addView(footView);
    }

    private static TextView newIndicator(Context context, String text) {
        TextView view = new TextView(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh: shows the result for a moment, then hides the header.
     *
     * @param refreshResult {@link #SUCCEED} or {@link #FAIL}
     */
    public void refreshFinish(int refreshResult) {
        finish(refreshResult);
    }

    /**
     * Ends a load-more: shows the result for a moment, then hides the footer.
     *
     * @param refreshResult {@link #SUCCEED} or {@link #FAIL}
     */
    public void loadmoreFinish(int refreshResult) {
        finish(refreshResult);
    }

    /**
     * Callers end a load-more with refreshFinish and a refresh with loadmoreFinish too, so either
     * ends whichever of the two is under way.
     */
    private void finish(int refreshResult) {
        if (state == REFRESHING) {
            headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        } else if (state == LOADING) {
            footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        } else {
            return;
        }
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == DONE) {
                    pullDownY = 0;
                    pullUpY = 0;
                    changeState(INIT);
                }
            }
        }, RESULT_SHOW_TIME);
    }

    private void changeState(int newState) {
        state = newState;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
        }
        requestLayout();
    }

    /** The content: the child that is neither the header nor the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        Pullable pullable = content instanceof Pullable ? (Pullable) content : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                if (pullable == null) {
                    break;
                }
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && pullable.canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    pulling = true;
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && pullable.canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    pulling = true;
                }
                if (pulling) {
                    if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                        if (pullDownY > headView.getHeight()) {
                            changeState(RELEASE_TO_REFRESH);
                        } else if (-pullUpY > footView.getHeight()) {
                            changeState(RELEASE_TO_LOAD);
                        } else {
                            changeState(INIT);
                        }
                    }
                    requestLayout();
                    // The content stops following the finger while the layout is pulled.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            pullDownY = headView.getHeight();
            changeState(REFRESHING);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            pullUpY = -footView.getHeight();
            changeState(LOADING);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            // Not far enough, or already working: fall back to the working position or to rest.
            pullDownY = state == REFRESHING ? headView.getHeight() : 0;
            pullUpY = state == LOADING ? -footView.getHeight() : 0;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int contentHeight = b - t;
        View content = getContentView();
        if (content != null) {
            content.layout(0, offset, width, offset + contentHeight);
        }
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        footView.layout(0, offset + contentHeight, width, offset + contentHeight + footView.getMeasuredHeight());
    }

    /**
     * Told when the user pulls far enough to refresh or to load more.
     */
    public interface OnRefreshListener {

        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}

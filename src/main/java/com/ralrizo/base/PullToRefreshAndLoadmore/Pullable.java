package com.ralrizo.base.PullToRefreshAndLoadmore;

/**
 * A content view of {@link PullToRefreshLayout}: tells whether it may be pulled now.
 */
public interface Pullable {

    /** True when pulling down may start a refresh (the content is at its top). */
    boolean canPullDown();

    /** True when pulling up may start a load-more (the content is at its bottom). */
    boolean canPullUp();
}

package com.ralrizo.base.fresco;

import android.view.View;

/**
 * Told when a {@link PhotoDraweeView} is tapped once.
 */
public interface OnViewTapListener {

    /**
     * @param view the tapped view
     * @param x    tap position in the view
     * @param y    tap position in the view
     */
    void onViewTap(View view, float x, float y);
}

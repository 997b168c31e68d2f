/*
 * Checks how JD2BLoadFrameLayout switches between its loading, empty and content states over one
 * content child. shownOverlay confirms that at most one overlay child is visible at a time. Each
 * shown overlay must also sit above the content as the frame's last child.
 */
package com.ralrizo.jd2b.ui.view;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class JD2BLoadFrameLayoutTest {

    /**
     * Finds the overlay a state shows: the frame's only visible child besides the content.
     */
    private static View shownOverlay(JD2BLoadFrameLayout frame, View content) {
        View shown = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child != content && child.getVisibility() == View.VISIBLE) {
                // A second visible overlay fails here, so each state must hide the one before it.
                assertEquals("one overlay at a time", null, shown);
                shown = child;
            }
        }
        return shown;
    }

    @Test
    public void statesSwitchOverTheContentAndEmptyClickReloads() {
        JD2BLoadFrameLayout frame = new JD2BLoadFrameLayout(RuntimeEnvironment.getApplication());
        View content = new TextView(RuntimeEnvironment.getApplication());
        // Starts hidden so the last check can tell whether showContentView changes the content's
        // own visibility.
        content.setVisibility(View.GONE);
        frame.addView(content);
        // A one-element array lets the anonymous listener count clicks through a captured final
        // variable.
        final int[] emptyClicks = {0};
        frame.setListener(new JD2BLoadFrameLayout.OnClickListener() {
            @Override
            public void emptyClick() {
                emptyClicks[0]++;
            }

            @Override
            public void errorSettingClick() {
            }

            @Override
            public void errorReloadClick() {
            }
        });

        assertEquals(null, shownOverlay(frame, content));

        frame.showLoadingView();
        View loading = shownOverlay(frame, content);
        // The overlay is the last child, so it is drawn over the content.
        assertSame(loading, frame.getChildAt(frame.getChildCount() - 1));

        frame.showEmptyView();
        View empty = shownOverlay(frame, content);
        assertSame(empty, frame.getEmptyNr().getParent());
        assertSame(empty, frame.getChildAt(frame.getChildCount() - 1));
        empty.performClick();
        assertEquals(1, emptyClicks[0]);

        // Going back to loading reuses the overlay made by showLoadingView instead of adding
        // another one.
        frame.setLoadingView();
        assertSame(loading, shownOverlay(frame, content));

        frame.showContentView();
        assertEquals(null, shownOverlay(frame, content));
        // The content keeps the visibility the screen gave it.
        assertEquals(View.GONE, content.getVisibility());
    }
}

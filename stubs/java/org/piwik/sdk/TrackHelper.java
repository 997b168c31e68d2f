// Stand-in for the Piwik analytics SDK (org.piwik.sdk), which is not served: it keeps the calls
// and sends nothing.
package org.piwik.sdk;

/**
 * Builds tracking events: {@code TrackHelper.track().screen(path).title(title).with(tracker)}.
 * The event is dropped.
 */
public class TrackHelper {

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen();
    }

    /** A screen view event. */
    public static class Screen {
        Screen() {
        }

        public Screen title(String title) {
            return this;
        }

        /** Would send the event with tracker; this stand-in sends nothing. */
        public void with(Tracker tracker) {
        }
    }
}

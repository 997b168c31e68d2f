// Stand-in for the Piwik analytics SDK (org.piwik.sdk), which is not served: it keeps the calls
// and sends nothing.
package org.piwik.sdk;

/**
 * A tracker for one site; it sends nothing.
 */
public class Tracker {

    Tracker() {
    }

    public Tracker setUserId(String userId) {
        return this;
    }
}

// Stand-in for the Piwik analytics SDK (org.piwik.sdk), which is not served: it keeps the calls
// and sends nothing.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Creates trackers. Nothing is ever sent, whatever the dry-run setting.
 */
public class Piwik {

    private static Piwik instance;

    private Piwik() {
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }

    /** Sending is always off here, so the setting changes nothing. */
    public void setDryRun(boolean dryRun) {
    }

    /**
     * @throws MalformedURLException when url is not a URL
     */
    public Tracker newTracker(String url, int siteId) throws MalformedURLException {
        new URL(url);
        return new Tracker();
    }
}

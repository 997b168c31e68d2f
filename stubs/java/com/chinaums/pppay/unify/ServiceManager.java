// Stand-in for the chinaums unified pay SDK (com.chinaums.pppay.unify), which is not served: no
// payment is made; every request ends as cancelled by the user.
package com.chinaums.pppay.unify;

import android.app.Activity;

/**
 * Holds the binding to the quick-pay service; this stand-in never binds, so the service stays
 * null.
 */
public class ServiceManager {

    private static ServiceManager instance;

    /** The bound quick-pay service, or null when not bound. */
    public Object mUmsQuickPayService;

    private ServiceManager() {
    }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void unbindQuickPayService(Activity activity) {
        mUmsQuickPayService = null;
    }
}

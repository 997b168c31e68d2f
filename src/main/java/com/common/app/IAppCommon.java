package com.common.app;

import android.app.Application;

/**
 * Setup a module runs when the application starts. The host Application calls init with itself.
 */
public interface IAppCommon {
    void init(Application application);
}

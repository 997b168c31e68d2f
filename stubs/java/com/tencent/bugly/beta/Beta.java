// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta), which cannot run on the JVM: no
// network, no upgrade is ever found.
package com.tencent.bugly.beta;

import android.content.Context;

/**
 * App upgrade checks.
 */
public class Beta {

    private Beta() {
    }

    public static void init(Context context, boolean isDebug) {
    }

    /** Looks for a newer version; there never is one, and nothing is shown. */
    public static void checkUpgrade() {
    }
}

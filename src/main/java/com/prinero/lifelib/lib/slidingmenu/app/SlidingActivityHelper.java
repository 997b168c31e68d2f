package com.prinero.lifelib.lib.slidingmenu.app;

/**
 * Helper attaching a SlidingMenu to an activity. The app only declares fields of this type
 * (BaseSwipeBackActivity, BasePagerSwipeBackActivity) and never creates or uses one, so it has no
 * members.
 */
public class SlidingActivityHelper {
}

package com.prinero.lifelib.lib.slidingmenu;

/**
 * Sliding menu. The app only declares fields of this type (BaseSwipeBackActivity,
 * BasePagerSwipeBackActivity) and never creates or uses one, so it has no members.
 */
public class SlidingMenu {
}

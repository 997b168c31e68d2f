package com.ralrizo.base.RxBus;

/**
 * The thread a subscriber is called on.
 */
public enum ThreadMode {
    /** The main (UI) thread. */
    MAIN
}

package com.community.connection;

/**
 * Shared state of the door-lock search and connection.
 */
public final class ConnectionState {
    /**
     * 1 while a search or connection is under way, 0 when a new search may start.
     */
    public static int busy;
    /**
     * 0 during a search and connection; 1 once the lock has answered, after which the
     * connection's state changes and failures are no longer reported as such.
     */
    public static int mode;
}

package com.community.utils;

/**
 * Holds the single {@link DoorLock}.
 */
final class DoorLockHolder {
    static final DoorLock instance = new DoorLock();
}

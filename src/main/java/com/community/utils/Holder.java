package com.community.utils;

/**
 * Holds the single {@link BluetoothSearchConnect}.
 */
final class Holder {
    static final BluetoothSearchConnect instance = new BluetoothSearchConnect();
}

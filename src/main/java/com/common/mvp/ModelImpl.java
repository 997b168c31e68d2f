/*
 * Minimal model that records a stop request in a public flag.
 */
package com.common.mvp;

public class ModelImpl implements Model {

    public boolean isStopRequest = false;

    @Override
    public void stopRequest() {
        isStopRequest = true;
    }

}

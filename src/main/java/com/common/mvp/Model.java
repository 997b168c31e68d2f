/*
 * Data layer contract; BasePresenter.destroy calls stopRequest.
 */
package com.common.mvp;

public interface Model {

    void stopRequest();

}

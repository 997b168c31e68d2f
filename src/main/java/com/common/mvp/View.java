/*
 * Screen contract registered with a presenter; it exposes only showProgress.
 */
package com.common.mvp;

public interface View {

    void showProgress();

}

/*
 * Presenter contract: register the model and view, read them back, destroy.
 */
package com.common.mvp;

public interface Presenter<M extends Model, V extends View> {

    void registerModel(M model);

    void registerView(V view);

    M getModel();

    V getView();

    void destroy();

}

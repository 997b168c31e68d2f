/*
 * Factories for the model, view and presenter that an MVP screen wires together.
 */
package com.common.mvp;

public interface BaseMvp<M extends Model, V extends View, P extends Presenter> {
    M createModel();

    V createView();

    P createPresenter();

}

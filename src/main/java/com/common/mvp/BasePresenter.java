/*
 * Keeps the model by a strong reference and the view only weakly, so the presenter alone cannot
 * keep a screen alive; destroy clears the view and stops the model's requests.
 */
package com.common.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends Model, V extends View> implements Presenter<M, V> {

    protected M model;
    protected WeakReference<V> view;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        this.view = new WeakReference<V>(view);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public V getView() {
        // Needs registerView to have run first; returns null after destroy or once the view is
        // collected.
        return view.get();
    }

    @Override
    public void destroy() {
        if(view != null){
            view.clear();
        }

        if(model != null){
            model.stopRequest();
        }
    }


}

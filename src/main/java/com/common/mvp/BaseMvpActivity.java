package com.common.mvp;

import android.os.Bundle;

import com.common.base.BaseActivity;

public abstract class BaseMvpActivity<M extends Model, V extends View, P extends Presenter>  extends BaseActivity implements BaseMvp<M, V, P> {
    protected M model;
    protected V view;
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in model, view, presenter order. Wiring happens only when all three are
        // non-null; otherwise the presenter gets neither model nor view.
        this.model = createModel();
        this.view = createView();
        this.presenter = createPresenter();

        if(model != null  && view != null && presenter != null){
            presenter.registerModel(model);
            presenter.registerView(view);
        }

    }

    /**
     * Runs after the base teardown. destroy clears the presenter's view reference and stops model
     * requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.destroy();

        }
    }

}

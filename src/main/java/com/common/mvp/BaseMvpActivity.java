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

        // Created in model, view, presenter order. When the presenter is non-null, the model
        // and the view are each registered if they are non-null.
        this.model = createModel();
        this.view = createView();
        this.presenter = createPresenter();

        if(presenter != null){
            if(model != null){
                presenter.registerModel(model);
            }
            if(view != null){
                presenter.registerView(view);
            }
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

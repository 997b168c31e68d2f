package com.common.mvp;

import android.os.Bundle;

import com.common.base.BaseFragment;

public abstract class BaseMvpFragment<M extends Model, V extends View, P extends Presenter> extends  BaseFragment implements BaseMvp<M, V, P> {
    protected M model;
    protected V view;
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same order as the activity. When the presenter is non-null, the model and the view are
        // each registered if they are non-null.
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
     * destroy runs after the base teardown and is skipped when createPresenter returned null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.destroy();

        }
    }
}

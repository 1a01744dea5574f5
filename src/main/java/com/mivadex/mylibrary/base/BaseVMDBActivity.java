/*
 * Activity base that wires data binding and a ViewModel. onCreate runs initData, sets the content
 * view through DataBindingUtil and marks the window secure, then calls initViews, initListener and
 * createLast in that order. initViews builds the ViewModel of the first type argument, gives it a
 * back reference to this activity and registers it as a lifecycle observer.
 */
package com.mivadex.mylibrary.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

public abstract class BaseVMDBActivity<VM extends AbsViewModel, DBing extends ViewDataBinding> extends BaseActivity  {



    public VM mViewModel;
    public DBing mDataBinding;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the binding and ViewModel exist, so it must not use mDataBinding or
        // mViewModel.
        this.initData();
        this.mDataBinding = DataBindingUtil.setContentView(this, this.getLayoutId());
        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // A subclass that overrides initViews must call super, or mViewModel stays null.
        this.initViews(savedInstanceState);
        this.initListener();
        this.createLast();
    }

    public void initViews(Bundle savedInstanceState) {
        // Reads the direct superclass's type arguments, so the subclass must extend this class
        // directly with concrete types; an intermediate generic class would yield a type variable,
        // and the cast to Class would fail.
        this.mViewModel = this.getViewModel(this, TUtil.getTypeArgument(this, 0));
        this.mViewModel.mView = this;
        this.getLifecycle().addObserver(this.mViewModel);
    }

    protected <T extends ViewModel> T getViewModel(AppCompatActivity activity, Class clazz) {
        // ViewModelProviders scopes the instance to the activity, so it survives configuration
        // changes.
        return (T) ViewModelProviders.of(activity).get(clazz);
    }


}

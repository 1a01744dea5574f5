/*
 * Activity base that sets its content through data binding and creates the ViewModel whose class
 * is the activity's first generic type argument. onCreate runs initData, binds the layout, secures
 * the window, then calls initViews, initListener and createLast in that order.
 */
package com.mivadex.app.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import com.mivadex.mylibrary.base.AbsViewModel;

public abstract class BaseVMDBActivity<VM extends AbsViewModel, DBing extends ViewDataBinding>  extends BaseActivity {


    public DBing mDataBinding;
    public VM mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content view is set, so views cannot be used inside initData.
        initData();
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//屏幕不能截屏
        initViews(savedInstanceState);
        initListener();
        createLast();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The type argument is read from the runtime class's generic superclass, so the concrete
        // activity must extend this class directly with a concrete ViewModel type. Subclasses that
        // override initViews must call super, or mViewModel stays null.
        mViewModel = getViewModel(this, TUtil.getTypeArgument(this, 0));
        mViewModel.mView=this;
        getLifecycle().addObserver(mViewModel);
    }

    protected <T extends ViewModel> T getViewModel(@NonNull AppCompatActivity activity, @NonNull Class clazz) {
        // ViewModelProviders scopes the instance to the activity, so the same instance is returned
        // across configuration changes.
        return (T) ViewModelProviders.of(activity).get(clazz);
    }

}

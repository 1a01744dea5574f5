/*
 * Base for activities: it declares the abstract hooks that subclasses implement (content layout,
 * title layout, status bar, data, views, listeners and a final step) and provides initToolBar.
 * initToolBar either puts a custom title view into the support action bar or hides the bar. The
 * loading, empty, failed and success methods are empty defaults for subclasses to override.
 */
package com.mivadex.app.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * 继承的基类，简单封装了ToolBar
 **/
public abstract class BaseActivity extends AppCompatActivity{


    public void initToolBar() {
        // A title layout id of 0 means no custom title, so the bar is hidden.
        if (getTitleLayoutId() != 0) {
            // In this branch the theme must provide an action bar, because the result is used
            // without a null check.
            ActionBar actionBar = getSupportActionBar();
            //使用自定义的标题布局，推荐这么做
            View customView = getLayoutInflater().inflate(getTitleLayoutId(), null);
            // MATCH_PARENT in both directions lets the custom title fill the bar.
            ActionBar.LayoutParams layoutParams =
                    new ActionBar.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    );
            layoutParams.gravity  = Gravity.CENTER_HORIZONTAL;
            // setDisplayOptions replaces every flag with DISPLAY_SHOW_CUSTOM alone, which turns
            // off home and title display; the next three calls set the same state explicitly.
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_CUSTOM// 使自定义的普通View能在title栏显示
            );
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);//设置是否显示标题栏; //是否显示 title
            // The line after this one casts the custom view's parent to Toolbar and clears its
            // content insets so the title spans the full width; the action bar must therefore be
            // backed by a Toolbar.
            actionBar.setCustomView(customView, layoutParams);
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } //end else
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The content layout inflated by subclasses, such as through data binding in BaseVMDBActivity.
     */
    @LayoutRes
    public abstract int getLayoutId();
    /**
     * 提供title的layout id 如果为零则默认不显示
     */
    public abstract int getTitleLayoutId();
    public abstract void initStatusBar();


    /**
     * 初始化界面传递过来的参数
     */
    public abstract void initData();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 处理事件监听 比如View设置监听
     */
    public abstract void initListener();

    /**
     * 最后处理的东西，比如结束flag等
     */
    public abstract void createLast();

    public void showLoading(){}

    public void showEmpty(){}
    public void showLoadFailed(){}
    public void showLoadSuccess(){}


}

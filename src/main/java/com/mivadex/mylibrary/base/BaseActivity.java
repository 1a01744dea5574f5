/*
 * Abstract activity base that declares the hooks subclasses must supply (layout ids and init
 * steps) and sets up the toolbar. initToolBar either installs a custom title view or hides the
 * action bar. The show* state methods are empty, so subclasses override only the ones they need.
 * Nothing here calls initToolBar; a subclass calls it itself.
 */
package com.mivadex.mylibrary.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {

    public void showEmpty() {
    }

    public void showLoading() {

    }

    public void showLoadFailed() {
    }

    public void showLoadSuccess() {

    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract int getTitleLayoutId();

    public abstract void createLast();

    public abstract void initData();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initStatusBar();

    public void initToolBar() {
        // A title layout id of 0 means no custom title, and the else branch hides the bar instead.
        if (getTitleLayoutId() != 0) {
            ActionBar actionBar = getSupportActionBar();
            // Inflating with a null root drops the XML root's layout params, so the params built
            // on the next line apply instead.
            View view = getLayoutInflater().inflate(getTitleLayoutId(), null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // This branch assumes getSupportActionBar is non-null, which holds only when the theme
            // supplies an action bar.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false); // 设置是否显示应用程序图标，通过参数来设置显示或者隐藏，这里隐藏
            actionBar.setDisplayShowCustomEnabled(true); // 显示自定义视图
            actionBar.setDisplayShowTitleEnabled(false); // 设置是否显示应用程序标题，通过参数来设置显示或者隐藏，这里隐藏
            actionBar.setCustomView(view, layoutParams);// 进行自定义标题栏的绘制
            ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
        } else {
            // Needed because a theme without an action bar returns null here.
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}

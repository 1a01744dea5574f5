/*
 * Declares callbacks for a dialog's positive and negative button clicks, each returning a boolean.
 */
package com.mivadex.mylibrary.view;

/**
 * 对话框按钮点击监听回调
 */
public interface DialogClickListener {

    boolean onPositiveClicked();

    boolean onNegativeClicked();
}

package com.mivadex.mylibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mivadex.mylibrary.R;

/**
 * Dialog in the BaseDialog theme whose content a subclass builds in three steps when it is first
 * shown: onInitMode, onCreateView, then onFindView with the created view.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The only mode this base class hands to onInitMode.
     */
    protected static final int MODE_DEFAULT = 0;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitMode(MODE_DEFAULT);
        View view = onCreateView(LayoutInflater.from(getContext()));
        setContentView(view);
        onFindView(view);
    }

    protected abstract void onInitMode(int mode);

    protected abstract View onCreateView(LayoutInflater inflater);

    protected abstract void onFindView(View view);
}

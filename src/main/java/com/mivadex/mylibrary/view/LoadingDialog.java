/*
 * A loading dialog inflated from dialog_loading that shows an optional description. Text passed at
 * creation or through setDesc is held in descStr, so a value set before the views exist is applied
 * when onFindView runs. After that, setDesc writes straight to the TextView.
 */
package com.mivadex.mylibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivadex.mylibrary.R;

public class LoadingDialog extends BaseDialog {

    private TextView desc;
    private TextView actionText;
    private String descStr;

    LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String descStr) {
        super(context);
        this.descStr = descStr;
    }

    public static LoadingDialog create(Context context) {
        return create(context, null);
    }

    public static LoadingDialog create(Context context, String descStr) {
        return new LoadingDialog(context, descStr);
    }

    @Override
    protected void onInitMode(int mode) {

    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_loading, null);
    }

    @Override
    protected void onFindView(View view) {
        desc = view.findViewById(R.id.tv_desc);
        actionText = view.findViewById(R.id.tv_action);
        // A null or empty description leaves the layout's default text.
        if (!TextUtils.isEmpty(descStr)) {
            desc.setText(descStr);
        }
    }

    public void setDesc(String desc) {
        this.descStr = desc;
        // The view field stays null until onFindView runs, so only descStr is updated before then.
        if (this.desc != null) {
            this.desc.setText(desc);
        }
    }
}

// Part of the stand-in for the path selector library: not the library's code. The full-screen
// Dialog the stand-in picker lives in; it is what BasePathSelectFragment.mActivity holds, so the
// callers' mActivity.finish() closes the picker (and only the picker).
package com.molihuan.pathselector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public class PathSelectDialog extends Dialog {

    public PathSelectDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Closes the picker. */
    public void finish() {
        dismiss();
    }
}

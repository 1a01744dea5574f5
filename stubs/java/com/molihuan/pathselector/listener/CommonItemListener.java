// Stand-in for the path selector library's CommonItemListener: not the library's code; one
// button of the picker's handle bar (ChoiceSendActivity: "确定" and "取消"). onClick gets the
// button, its TextView, the selected files, the current directory and the picker; return true
// when the click is handled (the stand-in has no further default action either way).
package com.molihuan.pathselector.listener;

import android.view.View;
import android.widget.TextView;

import com.molihuan.pathselector.entity.FileBean;
import com.molihuan.pathselector.fragment.BasePathSelectFragment;

import java.util.List;

public abstract class CommonItemListener {
    private final String text;

    public CommonItemListener(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public abstract boolean onClick(View v, TextView textView, List<FileBean> selectFileList, String currentPath,
                                    BasePathSelectFragment fragment);
}

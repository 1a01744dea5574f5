// Stand-in for the path selector library's FileItemListener: not the library's code; called on a
// click on a file-list entry before the picker's default action (open a directory, select or
// unselect a file). Returning true means handled: the default action is skipped.
// lastPathSegment is the name of the directory shown.
package com.molihuan.pathselector.listener;

import android.view.View;

import com.molihuan.pathselector.entity.FileBean;
import com.molihuan.pathselector.fragment.BasePathSelectFragment;

public interface FileItemListener {
    boolean onClick(View view, FileBean fileBean, String lastPathSegment, BasePathSelectFragment fragment);
}

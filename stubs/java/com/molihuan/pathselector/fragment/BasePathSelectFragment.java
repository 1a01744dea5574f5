// Stand-in for the path selector library's BasePathSelectFragment: not the library's code; what
// the handle-bar callbacks of this project use (ChoiceSendActivity): isMultipleSelectionMode(),
// openCloseMultipleMode(boolean) and mActivity.finish(). Not an androidx Fragment: the stand-in
// picker is a full-screen Dialog, and mActivity is that dialog (PathSelectDialog), whose finish()
// closes the picker, as finishing the picker screen does for the callers.
package com.molihuan.pathselector.fragment;

import com.molihuan.pathselector.dialog.PathSelectDialog;

public abstract class BasePathSelectFragment {

    /** The picker screen; finish() closes it. */
    public PathSelectDialog mActivity;

    public abstract boolean isMultipleSelectionMode();

    /** true shows the check boxes; false hides them and clears the selection. */
    public abstract void openCloseMultipleMode(boolean open);
}

// Part of the stand-in for the path selector library: not the library's code. The settings that
// PathSelector.Builder collects and the picker (PathSelectFragment) reads.
package com.molihuan.pathselector;

import com.molihuan.pathselector.entity.FontBean;
import com.molihuan.pathselector.listener.CommonItemListener;
import com.molihuan.pathselector.listener.FileItemListener;

public final class PathSelectConfig {
    public String rootPath;
    /** Extensions (no dot, lower case) of the files listed. */
    public String[] showFileTypes;
    /** Extensions (no dot, lower case) of the files that can be selected. */
    public String[] selectFileTypes;
    public FontBean titlebarMainTitle;
    public int titlebarBG;
    public FileItemListener fileItemListener;
    public CommonItemListener[] handleItemListeners;
}

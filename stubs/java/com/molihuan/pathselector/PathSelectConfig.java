// Part of the stand-in for the path selector library: not the library's code. The settings that
// PathSelector.Builder collects and the picker (PathSelectFragment) reads.
package com.molihuan.pathselector;

import com.molihuan.pathselector.entity.FontBean;
import com.molihuan.pathselector.listener.CommonItemListener;
import com.molihuan.pathselector.listener.FileItemListener;

public final class PathSelectConfig {
    /** Sort: directories first, then by name (case-insensitive). */
    public static final int SORT_NAME = 0;
    /** Sort: directories first, then newest first. */
    public static final int SORT_TIME = 1;
    /** Sort: directories first, then largest first. */
    public static final int SORT_SIZE = 2;

    public int buildType;
    public int requestCode;
    public String rootPath;
    public boolean showSelectStorageBtn = true;
    public boolean showTitlebarFragment = true;
    public boolean showTabbarFragment = true;
    public boolean alwaysShowHandleFragment;
    /** Extensions (no dot, any case) of the files listed; null or empty lists every file. */
    public String[] showFileTypes;
    /** Extensions of the files that can be selected; null or empty allows every file. */
    public String[] selectFileTypes;
    /** Most files selectable at once; -1 (or any value below 1) for no limit. */
    public int maxCount = -1;
    public int sortType = SORT_NAME;
    public FontBean titlebarMainTitle;
    public int titlebarBG = 0xFFEEEEEE;
    public FileItemListener fileItemListener;
    public CommonItemListener[] handleItemListeners;
}

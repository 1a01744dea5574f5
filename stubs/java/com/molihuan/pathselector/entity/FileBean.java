// Stand-in for the path selector library's FileBean: not the library's code; one entry of the
// file list (ChoiceSendActivity reads getPath() of the selected files).
package com.molihuan.pathselector.entity;

import java.io.File;

public class FileBean {
    private final String path;
    private final String name;
    private final boolean dir;
    private final long size;
    private final long modifyTime;

    public FileBean(File file) {
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        this.dir = file.isDirectory();
        this.size = dir ? 0 : file.length();
        this.modifyTime = file.lastModified();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isDir() {
        return dir;
    }

    /** Size in bytes (0 for a directory). */
    public long getSize() {
        return size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /** Lower-case extension without the dot, "" when there is none (or for a directory). */
    public String getFileExtension() {
        if (dir) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }
}

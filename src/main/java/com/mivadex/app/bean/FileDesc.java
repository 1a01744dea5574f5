package com.mivadex.app.bean;

import com.mivadex.app.util.MediaFile;

/**
 * One file announced in a transfer header: its name, its length in bytes and its category
 * (see MediaFile.getFileType: 0 documents, 1 apps, 2 images, 3 videos, 4 music).
 */
public class FileDesc {
    private String name;
    private long length;
    private int fileType;

    public FileDesc(String name, long length) {
        this.name = name;
        this.length = length;
        this.fileType = MediaFile.getFileType(name);
    }

    public String getName() {
        return name;
    }

    public long getLength() {
        return length;
    }

    public int getFileType() {
        return fileType;
    }
}

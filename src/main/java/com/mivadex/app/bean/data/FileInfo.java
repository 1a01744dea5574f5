/*
 * ObjectBox entity that stores a file path, two int codes and a creation date string. Only the
 * three-argument constructor stamps the date. The other constructors leave data null and type at
 * 0.
 */
package com.mivadex.app.bean.data;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * objectBox的实体类
 */
@Entity
public class FileInfo {
    /**
     * ObjectBox treats an id of 0 as a new object and assigns one on put, so constructors without
     * an id create new records.
     */
    @Id
    public long id;

    public String filePath;
    public int fileType;
    public int type;
    public String data;//创建时的日期 (yyyy-MM-dd)

    public FileInfo(long id, String filePath, int fileType) {
        this.id = id;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public FileInfo() {
    }

    public FileInfo(String filePath, int fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public FileInfo(String filePath, int fileType, int type) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.type = type;
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
        // The formatter uses the default locale and time zone.
        data = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"));
    }
}

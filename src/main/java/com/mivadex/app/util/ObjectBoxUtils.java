package com.mivadex.app.util;

import android.content.Context;
import android.util.Log;

import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.bean.data.FileInfo_;
import com.mivadex.app.bean.data.MyObjectBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

/**
 * Holds the ObjectBox store of the transfer records (FileInfo). type 0 = received, 1 = sent;
 * fileType as in MediaFile.getFileType. Without a store (init not called, or the native library
 * missing on this machine) the queries return empty lists and inserts do nothing.
 */
public class ObjectBoxUtils {
    private static final String TAG = "ObjectBoxUtils";

    private static volatile BoxStore boxStore;
    /** files folder of the context the store was built for */
    private static String storeOwnerDir;

    /**
     * Opens the store in the app's files folder (MyObjectBox.builder().androidContext). Called once
     * from the Application; a later call with the same files folder keeps the open store, one with
     * another folder (a new test application) closes it and opens a new one. A native library that
     * fails to load is logged and leaves the store null.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String ownerDir = null;
        try {
            File filesDir = appContext.getFilesDir();
            ownerDir = filesDir == null ? null : filesDir.getAbsolutePath();
        } catch (RuntimeException e) {
            // resolved again by ObjectBox itself
        }
        BoxStore current = boxStore;
        if (current != null && !current.isClosed()) {
            if (ownerDir == null || ownerDir.equals(storeOwnerDir)) {
                return;
            }
            current.close();
        }
        boxStore = null;
        storeOwnerDir = null;
        try {
            boxStore = MyObjectBox.builder().androidContext(appContext).build();
            storeOwnerDir = ownerDir;
        } catch (LinkageError | RuntimeException e) {
            Log.e(TAG, "ObjectBox not available, transfer records are off", e);
        }
    }

    /**
     * The open store, or null.
     */
    public static BoxStore getBoxStore() {
        BoxStore store = boxStore;
        return store == null || store.isClosed() ? null : store;
    }

    private static Box<FileInfo> box() {
        BoxStore store = getBoxStore();
        return store == null ? null : store.boxFor(FileInfo.class);
    }

    /**
     * Stores the records as they are.
     */
    public static void insertFileInfo(List<FileInfo> fileInfos) {
        Box<FileInfo> box = box();
        if (box != null) {
            box.put(fileInfos);
        }
    }

    /**
     * All records of one direction (0 received, 1 sent), ordered by date (data), then by insertion.
     */
    public static List<FileInfo> queryFileInfos(int type) {
        Box<FileInfo> box = box();
        if (box == null) {
            return new ArrayList<>();
        }
        return find(box.query().equal(FileInfo_.type, type));
    }

    /**
     * Records of one category (fileType) and one direction (type), ordered by date (data), then by
     * insertion, so equal dates are neighbours.
     */
    public static List<FileInfo> queryFileInfos(int fileType, int type) {
        Box<FileInfo> box = box();
        if (box == null) {
            return new ArrayList<>();
        }
        return find(box.query().equal(FileInfo_.fileType, fileType).equal(FileInfo_.type, type));
    }

    private static List<FileInfo> find(QueryBuilder<FileInfo> builder) {
        try (Query<FileInfo> query = builder.order(FileInfo_.data, QueryBuilder.NULLS_LAST).order(FileInfo_.id).build()) {
            return query.find();
        }
    }
}

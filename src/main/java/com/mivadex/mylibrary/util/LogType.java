package com.mivadex.mylibrary.util;

/**
 * Log categories. The type name is written into each stored line as "[name]" and read filters
 * match on it, so a name must not change once logs exist.
 */
public enum LogType {
    ALL("全部"),
    ADVERTISEMENT("广告"),
    NETWORK("网络"),
    OTHER("其他");

    private final String typeName;

    LogType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}

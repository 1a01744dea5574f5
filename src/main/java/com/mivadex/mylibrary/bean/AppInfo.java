package com.mivadex.mylibrary.bean;

/**
 * One entry of the app list in AppData. The server's fields for it are not read anywhere, so Gson
 * leaves them out.
 */
public class AppInfo {
}

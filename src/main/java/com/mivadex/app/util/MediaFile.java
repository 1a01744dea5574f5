/*
 * Looks up a name's lower-cased extension in four fixed sets, checked as app, image, video, then
 * music, and falls back to the document category when none holds it.
 */
package com.mivadex.app.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts a file into the record categories by its extension.
 */
public class MediaFile {
    /**
     * These values are saved as the fileType of transfer records and used by the category queries
     * in ObjectBoxUtils, so changing one leaves older records under another category.
     */
    public static final int TYPE_DOCUMENT = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MUSIC = 4;

    private static final Set<String> APP_EXTS = new HashSet<>(Arrays.asList(
            "apk"));
    private static final Set<String> IMAGE_EXTS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "wbmp", "webp", "heic", "heif", "tif", "tiff", "ico"));
    private static final Set<String> VIDEO_EXTS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mkv", "webm", "avi", "mov", "wmv", "asf",
            "flv", "ts", "mpg", "mpeg", "rm", "rmvb", "vob"));
    private static final Set<String> MUSIC_EXTS = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "oga", "opus", "aac", "flac", "mid",
            "midi", "xmf", "mxmf", "imy", "ota", "rtttl"));

    /**
     * Category of a file by the extension of its name (case-insensitive): 1 apps (apk), 2 images,
     * 3 videos, 4 music; documents and everything else, a name without an extension and null give
     * 0.
     */
    public static int getFileType(String name) {
        if (name == null) {
            return TYPE_DOCUMENT;
        }
        int dot = name.lastIndexOf('.');
        // A trailing dot, as in "notes.", leaves no extension and gives a document; ".mp3" still
        // yields "mp3" and counts as music.
        if (dot < 0 || dot == name.length() - 1) {
            return TYPE_DOCUMENT;
        }
        // Example: "Clip.MP4 " gives "mp4", so 3. Locale.US keeps the lower-casing the same on
        // every device language.
        String ext = name.substring(dot + 1).trim().toLowerCase(Locale.US);
        if (APP_EXTS.contains(ext)) {
            return TYPE_APP;
        }
        if (IMAGE_EXTS.contains(ext)) {
            return TYPE_IMAGE;
        }
        if (VIDEO_EXTS.contains(ext)) {
            return TYPE_VIDEO;
        }
        if (MUSIC_EXTS.contains(ext)) {
            return TYPE_MUSIC;
        }
        return TYPE_DOCUMENT;
    }
}

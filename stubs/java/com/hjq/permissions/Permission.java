// Stand-in for the permission library's Permission constants: not the library's code; the
// platform permission names this project's code uses (PermissionConst).
package com.hjq.permissions;

public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";
    /** Android 13+; below it XXPermissions checks and asks READ_EXTERNAL_STORAGE instead. */
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    /** Android 13+; below it XXPermissions checks and asks READ_EXTERNAL_STORAGE instead. */
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    /** Android 13+; below it XXPermissions checks and asks READ_EXTERNAL_STORAGE instead. */
    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";

    static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    private Permission() {
    }
}

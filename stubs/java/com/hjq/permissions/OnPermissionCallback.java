// Stand-in for the permission library's OnPermissionCallback: not the library's code; the
// callback this project's code implements (IPermissionImpl). onGranted gets the granted
// permissions and whether all asked ones were granted; onDenied (optional) gets the denied ones and
// whether any of them is denied for good (the system will not ask again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}

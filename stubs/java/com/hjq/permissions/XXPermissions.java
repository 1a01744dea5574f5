// Stand-in for the permission library's XXPermissions: not the library's code; written from this
// project's callers (IPermissionImpl, ChoiceSendActivity, GenerateQRCodeActivity), which pass a
// FragmentActivity and ask only runtime permissions (CAMERA, READ_MEDIA_*). Real behaviour over
// the platform permission calls: isGranted via ContextCompat.checkSelfPermission (READ_MEDIA_*
// mapped to READ_EXTERNAL_STORAGE below Android 13), request via a headless androidx Fragment
// (PermissionRequestFragment) and the system permission dialog, startPermissionActivity opens the
// app's settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {

    /**
     * Request code of the settings page opened by startPermissionActivity(Activity, ...): the code
     * this app's ChoiceSendActivity.onActivityResult listens for.
     */
    public static final int REQUEST_CODE = 1025;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The callers' activities are all FragmentActivity (AppCompatActivity). */
    public static XXPermissions with(Activity activity) {
        return new XXPermissions((FragmentActivity) activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Asks for the permissions that are not granted yet and answers the callback: onGranted(all,
     * true) when every permission is granted (at once, without a dialog, when they already were);
     * otherwise onGranted(granted, false) when some were granted, then onDenied(denied, never).
     */
    public void request(OnPermissionCallback callback) {
        final List<String> asked = new ArrayList<>(permissions);
        if (isGranted(activity, asked.toArray(new String[0]))) {
            callback.onGranted(asked, true);
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            // No screen to ask on: report the current state.
            deliverResult(activity, asked, callback);
            return;
        }
        PermissionRequestFragment.start(activity, asked, runtimePermissions(activity, asked), callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's settings page (for the user to grant permissions by hand). */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        Intent intent = appDetailsIntent(activity);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_CODE);
        }
    }

    // ---- shared with PermissionRequestFragment ----

    /** Computes the outcome for the asked permissions from their current state and reports it. */
    static void deliverResult(Activity activity, List<String> asked, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : asked) {
            if (isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean never = false;
        for (String p : denied) {
            for (String runtime : runtimeNames(p)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, runtime)
                        && ContextCompat.checkSelfPermission(activity, runtime) != PackageManager.PERMISSION_GRANTED) {
                    never = true;
                }
            }
        }
        callback.onDenied(denied, never);
    }

    private static boolean isGranted(Context context, String permission) {
        for (String runtime : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, runtime) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The runtime permission names that stand for this permission on this Android version. */
    private static List<String> runtimeNames(String permission) {
        if (Build.VERSION.SDK_INT < 33 && (Permission.READ_MEDIA_IMAGES.equals(permission)
                || Permission.READ_MEDIA_VIDEO.equals(permission)
                || Permission.READ_MEDIA_AUDIO.equals(permission))) {
            return Collections.singletonList(Permission.READ_EXTERNAL_STORAGE);
        }
        return Collections.singletonList(permission);
    }

    /** The not yet granted runtime permissions to put in the system dialog. */
    private static ArrayList<String> runtimePermissions(Context context, List<String> asked) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : asked) {
            for (String runtime : runtimeNames(p)) {
                if (ContextCompat.checkSelfPermission(context, runtime) != PackageManager.PERMISSION_GRANTED) {
                    out.add(runtime);
                }
            }
        }
        return new ArrayList<>(out);
    }

    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null));
    }
}

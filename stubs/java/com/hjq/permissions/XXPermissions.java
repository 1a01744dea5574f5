// Stand-in for the permission library's XXPermissions: not the library's code; written from this
// project's callers (IPermissionImpl, ChoiceSendActivity, GenerateQRCodeActivity). Real behaviour
// over the platform permission calls: isGranted via ContextCompat.checkSelfPermission (all-files
// access via Environment.isExternalStorageManager on Android 11+, READ_MEDIA_* mapped to
// READ_EXTERNAL_STORAGE below Android 13), request via a headless androidx Fragment
// (PermissionRequestFragment) and the system permission dialog, startPermissionActivity opens the
// app's settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

    private static final String TAG = "XXPermissions";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            return permission(Arrays.asList(permissions));
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !this.permissions.contains(p)) {
                    this.permissions.add(p);
                }
            }
        }
        return this;
    }

    /**
     * Asks for the permissions that are not granted yet and answers the callback: onGranted(all,
     * true) when every permission is granted (at once, without a dialog, when they already were);
     * otherwise onGranted(granted, false) when some were granted, then onDenied(denied, never).
     */
    public void request(OnPermissionCallback callback) {
        final List<String> asked = new ArrayList<>(permissions);
        if (asked.isEmpty()) {
            Log.w(TAG, "request() without permissions");
            return;
        }
        if (isGranted(context, asked)) {
            if (callback != null) {
                callback.onGranted(asked, true);
            }
            return;
        }
        FragmentActivity activity = findFragmentActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // No screen to ask on: report the current state.
            Log.w(TAG, "request() needs a FragmentActivity; reporting the current state");
            deliverResult(activity != null ? activity : context, asked, callback);
            return;
        }
        PermissionRequestFragment.start(activity, asked, runtimePermissions(context, asked), callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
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

    /** Opens this app's settings page; from a non-Activity context it starts a new task. */
    public static void startPermissionActivity(Context context, String... permissions) {
        if (context instanceof Activity) {
            startPermissionActivity((Activity) context, permissions);
            return;
        }
        Intent intent = appDetailsIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // ---- shared with PermissionRequestFragment ----

    /** Computes the outcome for the asked permissions from their current state and reports it. */
    static void deliverResult(Context ctx, List<String> asked, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : asked) {
            if (ctx != null && isGranted(ctx, p)) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean never = false;
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            for (String p : denied) {
                if (isSpecial(p)) {
                    continue;
                }
                for (String runtime : runtimeNames(p)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, runtime)
                            && ContextCompat.checkSelfPermission(activity, runtime) != PackageManager.PERMISSION_GRANTED) {
                        never = true;
                    }
                }
            }
        }
        callback.onDenied(denied, never);
    }

    private static boolean isGranted(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        for (String runtime : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, runtime) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Permissions that only a settings page grants (not the runtime dialog) on this device. */
    private static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The runtime permission names that stand for this permission on this Android version. */
    private static List<String> runtimeNames(String permission) {
        if (Build.VERSION.SDK_INT < 33 && (Permission.READ_MEDIA_IMAGES.equals(permission)
                || Permission.READ_MEDIA_VIDEO.equals(permission)
                || Permission.READ_MEDIA_AUDIO.equals(permission))) {
            return Collections.singletonList(Permission.READ_EXTERNAL_STORAGE);
        }
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Arrays.asList(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
        }
        return Collections.singletonList(permission);
    }

    /** The not yet granted runtime permissions to put in the system dialog. */
    private static ArrayList<String> runtimePermissions(Context context, List<String> asked) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : asked) {
            if (isSpecial(p)) {
                continue;
            }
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

    private static FragmentActivity findFragmentActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof FragmentActivity) {
                return (FragmentActivity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }
}

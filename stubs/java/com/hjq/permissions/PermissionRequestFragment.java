// Part of the stand-in for the permission library: not the library's code. A headless androidx
// Fragment that XXPermissions.request adds to the activity: it asks the system for the runtime
// permissions through registerForActivityResult(RequestMultiplePermissions), reports the outcome
// through XXPermissions.deliverResult and removes itself. When it is recreated by the system
// (configuration change, process death) it has no request any more and just removes itself.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionRequestFragment extends Fragment {

    private static final String TAG = "com.hjq.permissions.PermissionRequestFragment";

    private List<String> asked;
    private ArrayList<String> runtime;
    private OnPermissionCallback callback;
    private boolean launched;
    private boolean done;

    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    finish();
                }
            });

    public PermissionRequestFragment() {
    }

    static void start(FragmentActivity activity, List<String> asked, ArrayList<String> runtime,
                      OnPermissionCallback callback) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.asked = asked;
        fragment.runtime = runtime;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (asked == null) {
            // Recreated by the system without a pending request.
            done = true;
            remove();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (done || launched) {
            return;
        }
        launched = true;
        launcher.launch(runtime.toArray(new String[0]));
    }

    private void finish() {
        if (done) {
            return;
        }
        done = true;
        FragmentActivity activity = getActivity();
        remove();
        XXPermissions.deliverResult(activity, asked, callback);
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

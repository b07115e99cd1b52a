package com.hjq.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXPermissions' PermissionFragment, written for this app: a view-less fragment that
 * asks the system for the permissions (the overlay permission on its settings page), reports the
 * result to the callback and removes itself.
 */
public final class PermissionFragment extends Fragment {

    private List<String> mPermissions;
    private OnPermissionCallback mCallback;

    private final ActivityResultLauncher<String[]> mRuntimeRequest =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onResult());
    private final ActivityResultLauncher<Intent> mSettingsRequest =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onResult());

    static void request(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPermissions == null) {
            // re-created by the system without its request: nothing to ask
            remove();
        } else if (mPermissions.contains(Permission.SYSTEM_ALERT_WINDOW)) {
            // When the overlay permission is in the list, only its settings page is opened; the
            // other permissions in that list are not asked for and are reported by their current
            // state, unlike XXPermissions, which also requests the rest.
            mSettingsRequest.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName())));
        } else {
            mRuntimeRequest.launch(mPermissions.toArray(new String[0]));
        }
    }

    private void onResult() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.isGranted(requireContext(), permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !Permission.SYSTEM_ALERT_WINDOW.equals(permission) && !shouldShowRequestPermissionRationale(permission);
            }
        }
        if (!granted.isEmpty()) {
            mCallback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            mCallback.onDenied(denied, never);
        }
        remove();
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

/*
 * check_permission collects the permissions not yet granted. If none are missing, it reports
 * PermissionGranted at once; otherwise it requests them, first showing dialog_content when the
 * system asks for a rationale. requestPermissions attaches a PermissionRequestFragment, which
 * passes the system's answer back to the private onRequestPermissionsResult. That method sorts the
 * answer into exactly one of the four callbacks. The context passed in must be a FragmentActivity.
 */
package com.obrovia.brain.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the answer to the context when it implements
 * PermissionResultCallback. The request goes through a headless fragment, so the answer to the
 * system dialog comes back here without the activity forwarding onRequestPermissionsResult.
 */
public class PermissionUtils {

    public interface PermissionResultCallback {
        void PermissionGranted(int request_code);

        void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

        void PermissionDenied(int request_code);

        void NeverAskAgain(int request_code);
    }

    private final FragmentActivity currentActivity;
    private PermissionResultCallback permissionResultCallback;

    public PermissionUtils(Context context) {
        // Any other kind of context fails here with ClassCastException. The callback is optional:
        // without it permissions are still requested, but nothing is reported.
        currentActivity = (FragmentActivity) context;
        if (context instanceof PermissionResultCallback) {
            permissionResultCallback = (PermissionResultCallback) context;
        }
    }

    public void check_permission(ArrayList<String> permissions, String dialog_content, final int request_code) {
        final ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
                // The |= means one missing permission that needs a rationale is enough to show the
                // dialog once for all of them.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission);
            }
        }
        if (listPermissionsNeeded.isEmpty()) {
            if (permissionResultCallback != null) {
                permissionResultCallback.PermissionGranted(request_code);
            }
        } else if (showRationale) {
            // The dialog has only an OK button. Dismissing it some other way requests nothing and
            // reports nothing.
            new AlertDialog.Builder(currentActivity)
                    .setMessage(dialog_content)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestPermissions(listPermissionsNeeded, request_code);
                        }
                    })
                    .show();
        } else {
            requestPermissions(listPermissionsNeeded, request_code);
        }
    }

    private void requestPermissions(ArrayList<String> permissions, int request_code) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissionUtils = this;
        // commitNow attaches the fragment synchronously. Fragment.requestPermissions on the next
        // line throws IllegalStateException if the fragment is not yet attached.
        currentActivity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
        fragment.requestPermissions(permissions.toArray(new String[0]), request_code);
    }

    private void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionResultCallback == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        // The flag starts true only if there are results at all. Any refused permission that still
        // wants a rationale clears it, so it stays true only when the system will no longer ask
        // for any refused permission.
        boolean neverAskAgain = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissions[i])) {
                neverAskAgain = false;
            }
        }
        // All granted reports PermissionGranted, some granted reports PartialPermissionGranted
        // with just those, and none granted reports NeverAskAgain or PermissionDenied. For
        // example, two granted of three gives PartialPermissionGranted with those two. An empty
        // result, as from a cancelled request, falls through to PermissionDenied.
        if (permissions.length > 0 && granted.size() == permissions.length) {
            permissionResultCallback.PermissionGranted(requestCode);
        } else if (!granted.isEmpty()) {
            permissionResultCallback.PartialPermissionGranted(requestCode, granted);
        } else if (neverAskAgain) {
            permissionResultCallback.NeverAskAgain(requestCode);
        } else {
            permissionResultCallback.PermissionDenied(requestCode);
        }
    }

    /**
     * Receives the answer to the system dialog and hands it on, then removes itself.
     */
    public static class PermissionRequestFragment extends Fragment {
        /**
         * This is a plain field set just before the fragment is added. A fragment recreated by the
         * system has it null, and its result is then dropped by the check below.
         */
        PermissionUtils permissionUtils;

        /**
         * The fragment removes itself after every answer, so repeated requests do not leave
         * fragments behind. commitAllowingStateLoss does not throw if the activity's state has
         * already been saved.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (permissionUtils != null) {
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

/*
 * Requests runtime permissions through one shared instance that keeps the last caller's callback.
 * checkPermissions collects the permissions not yet granted: if none is missing it calls
 * passPermissons at once, otherwise it requests only the missing ones under request code 100. The
 * activity has to forward its onRequestPermissionsResult here, which then calls passPermissons or
 * forbitPermissons.
 */
package com.misatix.spellgroup.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调，否则申请未授予的权限，结果经onRequestPermissionsResult回调
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 100;
    private static PermissionUtils instance;
    /**
     * Only the latest callback is kept, so a second check made before the first answer arrives
     * replaces it.
     */
    private IPermissionsResult permissionsResult;

    private PermissionUtils() {
    }

    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        this.permissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving before any check, are ignored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        boolean granted = true;
        // Every result must be granted for passPermissons; an empty grantResults array leaves
        // granted true.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionsResult.passPermissons();
        } else {
            permissionsResult.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}

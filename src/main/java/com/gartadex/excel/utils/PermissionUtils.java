/*
 * Checks the two storage permissions before file work and, at the first one missing, asks for both
 * with request code 1.
 */
package com.gartadex.excel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when the storage permissions are granted; otherwise asks for them and answers false.
     */
    public static boolean judgePermission(Activity activity) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so false is returned at once, and the caller's
                // action is not replayed after the user grants.
                ActivityCompat.requestPermissions(activity, STORAGE, 1);
                return false;
            }
        }
        return true;
    }
}

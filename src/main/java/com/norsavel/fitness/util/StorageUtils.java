/*
 * Gathers static helpers for storage-permission checks, a launch counter, a private files
 * subdirectory whose path is saved to default shared preferences, and loading drawables from the
 * app's assets. All state is static: clickCount persists across calls for the life of the process,
 * and loadAssetDrawable reads the static context that only the constructor assigns, so an instance
 * must have been constructed before it is called.
 */
package com.norsavel.fitness.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norsavel.fitness.AppState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtils {

    static Context context;

    public static int PERMISSION_REQUEST_CODE = 111;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns true when both storage permissions are granted (or not needed),
     * otherwise requests them and returns false.
     */
    public static boolean checkOrRequestStoragePermission(Context context) {
        // Below API 21 no check or request is made, and access is reported as granted.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        } else if (hasReadPermission(context) && hasWritePermission(context)) {
            return true;
        } else {
            // Both permissions are requested together even if one is already granted. The context
            // must be an Activity here or the cast fails. The user's answer arrives later at that
            // activity's permission-result callback with code 111, so false only means that a
            // request was started.
            ActivityCompat.requestPermissions(
                    ((Activity) context),
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    PERMISSION_REQUEST_CODE);
            return false;
        }
    }

    /* Storage Permissions */
    private static boolean hasReadPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasWritePermission(Context context) {
    return ContextCompat.checkSelfPermission(context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
}

    public static void onMilestone(Context context) {

    }

    public static void onPause(Context context) {

    }

    public static void onStop(Context context) {

    }

    public static void onDestroy(Context context) {

    }

    public static int clickCount = 0;

    public static void trackLaunch(Context context) {
        // Milestones fall on the 5th call, then the 11th, 15th, 21st, 25th and so on. Counting
        // from 0, the call that finds 4 moves the counter to 5, and the call that finds 10 resets
        // it to 1, so after the first milestone the gaps alternate between 6 and 4 calls.
        if (clickCount == 4) {
            onMilestone(context);
            clickCount++;
        } else if (clickCount == 10) {
            onMilestone(context);
            clickCount = 1;
        } else {
            clickCount++;
        }
    }

    public static File getOrCreateDir(Context context, String dirName) {
        File file = new File(context.getFilesDir() + File.separator + dirName);
        // The path is saved to preferences only on the call that finds the directory missing,
        // whatever mkdir returns. An existing directory leaves the stored value untouched.
        if (!file.exists()) {
            file.mkdir();
            putPreference(context, AppState.storageDirKey, file.getAbsolutePath());
        }
        return file;
    }

    public static void putPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static Drawable loadAssetDrawable(String icon_url) {

        InputStream inputStream = null;
        Drawable mDrawable = null;
        try {
            // load image
            inputStream = context.getAssets().open(icon_url.replace("file:///android_asset/", ""));
            mDrawable = Drawable.createFromStream(inputStream, null);
            return mDrawable;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mDrawable;
    }
}

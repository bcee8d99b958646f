package com.zalnotra.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Camera, album and upload helpers.
 */
public class PhotoUtils {
    /**
     * Where the camera writes its picture.
     */
    public static Uri imageUri;

    /**
     * Returns 2 when the camera may be used.
     */
    public static int cameraIsCanUse(Activity activity) {
        return 0;
    }

    public static void openCamera(Activity activity) {
    }

    public static void openAlbum(Activity activity) {
    }

    public static void uploadCaremaImage(Activity activity, int requestCode, Intent data) {
    }

    public static void uploadAlbumImage(Activity activity, Intent data, int selectImageType) {
    }
}

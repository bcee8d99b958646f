/*
 * Starts the camera (request code 1) or the album picker (request code 2) for an activity result,
 * then uploads the returned image. The image content is copied to a file in the cache and posted
 * with the room serial to the room host's upload endpoint, and a toast reports success or failure.
 * The camera path depends on openCamera having stored imageUri first.
 */
package com.zalnotra.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.thirdpartysource.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera, album and upload helpers.
 */
public class PhotoUtils {
    // Where the camera writes its picture.
    public static Uri imageUri;

    // 2 when the camera permission is granted, else 0.
    public static int cameraIsCanUse(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? 2 : 0;
    }

    public static void openCamera(Activity activity) {
        // Each shot gets a new empty media store entry; the static imageUri is overwritten, so
        // only the latest shot can be uploaded.
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The request codes 1 and 2 are what the activity's result handling must match.
        activity.startActivityForResult(intent, 1);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    // The camera's picture (at imageUri when the camera returns no data) or the chosen file.
    public static void uploadCaremaImage(Activity activity, int requestCode, Intent data) {
        upload(activity, data != null && data.getData() != null ? data.getData() : imageUri);
    }

    public static void uploadAlbumImage(Activity activity, Intent data, int selectImageType) {
        // Unlike the camera path there is no fallback, so data must carry the picked URI.
        upload(activity, data.getData());
    }

    private static void upload(Activity activity, Uri uri) {
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        try {
            // A read or copy failure shows the failure toast and sends no request.
            params.put("filedata", toFile(activity, uri));
        } catch (IOException e) {
            TKToast.showToast(activity, activity.getString(R.string.tk_upload_failure));
            return;
        }
        HttpHelp.getInstance().post(Config.REQUEST_HEADERS + RoomVariable.host + ":443/ClientAPI/uploaddocument", params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                TKToast.showToast(activity, activity.getString(R.string.tk_upload_success));
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject errorResponse) {
                TKToast.showToast(activity, activity.getString(R.string.tk_upload_failure));
            }
        });
    }

    // The picked item is copied into the cache so it can be posted as a file.
    private static File toFile(Activity activity, Uri uri) throws IOException {
        // Named after the URI's last segment, so uploading the same item again overwrites the same
        // cache file.
        File file = new File(activity.getCacheDir(), "upload_" + uri.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns a value below 1; try-with-resources closes
            // both streams even when an error occurs.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}

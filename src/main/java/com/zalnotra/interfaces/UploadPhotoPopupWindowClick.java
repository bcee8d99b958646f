/*
 * One callback per choice; only the album choice carries an int argument.
 */
package com.zalnotra.interfaces;

/**
 * Choices of the upload-photo popup: take a picture or pick from the album.
 */
public interface UploadPhotoPopupWindowClick {
    void cameraClickListener();

    void photosClickListener(int photo);
}

/*
 * Keeps one Camera handle and a preview flag: open() acquires the camera, startPreview() shows it
 * on a texture, and stopPreview() and close() undo those steps in reverse. Every call does nothing
 * when the camera could not be opened, and repeated start or stop calls are ignored.
 */
package com.lanrelix.dvt.jieli.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * The phone's back camera for the projection the device asks for (NET_SCR): opened, previewed
 * onto a texture while the device takes the picture, and closed again.
 */
@SuppressWarnings("deprecation")
public class CameraPresenter {
    private Camera mCamera;
    private boolean isPreviewing;

    public void open() {
        if (mCamera != null) return;
        try {
            // Opens the first back-facing camera; this returns null on a phone without one, and a
            // busy or forbidden camera throws.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
    }

    public void startPreview(SurfaceTexture texture) {
        if (mCamera == null || isPreviewing) return;
        try {
            mCamera.setPreviewTexture(texture);
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public void stopPreview() {
        if (mCamera != null && isPreviewing) {
            mCamera.stopPreview();
        }
        isPreviewing = false;
    }

    /**
     * The device stopped taking the projection: the preview stops until it is started again.
     */
    public void setDeviceState(boolean isProjecting) {
        // true leaves the preview as it is; a caller that wants it back calls startPreview again.
        if (!isProjecting) stopPreview();
    }

    public void close() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}

/*
 * Stand-in for com.google.android.cameraview.CameraView (Google's "cameraview" sample library,
 * not on Maven Central). Only the members the app calls. It reaches no camera: start() opens
 * nothing, so no callback fires and no picture is taken, the same as on a device whose camera
 * can't be opened.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public interface Logger {
        void log(String message);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private Logger logger;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new HashSet<>();
        ratios.add(aspectRatio);
        return ratios;
    }

    public boolean isLegacyImplementation() {
        return true;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public void start() {
        if (logger != null) {
            logger.log("No camera to open");
        }
    }

    public void stop() {
    }

    public void takePicture() {
    }
}

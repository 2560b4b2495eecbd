/*
 * A camera preview overlaid by two images: a border frame and a gesture picture in the top-right
 * corner, all arranged by hand in onLayout. setAspectRatio stores the ratio, passes it to the
 * camera, requests a new layout and posts fitSize, so the view's layout params take on the size
 * that onLayout measured. onLayout letterboxes the camera inside the view's bounds and then places
 * the border and gesture images relative to the camera rectangle. start and stop(boolean) share
 * pendingStop and stopHandler: a delayed stop stays cancellable until it runs, and start cancels
 * it.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.util.Set;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;

public class PhotoBooth extends ViewGroup {

    public CameraView camera;
    public ImageView borderView;
    public ImageView gestureView;
    /**
     * Holds only the callback passed most recently to addCallback; start uses it to report
     * onStartFailed and skips the report while it is null.
     */
    public Callback callback;
    /**
     * Null until setAspectRatio runs; while null, onLayout gives the camera the view's full
     * bounds.
     */
    public AspectRatio aspectRatio;
    public static final String logTag = "PhotoBooth";

    public float defaultRatio = -1f;

    private Handler stopHandler;
    private Runnable pendingStop;

    public PhotoBooth(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public PhotoBooth(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PhotoBooth(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Copies the size measured in onLayout into the layout params, so the parent then sizes this
     * view to the letterboxed camera rectangle rather than the original bounds.
     */
    private void fitSize() {
        log(String.format("Fit size to %s x %s", getMeasuredWidth(), getMeasuredHeight()));
        LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getMeasuredWidth();
        layoutParams.height = getMeasuredHeight();
        setLayoutParams(layoutParams);
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return camera.getSupportedAspectRatios();
    }

    public boolean isLegacyImplementation() {
        return camera.isLegacyImplementation();
    }

    /**
     * Replaces any earlier callback held in the field, and also registers the new one with the
     * camera view.
     */
    public void addCallback(Callback callback) {
        this.callback = callback;
        camera.addCallback(callback);
    }

    public void capture() {
        log("Capture request...");
        camera.takePicture();
    }

    /**
     * Children are added as camera, border, gesture, so the gesture image draws above the border
     * and both draw above the preview. The same attrs are passed to all three children.
     */
    public final void initViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        camera = new CameraView(context, attrs);
        gestureView = new ImageView(context, attrs);
        borderView = new ImageView(context, attrs);

        gestureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        borderView.setImageResource(R.drawable.circle_anim_border_white);

        addView(camera);
        addView(borderView);
        addView(gestureView);

        // Routes the camera view's own log messages through LogHelper under a tag with a
        // "[CameraView]" suffix.
        camera.setLogger(new CameraView.Logger(){
            @Override
            public void log(String message) {
                LogHelper.i(logTag+"[CameraView]", message);
            }
        });
    }

    public final void log(String message) {
        LogHelper.d(logTag, message);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view, so left and top start at 0 and width/height come
        // from the bounds.
        int width = r - l;
        int height = b - t;
        int left = 0;
        int top = 0;

        log("Layout view at ["+l+";"+t+", with size "+width+"x"+height);

        if (aspectRatio == null) {
            log("Aspect ration unavailable. Resize as default");
        } else {
            // The width term comes from getY and the height term from getX, so a 4:3 ratio (X=4,
            // Y=3) is laid out as 3 wide by 4 high.
            int ratioWidth = aspectRatio.getY();
            int ratioHeight = aspectRatio.getX();

            log("Resize with aspect "+ratioWidth+":"+ratioHeight);


            double viewAspectRatio = (double) width / (double) height;
            double cameraAspectRatio = (double) ratioWidth / (double) ratioHeight;
            log("View%Camera AspectRation="+viewAspectRatio+"%"+cameraAspectRatio);

            // Example: bounds 1080x1920 with ratio X=4, Y=3 gives 0.5625 <= 0.75, so the height
            // becomes 1080*4/3 = 1440 and top = (1920-1440)/2 = 240. With bounds 1080x1200 the
            // view ratio is 0.9, so the other branch runs.
            if (viewAspectRatio <= cameraAspectRatio) {
                // fit width
                int videoHeightToWidth = (int) ((width) * ((double) ratioHeight / (double) ratioWidth));
                top = (height - videoHeightToWidth) / 2;
                height = videoHeightToWidth;
                log("Fit camera to width of view, calculate height. CameraSize="+width+"x"+height+", position: "+left+";"+top);
            } else {
                // Example: 1200 * 0.75 = 900 wide, left = (1080-900)/2 = 90. ceil rounds up, so a
                // fractional width never shrinks the preview.
                int videoWidthToHeight = (int) Math.ceil((height) * cameraAspectRatio);
                left = (width - videoWidthToHeight) / 2;
                width = videoWidthToHeight;
                log("Fit camera to height of view, calculate width. CameraSize="+width+"x"+height+", position: "+left+";"+top);
            }

            // Re-measures this view and its camera at the letterboxed size, so
            // getMeasuredWidth/Height hold it for the log below and for fitSize.
            measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );

            log(String.format("Measured photobooth size: %s x %s, camera size: %s x %s", getMeasuredWidth(), getMeasuredHeight(), camera.getMeasuredWidth(), camera.getMeasuredHeight()));
        }

        camera.layout(left, top, left+width, top+height);

        // The gesture image is a square a quarter of the camera width. The border takes the width
        // left after one such quarter on each side, so 1080 gives 270 and 540.
        int imageViewSize = width / 4;
        int borderWidth = width - imageViewSize*2;

        int heightAspect = 4;
        int widthAspect = 3;

        // Integer truncation happens before the multiplication, so the border height is a multiple
        // of 4. For example, 540/3 = 180 gives 720.
        int borderHeight = (int) ((float)borderWidth/(float)widthAspect) * heightAspect;
        int borderLeft = left + imageViewSize;

        // Centres the border on the line one third down the camera rectangle: 1440/3 + 240 - 360 =
        // 360 in the 1080x1920 example.
        int borderTop = (height / 3) + top - borderHeight / 2;

        int margin = getResources().getDimensionPixelSize(R.dimen.photo_booth_gesture_margin);
        // Puts the gesture square in the camera rectangle's top-right corner, inset by the
        // dimension margin on both edges.
        int gestureLeft = left + width - margin - imageViewSize;
        int gestureTop = top + margin;

        log("Gesture layout size: "+imageViewSize+"x"+imageViewSize+", position: "+gestureLeft+";"+gestureTop);

        gestureView.layout(gestureLeft, gestureTop, gestureLeft + imageViewSize, gestureTop + imageViewSize);
        borderView.layout(borderLeft, borderTop, borderLeft + borderWidth, borderTop + borderHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // The camera is measured only when both sizes are exact. Under any other mode this view
        // still reports the spec sizes as they stand.
        if (measuredWidthSpecMode == MeasureSpec.EXACTLY && measuredHeightSpecMode == MeasureSpec.EXACTLY) {
            LogHelper.v(logTag, "Request camera size: "+width+"x"+height);
            camera.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    public final void scheduleFitSize() {
        // Posting defers fitSize until the layout pass started by requestLayout has set the
        // measured size.
        post(new Runnable() {
            @Override
            public void run() {
                fitSize();
            }
        });
    }

    public void setAspectRatio(AspectRatio ratio) {
        log("Set aspect ration: "+ratio.toString());
        aspectRatio = ratio;
        camera.setAspectRatio(ratio);
        requestLayout();
        scheduleFitSize();
    }

    public void setGestureDrawable(Drawable drawable) {
        gestureView.setImageDrawable(drawable);
    }

    @Override
    public void setVisibility(int visibility) {
        // Pushes the visibility to each child before this view, so the camera gets its own
        // visibility change.
        camera.setVisibility(visibility);
        gestureView.setVisibility(visibility);
        borderView.setVisibility(visibility);
        super.setVisibility(visibility);
    }

    public void start() {
        // Cancels a delayed stop from stop(true), so a quick stop-then-start doesn't shut the
        // camera down after it restarts.
        if (pendingStop != null) {
            stopHandler.removeCallbacks(pendingStop);
            pendingStop = null;
        }
        try{
            camera.start();
        } catch (RuntimeException e) {
            LogHelper.d(logTag, "Can't start PhotoBooth because of "+e);
            LogHelper.e(logTag, e);
            if (callback != null) {
                callback.onStartFailed();
            }
        }
    }

    public void stop(boolean async) {
        if (!async) {
            stop();
        } else {
            // Uses a Handler bound to the calling thread's Looper. The delayed stop is cancelled
            // if start is called within the 300 ms.
            if (pendingStop != null) {
                // Only the newest delayed stop is kept; an earlier one is removed from its own
                // handler before being replaced.
                stopHandler.removeCallbacks(pendingStop);
            }
            stopHandler = new Handler();
            pendingStop = new Runnable() {
                @Override
                public void run() {
                    // Clears the field first so a later start finds no stop to cancel.
                    pendingStop = null;
                    camera.stop();
                }
            };
            stopHandler.postDelayed(pendingStop, 300);
        }
    }

    /**
     * Stops at once and leaves any pending delayed stop in place.
     */
    public void stop() {
        camera.stop();
    }

    /**
     * Adds onStartFailed to the camera callbacks so start failures reach the same listener as the
     * camera's events.
     */
    abstract public static class Callback extends CameraView.Callback {
        abstract public void onStartFailed();
    }
}

/*
 * Builds Glide bitmap transformations: create() picks one by number, and the other factories take
 * fixed sizes or a radius. Each transformation returns a bitmap from its transform() and a string
 * from getId(), which Glide uses to tell transformations apart in its cache, so the id carries
 * every setting that changes the output. The rounded and circle shapes share obtain() for the
 * target bitmap and shaderPaint() for painting the source into a shape.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformations of the app's images.
 * Type 1 crops the image to a circle; type 2 fills the frame and keeps the top of the image
 * (faces stay visible); other types fill the frame around the centre.
 */
public final class ImageTransform {

    private ImageTransform() {
    }

    /**
     * Any type other than 1 or 2, including 0 or a negative number, falls through to the centre
     * crop.
     */
    public static BitmapTransformation create(Context context, int type) {
        switch (type) {
            case 1:
                return new CircleTransformation(context);
            case 2:
                return new TopCropTransformation(context);
            default:
                return new CenterCropTransformation(context);
        }
    }

    /**
     * Scales the image to exactly width x height.
     */
    public static BitmapTransformation createScaleTransformation(Context context, final int width, final int height) {
        return new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Glide's requested size and pool are ignored; the proportions are not kept, so a
                // 200x100 image asked for 100x100 is squeezed horizontally.
                return Bitmap.createScaledBitmap(toTransform, width, height, true);
            }

            @Override
            public String getId() {
                // The size is part of the id, so a 100x100 and a 50x50 scale are cached apart.
                return "ImageTransform.scale." + width + "x" + height;
            }
        };
    }

    /**
     * Scales the image down or up to fit inside width x height, keeping its proportions.
     */
    public static BitmapTransformation createFitInSpaceTransformation(Context context, final int width, final int height) {
        return new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Fits into the size fixed at creation, not Glide's outWidth and outHeight.
                return TransformationUtils.fitCenter(toTransform, pool, width, height);
            }

            @Override
            public String getId() {
                return "ImageTransform.fit." + width + "x" + height;
            }
        };
    }

    public static BitmapTransformation createRoundedCornersTransformation(Context context, int radius) {
        return new RoundedCornersTransformation(context, radius);
    }

    /**
     * Rounds the corners of the image by radius pixels.
     */
    public static class RoundedCornersTransformation extends BitmapTransformation {
        private final int radius;

        public RoundedCornersTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The result keeps the source's own size; outWidth and outHeight play no part.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = obtain(pool, width, height);
            Canvas canvas = new Canvas(result);
            // The shader paints the source's pixels inside the rounded rectangle, so the cut
            // corners are not drawn on.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, shaderPaint(toTransform));
            return result;
        }

        @Override
        public String getId() {
            return "ImageTransform.rounded." + radius;
        }
    }

    static class CircleTransformation extends BitmapTransformation {
        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The shorter side sets the circle: a 300x200 image is centre-cropped to 200x200 and
            // drawn as a circle of radius 100 centred at (100, 100).
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap square = TransformationUtils.centerCrop(null, toTransform, size, size);
            Bitmap result = obtain(pool, size, size);
            Canvas canvas = new Canvas(result);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, shaderPaint(square));
            return result;
        }

        @Override
        public String getId() {
            return "ImageTransform.circle";
        }
    }

    static class TopCropTransformation extends BitmapTransformation {
        TopCropTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The larger ratio makes the image cover the frame both ways: 100x200 into 200x200
            // gives max(2, 1) = 2, so it is drawn 200x400 and the lower half is cut off.
            float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
            Bitmap result = obtain(pool, outWidth, outHeight);
            Canvas canvas = new Canvas(result);
            // Only the horizontal overflow is centred: 400x100 into 200x200 gives scale 2, a drawn
            // width of 800, and dx = (200 - 800) / 2 = -300.
            float dx = (outWidth - toTransform.getWidth() * scale) / 2f;
            // No vertical shift keeps the top of the image at the top; translating before scaling
            // keeps dx in output pixels.
            canvas.translate(dx, 0);
            canvas.scale(scale, scale);
            // The filter flag smooths the bitmap while it is scaled.
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            return result;
        }

        @Override
        public String getId() {
            return "ImageTransform.topcrop";
        }
    }

    static class CenterCropTransformation extends BitmapTransformation {
        CenterCropTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The pool's bitmap of the output size is passed to centerCrop for reuse.
            return TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                    toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            return "ImageTransform.centercrop";
        }
    }

    /**
     * Reuses a pooled ARGB_8888 bitmap of that size when the pool has one, and otherwise allocates
     * a new one.
     */
    static Bitmap obtain(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        return bitmap != null ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    static Paint shaderPaint(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels past the bitmap's bounds, which the shapes drawn here stay
        // within.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }
}

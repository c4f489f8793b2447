/*
 * A Glide bitmap transformation that redraws an image with rounded corners. The constructor
 * converts a dp radius to pixels using the system display density and keeps the result per
 * instance for transform. It also stores the value in the static radius, which the two-argument
 * roundCrop reads. roundCrop paints the source through a clamped BitmapShader into a same-size
 * ARGB_8888 bitmap, so only the area inside the rounded rectangle is drawn.
 */
package com.cmcc.iot.lvju.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Static; holds the radius of the most recently built transform. Each instance keeps its own
     * copy. Example: dp 8 at density 3.0 gives 24 px.
     */
    public static float radius;

    private final float mRadius;

    /**
     * @param context 上下文
     * @param dp      圆角大小
     */
    public GlideRoundTransform(Context context, int dp) {
        super();
        // Density comes from Resources.getSystem(), the device's display metrics. Example: dp 4 at
        // density 2.75 gives 11.0 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        radius = density * dp;
        mRadius = radius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Rounds with this instance's own radius, so building another transform with a different
        // dp later does not change it. The result keeps the source's width and height.
        return roundCrop(pool, toTransform, mRadius);
    }

    public static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // Reads the static radius, which is the value set by the most recently constructed
        // instance; before any instance exists it is 0, which draws square corners.
        return roundCrop(pool, source, radius);
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) return null;
        // Reuses a pooled bitmap of the exact size and config when the pool has one, and allocates
        // a new one otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle below matches the source size exactly, so the shader maps pixels one to
        // one and CLAMP only applies beyond the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}

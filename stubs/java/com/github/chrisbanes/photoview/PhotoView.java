/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView, served only by JitPack, not by Maven Central):
 * an image view that shows its image fitted to the view. The pinch and double-tap zoom of the real view
 * are not here: the scale levels are kept and reported, and the display rect is the image's bounds as the
 * view's own matrix draws them.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    private float minimumScale = 1f, mediumScale = 1.75f, maximumScale = 3f, scale = 1f;

    public void setScaleLevels(float minimum, float medium, float maximum) {
        minimumScale = minimum;
        mediumScale = medium;
        maximumScale = maximum;
    }

    public float getMinimumScale() { return minimumScale; }

    public float getScale() { return scale; }

    /** Keeps the scale within the levels; the image itself is drawn unzoomed. */
    public void setScale(float scale, boolean animate) {
        this.scale = Math.max(minimumScale, Math.min(maximumScale, scale));
    }

    /** The drawable's bounds in view coordinates, or null without a drawable. */
    public RectF getDisplayRect() {
        if (getDrawable() == null) return null;
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }
}

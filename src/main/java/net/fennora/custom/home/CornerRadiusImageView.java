/*
 * Image view that clips its drawing to rounded corners in one of two ways: a path clip built in
 * onDraw and chosen by cornerRounded (0 rounds all four corners, 1 to 4 round one corner), or an
 * outline clip installed by setCornerRadius. The radius comes first from the radius XML attribute,
 * defaulting to 0, and either setter can replace it. onLayout caches the view size, and onDraw
 * uses that size to decide whether to clip.
 */
package net.fennora.custom.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class CornerRadiusImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels; set from XML in init and overwritten by both setters.
     */
    private int radius;

    private int defaultRadius=0;

    /**
     * Cached in onLayout; both stay 0 until the first layout, so onDraw draws without a clip
     * before then.
     */
    private float width, height;    // View的宽高

    /**
     * Corner selector read by onDraw: 0 rounds all four corners, 1 top-left, 2 top-right, 3
     * bottom-right, 4 bottom-left.
     */
    private int cornerRounded;

    public CornerRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CornerRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs){
        // getDimensionPixelOffset truncates the dimension to whole pixels, and recycle returns the
        // TypedArray to the pool, so it has to follow the read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRadiusImageView);
        radius = typedArray.getDimensionPixelOffset(R.styleable.CornerRadiusImageView_radius, defaultRadius);
        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Rounding all four corners needs a width of at least 2*radius and a height above
        // 2*radius; a 30x30 view with radius 15 fails the height test and draws unclipped.
        // Single-corner modes skip this size test.
        if (((width < 2 * radius) || (height <= 2 * radius)) && cornerRounded == 0) {
            super.onDraw(canvas);
            return;
        }

        if (width != 0 && height != 0) {
            Path path = new Path();
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            switch (cornerRounded) {
                case 1:
                    // addRoundRect takes x/y radius pairs in the order top-left, top-right,
                    // bottom-right, bottom-left, so only the first pair is set here; the other
                    // cases set the second, third or fourth pair.
                    path.addRoundRect(rect, new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
                    break;
                case 2:
                    path.addRoundRect(rect, new float[]{0, 0, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
                    break;
                case 3:
                    path.addRoundRect(rect, new float[]{0, 0, 0, 0, radius, radius, 0, 0}, Path.Direction.CW);
                    break;
                case 4:
                    path.addRoundRect(rect, new float[]{0, 0, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
                    break;
                case 0:
                    if (width >= 2 * radius && (height > 2 * radius)) {
                        // Traces the outline clockwise from the top edge. Each quadTo uses the
                        // rectangle corner as its control point, so each corner is a quadratic
                        // curve rather than a circular arc.
                        path.moveTo(radius, 0);
                        path.lineTo(width - radius, 0);
                        path.quadTo(width, 0, width, radius);
                        path.lineTo(width, height - radius);
                        path.quadTo(width, height, width - radius, height);
                        path.lineTo(radius, height);
                        path.quadTo(0, height, 0, height - radius);
                        path.lineTo(0, radius);
                        path.quadTo(0, 0, radius, 0);
                    }
                    break;
                default:
                    break;
            }
            // The clip is applied before super.onDraw so the image is drawn through it.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * Uses the view outline rather than the path clip. r captures the radius at call time, so
     * later changes to the field do not change the outline. The stored field also feeds onDraw, so
     * both clips can apply together.
     */
    public void setCornerRadius(int radius){
        this.radius = radius;
        final int r = radius;
        super.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });
        super.setClipToOutline(true);
    }

    /**
     * @param radius 半径
     * @param cornerRounded 1：左上角圆角；2：右上角圆角；3：右下角圆角；4：左下角圆角
     */
    public void setCornerRounded(int radius, int cornerRounded){
        // invalidate schedules onDraw, so the new corner mode takes effect on the next frame.
        this.radius = radius;
        this.cornerRounded = cornerRounded;
        invalidate();
    }
}

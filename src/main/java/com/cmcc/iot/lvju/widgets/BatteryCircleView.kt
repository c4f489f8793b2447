/*
 * Draws a circular progress ring. A pale track always covers the full circle. A blue arc starts at
 * the top and grows clockwise in proportion to currentProgress out of maxProgress. animateTo moves
 * currentProgress through a decelerating animator and invalidates on every frame so onDraw
 * repaints. Stroke width comes from the view size and is applied to both paints at draw time.
 */
package com.cmcc.iot.lvju.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

class BatteryCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#DCEFFA")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#039DFF")
    }

    private val oval = RectF()
    var currentProgress = 0f
        private set
    private var maxProgress = 100f
    private var strokeWidthPx = 10f

    fun animateTo(progress: Float, duration: Long) {
        // Clamps the target to 0..maxProgress, so 150 becomes 100 and -5 becomes 0.
        val targetProgress = progress.coerceIn(0f, maxProgress)
        // Each run starts from 0 rather than from currentProgress, so every call replays the fill
        // from an empty ring.
        val animator = ValueAnimator.ofFloat(0f, targetProgress)
        animator.duration = duration
        animator.interpolator = DecelerateInterpolator()

        animator.addUpdateListener {
            currentProgress = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stroke is 6% of the shorter side; for example, a 200x300 view gets a 12px stroke.
        strokeWidthPx = (minOf(w, h) * 0.06f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        backgroundPaint.strokeWidth = strokeWidthPx
        progressPaint.strokeWidth = strokeWidthPx

        // Half the stroke sits outside the oval's edge, so insetting by half keeps the stroke
        // inside the view; a 12px stroke gives an inset of 6.
        val inset = strokeWidthPx / 2f
        val w = width.toFloat()
        val h = height.toFloat()
        oval.set(inset, inset, w - inset, h - inset)

        // For example, 25 of 100 gives 90 degrees, a quarter ring, since the arc starts at -90
        // degrees (twelve o'clock).
        val sweepAngle = (currentProgress / maxProgress) * 360f
        canvas.drawArc(oval, -90f, 360f, false, backgroundPaint)
        // At zero progress only the track is drawn.
        if (sweepAngle > 0) {
            canvas.drawArc(oval, -90f, sweepAngle, false, progressPaint)
        }
    }
}

/*
 * Draws a ring for firmware update states and picks one of three modes from progress and isActive.
 * When active with progress 0..100, it draws a gradient arc proportional to progress. When active
 * with progress -1, it draws a spinning half ring. When inactive, it draws a full gradient ring.
 * Both setters ignore unchanged values, call syncRotation so the spin animator runs only in the
 * indeterminate mode, and then invalidate. The animator feeds rotationOffset on every frame, and
 * stroke width follows the view size.
 */
package com.cmcc.iot.lvju.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class FirmwareProgressView @JvmOverloads constructor(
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
        strokeWidth = 20f
    }

    private val oval = RectF()
    /**
     * -1 means indeterminate; values are clamped into -1..100, so 150 becomes 100 and -7 becomes
     * -1.
     */
    var progress: Int = -1
        set(value) {
            val clamped = value.coerceIn(-1, 100)
            if (field == clamped) return
            field = clamped
            syncRotation()
            invalidate()
        }

    var isActive: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            syncRotation()
            invalidate()
        }

    private var strokeWidthPx: Float = 20f
    private var rotationAnimator: ValueAnimator? = null
    private var rotationOffset: Float = 0f

    private val gradientColors = intArrayOf(
        Color.parseColor("#1E65FF"),
        Color.parseColor("#5EFFDC"),
        Color.parseColor("#5EFFDC")
    )

    /**
     * Length of the spinning arc in degrees, half of the ring.
     */
    private val ARC_SWEEP = 180f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stroke is 7% of the shorter side; a 200x200 view gets a 14px stroke.
        strokeWidthPx = (minOf(w, h) * 0.07f)
        progressPaint.strokeWidth = strokeWidthPx
        backgroundPaint.strokeWidth = strokeWidthPx
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val inset = strokeWidthPx / 2f
        val w = width.toFloat()
        val h = height.toFloat()
        oval.set(inset, inset, w - inset, h - inset)

        // The gradient runs diagonally from top-left to bottom-right and is rebuilt on every draw,
        // so it always spans the current size.
        progressPaint.shader = LinearGradient(
            0f, 0f, w, h,
            gradientColors, null, Shader.TileMode.CLAMP
        )

        canvas.drawArc(oval, -90f, 360f, false, backgroundPaint)

        when {
            // Determinate mode: progress 45 gives a 162-degree sweep; progress 0 leaves only the
            // track.
            isActive && progress >= 0 -> {
                val sweep = progress * 360f / 100f
                if (sweep > 0f) canvas.drawArc(oval, -90f, sweep, false, progressPaint)
            }

            isActive -> {
                // The start angle advances with rotationOffset, which goes linearly from 0 to 360
                // every 2 seconds.
                canvas.drawArc(oval, -90f + rotationOffset, ARC_SWEEP, false, progressPaint)
            }

            else -> {
                canvas.drawArc(oval, -90f, 360f, false, progressPaint)
            }
        }
    }

    fun syncRotation() {
        if (isActive && progress < 0) {
            startRotation()
        } else {
            stopRotation()
        }
    }

    fun startRotation() {
        // An animator that is already running is kept, so repeated syncRotation calls do not reset
        // the spin phase.
        if (rotationAnimator?.isRunning == true) return
        stopRotation()
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                rotationOffset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopRotation() {
        rotationAnimator?.cancel()
        rotationAnimator = null
        // Resets the phase so the next spin starts from the top.
        rotationOffset = 0f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endlessly repeating animator so it does not keep invalidating a detached view.
        stopRotation()
    }
}

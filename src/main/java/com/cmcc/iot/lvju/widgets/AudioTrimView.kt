/*
 * Keeps three millisecond values, and every change holds 0 ≤ start ≤ end ≤ duration. xOf maps a
 * time to a pixel for drawing and hit tests, and msPerPx maps finger travel back to time. A touch
 * down picks what to drag, each move applies it and calls the listener, and lifting ends the drag.
 */
package com.cmcc.iot.lvju.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The ringtone trim bar: the whole audio as a track and a window over it, at first the first 5 s
 * (or all of a shorter clip). Dragging near an edge moves that edge; dragging inside moves the
 * window. Each change is reported in milliseconds.
 */
class AudioTrimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var durationMs = 5_000L
    private var startMs = 0L
    private var endMs = 5_000L
    private var listener: ((Long, Long) -> Unit)? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    private val windowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66356CF6") }
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#356CF6") }

    private var dragging = 0 // 1 start edge, 2 end edge, 3 whole window
    private var lastX = 0f

    fun setDurationMs(ms: Long) {
        // Zero or negative durations become 1 ms, so xOf never divides by zero.
        durationMs = ms.coerceAtLeast(1L)
        startMs = 0L
        // A 3 s clip gives a 0–3000 window; a 12 s clip gives 0–5000.
        endMs = minOf(5_000L, durationMs)
        invalidate()
    }

    fun getWindowStartMs(): Long = startMs

    fun getWindowEndMs(): Long = endMs

    fun setOnWindowChangeListener(l: (Long, Long) -> Unit) {
        listener = l
    }

    /**
     * With 300 px between the paddings and a 10 000 ms clip, 5000 ms maps to paddingLeft + 150.
     */
    private fun xOf(ms: Long): Float = paddingLeft + (width - paddingLeft - paddingRight) * ms.toFloat() / durationMs

    /**
     * The width is held at 1 or more, for a view not yet laid out.
     */
    private fun msPerPx(): Float = durationMs.toFloat() / (width - paddingLeft - paddingRight).coerceAtLeast(1)

    override fun onDraw(canvas: Canvas) {
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        canvas.drawRect(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), bottom, trackPaint)
        canvas.drawRect(xOf(startMs), top, xOf(endMs), bottom, windowPaint)
        val edge = resources.displayMetrics.density * 3
        canvas.drawRect(xOf(startMs), top, xOf(startMs) + edge, bottom, edgePaint)
        canvas.drawRect(xOf(endMs) - edge, top, xOf(endMs), bottom, edgePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val slop = resources.displayMetrics.density * 16
                // The start edge is tested first, so when both edges lie within the 16 dp slop,
                // the start edge is the one grabbed.
                dragging = when {
                    abs(event.x - xOf(startMs)) <= slop -> 1
                    abs(event.x - xOf(endMs)) <= slop -> 2
                    event.x > xOf(startMs) && event.x < xOf(endMs) -> 3
                    else -> 0
                }
                lastX = event.x
                parent?.requestDisallowInterceptTouchEvent(true)
                // A touch away from the window and its edges is not claimed, so the view gets no
                // further events for that gesture.
                return dragging != 0
            }
            MotionEvent.ACTION_MOVE -> {
                // The delta is truncated to whole milliseconds; at 10 ms/px, a 2.5 px move gives
                // 25 ms.
                val delta = ((event.x - lastX) * msPerPx()).toLong()
                lastX = event.x
                when (dragging) {
                    // The edges may meet but not cross, so the window can shrink to zero length.
                    1 -> startMs = (startMs + delta).coerceIn(0L, endMs)
                    2 -> endMs = (endMs + delta).coerceIn(startMs, durationMs)
                    3 -> {
                        // The shift is clamped so the window keeps its length inside the track:
                        // start 1000, end 6000, duration 8000 and delta +3000 give d = 2000 and a
                        // window of 3000–8000.
                        val d = delta.coerceIn(-startMs, durationMs - endMs)
                        startMs += d
                        endMs += d
                    }
                }
                invalidate()
                listener?.invoke(startMs, endMs)
                return true
            }
            MotionEvent.ACTION_UP -> {
                dragging = 0
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}

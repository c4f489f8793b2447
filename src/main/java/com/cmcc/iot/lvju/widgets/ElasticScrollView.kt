/*
 * A ScrollView that moves its first child by a damped amount when the user drags past the top or
 * bottom of the content, and springs it back on release. onInterceptTouchEvent records the down
 * position and claims every event while over-scrolling. In onTouchEvent, MOVE detects reaching
 * either edge, offsets the child by 40% of the finger movement and stops at the resting top, and
 * UP/CANCEL hands off to animateBack. isInOverScroll, overScrollDirectionIsTop and
 * innerOriginalTop carry the state between these steps and the spring animator. Every change in
 * offset is reported to onOverScrollListener.
 */
package com.cmcc.iot.lvju.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ScrollView
import kotlin.math.abs

class ElasticScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface OnOverScrollListener {
        fun onOverScroll(distance: Float, isTop: Boolean)
    }

    var onOverScrollListener: OnOverScrollListener? = null

    /**
     * The first child, captured after inflation; without a child, touches fall through to plain
     * ScrollView handling.
     */
    private var inner: View? = null
    private var lastTouchY = 0f
    private var animator: ValueAnimator? = null
    var maxScale = 1.2f
    var maxOverScrollDp = 100f
    /**
     * The child's resting top, used both as the clamp limit while dragging and as the target of
     * the spring-back.
     */
    private var innerOriginalTop = 0

    private var isInOverScroll = false
    private var overScrollDirectionIsTop = true

    init {
        // Turns off the platform edge effect so that the child offset is the only over-scroll
        // feedback.
        setOverScrollMode(OVER_SCROLL_NEVER)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            inner = getChildAt(0)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.y
        }
        // While over-scrolling, intercepts so that moves reach this view's onTouchEvent and not
        // the child.
        if (isInOverScroll) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val inner = inner ?: return super.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
                // Cancels a running spring-back so the finger can catch the child mid-return.
                animator?.cancel()

                // Records the resting top only when the child is not displaced; otherwise a
                // shifted position would become the reference.
                if (!isInOverScroll) {
                    innerOriginalTop = inner.top
                }
                super.onTouchEvent(ev)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // dy is measured from the previous event, not from the down point, because
                // lastTouchY is updated on every move.
                val dy = ev.y - lastTouchY

                if (!isInOverScroll) {
                    // Top edge: already scrolled to 0 and the finger is moving down.
                    if (scrollY <= 0 && dy > 0) {
                        isInOverScroll = true
                        overScrollDirectionIsTop = true
                        this.innerOriginalTop = inner.top
                    }

                    // offsetMax is the largest scrollY; it is 0 when the content fits, which
                    // disables bottom over-scroll.
                    val offsetMax = (inner.height - height).coerceAtLeast(0)
                    if (offsetMax > 0 && scrollY >= offsetMax && dy < 0) {
                        isInOverScroll = true
                        overScrollDirectionIsTop = false
                        this.innerOriginalTop = inner.top
                    }
                }

                if (isInOverScroll) {
                    val damp = 0.4f
                    // A 25px finger move shifts the child 10px; toInt truncates, so moves under
                    // 2.5px shift nothing.
                    val offset = (dy * damp).toInt()

                    val currentTop = inner.top
                    val newTargetTop = currentTop + offset

                    if (overScrollDirectionIsTop) {
                        // A top pull may only keep the child at or below its resting top. A move
                        // past that snaps it exactly to rest and ends over-scroll, so later moves
                        // scroll normally.
                        if (newTargetTop >= innerOriginalTop) {
                            inner.offsetTopAndBottom(offset)
                        } else {
                            inner.offsetTopAndBottom(innerOriginalTop - inner.top)
                            isInOverScroll = false
                        }
                    } else {
                        // Mirror rule for the bottom edge: the child may only sit at or above its
                        // resting top.
                        if (newTargetTop <= this.innerOriginalTop) {
                            inner.offsetTopAndBottom(offset)
                        } else {
                            inner.offsetTopAndBottom(this.innerOriginalTop - inner.top)
                            isInOverScroll = false
                        }
                    }

                    // Reports absolute displacement; a child resting at 100 and now at 140 reports
                    // 40.
                    notifyOverScroll(
                        abs((this.innerOriginalTop - inner.top)).toFloat(),
                        overScrollDirectionIsTop
                    )
                    lastTouchY = ev.y
                    return true
                } else {
                    lastTouchY = ev.y
                    return super.onTouchEvent(ev)
                }
            }

            // Releasing during over-scroll animates the child back instead of passing the gesture
            // to ScrollView.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isInOverScroll) {
                    animateBack()
                    return true
                } else {
                    return super.onTouchEvent(ev)
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    fun animateBack() {
        // Throws if the view has no child.
        val inner = inner!!
        val startTop = inner.top
        val endTop = innerOriginalTop

        val density = resources.displayMetrics.density

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                val t = anim.animatedFraction
                // Linear in the animated fraction; with start 160, end 100 and t 0.5 the top
                // becomes 130. The difference is applied because offsetTopAndBottom is relative.
                val newTop = startTop + ((endTop - startTop) * t).toInt()
                inner.offsetTopAndBottom(newTop - inner.top)

                val distance = abs(endTop - inner.top)
                notifyOverScroll(distance.toFloat(), overScrollDirectionIsTop)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Places the child exactly at endTop to absorb rounding, clears the state and
                    // reports distance 0.
                    inner.offsetTopAndBottom(endTop - inner.top)
                    isInOverScroll = false
                    notifyOverScroll(0f, true)
                }
            })
            start()
        }
    }

    fun notifyOverScroll(distance: Float, isTop: Boolean) {
        onOverScrollListener?.onOverScroll(distance, isTop)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the spring-back so it does not keep moving the child after detach.
        animator?.cancel()
    }
}

/*
 * Draws a pill-shaped switch whose circular thumb rests at the left when off and at the horizontal
 * center when on or loading, and turns taps and horizontal drags into listener calls.
 * onSizeChanged derives the thumb radius and its left, center and right x limits, which drawing,
 * hit testing and the animations then read. Three ValueAnimators share the view's state: one moves
 * currentThumbX, one spins the loading arc and one slides the power icon in, and each invalidates
 * on every frame. Dragging right far enough starts loading and calls onSlideRightListener. Loading
 * then lasts until isChecked is set or hideLoading is called, and touches are ignored meanwhile.
 */
package com.cmcc.iot.lvju.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.cmcc.iot.lvju.R

/**
 * 自定义滑动开关控件
 * 
 * 功能特点：
 * - 支持点击回调
 * - 支持左右滑动拖动切换
 * - 支持加载态显示和动画
 * - 支持状态保存和恢复
 * - 提供滑动到右侧的回调监听
 * 
 * 使用方式：
 * ```kotlin
 * slideSwitchView.onSlideRightListener = {
 *     // 处理滑动到右侧的逻辑
 * }
 * slideSwitchView.onCheckedClickListener = {
 *     // 处理点击切换的逻辑
 * }
 * slideSwitchView.isChecked = true // 设置开启状态
 * ```
 */
class SlideSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ==================== 画笔相关 ====================
    /** 背景画笔，用于绘制滑动开关的背景圆角矩形 */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 拖动条背景画笔，用于绘制滑块 */
    private val thumbBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // ==================== 颜色相关 ====================
    /** 关闭状态的背景颜色 */
    private var bgOffColor = Color.parseColor("#EBECF1")
    /** 开启状态的背景颜色 */
    private var bgOnColor = Color.parseColor("#3E4B62")
    /** 滑块的颜色 */
    private val thumbColor = Color.parseColor("#3E4B62")

    // ==================== 尺寸相关 ====================
    /** 控件的实际宽度（像素） */
    private var viewWidth = 0f
    /** 控件的实际高度（像素） */
    private var viewHeight = 0f
    /** 滑块的半径（像素） */
    private var thumbRadius = 0f
    /** 滑块向左滑动的最小X坐标（像素） */
    private var thumbMinX = 0f
    /** 滑块向右滑动的最大X坐标（像素） */
    private var thumbMaxX = 0f
    /** 滑块居中时的X坐标（像素） */
    private var centerThumbX = 0f

    // ==================== 状态相关 ====================
    /** 开关的选中状态，true表示开启，false表示关闭 */
    var isChecked: Boolean = false
        set(value) {
            // Loading is always stopped here. The rest runs when the value changes, or when
            // loading had been running, so setting the same value after a slide still restores
            // colors and thumb position.
            val wasLoading = isLoadingAnimating
            stopLoadingAnimation()
            if (wasLoading || field != value) {
                field = value
                if (value) {
                    setColorsForState(true)
                    // 取消动画并立即设置到中间位置
                    positionAnimator?.cancel()
                    // Before the first onSizeChanged, viewWidth is 0 and centerThumbX is not
                    // derived yet; onSizeChanged later places the thumb from isChecked itself.
                    if (viewWidth > 0) {
                        currentThumbX = centerThumbX
                    }
                    // 启动图标滑入动画
                    startIconSlideInAnimation()
                } else {
                    setColorsForState(false)
                    // 关闭时重置图标状态
                    resetIconOffset()
                    // The thumb animates from wherever it is, for example the center after a
                    // slide, back to thumbMinX.
                    animateThumbToLeft()
                }
                invalidate()
            }
        }
    
    /** 是否处于加载动画状态 */
    private var isLoadingAnimating = false
    
    /**
     * 获取加载状态
     * @return true表示当前正在加载动画中，false表示非加载状态
     */
    fun isLoading(): Boolean = isLoadingAnimating

    // ==================== 拖动相关 ====================
    /** 当前滑块的X坐标位置（像素） */
    private var currentThumbX = 0f
    /** 是否正在拖动滑块 */
    private var isDragging = false
    /** 按下时的X坐标 */
    private var downX = 0f
    /** 按下时滑块的X坐标 */
    private var downThumbX = 0f

    // ==================== 动画相关 ====================
    /** 加载动画控制器，控制滑块内部加载效果的旋转 */
    private var loadingAnimator: ValueAnimator? = null
    /** 位置动画控制器，控制滑块位置的移动动画 */
    private var positionAnimator: ValueAnimator? = null
    /** 加载效果的旋转角度（度） */
    private var loadingRotation = 0f
    /** 图标滑入动画控制器，控制电源图标从右侧滑入的动画 */
    private var iconAnimator: ValueAnimator? = null
    /** 图标滑入动画的偏移量（像素），从正值逐渐变为0 */
    private var iconOffsetX = 0f

    // ==================== 图标相关 ====================
    /** 电源图标 */
    private val iconDrawable: Drawable? = context.resources.getDrawable(R.mipmap.img_power_switch, null)

    /**
     * Hint shown only while off and not loading; its bounds are set in updateDrawableBounds.
     */
    private val arrowRightDrawable: Drawable? = context.resources.getDrawable(R.mipmap.icon_24_cheron_right_disable, null)

    // ==================== 回调相关 ====================
    /** 滑动到右侧的回调监听器 */
    var onSlideRightListener: (() -> Unit)? = null
    /** 点击切换的回调监听器,这里在非加载状态拖动滑块、拖动到一半又拖回来、点击滑块都会触发 */
    var onCheckedClickListener: (() -> Unit)? = null

    // ==================== 初始化 ====================
    init {
        // 初始化画笔样式
        bgPaint.style = Paint.Style.FILL
        thumbBgPaint.style = Paint.Style.FILL
        thumbBgPaint.color = thumbColor

        // 从XML属性中读取配置
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.SlideSwitchView)
            // This assignment runs the setter before the custom colors are read, so
            // setColorsForState at the end of init applies the background again from the final
            // colors.
            isChecked = ta.getBoolean(R.styleable.SlideSwitchView_checked, false)
            bgOffColor = ta.getColor(R.styleable.SlideSwitchView_offBackgroundColor, bgOffColor)
            bgOnColor = ta.getColor(R.styleable.SlideSwitchView_onBackgroundColor, bgOnColor)
            thumbBgPaint.color = ta.getColor(R.styleable.SlideSwitchView_thumbColor, thumbColor)
            ta.recycle()
        }

        // 设置初始颜色
        setColorsForState(isChecked)
    }

    // ==================== 尺寸变化回调 ====================
    /**
     * 当控件尺寸发生变化时调用，计算并设置相关尺寸参数
     * @param w 新宽度
     * @param h 新高度
     * @param oldw 旧宽度
     * @param oldh 旧高度
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()

        // 计算滑块半径
        thumbRadius = minOf(viewHeight * 0.45f, viewHeight / 2 - 4)

        // 计算滑块位置范围，向内偏移半径的10%
        val startShift = thumbRadius * 0.1f
        // Example: with h = 40 the radius is min(18, 16) = 16 and startShift is 1.6, so for w =
        // 100 the thumb moves between 17.6 and 82.4 and centers at 50. The h/2 − 4 cap wins
        // whenever h < 80.
        thumbMinX = thumbRadius + startShift  // 最左位置向右偏移10%
        thumbMaxX = viewWidth - thumbRadius - startShift  // 最右位置向左偏移10%
        // 计算居中位置
        centerThumbX = (viewWidth / 2f).coerceIn(thumbMinX, thumbMaxX)

        // 取消正在进行的位置动画，直接设置到目标位置，避免从旧位置开始插值移动
        positionAnimator?.cancel()
        // isChecked alone picks the resting spot after a resize.
        currentThumbX = (if (isChecked) centerThumbX else thumbMinX)

        // 更新图标 Drawable 边界
        updateDrawableBounds()
    }

    fun updateDrawableBounds() {
        // The icon is a square 1.3 radii wide, e.g. 20 px for a 16 px radius (20.8 truncated), and
        // the arrow is half the view height. Both sit at the origin and are positioned by canvas
        // translation when drawn, so this must run after thumbRadius is set.
        val iconSize = (thumbRadius * 1.3).toInt()
        iconDrawable?.setBounds(0, 0, iconSize, iconSize)
        
        val arrowSize = (viewHeight * 0.5).toInt()
        arrowRightDrawable?.setBounds(0, 0, arrowSize, arrowSize)
    }

    // ==================== 绘制回调 ====================
    /**
     * 绘制控件内容，包括背景和滑块
     * @param canvas 画布对象
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景圆角矩形
        val radius = viewHeight / 2f
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(0f, 0f, viewWidth, viewHeight, radius, radius, bgPaint)

        if (!isChecked && !isLoadingAnimating) {
            drawArrow(canvas)
        }

        // The circle is drawn before its content so the icon or loading arc lands on top.
        drawThumbBackground(canvas)
        drawThumbContent(canvas)
    }

    fun drawArrow(canvas: Canvas) {
        val centerY = viewHeight / 2f
        val arrowOffset = thumbRadius * 0.5f
        arrowRightDrawable?.let {
            // The arrow's center sits half a radius right of thumbMaxX. With thumbMaxX 82.4,
            // radius 16 and a 20 px arrow, destX = 82.4 + 8 − 10 = 80.4, and 80.4 + 5 < 100, so it
            // is drawn.
            val destX = thumbMaxX + arrowOffset - it.bounds.width() / 2f
            // The arrow is skipped unless its left edge plus a quarter of its drawn width
            // still falls before the right edge.
            if (destX + it.bounds.width() / 4f < viewWidth) {
                canvas.save()
                canvas.translate(destX, centerY - it.bounds.height() / 2f)
                it.draw(canvas)
                canvas.restore()
            }
        }
    }

    fun drawThumbBackground(canvas: Canvas) {
        canvas.drawCircle(currentThumbX, viewHeight / 2f, thumbRadius, thumbBgPaint)
    }

    fun drawThumbContent(canvas: Canvas) {
        canvas.save()
        // Moving the origin to the thumb center makes the content follow currentThumbX and rotate
        // about it.
        canvas.translate(currentThumbX, viewHeight / 2f)

        if (isLoadingAnimating) {
            // The canvas is rotated by loadingRotation, and drawLoadingIndicator also starts its
            // arc at loadingRotation, so the arc turns by both amounts.
            canvas.rotate(loadingRotation)
            drawLoadingIndicator(canvas)
        } else {
            // 正常状态下绘制电源图标，应用滑入动画的偏移
            canvas.translate(iconOffsetX, 0f)
            drawPowerIcon(canvas)
        }

        canvas.restore()
    }

    fun drawPowerIcon(canvas: Canvas) {
        // Shifting back by half the width on both axes centers the square icon on the thumb.
        iconDrawable?.let { drawable ->
            canvas.translate(-drawable.bounds.width() / 2f, -drawable.bounds.width() / 2f)
            drawable.draw(canvas)
        }
    }

    fun drawLoadingIndicator(canvas: Canvas) {
        // The arc has a radius of 0.6 thumb radii and sweeps 270°, which leaves a 90° gap that
        // shows the spin.
        val size = thumbRadius * 0.6f
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = thumbRadius * 0.12f
            color = Color.WHITE
            strokeCap = Paint.Cap.ROUND
        }.let {
            canvas.drawArc(
                RectF(-size, -size, size, size),
                loadingRotation,
                270f,
                false,
                it
            )
        }
    }

    /**
     * Only the background depends on state; the thumb color stays fixed.
     */
    private fun setColorsForState(isChecked: Boolean) {
        bgPaint.color = if (isChecked) bgOnColor else bgOffColor
    }

    fun resetIconOffset() {
        iconAnimator?.cancel()
        iconOffsetX = 0f
        invalidate()
    }

    fun startIconSlideInAnimation() {
        iconAnimator?.cancel()
        // The icon starts 0.6 radii to the right (9.6 px for a 16 px radius) and eases to 0 over
        // 200 ms. Before layout thumbRadius is 0, so there is no visible slide.
        iconOffsetX = thumbRadius * 0.6f
        iconAnimator = ValueAnimator.ofFloat(iconOffsetX, 0f).apply {
            duration = 200L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                iconOffsetX = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun startLoadingAnimation() {
        // A running spin is not restarted. After cancel, isRunning is false, so onAttachedToWindow
        // can start it again.
        if (loadingAnimator?.isRunning == true) return

        // This flag gates touch handling, the arrow and which thumb content is drawn.
        isLoadingAnimating = true
        loadingRotation = 0f  // 重置旋转角度

        loadingAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1200  // 加载效果的旋转速度
            // The animation repeats until stopLoadingAnimation or cancelAllAnimators cancels it.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                loadingRotation = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopLoadingAnimation() {
        // No redraw happens here; callers invalidate.
        loadingAnimator?.cancel()
        isLoadingAnimating = false
        loadingRotation = 0f  // 重置旋转角度
    }

    fun animateThumbToLeft() {
        positionAnimator?.cancel()
        // Starting from the current position lets a released drag or an interrupted animation
        // continue smoothly. Cancelling first keeps only one animator writing currentThumbX.
        positionAnimator = ValueAnimator.ofFloat(currentThumbX, thumbMinX).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                currentThumbX = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun animateThumbToCenter() {
        positionAnimator?.cancel()
        positionAnimator = ValueAnimator.ofFloat(currentThumbX, centerThumbX).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                currentThumbX = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Lets the host start loading from code. isChecked is left unchanged; only the background is
     * colored as on.
     */
    fun showLoading() {
        // 取消位置动画，再以动画移动到居中位置
        positionAnimator?.cancel()
        animateThumbToCenter()
        setColorsForState(true)
        startLoadingAnimation()
        invalidate()
    }

    fun hideLoading() {
        // Ends loading without changing isChecked and returns to that value's resting look:
        // checked jumps to center, unchecked animates left.
        if(isChecked){
            stopLoadingAnimation()
            setColorsForState(true)
            // 加载隐藏时，取消位置动画并设置到居中位置
            positionAnimator?.cancel()
            if (viewWidth > 0) {
                currentThumbX = centerThumbX
            }
            invalidate()
        }else{
            stopLoadingAnimation()
            setColorsForState(false)
            animateThumbToLeft()
            invalidate()
        }

    }

    // ==================== 触摸事件处理 ====================
    /**
     * 处理触摸事件，支持拖动滑块和点击切换
     * @param ev 触摸事件对象
     * @return true表示事件已处理
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the whole gesture, so no drag or click starts while loading.
        if (isLoadingAnimating) return true     // 加载状态下不响应触摸

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 检查是否点击在滑块上
                val isInThumb = (ev.x - currentThumbX).let { it * it } + 
                    (ev.y - viewHeight / 2f).let { it * it } <= thumbRadius * thumbRadius
                
                // Circle hit test: with the thumb at (17.6, 20) and radius 16, a touch at (30, 25)
                // gives 153.76 + 25 = 178.76 ≤ 256, so a drag begins.
                if (isInThumb) {
                    isDragging = true
                    downX = ev.x
                    downThumbX = currentThumbX
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 点击其他区域，直接切换
                    performClick()
                    // A tap leaves isChecked untouched; the listener decides the new state.
                    onCheckedClickListener?.invoke()
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    val deltaX = ev.x - downX
                    // The new position is relative to where the drag began and is clamped to the
                    // track.
                    val newX = (downThumbX + deltaX).coerceIn(thumbMinX, thumbMaxX)
                    if (currentThumbX != newX) {
                        currentThumbX = newX
                        invalidate()
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // The threshold is 40% of the left-to-center distance, measured from the drag
                    // start. With thumbMinX 17.6 and center 50, the thumb must move more than
                    // 12.96 px right. Less than that counts as a click.
                    if(currentThumbX - downThumbX > (centerThumbX - thumbMinX)*0.4f){
                        //滑动到中间了（右侧）
                        //这里显示loading
                        setColorsForState(true)
                        animateThumbToCenter()
                        // isChecked is not set here, so loading persists until the host sets
                        // isChecked or calls hideLoading.
                        startLoadingAnimation()
                        performClick()
                        onSlideRightListener?.invoke()
                    }else{
                        //未滑动或者没有达到中间（左侧）
                        // 使用正常的位置动画
                        animateThumbToLeft()
                        performClick()
                        onCheckedClickListener?.invoke()
                    }
                    isDragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                return true
            }
        }
        // Other actions, such as extra pointers, get the default View handling.
        return super.onTouchEvent(ev)
    }

    /**
     * The base call notifies any OnClickListener and sends the accessibility click event; the
     * click is reported as handled either way.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    // ==================== 生命周期管理 ====================
    /**
     * 当控件从窗口分离时调用，取消所有动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // isLoadingAnimating stays true, so reattaching restarts the spin.
        cancelAllAnimators()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isLoadingAnimating) {
            startLoadingAnimation()
        }
    }

    /**
     * 当控件可见性发生变化时调用，暂停或恢复动画
     * @param visibility 新的可见性状态
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (isLoadingAnimating) {
            // Pause and resume keep the current angle instead of restarting from 0.
            if (visibility == VISIBLE) {
                loadingAnimator?.resume()
            } else {
                loadingAnimator?.pause()
            }
        }
    }

    /**
     * 取消所有动画控制器，清理资源
     */
    fun cancelAllAnimators() {
        loadingAnimator?.cancel()
        positionAnimator?.cancel()
        iconAnimator?.cancel()
    }

    // ==================== 状态保存与恢复 ====================
    /**
     * 保存控件状态
     * @return 包含控件状态的Parcelable对象
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // Only isChecked is saved; the loading state is not.
        return SavedState(superState, isChecked)
    }

    /**
     * 恢复控件状态
     * @param state 包含控件状态的Parcelable对象
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Going through the setter positions and colors the switch as a normal assignment
            // would.
            isChecked = state.checked
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * 控件状态保存类，用于保存和恢复开关状态
     */
    class SavedState : BaseSavedState {
        /** 开关的选中状态 */
        val checked: Boolean

        constructor(superState: Parcelable?, checked: Boolean) : super(superState) {
            this.checked = checked
        }

        constructor(source: Parcel) : super(source) {
            // Reads the single byte that writeToParcel writes after the super state; the order
            // must match.
            checked = source.readByte() == 1.toByte()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte(if (checked) 1.toByte() else 0.toByte())
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}

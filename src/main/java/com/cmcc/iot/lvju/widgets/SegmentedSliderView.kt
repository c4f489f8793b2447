/*
 * A horizontal step slider that snaps to one of several labelled stops. It draws a rounded grey
 * track, a gradient bar from the left edge up to the selected stop, a dot and a label under each
 * stop, and a white rounded thumb. onSizeChanged fills segmentXList with the x of each stop;
 * onDraw, touch handling, hit testing and the gradient all read that list, so the view draws
 * nothing and ignores touches until it has a size. A change of selection rebuilds the progress
 * shader, redraws and reports the index and label to the listener. When Bluetooth is required and
 * the device manager reports no connection, a press shows a tip and the rest of that gesture is
 * ignored.
 */
package com.cmcc.iot.lvju.widgets

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlin.math.abs

/**
 * The default segments have five entries, and the second and fourth labels are blank, so only
 * three stops show text. XML can replace them in init.
 */
class SegmentedSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    // ========== 文本可自定义配置区 ==========
    private var segments: List<String> = listOf("最近", " ", "适中", " ", "最远")
) : View(context, attrs, defStyleAttr) {

    /** 当前选中段文字，无段落时返回空串 */
    val selectedText: String get() {
        // Clamping keeps this getter in range even if selectedIndex was set from XML to a value
        // outside the list.
        if (segments.isEmpty()) return ""
        val index = selectedIndex.coerceIn(0, segments.size - 1)
        return segments[index]
    }
    /** 当前选中段落下标 */
    var selectedIndex: Int = 2
        /**
         * Outside code changes the selection only through setSelectedIndex, which clamps, or
         * through touch.
         */
        private set
    /** 触摸手势判断阈值 */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /** 画笔色彩配置区域 */
    private val bgTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** 坐标点 */
    private var trackLeft = 0f
    private var trackRight = 0f
    private var trackCenterY = 0f
    /**
     * Holds one x centre per stop, in segment order. It stays empty until onSizeChanged runs and
     * is cleared whenever the labels change.
     */
    private var segmentXList = mutableListOf<Float>()
    /** 渐变自定义色 */
    private var GradientStart: Int = Color.parseColor("#1976D2")
    private var GradientEnd: Int = Color.parseColor("#64B5F6")
    private var progressGradient: LinearGradient? = null

    // 默认渐变配色
    private val redGradientStart = Color.parseColor("#E53935")
    private val redGradientEnd = Color.parseColor("#FF8A80")
    private val greenGradientStart = Color.parseColor("#2E7D32")
    private val greenGradientEnd = Color.parseColor("#81C784")
    private val blueGradientStart = Color.parseColor("#1976D2")
    private val blueGradientEnd = Color.parseColor("#64B5F6")

    /** 蓝牙联动配置区 */
    private var requireBluetooth = true
    /**
     * Set on ACTION_DOWN and read by MOVE and UP, so one rejected press blocks the whole gesture.
     * UP and CANCEL reset it.
     */
    private var bleRejectedGesture = false
    private var hasGradientStart = false
    private var hasGradientEnd = false

    /** 更多可调配置项 */
    private var trackHeight = dpToPx(5f)
    /**
     * A radius of half the track height gives the track and progress bar fully round ends.
     */
    private var trackRadius = trackHeight / 2
    private var paddingLeft = dpToPx(16f)
    private var paddingRight = dpToPx(16f)
    private var paddingTop = dpToPx(12f)
    private var paddingBottom = dpToPx(8f)
    private var textSidePadding = dpToPx(8f)
    private var thumbW = dpToPx(16f)
    private var thumbH = dpToPx(13f)
    private var thumbRadius = dpToPx(3.0f)
    private var dotRadius = dpToPx(3.5f)
    private var textMarginTopPx = dpToPx(10f)
    private var textSizePx = spToPx(12f)

    /** 外部监听回调 */
    private var listener: ((Int, String) -> Unit)? = null
    /** 按下时的横坐标 */
    private var downX = 0f

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SegmentedSliderView)
            // 读取自定义段落文字
            typedArray.getString(R.styleable.SegmentedSliderView_segments)?.let { text ->
                if (text.isNotEmpty()) segments = text.split(",").map { item -> item.trim() }
            }
            // 读取默认选中项
            selectedIndex = typedArray.getInt(
                R.styleable.SegmentedSliderView_selectedIndex,
                selectedIndex
            )
            // 读取渐变起始色
            if (typedArray.hasValue(R.styleable.SegmentedSliderView_GradientStart)) {
                GradientStart = typedArray.getColor(
                    R.styleable.SegmentedSliderView_GradientStart,
                    Color.parseColor("#1976D2")
                )
                // Each flag records that its attribute was present, because a colour value alone
                // cannot show whether it was supplied.
                hasGradientStart = true
            }
            // 读取渐变结束色
            if (typedArray.hasValue(R.styleable.SegmentedSliderView_GradientEnd)) {
                GradientEnd = typedArray.getColor(
                    R.styleable.SegmentedSliderView_GradientEnd,
                    Color.parseColor("#64B5F6")
                )
                hasGradientEnd = true
            }
            // The TypedArray must be recycled after all attributes have been read.
            typedArray.recycle()
        }

        // 轨道基础样式
        bgTrackPaint.color = Color.parseColor("#E9EDF0")
        bgTrackPaint.style = Paint.Style.FILL

        // 段落符号
        dotPaint.color = Color.parseColor("#818181")
        dotPaint.style = Paint.Style.FILL

        // 默认滑块
        thumbPaint.color = Color.WHITE
        thumbPaint.style = Paint.Style.FILL
        // The shadow sits half a dp below the thumb with a one-dp blur.
        thumbPaint.setShadowLayer(dpToPx(1f), 0f, dpToPx(0.5f), Color.parseColor("#66000000"))

        // 段落文字色
        textPaint.textSize = textSizePx
        textPaint.color = Color.parseColor("#818181")
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = Typeface.DEFAULT
        // The view is made clickable so that performClick on release has an effect.
        isClickable = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 计算文字高度
        val fontMetrics = textPaint.fontMetrics
        // top is negative, so bottom minus top gives the full line height.
        val textHeight = fontMetrics.bottom - fontMetrics.top

        val gapAfterDot = dpToPx(6f)

        // 将上下边距全部纳入高度
        val wrapHeight =
            (paddingTop + trackHeight + textMarginTopPx + dotRadius * 2 + gapAfterDot + textHeight + paddingBottom).toInt()

        // Only EXACTLY takes the spec size. AT_MOST and UNSPECIFIED use the computed height.
        val finalHeight = if (measuredHeightMode == MeasureSpec.EXACTLY) measuredHeightSize else wrapHeight
        // The width is always taken from the spec size, so wrap_content width fills whatever size
        // the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), finalHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trackLeft = paddingLeft
        trackRight = w.toFloat() - paddingRight
        trackCenterY = paddingTop + trackHeight / 2
        // 左侧起点往右偏移一段间隔
        val startOffset = textSidePadding
        // 两侧各留出间隔后的可用宽度
        val drawableWidth = trackRight - trackLeft - (startOffset * 2)

        val finalTrackLeft = trackLeft + startOffset
        segmentXList.clear()
        // Example, treating the side padding as 16 px and textSidePadding as 8 px on a 360 px
        // view: the track runs from 16 to 344, the usable width is 312, and the gap is 78. Five
        // stops land at 24, 102, 180, 258 and 336.
        val segmentGap = drawableWidth / (segments.size - 1)
        for (i in segments.indices) {
            val x = finalTrackLeft + segmentGap * i
            segmentXList.add(x)
        }
        // 默认渐变颜色
        updateProgressGradient(selectedIndex)
    }

    /**
     * 根据选中段落下标设置颜色
     */
    fun updateProgressGradient(selectedIndex: Int) {
        // No gradient can be built before layout, or for an index past the last stop.
        if (segmentXList.isEmpty()) return
        if (selectedIndex >= segmentXList.size) return
        val progressX = segmentXList[selectedIndex]
        // Without both custom colours the palette follows the index: 0 or 1 gives red, 2 gives
        // green, and anything higher gives blue.
        progressGradient = if (hasGradientStart && hasGradientEnd) {
            // The gradient starts at trackLeft rather than at the first stop, matching the
            // progress bar, which is drawn from the track's left edge.
            LinearGradient(
                trackLeft,
                trackCenterY,
                progressX,
                trackCenterY,
                GradientStart,
                GradientEnd,
                Shader.TileMode.CLAMP
            )
        } else when {
            selectedIndex <= 1 -> {
                LinearGradient(
                    trackLeft,
                    trackCenterY,
                    progressX,
                    trackCenterY,
                    redGradientStart,
                    redGradientEnd,
                    Shader.TileMode.CLAMP
                )
            }

            selectedIndex == 2 -> {
                LinearGradient(
                    trackLeft, trackCenterY,
                    progressX, trackCenterY,
                    greenGradientStart,
                    greenGradientEnd,
                    Shader.TileMode.CLAMP
                )
            }

            else -> {
                LinearGradient(
                    trackLeft,
                    trackCenterY,
                    progressX,
                    trackCenterY,
                    blueGradientStart,
                    blueGradientEnd,
                    Shader.TileMode.CLAMP
                )
            }
        }
        progressPaint.shader = progressGradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The same guards as updateProgressGradient apply, so nothing is drawn before layout.
        if (segmentXList.isEmpty()) return
        if (selectedIndex >= segmentXList.size) return
        val progressX = segmentXList[selectedIndex]
        // 背景轨道
        val trackRect = RectF(
            trackLeft,
            trackCenterY - trackHeight / 2,
            trackRight,
            trackCenterY + trackHeight / 2
        )
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, bgTrackPaint)
        // 渐变进度
        val progressRect = RectF(
            trackLeft,
            trackCenterY - trackHeight / 2,
            progressX,
            trackCenterY + trackHeight / 2
        )
        canvas.drawRoundRect(progressRect, trackRadius, trackRadius, progressPaint)
        // 绘点
        val trackTop = trackCenterY + trackHeight / 2
        // trackTop here is the bottom edge of the track. The dots sit textMarginTopPx below it.
        val dotCenterY = trackTop + textMarginTopPx
        for (x in segmentXList) {
            canvas.drawCircle(x, dotCenterY, dotRadius, dotPaint)
        }
        // 绘制滑块
        val thumbRect = RectF(
            progressX - thumbW / 2,
            trackCenterY - thumbH / 2,
            progressX + thumbW / 2,
            trackCenterY + thumbH / 2
        )
        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint)
        // 绘制可配置文字
        val fontMetrics = textPaint.fontMetrics
        // Subtracting the negative fontMetrics.top puts the top of each label 6 dp below the dots,
        // the same gap that onMeasure reserves.
        val textBaseline = dotCenterY + dotRadius + dpToPx(6f) - fontMetrics.top
        // Taking the minimum keeps the label loop in range if the labels and positions ever differ
        // in length.
        val segCount = minOf(segments.size, segmentXList.size)
        for (i in 0 until segCount) {
            val x = segmentXList[i]
            textPaint.color = Color.BLACK
            // The selected stop's label is bold. The colour and typeface are set on every pass
            // because the same Paint is shared by all labels.
            textPaint.typeface = if (i == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            canvas.drawText(segments[i], x, textBaseline, textPaint)
        }
    }

    fun setRequireBluetooth(require: Boolean) {
        requireBluetooth = require
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (segmentXList.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                // The connection is checked only once per gesture, on the down event.
                bleRejectedGesture = requireBluetooth && !BluetoothDeviceManager.getInstance().isConnected()
                if (bleRejectedGesture) {
                    showBleDisconnectedTip()
                    return true
                } else {
                    // This stops a scrolling parent from taking over the horizontal drag while the
                    // gesture lasts.
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (bleRejectedGesture) return true // 蓝牙未连接：不响应拖动
                val dx = abs(event.x - downX)
                // Until the finger moves past the touch slop, a drag does not change the
                // selection. Small jitters of a tap stay on the current stop.
                if (dx > touchSlop) updateSelectByX(event.x)
                return true
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                if (!bleRejectedGesture) {
                    // Selecting at the release point means a plain tap also moves the thumb to the
                    // nearest stop.
                    performClick()
                    updateSelectByX(event.x)
                }
                bleRejectedGesture = false
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // A cancelled gesture keeps whatever selection the moves already made and falls
                // through to return true.
                bleRejectedGesture = false
            }
        }
        return true
    }

    fun showBleDisconnectedTip() {
        var ctx: Context? = context
        // The view's context may be a wrapper around the Activity, so the loop unwraps baseContext
        // until it finds one. If no Activity is found, no tip is shown.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                ctx.showTips("蓝牙未连接", QMUITipDialog.Builder.ICON_TYPE_INFO)
                break
            }
            ctx = ctx.baseContext
        }
    }

    fun updateSelectByX(x: Float) {
        val index = getSegmentIndex(x)
        // The listener fires only when the stop actually changes, so dragging within one stop or
        // releasing on it reports nothing.
        if (index != selectedIndex && index < segmentXList.size) {
            selectedIndex = index
            updateProgressGradient(index)
            invalidate()
            listener?.invoke(selectedIndex, segments[selectedIndex])
        }
    }

    fun getSegmentIndex(x: Float): Int {
        if (segmentXList.isEmpty()) return selectedIndex
        val actualWidth = trackRight - trackLeft - 2 * textSidePadding
        val actualStartX = trackLeft + textSidePadding
        // A track narrower than the two side gaps would make the division meaningless, so the
        // current selection is kept.
        if (actualWidth <= 0) return selectedIndex

        // This maps x to a fractional stop index. With the 24 to 336 example and five stops, x =
        // 150 gives 126 / 312 × 4 ≈ 1.62, which rounds to stop 2.
        val segmentIndexFloat = (x - actualStartX) / actualWidth * (segments.size - 1)

        return when {
            segmentIndexFloat < 0.5f -> 0
            segmentIndexFloat > segments.size - 1.5f -> segments.size - 1
            else -> Math.round(segmentIndexFloat).coerceIn(0, segments.size - 1)
        }
    }

    fun setSelectedIndex(index: Int) {
        // The index is clamped, and the listener is not called for this programmatic change.
        // Before layout only the index is stored, and onSizeChanged applies it later.
        selectedIndex = index.coerceIn(0, segments.size - 1)
        if (segmentXList.isNotEmpty()) {
            updateProgressGradient(selectedIndex)
            invalidate()
        }
    }

    fun setOnSegmentChangeListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    /** 动态修改段落文案，可实时刷新标签 **/
    fun setSegmentText(list: List<String>) {
        // An empty list is ignored, so the view always keeps at least one label.
        if (list.isEmpty()) return
        segments = list
        selectedIndex = selectedIndex.coerceIn(0, list.size - 1)
        segmentXList.clear()
        // Stop positions are recomputed at once for the current size, and the layout is requested
        // again afterwards.
        if (width > 0) onSizeChanged(width, height, width, height)
        requestLayout()
        if (segmentXList.isNotEmpty()) {
            updateProgressGradient(selectedIndex)
        }
        invalidate()
    }

    fun dpToPx(dp: Float, density: Float = context.resources.displayMetrics.density): Float {
        // The half pixel is added to a Float and never truncated, so every result is half a pixel
        // larger. For example, 16 dp at density 2 gives 32.5.
        return dp * density + 0.5f
    }

    /**
     * scaledDensity includes the user's font scale, so the label size follows the system text-size
     * setting.
     */
    fun spToPx(sp: Float): Float = sp * context.resources.displayMetrics.scaledDensity
}

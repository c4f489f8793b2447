package com.cmcc.iot.lvju.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** A VideoView that fills the space it is given instead of keeping the video's aspect ratio (login background). */
class FullVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }
}

/*
 * A GridView that measures its height to fit every row, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按内容完全展开，便于嵌套在滚动容器中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. AT_MOST with that bound lets GridView report the full height
        // of all rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

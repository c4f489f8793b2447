/*
 * A loading row that inflates view_list_loading into itself as children of this LinearLayout.
 * Every constructor chains to the four-argument one, so the layout is inflated once whether the
 * view is created from code or from XML.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;

public class ListLoadingView extends LinearLayout {

    public ListLoadingView(Context context) {
        this(context, null);
    }

    public ListLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ListLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(context, R.layout.view_list_loading, this);
    }


}

/*
 * A widget, registered under key "widget_twin" for size S3_1, that inflates the widget_twin layout
 * and hands its lifecycle to one MirrorTwinBlockDefault child. onCreate looks up the child, and
 * each later callback runs the base behavior first and then forwards the same event to the child.
 * For that reason onCreate must run before any other callback.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.vm.MirrorTwinBlockDefault
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_twin", sizeTypes = [WidgetSizeType.S3_1], title = "平行世界")
class WidgetTwin @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetThemeView(context, attrs, defStyleAttr) {

    /**
     * Set only in onCreate; any forwarding callback that runs before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vBlock: MirrorTwinBlockDefault

    override fun getLayoutRes(): Int {
        return R.layout.widget_twin
    }

    override fun onCreate() {
        vBlock = findViewById(R.id.twin_block)
    }

    override fun onDestroy() {
        super.onDestroy()
        vBlock.onDestroy()
    }

    override fun onDisplay() {
        super.onDisplay()
        vBlock.onDisplay()
    }

    override fun onResume() {
        super.onResume()
        vBlock.onResume()
    }

    /**
     * The base class handles the theme first, then the child restyles itself with the same Theme.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        vBlock.onThemeChanged(theme)
    }
}

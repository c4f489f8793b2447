/*
 * A widget, registered under key "widget_weather" for size S3_1, that inflates a weather layout
 * and passes work to one MirrorWeatherBlockDefault child. onCreate looks up the child. Destroy and
 * theme events go to it after the base call. Both onDisplay and onResume map to refreshIfNull, so
 * a widget that is shown and then resumed asks the block to refresh twice.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.MirrorWeatherBlockDefault
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_weather", sizeTypes = [WidgetSizeType.S3_1], title = "天气")
class WidgetWeather @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetThemeView(context, attrs, defStyleAttr) {

    /**
     * Assigned in onCreate; every other override reads it, so onCreate has to come first.
     */
    lateinit var vBlock: MirrorWeatherBlockDefault

    override fun getLayoutRes(): Int {
        return R.layout.widget_weather_layout
    }

    override fun onCreate() {
        vBlock = findViewById(R.id.weather_block)
    }

    override fun onDestroy() {
        super.onDestroy()
        vBlock.onDestroy()
    }

    /**
     * Unlike the twin widget, this does not forward onDisplay; it calls refreshIfNull, which
     * onResume also uses.
     */
    override fun onDisplay() {
        super.onDisplay()
        vBlock.refreshIfNull()
    }

    override fun onResume() {
        super.onResume()
        vBlock.refreshIfNull()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        vBlock.onThemeChanged(theme)
    }
}

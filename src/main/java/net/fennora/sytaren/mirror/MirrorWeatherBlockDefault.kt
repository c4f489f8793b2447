package net.fennora.sytaren.mirror

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeType

/**
 * The weather card's block, written from WidgetWeather's calls. The host sets the weather text; with
 * none (no weather source in the tree) a refresh shows that there is no weather.
 */
class MirrorWeatherBlockDefault @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    var weather: String? = null
        set(value) {
            field = value
            text = value
        }

    fun refreshIfNull() {
        if (weather == null) {
            text = "暂无天气"
        }
    }

    fun onThemeChanged(theme: Theme) {
        setTextColor(if (theme.type() == ThemeType.DARK) Color.WHITE else Color.BLACK)
    }

    fun onDestroy() {
        weather = null
    }
}

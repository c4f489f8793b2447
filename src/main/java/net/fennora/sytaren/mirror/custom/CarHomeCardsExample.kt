package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseWidgetView

/**
 * Example of the host's part (named in docs/mirror-example.md): the car-home card registry the cards'
 * @WidgetView keys are for. It makes the card registered under a key and runs it to display.
 */
object CarHomeCardsExample {
    val cards: List<Class<out BaseWidgetView>> =
        listOf(WidgetTwin::class.java, WidgetWeather::class.java, WidgetTest_36::class.java)

    /** The card registered under [key], created and displayed; null for an unknown key. */
    fun show(context: Context, key: String): BaseWidgetView? {
        val type = cards.firstOrNull { it.getAnnotation(WidgetView::class.java)?.key == key } ?: return null
        val card = type.getConstructor(Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType)
            .newInstance(context, null, 0)
        card.onCreate()
        card.onDisplay()
        return card
    }
}

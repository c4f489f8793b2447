/*
 * Serves as a base for car-home cards that follow the theme. Each card registers with ThemeManager
 * when it is constructed and unregisters in onDestroy, and subclasses override onThemeChanged.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager

/** A car-home card that hears theme changes, written from its subclasses: registered while it lives. */
abstract class BaseWidgetThemeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseWidgetView(context, attrs, defStyleAttr), OnThemeChangedListener {

    init {
        ThemeManager.get().addThemeChangeListener(context, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class's own teardown. Without this call the manager would keep a
        // reference to the destroyed card and keep calling it.
        ThemeManager.get().removeThemeChangeListener(context, this)
    }

    /**
     * Does nothing by default, so cards that ignore the theme need no override.
     */
    override fun onThemeChanged(theme: Theme) {}
}

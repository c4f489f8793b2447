/*
 * A widget view, registered under key "test3" for size S3_6, that shows a single TextView block
 * with a fixed label, a click handler and clipped rounded corners. initView first runs the base
 * setup, then looks up and fills the block, then registers this view with ThemeManager and
 * DynamicPermissionManager. onDestroy undoes both registrations after the base teardown, so each
 * manager holds this view only between initView and onDestroy.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DynamicPermissionManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "test3", sizeTypes = [WidgetSizeType.S3_6], title = "测试3")
class WidgetTest_36 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr), OnThemeChangedListener, DynamicPermissionManager.OnPermissionGrantCallBackListener {

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vBlock: TextView

    override fun getLayoutRes(): Int {
        return R.layout.widget_test_demo
    }

    override fun initView() {
        // The base setup runs before the lookup below, which relies on the layout from
        // getLayoutRes being present.
        super.initView()

        // The widget_test_demo layout must contain a view with id block, or the non-null
        // assignment fails.
        vBlock = findViewById(R.id.block)
        vBlock.text = "测试3*6"
        vBlock.setOnClickListener {
            L.d("devtag", "点击了整体.....")
        }
        // getDimension returns the r_2 dimension already converted to pixels, as a float.
        OutlineProvider.clipRoundRect(vBlock, resources.getDimension(R.dimen.r_2))

        // Both registrations pass this view itself; onDestroy removes it from both managers.
        ThemeManager.get().addThemeChangeListener(context, this)
        DynamicPermissionManager.getManager().addPermissionCallBackListener(this)
    }

    override fun onThemeChanged(theme: Theme) {

    }

    override fun callbackPermissionGrant(type: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the base teardown comes before the listeners are removed.
        ThemeManager.get().removeThemeChangeListener(context, this)
        DynamicPermissionManager.getManager().removePermissionCallBackListener(this)
        L.d("devtagfdf", "onDestroy.....")
    }
}

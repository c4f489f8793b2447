/*
 * Relays navigation events from NaviDataManager to an ISplitScreenMain UI and builds styled text
 * for distance and time labels. Creating the presenter registers one callback object, but only
 * when NaviBridge reports navigation enabled. destroy removes it under the same check, and
 * refreshNavigation asks the manager to push its data again. The builder methods split
 * "value/unit" strings and give the value and the unit their own size and color.
 */
package net.fennora.sytaren.mirror.presenter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan

import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviLocation

import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.mirror.ISplitScreenMain
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationInfo
import net.fennora.sytaren.navi.presenter.NavigationPathData
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback

open class SplitScreenMainPresenter(context: Context, private val ui: ISplitScreenMain) {
    /**
     * Turns each manager event into one UI call and drops the path and location arguments.
     * noNavigation and onNavigationFinish both end in ui.onNavigationFinish.
     */
    private val mNaviDataCallback = object : NavigationDataCallback {
        override fun noNavigation() {
            this@SplitScreenMainPresenter.ui.onNavigationFinish()
        }

        override fun onHideLaneInfo() {
            this@SplitScreenMainPresenter.ui.onHideLaneInfo()
        }

        override fun onNaviInfoUpdate(
            naviPath: NavigationPathData?,
            naviLatLng: AMapNaviLocation?,
            info: NavigationInfo
        ) {
            // Only info reaches the UI; naviPath and naviLatLng are ignored.
            this@SplitScreenMainPresenter.ui.onNaviInfoUpdate(info)
        }

        override fun onNavigationFinish(data: AgainNavigationData?) {
            this@SplitScreenMainPresenter.ui.onNavigationFinish()
        }

        override fun onNavigationStart(pathData: NavigationPathData?) {
            this@SplitScreenMainPresenter.ui.onNavigationStart()
        }

        override fun onShowLaneInfo(info: AMapLaneInfo?) {
            // Null lane info is dropped, so ui.onShowLaneInfo only ever gets a non-null value.
            if (info != null) {
                this@SplitScreenMainPresenter.ui.onShowLaneInfo(info)
            }
        }

        override fun onUpdateCamera(cameraInfos: Array<out AMapNaviCameraInfo?>?) {
            // The array and its elements may be null and are passed on unchanged.
            this@SplitScreenMainPresenter.ui.onUpdateSpeedCamera(cameraInfos)
        }

        override fun onUpdateIntervalCameraInfo(
            start: AMapNaviCameraInfo?,
            end: AMapNaviCameraInfo?,
            distance: Int
        ) {
            this@SplitScreenMainPresenter.ui.onUpdateIntervalCameraInfo(start, end, distance)
        }

        override fun onUpdateSatellites(satillates: Int) {
            this@SplitScreenMainPresenter.ui.onUpdateSatellites(satillates)
        }

        override fun onUpdateSpeed(speed: Float) {
            this@SplitScreenMainPresenter.ui.onUpdateSpeed(speed)
        }
    }

    init {
        // Registers only if navigation is enabled at construction time; otherwise the UI gets no
        // navigation callbacks.
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().registerDataCallback(mNaviDataCallback)
        }
    }

    /**
     * Must be called to unregister the callback that init registered; the same enableNavi check
     * guards the removal.
     */
    open fun destroy() {
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().unRegisterDataCallback(mNaviDataCallback)
        }
    }

    open fun refreshNavigation() {
        if (NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().refreshNavigationData()
        }
    }

    // Values come as "value/unit"; each part gets its own size and color
    fun buildCrossDistance(formatDistance: String, distancePx: Int, distanceColor: Int, distanceUnitPx: Int, distanceUnitColor: Int, enterString: String? = null, enterPx: Int = 0, enterColor: Int = 0): SpannableStringBuilder? {
        // Example: "1.2/km" gives "1.2" in distancePx and distanceColor, then "km" in
        // distanceUnitPx and distanceUnitColor. Only the first two parts are used, and input
        // without "/" returns null.
        if (formatDistance.contains("/")) {
            val list = formatDistance.split("/")
            return SpannableStringBuilder()
                .append(createColoredSpan(list[0], distancePx, distanceColor))
                .append(createColoredSpan(list[1], distanceUnitPx, distanceUnitColor)).apply {
                    // The enter text is appended only when it is non-null and non-empty, and it
                    // uses enterPx and enterColor.
                    enterString?.let {
                        if (it.isNotEmpty()) {
                            this.append(createColoredSpan(it, enterPx, enterColor))
                        }
                    }
                }
        }
        return null
    }

    /**
     * Returns null unless formatDistance contains "/". Otherwise the distance value and unit come
     * first, followed by the time parts styled the same way.
     */
    fun buildSurplusDistanceTime(formatDistance: String, formatTime: String, dimenPx: Int, color: Int, unitDimenPx: Int, unitColor: Int): SpannableStringBuilder? {
        if (formatDistance.contains("/")) {
            val list = formatDistance.split("/")
            val builder = SpannableStringBuilder()
            builder.append(createColoredSpan(list[0], dimenPx, color))
            builder.append(createColoredSpan(list[1], unitDimenPx, unitColor))

            // Example: "1/h-20/min" appends "  1", "h", "20", "min". Only the first two "-"
            // segments are read, and a segment without "/" is skipped.
            if (formatTime.contains("-")) {
                val split = formatTime.split("-")
                if (split[0].contains("/")) {
                    val timeList = split[0].split("/")
                    // The two leading spaces set the time apart from the distance; the second
                    // ranged segment gets none.
                    builder.append(createColoredSpan("  " + timeList[0], dimenPx, color))
                    builder.append(createColoredSpan(timeList[1], unitDimenPx, unitColor))
                }
                if (split[1].contains("/")) {
                    val timeList = split[1].split("/")
                    builder.append(createColoredSpan(timeList[0], dimenPx, color))
                    builder.append(createColoredSpan(timeList[1], unitDimenPx, unitColor))
                }
            } else if (formatTime.contains("/")) {
                val timeList = formatTime.split("/")
                builder.append(createColoredSpan("  " + timeList[0], dimenPx, color))
                builder.append(createColoredSpan(timeList[1], unitDimenPx, unitColor))
            }

            return builder
        }
        return null
    }

    companion object {

        /**
         * Builds a TextAppearanceSpan with no font family, NORMAL style, the given size in pixels,
         * a single-color ColorStateList and no link color. It covers the whole text, and
         * EXCLUSIVE_EXCLUSIVE keeps characters later inserted at either edge unstyled.
         */
        private fun createColoredSpan(text: String, textSize: Int, color: Int): SpannableString {
            val csBig = SpannableString(text)
            val appearanceSpanBig = TextAppearanceSpan(null, Typeface.NORMAL,
                textSize,
                ColorStateList.valueOf(color), null)
            csBig.setSpan(appearanceSpanBig, 0, csBig.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return csBig
        }
    }
}

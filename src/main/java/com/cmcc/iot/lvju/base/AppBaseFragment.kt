package com.cmcc.iot.lvju.base

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.io.File

/**
 * Base of the app's fragments: loading tips, picking an image through the host screen, reverse
 * geocoding (see AppBaseFragmentGetLatlngAddress.kt).
 */
open class AppBaseFragment : Fragment() {

    /** The web page's file chooser callback, answered by [handleImage] or with null on cancel. */
    var mUploadMessagesAboveL: ValueCallback<Array<Uri>>? = null

    var geocoderSearch: GeocodeSearch? = null

    private var tipLoading: QMUITipDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        geocoderSearch = try {
            GeocodeSearch(requireContext())
        } catch (e: Exception) {
            null
        }
    }

    fun showTipLoading(msg: String? = null) {
        tipLoading?.dismiss()
        tipLoading = QMUITipDialog.Builder(requireContext())
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg ?: "加载中")
            .create().also { it.show() }
    }

    fun hideTipLoading() {
        tipLoading?.dismiss()
        tipLoading = null
    }

    /** Camera permission and the picker of the host screen; the picked file goes to [handleImage]. */
    fun checkCameraPermissionAndRun() {
        (activity as? AppBaseActivity)?.checkCameraPermissionAndRun { file ->
            if (file != null) handleImage(file) else {
                mUploadMessagesAboveL?.onReceiveValue(null)
                mUploadMessagesAboveL = null
            }
        }
    }

    /** The picked or taken image. */
    open fun handleImage(imgFile: File) {}

    /** The address at a point (AMap coordinates), or null, as the receiver of [invoke]. */
    fun getLatlngAddress(lat: Double, lng: Double, invoke: RegeocodeAddress?.() -> Unit) {
        getLatlngAddress(RegeocodeQuery(LatLonPoint(lat, lng), 200f, GeocodeSearch.AMAP)) { it.invoke() }
    }

    override fun onDestroyView() {
        hideTipLoading()
        super.onDestroyView()
    }
}

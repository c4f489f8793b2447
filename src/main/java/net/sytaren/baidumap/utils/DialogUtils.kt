/*
 * Forwards loading, toast and confirm-dialog requests to function properties that the app assigns.
 * While a property is null, the matching call does nothing.
 */
package net.sytaren.baidumap.utils

import android.content.Context

object DialogUtils {

    /**
     * isLoading is true to show and false to dismiss. Dismissing always passes null content.
     */
    var loadingDialogCallBack: ((context: Context?, content: CharSequence?, isLoading: Boolean) -> Unit)? = null

    var toastCallBack: ((context: Context?, content: CharSequence?) -> Unit)? = null

    /**
     * The lambda takes confirmListener before cancelListener, while showConfirmDialog takes
     * cancelListener first. Implementations must follow this lambda's order.
     */
    var confirmDialogCallBack: ((title: CharSequence?, content: CharSequence?, confirmListener: (() -> Unit)?, cancelListener: (() -> Unit)?, confirmText: CharSequence?, isScrollable: Boolean) -> Unit)? = null

    /**
     * 显示确认框
     */
    @JvmOverloads
    fun showConfirmDialog(title: CharSequence? = null,
                          content: CharSequence? = null,
                          cancelListener: (() -> Unit)? = null,
                          confirmListener: (() -> Unit)? = null,
                          confirmText: CharSequence? = null,
                          isScrollable: Boolean = false) {
             // Because of @JvmOverloads, Java callers can leave out trailing arguments, which then
             // take the defaults shown.
             confirmDialogCallBack?.invoke(title, content, confirmListener, cancelListener, confirmText, isScrollable)
    }

    fun showLoadingDialogByApp(context: Context?, content: CharSequence? = null) {
        loadingDialogCallBack?.invoke(context, content, true)
    }

    fun dismissLoadingDialogByApp(context: Context?) {
        loadingDialogCallBack?.invoke(context, null, false)
    }

    fun showToast(context: Context?, content: CharSequence? = null) {
        toastCallBack?.invoke(context, content)
    }

}

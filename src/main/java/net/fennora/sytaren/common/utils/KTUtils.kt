/*
 * Attaches click and long-click handlers to a view, skipping a null view silently; taps reach
 * action only through OnSingleClickListener's onSingleClick.
 */
package net.fennora.sytaren.common.utils

import android.view.View

import net.fennora.sytaren.common.view.OnSingleClickListener

object KTUtils {
    fun ktClick(view: View?, action: () -> Unit) {
        view?.setOnClickListener(object :  OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                action()
            }


        })
    }

    fun ktLongClick(view: View?, action: () -> Boolean) {
        view?.setOnLongClickListener {
            // 在这里调用 action 函数，它必须返回一个布尔值来表示是否消费了长按事件
            action()
        }
    }

}

/*
 * Keeps one text view and one callback in shared companion state and applies text, selection and
 * editor actions from an outside input source to that view. Callers assign sEditText, sCallBack
 * and startCarKeyboardTime before events arrive, and unRegitSoftInput clears them. Every change to
 * the view is posted to the view's own thread and checked against attachment first. Text and
 * selection are clamped to the view's length filter. hidePopSelect separately suppresses the
 * long-press copy and paste popup.
 */
package net.sytaren.baidumap.utils

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.utils.L

class BacKMirrorTools {
    companion object {

        val TAG = "BacKMirrorTools"

        /**
         * Target of every incoming event. While it is null, selection and action events are only
         * logged, and text changes still reach sCallBack.
         */
        var sEditText: TextView? = null
        var sCallBack: EditFinishCallBack? = null

        /**
         * Selection applied instead of the incoming one when a selection event arrives within
         * RECEIVE_SELECTION_TIME of startCarKeyboardTime.
         */
        var startTmp = 0
        var endTmp = 0

        /**
         * Wall-clock milliseconds from System.currentTimeMillis, set by callers when the keyboard
         * is raised.
         */
        var startCarKeyboardTime: Long = 0
        private const val RECEIVE_SELECTION_TIME = 200

        /**
         * Uses reflection to turn off the private insertion and selection controllers of
         * TextView's editor. If a field lookup fails, the exception is only logged, so the view
         * may keep some or all of these controllers.
         */
        @SuppressLint("PrivateApi")
        private fun disableCopyAndPaste(mEditText: EditText) {
            try {
                val mEditor = TextView::class.java.getDeclaredField("mEditor")
                mEditor.isAccessible = true
                val editor = mEditor[mEditText]
                // 禁止弹出粘贴框
                val mInsertionControllerEnabled = Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled")
                mInsertionControllerEnabled.isAccessible = true
                mInsertionControllerEnabled[editor] = false
                // 禁止文本选择
                val mSelectionControllerEnabled = Class.forName("android.widget.Editor").getDeclaredField("mSelectionControllerEnabled")
                mSelectionControllerEnabled.isAccessible = true
                mSelectionControllerEnabled[editor] = false
            } catch (e: Exception) {
                L.e(TAG, "e = $e")
            }
        }

        /**
         * Returning false from onCreateActionMode stops the action mode from starting, so neither
         * the selection menu nor the insertion menu appears.
         */
        private fun disableCustomSelect(mEditText: EditText) {
            //禁用粘贴 剪切...
            val callback: ActionMode.Callback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    L.d(TAG, "onCreateActionMode")
                    return false
                }

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    L.d(TAG, "onCreateActionMode")
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) {
                }
            }
            mEditText.customSelectionActionModeCallback = callback
            mEditText.customInsertionActionModeCallback = callback
        }

        /**
         * 用来隐藏长按弹出复制粘贴窗口
         */
        fun hidePopSelect(mEditText: EditText) {
            mEditText.isLongClickable = false
            disableCopyAndPaste(mEditText)
            disableCustomSelect(mEditText)
        }

        /**
         * After this call, later events change no view and call no callback.
         */
        fun unRegitSoftInput() {
            sEditText = null
            sCallBack = null
        }

        /**
         * Example: if startCarKeyboardTime is 150 ms old and an incoming 0..5 arrives for an
         * attached EditText, the stored startTmp..endTmp is used instead.
         */
        fun onReceiveInputSelection(startOld: Int, stopOld: Int) {
            var start = startOld
            var end = stopOld
            //车机主动拉起键盘有默认选中全部，需要拦截掉
            if (System.currentTimeMillis() - startCarKeyboardTime < RECEIVE_SELECTION_TIME) {
                if (sEditText is EditText && sEditText!!.isAttachedToWindow) {
                    start = startTmp
                    end = endTmp
                }
                // Logged whenever the time window matches, even if the values were not replaced.
                L.e(TAG, "skip onReceiveInputSelection start:$start,stop:$end")
            }
            L.d(TAG, "onReceiveInputSelection start:$start,stop:$end")
            val editText = sEditText ?: return
            if (editText is EditText && editText.isAttachedToWindow) {
                // Attachment is checked again inside the runnable, because the view can detach
                // before the posted code runs.
                editText.post {
                    editText.isCursorVisible = true
                    val maxLength = getMaxInput(editText.filters, editText.text.length)
                    // Clamping example: with text length 8 and a filter max of 5, start 6 gives 5
                    // and start 10 gives 8. The length check comes first, so it can yield a value
                    // above the filter max.
                    val start = if (start >= editText.text.length) editText.text.length else if (start < maxLength) start else maxLength
                    val end = if (end >= editText.text.length) editText.text.length else if (end < maxLength) end else maxLength
                    if (editText.isAttachedToWindow) {
                        editText.setSelection(start, end)
                    } else {
                        L.d(TAG, "not attach window")
                    }
                }
            }
        }

        /**
         * Returns the max of the first LengthFilter found and ignores null arrays and null
         * entries. Without such a filter it returns the given fallback length.
         */
        private fun getMaxInput(inputFilters: Array<InputFilter?>?, text: Int): Int {
            val maxLength = text
            inputFilters?.filterNotNull()?.forEach { filter ->
                if (filter is InputFilter.LengthFilter) {
                    return filter.max
                }
            }
            return maxLength
        }

        fun onReceiveInputTextChange(text: String) {
 		L.d(TAG, "onReceiveInputTextChange text:$text")
            sEditText?.run {
                post {
                    // Without a LengthFilter the fallback is the text's own length, so the whole
                    // text is kept. With a max of 10, a 14-character text is cut to its first 10
                    // characters.
                    var maxLength = getMaxInput(filters, text.length)
                    if (maxLength >= text.length) {
                        maxLength = text.length
                    }
                    if (isAttachedToWindow) {
                        setText(text.subSequence(0, maxLength))
                    } else {
                        L.d(TAG, "not attach window")
                    }
                    // Runs even when setText was skipped, so the cursor is hidden whenever the
                    // view already holds any text.
                    this.text?.let {
                        if (it.isNotEmpty()) {
                            isCursorVisible = false
                        }
                    }

                }
            }
            // The callback receives the full incoming text, not the truncated text, through
            // CBThreadPoolExecutor.runOnMainThread.
            sCallBack?.let {
                CBThreadPoolExecutor.runOnMainThread {
                    it.onTextChanged(text)
                }
            }
        }

        /**
         * actionId is only logged. Any key except back fires IME_ACTION_GO on the attached view
         * and then onEditDown.
         */
        fun onReceiveInputTextAction(actionId: Int, keyCode: Int) {
            L.d(TAG, "onReceiveInputTextAction actionId:$actionId,keyCode:$keyCode  $sEditText")
            sEditText?.run {
                post {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        L.d(TAG,"receive event hide softInput" )
                    } else {
                        if (isAttachedToWindow) {
                            onEditorAction(EditorInfo.IME_ACTION_GO)
                            sCallBack?.onEditDown()
                        }
                    }
                }
            }
        }
    }

        interface CallBack {
        fun onTextChanged(text: String?)

        fun onEditDown()

        fun onItemClick(position: Int): Void

        fun onLoadMore(): Void

        var shadeState: Boolean
    }

    /**
     * Gives hideSearch a default of false. The members of CallBack, including the shadeState
     * property, are still left for subclasses to implement.
     */
    abstract class EditFinishCallBack : CallBack {
        open fun hideSearch(): Boolean {
            return false
        }
    }

}

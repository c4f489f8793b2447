/*
 * A dialog fragment that asks for one line of text, showing a title, prefilled text and a hint. On
 * confirm it removes leading and trailing control and space characters from the input and passes
 * the result to the listener. The listener receives the dialog itself and must dismiss it, because
 * confirm does not, while cancel only dismisses. initView reads the constructor values and public
 * properties once, so they must be set before the view is built.
 */
package com.cmcc.iot.lvju.dialog

import android.text.InputType
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.util.JMSizeUtils

class InputDialog : BaseDialogFragment {

    val dialogListenerBack: OnEnterClickListener?
    constructor(fragmentActivity: FragmentActivity?,title:String?,enter:String?,enterHint:String?,dialogListenerBack:OnEnterClickListener) : super(fragmentActivity) {
        this.dialogListenerBack =  dialogListenerBack
        this.title = title
        this.enter = enter
        this.enterHint = enterHint
    }

    /**
     * Used when the system recreates the dialog: title, text, hint and listener are null, so
     * confirm reports nothing.
     */
    constructor() : super() {
        this.dialogListenerBack = null
    }

    var title: String? = null
    var enter: String? = null
    var enterHint: String? = null

    /**
     * Applied to the EditText in initView, so change it before the dialog is shown.
     */
    var inputType = InputType.TYPE_CLASS_TEXT

    override fun bindLayout(): Int {
        return R.layout.dialog_enter
    }

    override fun initView(jmBaseDialogFragment: BaseDialogFragment?, rootView: View) {
        // Back presses and outside touches no longer close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false)
        val tvEnterTitle = rootView.findViewById<AppCompatTextView>(R.id.tvEnterTitle)!!
        val edtEnterInput = rootView.findViewById<EditText>(R.id.edtEnterInput)!!
        val tvEnterCancel = rootView.findViewById<AppCompatTextView>(R.id.tvEnterCancel)!!
        val tvEnterConfirm = rootView.findViewById<AppCompatTextView>(R.id.tvEnterConfirm)!!
        tvEnterTitle.text = title
        edtEnterInput.setText(enter)
        edtEnterInput.hint = enterHint
        edtEnterInput.inputType = inputType
        tvEnterCancel.setOnClickListener {
            dismiss()
        }
        tvEnterConfirm.setOnClickListener {
            val input = edtEnterInput.text.toString()
            // A two-pointer trim in which any char with a code up to that of space counts as
            // blank, as in Java's String.trim. For "  ab " start ends at 2 and end at 3, giving
            // "ab". Empty or all-blank input leaves start past end, so subSequence yields an empty
            // string.
            val last: Int = input.length - 1
            var start = 0
            var end = last
            var dotNo = 0
            while (start <= end) {
                // dotNo 0 means scanning forward from start, and 1 means scanning backward from
                // end.
                val c = input[if (dotNo == 0) start else end]
                val b = c.code <= ' '.code
                if (dotNo == 0) {
                    //找第一个非空白字符
                    if (!b) {
                        dotNo = 1
                    } else {
                        start++
                    }
                } else {
                    //找最后一个非空白字符
                    if (!b) {
                        break
                    } else {
                        end--
                    }
                }
            }


            dialogListenerBack?.onConfirm(this,input.subSequence(start, end+1).toString())
        }
    }

    override fun setLayout(window: Window) {
        // The width is the real screen width minus JMSizeUtils.dp2px(80f). If that returns 240 on
        // a 1080-pixel screen, the dialog is 840 pixels wide.
        window.setLayout(getScreenWidth() - JMSizeUtils.dp2px(80f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCancel(jmBaseDialogFragment: BaseDialogFragment?) {

    }

    override fun onDismiss(jmBaseDialogFragment: BaseDialogFragment?) {

    }

    override fun setWindowStyle(window: Window?) {

    }

    private fun getScreenWidth(): Int {
        // getRealMetrics measures the full display, including the areas of the system bars.
        val wm = ContextCompat.getSystemService(requireContext(), WindowManager::class.java) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    override fun bindTheme(): Int {
        return R.style.ScreenDialogStyle
    }

    interface OnEnterClickListener {
        fun onConfirm(dialog: InputDialog?, text: String?)
    }
}

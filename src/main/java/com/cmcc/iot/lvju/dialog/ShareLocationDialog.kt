/*
 * One dialog class drives several bottom-sheet choices, picked by type: share duration, share
 * target, playback device, password length, password state and clock format. onCreate inflates a
 * layout for the type, initView wires that layout's views, and setWindowParams pins the window to
 * the bottom at full width. Each confirm or tap turns the user's choice into an integer code,
 * passes it to onConfirm, then dismisses. The codes differ by type (0–3, 4–6, 7–8, 4/6, 0/1, 1/2),
 * so the caller must know which type it opened to read the result.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.cmcc.iot.lvju.R

class ShareLocationDialog(
    context: Context,
   val type:Int = 0,
    val choose:Int = 0,
    private val onConfirm: (Int) -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {
    /**
     * Views are nullable because each layout holds only some of them, and initView looks up just
     * the ones for the current type.
     */
    private var rg_duration: RadioGroup? = null
    private var btn_cancel: Button? = null
    private var btn_confirm: Button? = null
    private var friend: TextView? = null
    private var wein: TextView? = null
    private var qq: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when(type){
            0->setContentView(R.layout.dialog_share_location)//分享位置
            1-> setContentView(R.layout.dialog_share_friend)//分享朋友
            2-> setContentView(R.layout.dialog_sound_device_choose)//选择播放
            5-> setContentView(R.layout.dialog_clock_format_choose)//时钟格式
            else->setContentView(R.layout.dialog_password_length_choose)
        }

        // initView must run after setContentView, because findViewById searches the layout
        // inflated just above.
        initView()
        setWindowParams()
    }

    private fun initView() {
        when(type){
            0->{
                btn_cancel = findViewById(R.id.btn_cancel)
                btn_confirm = findViewById(R.id.btn_confirm)
                rg_duration = findViewById(R.id.rg_duration)
                btn_cancel?.setOnClickListener {
                    dismiss()
                }
                btn_confirm?.setOnClickListener {
                    // For example, choosing rb_12h yields 2, and confirming with nothing checked
                    // yields 0.
                    val position = when(rg_duration?.checkedRadioButtonId){
                        R.id.rb_1h->1
                        R.id.rb_12h->2
                        R.id.rb_24h->3
                        else->0
                    }
                    onConfirm(position)
                    dismiss()
                }
            }
            1->{
                friend  =findViewById(R.id.friend)
                wein  =findViewById(R.id.weixin)
                qq  =findViewById(R.id.qq)
                friend?.setOnClickListener {
                        // Codes 4–6 do not overlap the duration codes 0–3, so a single callback
                        // can tell a share target from a duration.
                        onConfirm(4)
                    dismiss()
                }
                wein?.setOnClickListener {
                    onConfirm(5)
                    dismiss()
                }
                qq?.setOnClickListener {
                    onConfirm(6)
                    dismiss()
                }
            }
            2 -> {
                btn_cancel = findViewById(R.id.btn_cancel)
                btn_confirm = findViewById(R.id.btn_confirm)
                rg_duration = findViewById(R.id.rg_duration)

                btn_cancel?.setOnClickListener {
                    dismiss()
                }
                btn_confirm?.setOnClickListener {
                    val position = when (rg_duration?.checkedRadioButtonId) {
                        // The device choice is returned as 7 or 8, and 0 when nothing is checked.
                        R.id.bluetooth_device -> 7
                        R.id.car_devicce -> 8
                        else -> 0
                    }
                    onConfirm(position)
                    dismiss()
                }
                // Any choose value other than 1 preselects the car device, so one button is always
                // checked when the dialog opens.
                if (choose==1){
                    rg_duration?.check(R.id.bluetooth_device)
                }else{
                    rg_duration?.check(R.id.car_devicce)
                }

            }

            3 -> {
                // 密码长度选择
                btn_cancel = findViewById(R.id.btn_cancel)
                btn_confirm = findViewById(R.id.btn_confirm)
                val rgPasswordLength = findViewById<RadioGroup>(R.id.rg_password_length)

                btn_cancel?.setOnClickListener {
                    dismiss()
                }

                btn_confirm?.setOnClickListener {
                    // Six digits is also the result when no button is checked.
                    val position = when (rgPasswordLength?.checkedRadioButtonId) {
                        R.id.rb_6_digits -> 6
                        R.id.rb_4_digits -> 4
                        else -> 6
                    }
                    onConfirm(position)
                    dismiss()
                }
            }
            4 -> {
                // 密码状态选择
                btn_cancel = findViewById(R.id.btn_cancel)
                btn_confirm = findViewById(R.id.btn_confirm)
                val rgPasswordLength = findViewById<RadioGroup>(R.id.rg_password_length)
                // Type 4 reuses the password-length layout and relabels its two buttons to change
                // password and disable password. The six-digit button therefore maps to 1, and
                // anything else, including no selection, maps to 0.
                val rbEnabled = findViewById<RadioButton>(R.id.rb_6_digits)
                val rbDisabled = findViewById<RadioButton>(R.id.rb_4_digits)
                rbEnabled.text = "修改密码"
                rbDisabled.text = "停用密码"

                btn_cancel?.setOnClickListener {
                    dismiss()
                }

                btn_confirm?.setOnClickListener {
                    val position = when (rgPasswordLength?.checkedRadioButtonId) {
                        R.id.rb_6_digits -> 1 // 修改密码
                        else -> 0 // 停用密码
                    }
                    onConfirm(position)
                    dismiss()
                }
            }
            5->{
                // 时制模式
                btn_cancel = findViewById(R.id.btn_cancel)
                btn_confirm = findViewById(R.id.btn_confirm)
                val radioGroup = findViewById<RadioGroup>(R.id.rg_clock_format)

                btn_cancel?.setOnClickListener {
                    dismiss()
                }

                btn_confirm?.setOnClickListener {
                    val position = when (radioGroup?.checkedRadioButtonId) {
                        // The results 2 (12-hour) and 1 (otherwise) match the choose values that
                        // preselect each button, so a previous result can be passed back in as
                        // choose.
                        R.id.rb_clock_12h -> 2
                        else -> 1
                    }
                    onConfirm(position)
                    dismiss()
                }
                if (choose==2){
                    radioGroup?.check(R.id.rb_clock_12h)
                }else{
                    radioGroup?.check(R.id.rb_clock_24h)
                }
            }
        }
    }

    private fun setWindowParams() {
        val window = window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.FromBottomAnimation)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }
}

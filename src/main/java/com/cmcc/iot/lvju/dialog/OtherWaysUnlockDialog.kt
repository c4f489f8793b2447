/*
 * Builds a bottom sheet that lists other ways to unlock a vehicle. initView hides four mode rows,
 * then shows each one only when the supplied items carry its key. It also seeds the two sensing
 * check boxes from the constructor flags and wires the click and check listeners. Every user
 * action is reported through OnConfirmClickListener. The sheet itself only confirms, reverts or
 * relabels its own controls, and several row taps dismiss it before calling back.
 */
package com.cmcc.iot.lvju.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.FunctionItems
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * The constructor flags are read only once, in initView: sensorCheck and noSensorCheck seed the
 * check boxes, and pasCheck sets the password row label. When accessProtocol equals "D22", both
 * Bluetooth connection checks are skipped and the password row goes straight to onPasswordClick.
 */
class OtherWaysUnlockDialog(
    val fragmentActivity: FragmentActivity?,
    var sensorCheck: Boolean = false,
    var noSensorCheck: Boolean = false,
    var pasCheck: Boolean = false,
    val items: List<FunctionItems>? = null,
    val accessProtocol: String?=null,
    val dialogListenerBack: OnConfirmClickListener? = null,
) :
    BaseDialogFragment(fragmentActivity) {

    /**
     * No-argument form used when the system re-creates the fragment. An instance built this way
     * has no activity, no items and no listener, so every mode row stays hidden, the confirmation
     * and explanation dialogs are never shown, and callbacks are dropped.
     */
    constructor() : this(null)

    override fun bindLayout(): Int {
        return R.layout.dialog_other_ways_unlock
    }

    override fun bindTheme(): Int {
        return R.style.ScreenDialogStyle
    }

    override fun initView(baseDialog: BaseDialogFragment?, view: View) {

        val ivClose: AppCompatImageView = view.findViewById(R.id.ivClose)
        val ckbSensingMode:AppCompatCheckBox=view.findViewById(R.id.ckbSensingMode)
        val ckbNoSensingMode:AppCompatCheckBox=view.findViewById(R.id.ckbNoSensingMode)
        val layoutNfcMode: View =view.findViewById(R.id.layoutNfcMode)
        val layoutPasswordMode: View =view.findViewById(R.id.layoutPasswordMode)
        val layoutSensingMode: View =view.findViewById(R.id.layoutSensingMode)
        val layoutNoSensingMode: View =view.findViewById(R.id.layoutNoSensingMode)
        val layoutNoSensingMode1: View =view.findViewById(R.id.layoutNoSensingMode1)
        val tvPasswordModeNext:TextView=view.findViewById(R.id.tvPasswordModeNext)
        val tvPasswordMode:TextView=view.findViewById(R.id.tvPasswordMode)

        // All four mode rows start hidden so that only keys present in items can reveal them; when
        // items is null or empty, no row is shown.
        layoutSensingMode.visibility= View.GONE
        layoutNoSensingMode.visibility= View.GONE
        layoutNfcMode.visibility= View.GONE
        layoutPasswordMode.visibility= View.GONE


        // Each block below scans the distinct item keys for one fixed key and shows its row. For
        // example, keys {"nfcCtrlVehicle", "pwdCtrlVehicle"} reveal only the NFC and password
        // rows. The password block also labels its row from pasCheck.
        items?.let {
            val keys = it.map { item ->
                item.key
            }.toSet()

            if (keys != null) {
                for (item1 in keys) {

                    val set1 = setOf(
                        "inductionCtrlVehicle"
                    )
                    for ( item2 in set1) {
                        if (item1 == item2) {
                           layoutSensingMode.visibility= View.VISIBLE
                        }
                    }
                }
            }

            if (keys != null) {
                for (item1 in keys) {

                    val set1 = setOf(
                        "nonSensoryCtrlVehicle"
                    )
                    for ( item2 in set1) {
                        if (item1 == item2) {
                            layoutNoSensingMode.visibility= View.VISIBLE
                        }
                    }
                }
            }

            if (keys != null) {
                for (item1 in keys) {

                    val set1 = setOf(
                        "nfcCtrlVehicle"
                    )
                    for ( item2 in set1) {
                        if (item1 == item2) {
                            layoutNfcMode.visibility= View.VISIBLE
                        }
                    }
                }
            }

            if (keys != null) {
                for (item1 in keys) {

                    val set1 = setOf(
                        "pwdCtrlVehicle"
                    )
                    for ( item2 in set1) {
                        if (item1 == item2) {
                            layoutPasswordMode.visibility= View.VISIBLE
                            tvPasswordModeNext.text =if (pasCheck) "已设置" else  "未设置"
                        }
                    }
                }
            }


        }


        // These values are set before the listeners are attached, so they fire no callbacks.
        ckbSensingMode.isChecked = sensorCheck
        ckbNoSensingMode.isChecked = noSensorCheck

        ivClose.setOnClickListener { dismiss() }

        // The isPressed guard limits this handler to user touches. Flips made from code, such as
        // the revert in the cancel action, pass through without any callback.
        ckbSensingMode.setOnCheckedChangeListener { buttonView, checked ->
            if (buttonView.isPressed) {
                // Without a Bluetooth connection, unless the protocol is "D22", the toggle is
                // undone and nothing is reported.
                if (!BluetoothDeviceManager.getInstance().isConnected() && accessProtocol != "D22") {
                    toast("请先连接蓝牙")
                    buttonView.isChecked=!checked
                    return@setOnCheckedChangeListener
                }

                // Turning the mode on waits for a confirmation dialog: confirming reports true,
                // and cancelling restores the box. Turning it off reports false at once.
                if (checked){
                    fragmentActivity?.let {
                        QMUIDialog.MessageDialogBuilder(it)
                            .setTitle("提示")
                            .setMessage("本功能可以实现无APP感应解锁，配置完成后请去系统蓝牙设置看是否配对成功，配对成功在已配对栏会出现对应蓝牙设备，并处于连接状态，如失败请重连后再尝试配对。")
                            .addAction("开启") { dialog, _ ->
                                dialog.dismiss()
                                dialogListenerBack?.onSensingModeChange(this@OtherWaysUnlockDialog, true)
                            }
                            .addAction("取消") { dialog, index ->
                                dialog.dismiss()
                                buttonView.isChecked=!checked
                            }
                            .show()
                    }
                }else{
                    dialogListenerBack?.onSensingModeChange(this@OtherWaysUnlockDialog, false)
                }
                // No-sensing mode depends on sensing mode, so switching sensing off also clears
                // no-sensing and reports it as false. This runs only on the uncheck path.
                if (!checked && ckbNoSensingMode.isChecked) {
                    ckbNoSensingMode.isChecked = false
                    dialogListenerBack?.onNoSensingModeChange(this@OtherWaysUnlockDialog, false)
                }
            }

        }
        // Unlike the sensing box, this handler runs the Bluetooth check before the isPressed test,
        // so the check also applies to changes made from code. Only pressed changes are reported.
        ckbNoSensingMode.setOnCheckedChangeListener { buttonView, checked ->
            if (!BluetoothDeviceManager.getInstance().isConnected() && accessProtocol != "D22") {
                toast("请先连接蓝牙")
                buttonView.isChecked=!checked
                return@setOnCheckedChangeListener
            }
            if (buttonView.isPressed) {
                dialogListenerBack?.onNoSensingModeChange(this@OtherWaysUnlockDialog, checked)
            }
        }


        // The sheet is dismissed before the listener is notified, so the listener acts after the
        // sheet has gone.
        layoutNfcMode.setOnClickListener {
            dismiss()
            dialogListenerBack?.onNfcClick()
        }


        // Shows a read-only explanation of password start-up and reports nothing to the listener.
        tvPasswordMode.setOnClickListener {
            fragmentActivity?.let {
                CyclingModeDialog(it).setTitle("密码开机说明").setName("").setNameJs(
                    "1、长按AUTO按钮，进入\"输入密码\"模式;\n" +
                            "2、使用多媒体按钮上翻、下翻调整数字;\n" +
                            "3、按住多媒体按钮，确认当前数字;\n" +
                            "4、若输入正确的4/6位密码，车辆将启动;\n" +
                            "若密码错误，将退出\"输入密码\"模式，\n" +
                            "5、若连续6次以上输入错误密码，密码开机\n" +
                            "功能将被禁用3分钟:"
                )
                    .setZhuYi("").show()
            }
        }

        layoutSensingMode.setOnClickListener {
            dismiss()
            dialogListenerBack?.SensorUnlock()
        }

        // The label text set from pasCheck decides the path. Unset goes to onPasswordClick. Set
        // opens ShareLocationDialog: result 1 also goes to onPasswordClick, and any other result
        // calls PwdCarControl and relabels the row as unset, leaving the sheet open.
        tvPasswordModeNext.setOnClickListener {
            if (accessProtocol=="D22"){
                dismiss()
                dialogListenerBack?.onPasswordClick()
                return@setOnClickListener

            }
            if ((tvPasswordModeNext as TextView).text == "未设置") {
                dismiss()
                dialogListenerBack?.onPasswordClick()
            } else if ((tvPasswordModeNext as TextView).text == "已设置") {
                fragmentActivity?.let { owner ->
                    ShareLocationDialog(owner, 4, onConfirm = {
                        if (it == 1) {
                            dismiss()
                            dialogListenerBack?.onPasswordClick()

                        } else {
                           dialogListenerBack?.PwdCarControl()
                            (tvPasswordModeNext as TextView).text = "未设置"


                        }
                    }).show()
                }

            }
        }

    }

    override fun setWindowStyle(window: Window) {
        //指定为从底部划入的样式
        window.setWindowAnimations(R.style.FromBottomAnimation)
    }

    /**
     * Bottom gravity, full width and content height, matching the slide-in animation chosen in
     * setWindowStyle.
     */
    override fun setLayout(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDismiss(baseDialog: BaseDialogFragment?) {

    }

    override fun onCancel(baseDialog: BaseDialogFragment?) {

    }

    /**
     * Receives every user choice from the sheet. The two mode callbacks get the dialog and the new
     * checked state; the others are plain notifications.
     */
    interface OnConfirmClickListener {
        fun onSensingModeChange(
            dialog: BaseDialogFragment?,
            isChecked: Boolean
        )

        fun onNoSensingModeChange(
            dialog: BaseDialogFragment?,
            isChecked: Boolean
        )

        fun onNfcClick()
        fun onPasswordClick()
        fun SensorUnlock()
        fun PwdCarControl()
    }

}

/*
 * Shows a bottom-sheet dialog with two wheel pickers, for pack voltage and capacity, preselected
 * from the values passed in. It reports the chosen labels through onConfirm. onCreate sets the
 * content view first, then finds the views, fills the pickers and wires the buttons. That order
 * matters, because findViewById only works once content is set, and the pickers must exist before
 * they are configured. voltageOptions and capacityOptions back both the wheel adapters and the
 * lookup on confirm, so a picker index maps straight into its list.
 */
package com.cmcc.iot.lvju.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.cmcc.iot.lvju.R
import com.pritania.module.iotui.widget.contrarywind.view.WheelView
import com.pritania.module.iotui.widget.pickerview.adapter.ArrayWheelAdapter

class BatteryCalibrationDialog(
    context: Context,
    private val Ba_voltage: Int?,
    private val Ba_capacity: Int?,
    private val onConfirm: (voltage: String, capacity: String) -> Unit
) : Dialog(context, R.style.BottomDialogStyle) {

    private lateinit var voltagePicker: WheelView
    private lateinit var capacityPicker: WheelView
    private lateinit var btnCancel: Button
    private lateinit var btnConfirm: Button

    /**
     * Each label carries its unit, so an incoming number is matched by appending the unit to it.
     */
    private val voltageOptions = listOf("60V","72V")
    private val capacityOptions = listOf("20Ah", "22Ah", "24Ah", "32Ah")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getDialogLayout())
        initViews()
        setupPickers()
        setupButtons()
        setWindowParams()
    }

    private fun getDialogLayout(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_battery_calibration, null)
    }

    private fun initViews() {
        voltagePicker = findViewById(R.id.voltagePicker)
        capacityPicker = findViewById(R.id.capacityPicker)
        btnCancel = findViewById(R.id.btn_cancel)
        btnConfirm = findViewById(R.id.btn_confirm)
    }

    private fun setupPickers() {
        voltagePicker.apply {
            setAdapter(ArrayWheelAdapter(voltageOptions))
            setDividerColor(context.getColor(R.color.bnav_feedback_text_Hint)) // a colour, not its resource id
            setCyclic(false)
            // A null or unlisted value yields -1. For example, 72 gives "72V" at index 1, while
            // null gives "nullV" and selects 60V.
            val voltageIndex = voltageOptions.indexOf("${Ba_voltage}V")
            // 未匹配到时默认选中第一项
            setCurrentItem(if (voltageIndex < 0) 0 else voltageIndex)
        }

        capacityPicker.apply {
            setAdapter(ArrayWheelAdapter(capacityOptions))
            setDividerColor(context.getColor(R.color.bnav_feedback_text_Hint)) // a colour, not its resource id
            setCyclic(false)
            // Capacity follows the same rule: 24 maps to index 2, and 30 has no entry, so 20Ah is
            // shown.
            val capacityIndex = capacityOptions.indexOf("${Ba_capacity}Ah")
            setCurrentItem(if (capacityIndex >= 0) capacityIndex else 0)
        }
    }

    private fun setupButtons() {
        btnCancel.setOnClickListener {
            dismiss()
        }

        btnConfirm.setOnClickListener {
            // onConfirm receives the labels with their units, such as "72V" and "24Ah", not bare
            // numbers, and it runs before the dismiss.
            val voltageIndex = voltagePicker.currentItem
            val capacityIndex = capacityPicker.currentItem
            val selectedVoltage = voltageOptions[voltageIndex]
            val selectedCapacity = capacityOptions[capacityIndex]
            onConfirm(selectedVoltage, selectedCapacity)
            dismiss()
        }
    }

    private fun setWindowParams() {
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.FromBottomAnimation)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }
}

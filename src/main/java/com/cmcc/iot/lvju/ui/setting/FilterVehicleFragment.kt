/*
 * Shows the user's vehicles as a list of switches under one master checkbox. initData reads a
 * comma-separated IMEI list from global storage, parses each vehicle's stored JSON with Gson and
 * turns it into a SwitchBean labelled by device type and id. Toggling a row or the master box
 * edits alarmSwitch in the adapter's data, then refreshes the list inside the showTips callback.
 * changeMCB keeps the master box in line with the rows, and onCreateView must set the binding
 * before onViewCreated uses it.
 */
package com.cmcc.iot.lvju.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.AlarmSettingMsgAdapter
import com.cmcc.iot.lvju.base.AppBaseFragment
import com.cmcc.iot.lvju.bean.SwitchBean
import com.cmcc.iot.lvju.databinding.FragmentAlarmSettingBinding
import com.cmcc.iot.lvju.entity.Vehicle
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.showTips
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlin.random.Random

class FilterVehicleFragment : AppBaseFragment() {

    lateinit var binding: FragmentAlarmSettingBinding
    /**
     * Built on first use and shared by both click listeners, initData and changeMCB.
     */
    private val adapter: AlarmSettingMsgAdapter by lazy { AlarmSettingMsgAdapter() }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAlarmSettingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.alarmReceiveSettingItemTv.text = getString(R.string.common_all_text)
        binding.alarmReceiveSettingItemCb.setOnClickListener {
            // On an empty list the checkbox still flips its own state, but no row changes and no
            // tip is shown.
            if (adapter.data.isNotEmpty()) {
                // The checkbox has already toggled when this listener runs, so every row copies
                // the new state: checked sets each alarmSwitch to 1, unchecked sets it to 0.
                if (binding.alarmReceiveSettingItemCb.isChecked) {
                    for (bean in adapter.data) {
                        bean.alarmSwitch = 1
                    }
                } else {
                    for (bean in adapter.data) {
                        bean.alarmSwitch = 0
                    }
                }
                // The list redraws only when showTips runs this callback, not when the values
                // change.
                showTips(this@FilterVehicleFragment, "提交中...", QMUITipDialog.Builder.ICON_TYPE_LOADING) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            if (1 == adapter.data[position].alarmSwitch) {
                adapter.data[position].alarmSwitch = 0
            } else {
                adapter.data[position].alarmSwitch = 1
            }
            showTips(this@FilterVehicleFragment, "提交中...", QMUITipDialog.Builder.ICON_TYPE_LOADING) {
                adapter.notifyItemChanged(position)
                // Turning off the only row that is on, for example, unchecks the master box.
                changeMCB()
            }
        }
        initData()
    }

    private fun initData() {
        val imeis = getGlobal("user_imei_list", "").toString()
        // With no stored IMEIs the adapter keeps its current data.
        if (imeis.isNotEmpty()) {
            val imeiList = imeis.split(",")
            adapter.setNewData(imeiList.map {
                val vehicle = Gson().fromJson(getGlobal("vehicle_${it}", "").toString(), Vehicle::class.java)
                // A null parse result gives a null entry instead of a bean.
                vehicle?.let { vehicle0 ->
                    SwitchBean().apply {
                        // nextInt(0, 2) excludes the upper bound, so the switch is 0 or 1.
                        alarmSwitch = Random.nextInt(0, 2)
                        // A null device puts the text "null" into both parts of the label.
                        alarmId = "${vehicle0.device?.typeName}-${vehicle0.device?.deviceId}"
                    }
                }
            })
        }
        changeMCB()
    }

    // Checks the master box when at least one item is switched on.
    fun changeMCB() {
        // An empty list leaves flag false, so the master box is unchecked.
        var flag = false
        for (bean in adapter.data) {
            if (1 == bean.alarmSwitch) {
                flag = true
                break
            }
        }
        binding.alarmReceiveSettingItemCb.isChecked = flag
    }

}

/*
 * Shows a vehicle's alarm-notification settings as a list with one master checkbox, and sends
 * changes to SettingModel. When the view is created it reads the current vehicle from global
 * storage and asks the model for that device's alarm list; each alarmList emission refills the
 * adapter and sets the master checkbox. Toggling the master checkbox rewrites every item's switch
 * and sends the whole list, while tapping an item child flips only that item and sends a
 * one-element list. requestLoading shows and hides the loading tip.
 */
package com.cmcc.iot.lvju.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.AlarmSettingMsgAdapter
import com.cmcc.iot.lvju.base.AppBaseFragment
import com.cmcc.iot.lvju.bean.SwitchBean
import com.cmcc.iot.lvju.databinding.FragmentAlarmSettingBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve

class FilterAlarmFragment : AppBaseFragment() {

    lateinit var binding: FragmentAlarmSettingBinding
    val adapter: AlarmSettingMsgAdapter by lazy {
        AlarmSettingMsgAdapter()
    }
    val model: SettingModel by viewModels()

    /**
     * Recomputed on every access from the stored "current_vehicle" entry, so each use below parses
     * it again; if the lookup yields null, the vehicle is null and deviceId reaches the model as
     * null.
     */
    private val vehicle: VehicleInfo?
        get() {
            var vehicleInfo: VehicleInfo? = null
            getGlobal("current_vehicle", "")?.toString()
                ?.apply { vehicleInfo = parseJson(this, VehicleInfo::class.java) }
            return vehicleInfo
        }

    override fun onCreateView(
        layoutInflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentAlarmSettingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.alarmReceiveSettingItemTv.text = getString(R.string.common_msg_alarm_text)
        binding.alarmReceiveSettingItemCb.setOnClickListener {
            // isChecked already holds the post-click state, so checking the box sets every
            // alarmSwitch to 1 and unchecking sets every one to 0, then all items go out in one
            // update.
            adapter.data.forEach { item ->
                item.alarmSwitch = if (binding.alarmReceiveSettingItemCb.isChecked) 1 else 0
            }
            model.updateAlarmConfig(vehicle?.tbox?.deviceId, adapter.data)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
        )
        binding.recyclerView.adapter = adapter
        // Treats 1 as on and any other value as off, so a 1 becomes 0 and anything else becomes 1;
        // the adapter's item is changed in place before it is sent.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position]
            if (1 == item.alarmSwitch) {
                item.alarmSwitch = 0
            } else {
                item.alarmSwitch = 1
            }
            model.updateAlarmConfig(
                vehicle?.tbox?.deviceId,
                arrayListOf(SwitchBean(item.alarmId, item.alarmSwitch, 1))
            )
        }
        model.requestLoading.safeObserve(viewLifecycleOwner) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }

        model.alarmList.safeObserve(viewLifecycleOwner) {
            adapter.setNewData(it.dataList)
            // The master checkbox follows isOpen() from the response rather than being derived
            // from the items' switches.
            binding.alarmReceiveSettingItemCb.isChecked = it.isOpen()
        }
        // Issued after both observers are attached, so the loading state and the first result
        // reach the UI.
        model.queryAlarmList(vehicle?.tbox?.deviceId)
    }
}

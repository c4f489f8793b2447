/*
 * A battery-settings screen that shows battery type entries in a vertical RecyclerView under an
 * edge-to-edge top bar. onCreate sets up insets and the title, then initBatteryView fills
 * mBatteryTypes with two fixed entries, gives the list to BatterTypeV2Adapter and registers a
 * click callback. A tap on a row reads that row's battery type into curBatteryType and closes the
 * screen. The callback looks up the tapped position in mBatteryTypes, so it relies on the adapter
 * listing rows in that list's order.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.BatterTypeV2Adapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityBatterySettingBinding
import com.cmcc.iot.lvju.entity.BatteryTypes

class BatterySettingActivity : AppBaseActivity() {

    private var mImei: String = ""
    private var curBatteryType: String? = null
    private var batterTypeV2Adapter: BatterTypeV2Adapter? = null

    private val mBatteryTypes: ArrayList<BatteryTypes> = ArrayList()

    private lateinit var binding: ActivityBatterySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBatterySettingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        enableEdgeToEdge()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0, systemBars.top, 0, 0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle(R.string.battery_settings)
        initBatteryView()

    }

    private fun initBatteryView() {
        // The two entries share their first two arguments and differ only in the third.
        mBatteryTypes.add(BatteryTypes("0", "0", 1))
        mBatteryTypes.add(BatteryTypes("0", "0", 2))
        val manager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        batterTypeV2Adapter = BatterTypeV2Adapter(applicationContext, mBatteryTypes)
        binding.rvBattery.layoutManager = manager
        binding.rvBattery.adapter = batterTypeV2Adapter
        // The callback is registered after the adapter is attached, so it only covers taps that
        // happen once this method has returned.
        batterTypeV2Adapter?.setCallBack(object : BatterTypeV2Adapter.CallBack {
            override fun onItemClickListener(position: Int) {
                // Positions at or beyond the list size are ignored; with two entries, position 2
                // does nothing instead of throwing.
                if (mBatteryTypes.size > position) {
                    val types: BatteryTypes = mBatteryTypes[position]
                    curBatteryType = types.batteryType
                    finish()
                }
            }
        })
    }
}

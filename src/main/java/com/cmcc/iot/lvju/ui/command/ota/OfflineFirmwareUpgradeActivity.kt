/*
 * Shows a firmware list taken from OfflineOtaMock.items and opens the detail screen for either one
 * tapped item or the whole list. onCreate inflates the binding, sets up insets, wires the views,
 * then binds the list. Pull-to-refresh rebinds from the same source. firmwareItems always holds
 * the list bound most recently, and the batch button reads it. Both paths send a list of
 * FirmwareItem under "firmwareItems", with "isBatch" telling the detail screen which path was
 * taken.
 */
package com.cmcc.iot.lvju.ui.command.ota

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.adapter.FirmwareUpgradeAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityFirmwareUpgradeBinding
import com.cmcc.iot.lvju.entity.FirmwareItem
import com.cmcc.iot.lvju.ota.OfflineOtaMock
import com.cmcc.iot.lvju.util.showTips

/**
 * OTA（演示）：加载本地 [OfflineOtaMock.items]。
 */
class OfflineFirmwareUpgradeActivity : AppBaseActivity() {

    private lateinit var binding: ActivityFirmwareUpgradeBinding
    /**
     * Replaced on every bindList call, so the batch button sends whatever list was bound last.
     */
    private var firmwareItems: ArrayList<FirmwareItem> = ArrayList()

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirmwareUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        setupEdgeToEdge()
        initView()
        // ArrayList(collection) copies the source items, so the list handed to the adapter and to
        // intents is not the mock list itself.
        bindList(ArrayList(OfflineOtaMock.items))
    }

    private fun initView() {
        binding.rvFirmwareList.layoutManager = LinearLayoutManager(this)
        // Refresh only rereads the same source; bindList clears the spinner afterwards.
        binding.srlRefresh.setOnRefreshListener { bindList(ArrayList(OfflineOtaMock.items)) }

        binding.btnUpgradeNow.setOnClickListener {
            // With an empty list the detail screen is not opened at all.
            if (firmwareItems.isEmpty()) {
                showTips(this, "暂无需要升级的固件")
                return@setOnClickListener
            }
            val intent = Intent(this, OfflineFirmwareUpgradeDetailActivity::class.java).apply {
                putExtra("firmwareItems", firmwareItems)
                putExtra("isBatch", true)
            }
            startActivity(intent)
        }
    }

    private fun bindList(items: ArrayList<FirmwareItem>) {
        firmwareItems = items
        binding.srlRefresh.isRefreshing = false
        // A fresh adapter is built on each bind. A single tap wraps its item in a one-element list
        // so the detail screen gets the same extra type as the batch path.
        val adapter = FirmwareUpgradeAdapter(items) { item ->
            val intent = Intent(this, OfflineFirmwareUpgradeDetailActivity::class.java).apply {
                putExtra("firmwareItems", arrayListOf(item))
                putExtra("isBatch", false)
            }
            startActivity(intent)
        }
        binding.rvFirmwareList.adapter = adapter
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is left off the root and applied to llTopbar instead, so the top bar's
            // background reaches under the status bar while its content stays below it.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("固件升级（演示）")
    }
}

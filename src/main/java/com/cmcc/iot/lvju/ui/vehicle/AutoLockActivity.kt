/*
 * A lock-settings screen where the user picks automatic or manual locking. Tapping either option
 * row shows a tip, stores "0" or "1" in startupType and calls setImage, which redraws the check
 * marks from that value. startupType is the only state the click handlers and setImage share, and
 * setImage is not called until a row is tapped.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityAutoLockBinding
import com.cmcc.iot.lvju.util.showTips

class AutoLockActivity : AppBaseActivity() {

    private var mcType = "1"
    /**
     * Null until a row is tapped; setImage treats every value other than "1", null included, as
     * automatic.
     */
    private var startupType: String? = null; //手动上锁，自动上锁0：自动 1：手动
    private lateinit var binding: ActivityAutoLockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        // The root takes the left, right and bottom system-bar insets as padding, while the top
        // inset goes to the top bar container, so only the bar is pushed below the status bar;
        // returning insets passes them on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0, systemBars.top, 0, 0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.lock_settings)
        binding.cbBle.setOnClickListener {
            //获取本地蓝牙使能状态
            binding.cbBle.isChecked
        }
        //设备
        binding.cbDeviceBle.setOnClickListener {
            if (binding.cbDeviceBle.isChecked) {
                showTips("设备不在线")
            } else {
                showTips("设备不在线")
            }
        }
        binding.flAuto.setOnClickListener {
            showTips("设备不在线")
            startupType = "0"
            setImage()

        }
        binding.flHand.setOnClickListener {
            showTips("设备不在线")
            startupType = "1"
            setImage()
        }
    }

    /**
     * Shows the big check icon on exactly one option and clears the other: "1" marks ivHand and
     * empties ivAuto, while "0" or null marks ivAuto and empties ivHand.
     */
    private fun setImage() {
        if ("1" == startupType) {
            binding.ivHand.setImageResource(com.cmcc.iot.lvju.R.drawable.password_choose_icon_big)
            binding.ivAuto.setImageDrawable(null)
        } else {
            binding.ivAuto.setImageResource(com.cmcc.iot.lvju.R.drawable.password_choose_icon_big)
            binding.ivHand.setImageDrawable(null)
        }
    }
}

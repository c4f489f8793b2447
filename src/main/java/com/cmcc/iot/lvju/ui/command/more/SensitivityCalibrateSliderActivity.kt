/*
 * Sets up a screen whose shown behaviour is its top bar (a back button that finishes the activity
 * and a fixed title), with edge-to-edge insets handling. The root keeps the side and bottom
 * system-bar padding, while the top bar container takes the status-bar inset. In onCreate the
 * binding is inflated and set as content first, then the insets and bar are configured, and
 * initView runs last.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivitySensitivityCalibrateSliderBinding

class SensitivityCalibrateSliderActivity : AppBaseActivity() {

    private lateinit var binding: ActivitySensitivityCalibrateSliderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupEdgeToEdge and initView both read this binding, so it has to be assigned before
        // either is called.
        binding = ActivitySensitivityCalibrateSliderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 here because llTopbar absorbs systemBars.top; padding both views
            // would double the gap below the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // 沉浸式状态栏：将 top inset 作用到 Topbar 容器
            binding.llTopbar.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                0,
            )
            // The insets are returned unconsumed, so descendants still get them.
            insets
        }

        // 返回按钮
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }

        // 设置标题
        binding.topbar.setTitle("灵敏度校准")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initView() {

    }
}

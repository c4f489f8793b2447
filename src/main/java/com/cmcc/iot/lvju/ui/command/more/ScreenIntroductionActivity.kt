/*
 * Sets up an introduction screen: the top bar gets a back button that finishes the activity and a
 * fixed title, and the layout is drawn edge to edge. The root view keeps the left, right and
 * bottom system-bar padding. The top inset goes to the top bar container, so the bar's content
 * sits below the status bar.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityScreenIntroductionBinding

class ScreenIntroductionActivity : AppBaseActivity() {

    private lateinit var binding: ActivityScreenIntroductionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned here, before setupEdgeToEdge reads root, llTopbar and
        // topbar; otherwise the lateinit access would throw.
        binding = ActivityScreenIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top is left at 0 because llTopbar takes the status-bar inset; padding both would
            // leave a doubled gap.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // 沉浸式状态栏：将 top inset 作用到 Topbar 容器
            binding.llTopbar.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                0,
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        // 返回按钮
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }

        // 设置标题
        binding.topbar.setTitle("彩屏仪表多媒体蓝牙介绍")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

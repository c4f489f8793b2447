/*
 * Sets up the remote car control screen, which so far holds only a titled top bar with a back
 * button. The layout is drawn edge to edge, with system-bar insets applied as padding.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityRemoteCarControlBinding

class RemoteCarControlActivity : AppBaseActivity() {

    private lateinit var binding: ActivityRemoteCarControlBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoteCarControlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()
        // Insets are handled after enableEdgeToEdge, with the top inset going to llTopbar and the
        // other three insets going to the root.
        setupEdgeToEdge()

    }

    private fun setupEdgeToEdge() {
        // 设置系统栏的边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("远程控车")
    }
}

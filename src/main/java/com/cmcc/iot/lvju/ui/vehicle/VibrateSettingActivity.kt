/*
 * Shows four vibration options as tappable rows, each paired with an icon view. Tapping a row
 * passes its index to setImage, which marks only that row with the check icon. Every tap also
 * passes true, so setImage shows a success toast and closes the screen. No result is set for the
 * caller in this code.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityVibrateSettingBinding
import com.cmcc.iot.lvju.util.toast

class VibrateSettingActivity : AppBaseActivity() {

    private lateinit var binding: ActivityVibrateSettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVibrateSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Same inset handling as the other screens: side and bottom padding on the root, and the
        // status-bar height as top padding on the top bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.vibration_settings)

        // The rows map in order to indices 0 to 3, which setImage uses to pick the icon to mark.
        binding.view1.setOnClickListener { setImage(0, true) }
        binding.view2.setOnClickListener { setImage(1, true) }
        binding.view3.setOnClickListener { setImage(2, true) }
        binding.view4.setOnClickListener { setImage(3, true) }


    }


    /**
     * All four icons are cleared first, then only the icon at index gets the check image; an index
     * outside 0..3 leaves every icon empty. Passing isNeedFinish as false would update the icons
     * without the toast or closing.
     */
    private fun setImage(index: Int, isNeedFinish: Boolean) {
        binding.iv1.setImageDrawable(null)
        binding.iv2.setImageDrawable(null)
        binding.iv3.setImageDrawable(null)
        binding.iv4.setImageDrawable(null)
        if (index == 0) {
            binding.iv1.setImageResource(R.drawable.password_choose_icon)
            binding.iv2.setImageDrawable(null)
            binding.iv3.setImageDrawable(null)
            binding.iv4.setImageDrawable(null)
        } else if (index == 1) {
            binding.iv1.setImageDrawable(null)
            binding.iv2.setImageResource(R.drawable.password_choose_icon)
            binding.iv3.setImageDrawable(null)
            binding.iv4.setImageDrawable(null)
        } else if (index == 2) {
            binding.iv1.setImageDrawable(null)
            binding.iv2.setImageDrawable(null)
            binding.iv3.setImageResource(R.drawable.password_choose_icon)
            binding.iv4.setImageDrawable(null)
        } else if (index == 3) {
            binding.iv1.setImageDrawable(null)
            binding.iv2.setImageDrawable(null)
            binding.iv3.setImageDrawable(null)
            binding.iv4.setImageResource(R.drawable.password_choose_icon)
        }
        if (isNeedFinish) {
            toast("设置成功")
            finish()
        }
    }
}

/*
 * Shows the vehicle alarm settings screen: it inflates the layout, pads it around the system bars,
 * sets the top bar's back button and title, and fills a ViewPager2 with a filter fragment. A
 * two-tab segment is built and linked to the pager, then hidden, so the user sees only the one
 * page the adapter supplies.
 */
package com.cmcc.iot.lvju.ui.setting

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.base.AppBaseFragment
import com.cmcc.iot.lvju.databinding.ActivitySettingAlarmBinding
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator

class AlarmActivity : AppBaseActivity() {
    private val fragments = arrayOf<AppBaseFragment>(
        FilterAlarmFragment(),
        FilterVehicleFragment()
    )

    private lateinit var binding: ActivitySettingAlarmBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingAlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root gets the side and bottom insets, but the top inset goes only to the top bar
        // container, so its background runs under the status bar while its content sits below it.
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) {v,  windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, 0, insets.right, insets.bottom)
            binding.llTopbar.setPadding(0, insets.top, 0, 0)

            windowInsets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle(R.string.vehicle_alarm_settings)



        // Links the segment to the pager so that choosing a tab and swiping a page follow each
        // other.
        binding.segment.setupWithViewPager(binding.viewPager)
        val builder = binding.segment.tabBuilder()
        binding.segment.addTab(
            builder.setText(getString(R.string.alarm_filter))
                .setColor(
                    ContextCompat.getColor(this, R.color.color_tab_text_normal),
                    ContextCompat.getColor(this, R.color.color_tab_text_select)
                )
                .build(this)
        )
        binding.segment.addTab(
            builder.setText(getString(R.string.vehicle_filter))
                .setColor(
                    ContextCompat.getColor(this, R.color.color_tab_text_normal),
                    ContextCompat.getColor(this, R.color.color_tab_text_select)
                )
                .build(this)
        )
        binding.segment.apply {
            val drawable = ContextCompat.getDrawable(this@AlarmActivity, R.drawable.tab_bottom_indicator_line)
            if (drawable != null) {
                // A drawable with no bounds draws nothing, so its intrinsic size gives the
                // indicator line its natural width and height. If the resource fails to load, the
                // segment keeps its default indicator.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                setIndicator(QMUITabIndicator(drawable, false, true))
            }
        }
        // Rebuilds the segment's views after the tabs and indicator have changed.
        binding.segment.notifyDataChanged()
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // With one item, position is always 0, and each call creates a new
                // FilterAlarmFragment.
                return 1
            }
            override fun createFragment(position: Int): FilterAlarmFragment {
                return FilterAlarmFragment()
            }
        }
        binding.segment.visibility = View.GONE


    }



}

/*
 * Shows a swipeable, full-screen preview of media items passed in the launching Intent, opening at
 * a chosen index. onCreate inflates the layout, routes system-bar insets, wires the back button,
 * then reads the "POSITION" and "MEDIA_LIST" extras before building the pager adapter. The list
 * must be read before setupViewPager runs because it is lateinit. onDestroy asks the adapter to
 * release its resources.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.adapter.PreviewAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.databinding.ActivityPreviewBinding

class PreviewActivity :  AppBaseActivity() {

    private lateinit var binding: ActivityPreviewBinding

    private lateinit var list: ArrayList<MomentMedia>
    /**
     * Page shown first; stays 0 when the "POSITION" extra is absent.
     */
    private var currentPos = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()
        initView()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root takes only side and bottom insets; the top inset is applied to
            // previreTopbar instead, so the bar sits below the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.previreTopbar.setPadding(0,systemBars.top,0,0)
            insets
        }
    }


    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initView(){
        getMediaList()
        setupViewPager()
    }

    private fun getMediaList() {
        currentPos = intent.getIntExtra("POSITION", 0)
        // API 33 and later use the typed overload, older releases the deprecated untyped one; both
        // expect the extra to hold a list of MomentMedia.
        list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("MEDIA_LIST", ArrayList::class.java) as ArrayList<MomentMedia>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("MEDIA_LIST") as ArrayList<MomentMedia>
        }
    }

    private fun setupViewPager() {
        val adapter = PreviewAdapter(list) {
        }
        binding.viewPager.adapter = adapter
        // Passing false jumps straight to currentPos without a scroll animation.
        binding.viewPager.setCurrentItem(currentPos, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * The safe cast means nothing is released when the pager holds no PreviewAdapter.
     */
    private fun releaseResources() {
        (binding.viewPager.adapter as? PreviewAdapter)?.releaseAll()
    }
}

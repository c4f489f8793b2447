/*
 * Lets the user pick one of up to twenty bundled avatar images and returns that image's file path
 * to the caller. On creation it copies assets img/1.jpg onward into the cache directory, stops at
 * the first one that fails, and hands the collected paths to a three-column grid adapter. Tapping
 * a cell records its position and redraws every cell, so only that cell shows the selection
 * overlay. The save button returns the chosen path under "avatar_path" with RESULT_OK and closes
 * the screen; with nothing chosen it does nothing.
 */
package com.cmcc.iot.lvju.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityDefaultAvatarBinding
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileOutputStream

class DefaultAvatarActivity : AppBaseActivity() {
    private lateinit var binding: ActivityDefaultAvatarBinding
    private lateinit var adapter: AvatarAdapter
    /**
     * -1 means nothing is selected; onSave does nothing until a tap sets a real position.
     */
    private var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDefaultAvatarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root takes only the side and bottom insets, and the top inset goes to the top
            // bar as padding instead.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        
        binding.topbar.setTitle("默认头像")
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.addRightTextButton("保存", View.generateViewId()).setOnClickListener {
            onSave()
        }

        adapter = AvatarAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            // A full refresh is needed so the previously selected cell also rebinds and hides its
            // overlay.
            adapter.notifyDataSetChanged()
        }
        
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = adapter

        loadAvatars()
    }

    private fun loadAvatars() {
        val list = mutableListOf<String>()
        // Files must be numbered without gaps: if img/8.jpg is missing, the grid shows only the
        // seven paths for 1 to 7.
        for (i in 1..20) {
            try {
                // Copy each bundled asset to the cache directory and collect its path
                assets.open("img/$i.jpg").use { inputStream ->
                    val file = File(cacheDir, "default_avatar_$i.jpg")
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                    list.add(file.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Stop at the first failure
                break 
            }
        }
        adapter.setNewData(list)
    }

    private fun onSave() {
        // Rejects -1 and any position outside the loaded list.
        if (selectedPosition >= 0 && selectedPosition < adapter.data.size) {
            val avatarPath = adapter.data[selectedPosition]
            val intent = Intent()
            intent.putExtra("avatar_path", avatarPath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    inner class AvatarAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_default_avatar) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val ivAvatar = holder.getView<CircleImageView>(R.id.ivAvatar)
            val flSelectedOverlay = holder.getView<View>(R.id.flSelectedOverlay)
            
            Glide.with(this@DefaultAvatarActivity)
                .load(item)
                .into(ivAvatar)
            
            // The inner class reads the activity's selectedPosition directly, so only the tapped
            // cell shows the overlay.
            if (holder.bindingAdapterPosition == selectedPosition) {
                flSelectedOverlay.visibility = View.VISIBLE
            } else {
                flSelectedOverlay.visibility = View.GONE
            }
        }
    }

    companion object
}

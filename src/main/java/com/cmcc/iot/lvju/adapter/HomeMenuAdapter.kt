/*
 * Shows a fixed three-entry menu, and each cell gets an icon chosen by the item key plus a loading
 * circle that spins without end. The init block fills both the list and the flag map. convert
 * restyles a cell on every bind, and for the fortify entry the label and lock icon come from that
 * entry's flag in the map.
 */
package com.cmcc.iot.lvju.adapter

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.FunctionItems

class HomeMenuAdapter : BaseQuickAdapter<FunctionItems, BaseViewHolder>(R.layout.item_home_menu) {

    /**
     * Holds on/off state per item key. Only "fortifyDisarm" is set here (to true), and nothing in
     * this class changes it.
     */
    private val map = HashMap<String,Boolean>();

    init {
        map["fortifyDisarm"] = true
        val list = listOf(
            FunctionItems("fortifyDisarm", ""), FunctionItems("searchForVehicles", "寻车"),
            FunctionItems("bucketLock", "座桶锁"),
        )
        setNewData(list)
    }

    override fun convert(holder: BaseViewHolder, item: FunctionItems) {
        val ivMenuIcon = holder.getView<AppCompatImageView>(R.id.ivMenuIcon)
        // For the fortify entry this name (empty in the seed list) is replaced below by a label
        // that reflects its flag.
        holder.setText(R.id.tvMenuName, item.name)

        // 设置动画
        val loadingView = holder.getView<ImageView>(R.id.iv_laod_circle)
        (loadingView.getTag(R.id.iv_laod_circle) as? ObjectAnimator)?.cancel()
        val objectAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f)
        objectAnimator.duration = 2000
        objectAnimator.repeatCount = ObjectAnimator.INFINITE // 循环次数
        objectAnimator.interpolator = LinearInterpolator() // 匀速
        objectAnimator.repeatMode = ObjectAnimator.RESTART
        objectAnimator.start()
        // Keeps the new animator under the view's id key so the next bind of this view can find
        // and cancel it.
        loadingView.setTag(R.id.iv_laod_circle, objectAnimator)

        when (item.key) {
            "fortifyDisarm" -> {
                // Comparing with true treats a missing key (null) the same as false.
                if (map["fortifyDisarm"] == true){
                    holder.setText(R.id.tvMenuName,"已设防")
                    ivMenuIcon.setImageResource(R.drawable.icon_fortify_lock)
                }else{
                    holder.setText(R.id.tvMenuName,"设防")
                    ivMenuIcon.setImageResource(R.drawable.icon_fortify_unlock)
                }
            }
            "remotePowerOnOrOff" -> {
            }
            "bucketLock" -> {
                ivMenuIcon.setImageResource(R.drawable.icon_open_site)
            }
            "searchForVehicles" -> {
                ivMenuIcon.setImageResource(R.drawable.icon_search_vehicle_dark)
            }

        }
    }

}

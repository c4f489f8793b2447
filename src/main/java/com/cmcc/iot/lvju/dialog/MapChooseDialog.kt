/*
 * Offers a bottom sheet for navigating to a destination with one of three map apps. show checks
 * once which apps are installed and builds the dialog. When the dialog appears, each option is
 * labelled and its click is wired. An installed app gets a deep link to its package and the dialog
 * closes, while a missing one only raises a toast. Each open method falls back to the provider's
 * web page in a browser when launching the app throws. Address, latitude and longitude are passed
 * through as strings without checks.
 */
package com.cmcc.iot.lvju.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.util.toast

class MapChooseDialog(private val context: Context) {

    /**
     * Install status is taken at call time and kept for this dialog, so installing an app while it
     * is open does not change its label or behaviour.
     */
    fun show(address: String?,latitude:String?,longitude:String?) {
        // 检查应用是否已安装
        val isBaiduInstalled = isAppInstalled("com.baidu.BaiduMap")
        val isAmapInstalled = isAppInstalled("com.autonavi.minimap")
        val isTxMapInstalled = isAppInstalled("com.tencent.map")

        // 创建对话框
        val dialog = android.app.Dialog(context, R.style.AlertDialogStyle)

        // 设置窗口属性
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.BOTTOM)
        // Lets the window extend past the screen edges, so the bottom-gravity sheet can sit flush
        // with the bottom.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        dialog.setContentView(R.layout.dialog_map_selector)

        // 设置视图属性和点击事件
        dialog.setOnShowListener {
            initDialogViews(dialog, isBaiduInstalled, isAmapInstalled, isTxMapInstalled,address,latitude,longitude)
        }

        // 显示对话框
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        // 刷新布局
        dialog.window?.decorView?.post {
            dialog.window?.decorView?.invalidate()
        }
    }

    private fun initDialogViews(
        dialog: android.app.Dialog,
        isBaiduInstalled: Boolean,
        isAmapInstalled: Boolean,
        isTxMapInstalled: Boolean,
        address: String?,
        latitude:String?,
        longitude:String?,
    ) {
        // 百度地图
        dialog.findViewById<TextView>(R.id.tv_baidu_map)?.let { tvBaidu ->
            tvBaidu.text = if (isBaiduInstalled) "百度地图(已安装)" else "百度地图(未安装)"
            tvBaidu.setOnClickListener {
                if (isBaiduInstalled) {
                    openBaiduMap(address,latitude,longitude)
                    dialog.dismiss()
                } else {
                    toast("请先安装百度地图！")
                }
            }
        }

        // 高德地图
        dialog.findViewById<TextView>(R.id.tv_amap)?.let { tvAmap ->
            tvAmap.text = if (isAmapInstalled) "高德地图(已安装)" else "高德地图(未安装)"
            tvAmap.setOnClickListener {
                if (isAmapInstalled) {
                    openAmap(address,latitude,longitude)
                    dialog.dismiss()
                } else {
                    toast("请先安装高德地图！")
                }
            }
        }

        // 腾讯地图
        dialog.findViewById<TextView>(R.id.tv_tx_map)?.let { tvTx ->
            tvTx.text = if (isTxMapInstalled) "腾讯地图(已安装)" else "腾讯地图(未安装)"
            tvTx.setOnClickListener {
                if (isTxMapInstalled) {
                    openTxMap(address,latitude,longitude)
                    dialog.dismiss()
                } else {
                    toast("请先安装腾讯地图！")
                }
            }
        }

        // 取消按钮
        dialog.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun openBaiduMap(address: String?,latitude:String?,longitude:String?) {
        try {
            val intent = Intent()
            // The address is URI-encoded because spaces, "&" or "|" would break the query. The
            // coordinates are inserted as given, latitude first.
            intent.data = Uri.parse("baidumap://map/direction?destination=latlng:$latitude,$longitude|name:${Uri.encode(address)}&mode=driving")
            intent.setPackage("com.baidu.BaiduMap")
            context.startActivity(intent)
        } catch (e: Exception) {
            // 打开网页版百度地图
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/marker?location=$latitude,$longitude&title=${Uri.encode(address)}&content=${Uri.encode(address)}&output=html"))
            context.startActivity(intent)
        }
    }

    private fun openAmap(address: String?,latitude:String?,longitude:String?) {
        try {
            val intent = Intent()
            // Unlike the web link below, this deep link passes latitude and longitude as separate
            // dlat and dlon parameters.
            intent.data = Uri.parse("androidamap://route/plan/?dlat=$latitude&dlon=$longitude&dname=${Uri.encode(address)}&dev=0&t=0")
            intent.setPackage("com.autonavi.minimap")
            context.startActivity(intent)
        } catch (e: Exception) {
            // 打开网页版高德地图
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://uri.amap.com/marker?position=$longitude,$latitude&name=${Uri.encode(address)}"))
            context.startActivity(intent)
        }
    }

    private fun openTxMap(address: String?,latitude:String?,longitude:String?) {
        try {
            val intent = Intent()
            intent.data = Uri.parse("qqmap://map/routeplan?type=drive&to=${Uri.encode(address)}&tocoord=$latitude,$longitude")
            intent.setPackage("com.tencent.map")
            context.startActivity(intent)
        } catch (e: Exception) {
            // 打开网页版腾讯地图
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://apis.map.qq.com/uri/v1/marker?marker=coord:$latitude,$longitude;title:${Uri.encode(address)}"))
            context.startActivity(intent)
        }
    }

    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            // Any exception, including the one thrown for an unknown package, counts as not
            // installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }
}

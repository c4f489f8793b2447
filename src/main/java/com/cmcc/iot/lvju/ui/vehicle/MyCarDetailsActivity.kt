/*
 * Shows one vehicle's details, taken first from a VehicleInfo passed in the intent under
 * "vehicle_info" and then refreshed from VehicleModel each time the screen resumes. The name, IMEI
 * and rounded image are filled in from the intent extra, and again whenever userVehicleInfo emits.
 * bean always holds the copy that arrived last, so the settings, unbind and refresh actions use
 * the newest data. Unbinding sends requests through both VehicleModel and MoreCmdModel. A true
 * unbindVehicleCode result may drop the Bluetooth link, and it then closes the screen.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActicityMyCarDetalsBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.ui.command.MoreCmdModel
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.util.GlideRoundTransform
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

//车辆详情页面
class MyCarDetailsActivity : AppBaseActivity() {

    private val model: VehicleModel by viewModels()
    private val modelNfc: MoreCmdModel by viewModels()
    private lateinit var binding: ActicityMyCarDetalsBinding

    /**
     * Null when the intent has no "vehicle_info" extra; the views then keep their layout defaults
     * until userVehicleInfo emits.
     */
    private var bean: VehicleInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActicityMyCarDetalsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root takes the side and bottom system-bar insets but not the top one. The top inset
        // pads llTopbar instead, so the bar's background draws behind the status bar while its
        // contents sit below it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left,0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.car_manage)

        bean = intent.getSerializableExtra("vehicle_info") as VehicleInfo?
        //更新车辆领悟展示的信息
        bean?.also {
            // "--" is shown when the name or the tbox IMEI is missing.
            binding.tvVehName.text = bean?.vehicleName ?: "--"
            binding.tvDevImei.text = bean?.tbox?.imei ?: "--"
            //加载一个圆角图片
            if (!bean?.vehicleImageMossUrl.isNullOrEmpty()) {
                // Only runs for a non-empty URL; otherwise the image view keeps whatever it
                // already shows.
                Glide.with(this)
                    .asBitmap()
                    .load(bean?.vehicleImageMossUrl)
                    .transform(GlideRoundTransform(this, 8))
                    .into(binding.civVehImg)
            }
        }

        binding.rlVehSetting.setOnClickListener {
            val intent = Intent(this, CarSettingActivity::class.java)
            // Passes the current bean, which may already be the refreshed copy rather than the
            // intent extra.
            intent.putExtra("vehicle_info", bean)
            startActivity(intent)
        }

        binding.viewFlow.setOnClickListener {
            showTips("未获取到设备SIM卡")
        }

        binding.llInstruct.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "file:///android_asset/command.html")
            intent.putExtra("title", getString(R.string.command_settings))
            startActivity(intent)
        }

        binding.viewBatterySetting.setOnClickListener {
                startActivity(Intent(this, BatterySettingActivity::class.java))
        }
        binding.viewVibrateSetting.setOnClickListener {
                startActivity(Intent(this, VibrateSettingActivity::class.java))
        }
        binding.viewLockSetting.setOnClickListener {
                startActivity(Intent(this, AutoLockActivity::class.java))
        }
        //车辆解绑
        binding.btnUnbind.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.confirm_unbind)
                .setMessage("是否要解除绑定车辆，如果已配对设备，解除绑定后需要到系统-设置-蓝牙-所选的设备-取消配对(忽略此设备)，清除该设备关联")
                .addAction("确定") { dialog, index ->
                    dialog.dismiss()
                    // The NFC request is sent right after the unbind request and does not wait for
                    // its result; deviceId may be null here.
                    model.unBindVehicleLj(bean)
                    modelNfc.nfcCardCtrl(bean?.deviceId,0)
                }
                .addAction("取消") { dialog, index ->
                    dialog.dismiss()
                }.show()
        }
        safeObserve(model.unbindVehicleCode, this){
            if (it) {
                toast("解绑成功")
                // The MAC strings are compared ignoring case, so "AA:BB" and "aa:bb" count as the
                // same device.
                if (BluetoothDeviceManager.getInstance().targetDevice?.address.equals(bean?.tbox?.bluetoothMac, ignoreCase = true)) {
                    BluetoothDeviceManager.getInstance().disconnect()
                }
                // Reached only on a true result; a false value leaves the screen open.
                finish()
            }

        }

        safeObserve(model.requestLoading, this) {
            if (it) showTipLoading() else hideTipLoading()
        }

        //接口查询车辆信息更新
        safeObserve(model.userVehicleInfo, this) {
            //更新车辆领悟展示的信息
            bean = it
            // bean was replaced just above, so later clicks and the image check below use the
            // refreshed record.
            binding.tvVehName.text = it.vehicleName ?: "--"
            binding.tvDevImei.text = it.tbox?.imei ?: "--"
            //加载一个圆角图片
            if (!bean?.vehicleImageMossUrl.isNullOrEmpty()) {
                Glide.with(this)
                    .asBitmap()
                    .load(bean?.vehicleImageMossUrl)
                    .transform(GlideRoundTransform(this, 8))
                    .into(binding.civVehImg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start and on every return to this screen, such as coming back from the
        // settings screens opened here.
        getData()
    }

    private fun getData() {
        model.queryUserVehicleInfoAppLj(bean)
    }



}

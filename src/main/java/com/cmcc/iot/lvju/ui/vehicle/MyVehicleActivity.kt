/*
 * Shows the user's vehicles in a list and lets them add, share or return a vehicle. Each time the
 * screen resumes, getData asks VehicleModel for the list. The userVehicleList observer then
 * refills mDevices and refreshes MyVehicleAdapter. The adapter's callbacks open the return or
 * share dialogs, which call the model. The cancel-share result shows a tip and triggers a reload,
 * and requestLoading shows or hides the loading tip.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.MyVehicleAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMyVehicleBinding
import com.cmcc.iot.lvju.dialog.GeneralDialog
import com.cmcc.iot.lvju.dialog.InputDialog
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.ble.BleListActivity
import com.cmcc.iot.lvju.ui.scan.ScanActivity
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.model.ble.BluetoothDeviceManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class MyVehicleActivity : AppBaseActivity() {

    companion object {
        /** The bind choice (also Home's add entry): by VIN or IMEI code, or by Bluetooth. */
        fun showAddVehicleMenu(context: Context) {
            QMUIDialog.MenuDialogBuilder(context)
                .setTitle("添加车辆")
                .addItem("VIN码绑定") { di, i ->
                    di.dismiss()
                    context.startActivity(Intent(context, ScanActivity::class.java).putExtra("scanType", 1))
                }
                .addItem("IMEI码绑定") { di, i ->
                    di.dismiss()
                    context.startActivity(Intent(context, ScanActivity::class.java).putExtra("scanType", 2))
                }
                .addItem("蓝牙绑定") { di, i ->
                    di.dismiss()
                    // Any current Bluetooth connection is dropped before the device list opens.
                    BluetoothDeviceManager.getInstance().disconnect()
                    context.startActivity(Intent(context, BleListActivity::class.java))
                }
                .show()
        }
    }

    private lateinit var binding: ActivityMyVehicleBinding

    private val model: VehicleModel by viewModels()

    /**
     * The same list instance is handed to the adapter. Observers refill it in place instead of
     * replacing it, so the adapter keeps seeing the current data.
     */
    private val mDevices = ArrayList<VehicleInfo>()
    private var mAdapter: MyVehicleAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyVehicleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()
        // 设置系统栏的边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root gets no top padding. The status-bar height goes onto llTopbar instead, so
            // the top bar's background runs under the status bar while its content sits below it.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }

        //添加右侧导航按钮
        binding.topbar.addRightImageButton(R.mipmap.icon_24_add, View.generateViewId()).setOnClickListener {
            showAddVehicleMenu(this)
        }
        binding.topbar.setTitle(R.string.my_vehicle)

        // The adapter is built before the observers are registered. A list that arrives later is
        // then refreshed through mAdapter, not skipped by the null-safe call.
        initView()

        //我的车辆
        safeObserve(model.userVehicleList, this) {
            // A null dataList leaves the shown list unchanged, while an empty one clears it.
            it.dataList?.let { list ->
                mDevices.clear()
                mDevices.addAll(list)
                mAdapter?.notifyDataSetChanged()
            }
        }

        //分享车辆
        safeObserve(model.shareVehicle, this) { success ->
            if (success) {
                showTips(getString(R.string.empower_success), QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            }
        }

        //取消分享车辆
        safeObserve(model.cancelShareVehicle, this) { success ->
            if (success) {
                showTips(getString(R.string.guihuan_success), QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            }
            // The list is reloaded whether or not the return succeeded, so the screen reflects the
            // server state either way.
            getData()
        }

        safeObserve(model.requestLoading, this) { loading ->
            if (loading) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
    }

    private fun initView() {
        mAdapter = MyVehicleAdapter(
            mDevices,
            this,
            object : MyVehicleAdapter.CallBack {
                override fun returnVehicle(position: Int) {
                    // position indexes mDevices directly, so it must match the adapter's row
                    // order.
                    mDevices[position].let {
                        showReturnDialog(it)
                    }
                }

                override fun empowerVehicle(vehicleInfo: VehicleInfo) {
                    showShareDialog(vehicleInfo)
                }
            })
        binding.mListView.setDivider(null)
        binding.mListView.setAdapter(mAdapter)
    }

    /**
     * 归还车辆弹窗
     */
    fun showReturnDialog(vehicleBean: VehicleInfo) {
        //归还弹窗
        val dialog = GeneralDialog(
            this,
            getString(R.string.return_vehicle),
            getString(R.string.sure_to_return_vehicle)
        )
        dialog.setListener { dialog ->
            dialog?.dismiss()
            // The return is sent by the vehicle's share id rather than the whole VehicleInfo.
            model.cancelShareVehicle(vehicleBean.vehicleShareId)
        }
        dialog.show()
    }

    /**
     * 输入手机号弹窗
     */
    fun showShareDialog(vehicle: VehicleInfo) {
        //分享弹窗
        val shareDialog = InputDialog(
            this,
            getString(R.string.empower_friend),
            "",
            getString(R.string.empower_friend_content),
            object : InputDialog.OnEnterClickListener {
                override fun onConfirm(dialog: InputDialog?, text: String?) {
                    // Only the length is checked: any 11-character text passes. A wrong length
                    // keeps the dialog open and shows a tip.
                    if (text == null || text.length != 11) {
                        showTips(getString(R.string.input_right_phone), QMUITipDialog.Builder.ICON_TYPE_INFO)
                    } else {
                        dialog?.dismiss()
                        model.shareVehicle(vehicle, text)
                    }
                }
            })
        // The input dialog gets a phone-number keyboard.
        shareDialog.inputType = InputType.TYPE_CLASS_PHONE
        shareDialog.show()
    }

    private fun getData() {
        model.queryUserVehicleList()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, including the first start and returns from the
        // scan or Bluetooth screens opened by the add menu.
        getData()
    }
}

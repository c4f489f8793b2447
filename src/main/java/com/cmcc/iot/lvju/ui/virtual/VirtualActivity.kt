/*
 * Runs a demo vehicle-control screen for a user with no bound vehicle. Most controls only show an
 * info tip, the power switch flips a local flag, and some grid menu items show a success tip.
 * onCreate inflates the binding and wires every listener before any lifecycle method runs. The
 * embedded map view has to be forwarded the activity's create, resume, pause and destroy calls.
 * Once the map has loaded it is fixed at a zoomed, tilted view that the user cannot move.
 */
package com.cmcc.iot.lvju.ui.virtual

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.HomeMenuAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityVirtualExperienceBinding
import com.cmcc.iot.lvju.dialog.BaseDialogFragment
import com.cmcc.iot.lvju.dialog.OtherWaysUnlockDialog
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.widgets.GridSpacingItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class VirtualActivity : AppBaseActivity() {

    /**
     * Assigned in onCreate before anything else reads it; onResume, onPause and onDestroy all
     * reach the map through it.
     */
    private lateinit var binding: ActivityVirtualExperienceBinding
    private val mHomeMenuAdapter = HomeMenuAdapter()
    /**
     * Screen-local power state that starts as on; only the switch listener reads or changes it,
     * and no vehicle command is sent.
     */
    private var power = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVirtualExperienceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()

        binding.apply {

            tvFinishVirtual.setOnClickListener {
                finish()
            }

            tvSelectCar.setOnClickListener {
                showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }
            // The tip shows the state being entered: with power true a tap shows the power-off tip
            // and sets false, and the next tap shows the power-on tip and sets true.
            ckbPowerSwitch.setOnClickListener {
                if (!power) {
                    showTips(getString(R.string.power_on_success), QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    power = true
                } else {
                    showTips(getString(R.string.power_off_success), QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    power = false
                }
            }
            cvWithoutKeys.setOnClickListener {
                showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }

            cvCycledRecently.setOnClickListener {
                showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }

            cvAdvancedSettings.setOnClickListener {
                showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
            }

            // Set after the earlier listener on the same view, so this one is the listener that
            // runs and a tap opens the unlock-options dialog.
            cvWithoutKeys.setOnClickListener {
                showDialog()
            }

            // Three columns; the decoration below is given the same count of 3, so its spacing
            // lines up with the grid's columns.
            recyclerHomeMode.layoutManager = GridLayoutManager(this@VirtualActivity, 3)
            // With nested scrolling off, the grid does not take scroll gestures from an enclosing
            // scrolling parent.
            recyclerHomeMode.isNestedScrollingEnabled = false
            // The 12 dp spacing is converted to pixels for the current screen density.
            recyclerHomeMode.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    QMUIDisplayHelper.dp2px(this@VirtualActivity, 12),
                    false
                )
            )

            recyclerHomeMode.adapter = mHomeMenuAdapter
            // getItem can give null, and homeMenu?.key then matches no branch, so that tap does
            // nothing; any key not listed here does nothing either.
            mHomeMenuAdapter.setOnItemClickListener { _, _, position ->
                val homeMenu = mHomeMenuAdapter.getItem(position)
                when (homeMenu?.key) {
                    // 设防/撤防
                    "fortifyDisarm" -> {
                        showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    }
                    // 遥控熄火
                    "remotePowerOnOrOff" -> {
                    }
                    // 一键落锁/解锁
                    "bucketLock" -> {
                        showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    }
                    // 寻车
                    "searchForVehicles" -> {
                        showTips("设置成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    }
                }
            }


            ivBattery.setImageLevel(5)


            // Gets null instead of savedInstanceState, so no map state is restored when the
            // activity is recreated.
            mapView.onCreate(null)
            // The settings run only after the map has loaded, when cameraPosition holds a real
            // target.
            mapView.map.setOnMapLoadedListener {
                with(mapView.map) {
                    // 不可缩放
                    uiSettings.isZoomControlsEnabled = false
                    // With every gesture off the user cannot pan, rotate or tilt away from the
                    // fixed camera set below.
                    uiSettings.setAllGesturesEnabled(false)
                    uiSettings.isScaleControlsEnabled = false
                    uiSettings.isCompassEnabled = false
                    // 放大地图至 17 级，地图倾斜角度为 30 度
                    moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition(
                                cameraPosition.target,
                                17f, 30f, 0f
                            )
                        )
                    )
                }
            }

        }


    }


    override fun onResume() {
        super.onResume()
        // The map resumes after the activity resumes.
        binding.mapView.onResume()
    }

    override fun onPause() {
        // The map is paused before the activity pauses, the reverse of the order in onResume.
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The map's resources are released before the activity's own teardown.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Builds a new dialog on each call, and each of its callbacks only shows the info tip.
     */
    private fun showDialog() {
        OtherWaysUnlockDialog(
            this, dialogListenerBack = object : OtherWaysUnlockDialog.OnConfirmClickListener {
                override fun onSensingModeChange(bdf: BaseDialogFragment?, checked: Boolean) {
                    showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }

                override fun SensorUnlock() {
                    showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }

                override fun PwdCarControl() {
                    showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }

                override fun onNoSensingModeChange(bdf: BaseDialogFragment?, checked: Boolean) {
                    showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }

                override fun onNfcClick() {
                    showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }

                override fun onPasswordClick() {
                    showTips("该功能需绑定车辆后体验", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }
        ).show()
    }
}

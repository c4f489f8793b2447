/*
 * Runs a camera QR scan screen and sends each decoded string to BindModel, as a vehicle query when
 * scanType is 1 and as an IMEI validation otherwise. onCreate sets up the views and the scan box,
 * and startTakePhoto starts the camera and spotting. Spotting stops on pause and on each decode,
 * and resumes on resume or when validation returns no deviceId. Screens launched through toIntent
 * close this one when they return RESULT_OK.
 */
package com.cmcc.iot.lvju.ui.scan

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityScanBinding
import com.cmcc.iot.lvju.entity.ValidateImei
import com.cmcc.iot.lvju.ui.vehicle.VehicleBindOwnerActivity
import com.cmcc.iot.lvju.util.safeObserve

class ScanActivity : AppBaseActivity(), QRCodeView.Delegate {

    private lateinit var binding: ActivityScanBinding
    private val model: BindModel by viewModels()
    private var scanType = 2

    /**
     * Registered as a field initializer, so it exists before the activity starts, which result
     * launchers require. Both the manual-input screen and the owner-binding screen are launched
     * through it.
     */
    val toIntent: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Values other than 1 and 2 skip the tips branch, so the layout's own text stays, but they
        // still take the IMEI path.
        scanType = intent?.getIntExtra("scanType", 2) ?: 2
        when (scanType) {
            1 -> {
                binding.tvTips.setText(R.string.scan_qr_code_tips_vin)
            }

            2 -> {
                binding.tvTips.setText(R.string.scan_qr_code_tips)
            }
        }
        binding.viewsNavMenuBtn.setOnClickListener {
            finish()
        }
        binding.tvHandInput.setOnClickListener {
            toIntent.launch(
                Intent(
                    this@ScanActivity,
                    InputCodeActivity::class.java
                ).putExtra("scanType", scanType)
            )
        }
        binding.ivFlash.setOnClickListener {
            // The tag starts unset, so the first tap falls to the else branch and turns the
            // flashlight on.
            if (binding.ivFlash.tag == "flash_open") {
                binding.ivFlash.setImageResource(R.drawable.scan_icon_flashlight_nor)
                binding.ivFlash.tag = "flash_close"
                binding.scanView.closeFlashlight()
                binding.tvHint.setText(R.string.turn_on_the_flashlight)
            } else {
                binding.scanView.openFlashlight()
                binding.ivFlash.setImageResource(R.drawable.scan_icon_flashlight_sel)
                binding.ivFlash.tag = "flash_open"
                binding.tvHint.setText(R.string.turn_off_the_flashlight)
            }
        }
        initSCanBox()
        checkCameraPermissionAndRun()
        // A non-empty deviceId opens owner binding with the whole ValidateImei attached. A null or
        // empty one restarts spotting, which onScanQRCodeSuccess had stopped.
        model.validateImei.safeObserve(this) { v: ValidateImei? ->
            val deviceId = v?.deviceId
            if (!deviceId.isNullOrEmpty()) {
                toIntent.launch(Intent(this, VehicleBindOwnerActivity::class.java).putExtra("device_info", v))
            } else {
                binding.scanView.startSpotAndShowRect()
            }
        }
    }

    override fun startTakePhoto() {
        binding.scanView.startCamera()
        binding.scanView.startSpotAndShowRect()
    }

    override fun onPause() {
        super.onPause()
        binding.scanView.stopSpot()
    }

    override fun onResume() {
        super.onResume()
        binding.scanView.startSpot()
    }

    private fun initSCanBox() {
        binding.scanView.setDelegate(this)
        binding.scanView.setMaskColor(Color.parseColor("#80000000"))
        binding.scanView.setRectWidth(dip2px(this, 220f))
        binding.scanView.setTopOffset(dip2px(this, 150f))
        binding.scanView.setOnlyDecodeScanBoxArea(true)
    }

    /**
     * Rounds to the nearest pixel: 220 dp at density 2.75 gives 605 + 0.5, which truncates to 605.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onScanQRCodeSuccess(result: String) {
        // Stopping first keeps the view from decoding again while the request runs. An empty
        // result leaves spotting stopped until the next resume.
        binding.scanView.stopSpot()
        if (!TextUtils.isEmpty(result)) {
            if (scanType == 1) {
                model.queryUserVehicleInfoAppLj(result)
            } else {
                model.bindDeviceValidateImeiXgb(result)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onDestroy() {
        // The scan view is released before the base teardown.
        binding.scanView.onDestroy()
        super.onDestroy()
    }
}

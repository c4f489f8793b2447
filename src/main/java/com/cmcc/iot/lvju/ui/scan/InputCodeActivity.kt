package com.cmcc.iot.lvju.ui.scan

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.entity.ValidateImei
import com.cmcc.iot.lvju.ui.vehicle.VehicleBindOwnerActivity
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Typing the code the scanner would read (ScanActivity's "hand input"): "scanType" 1 is a VIN,
 * anything else an IMEI. The code goes through the same checks as a scanned one, then to owner
 * binding; RESULT_OK from there closes this screen with RESULT_OK, which closes the scanner too.
 */
class InputCodeActivity : AppBaseActivity() {

    private val model: BindModel by viewModels()
    private var scanType = 2

    private val toOwner = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_code)
        scanType = intent?.getIntExtra("scanType", 2) ?: 2
        val input = findViewById<EditText>(R.id.edtInputCode)!!
        findViewById<TextView>(R.id.tvInputCodeTitle)!!.text = if (scanType == 1) "输入车架号" else "输入设备IMEI"
        input.hint = if (scanType == 1) "请输入车架号(VIN)" else "请输入设备IMEI"
        findViewById<Button>(R.id.btnInputCodeConfirm)!!.setOnClickListener {
            val code = input.text.toString().trim()
            if (code.isEmpty()) {
                showTips("请输入内容", QMUITipDialog.Builder.ICON_TYPE_INFO)
                return@setOnClickListener
            }
            if (scanType == 1) model.queryUserVehicleInfoAppLj(code) else model.bindDeviceValidateImeiXgb(code)
        }
        model.validateImei.safeObserve(this) { v: ValidateImei? ->
            if (!v?.deviceId.isNullOrEmpty()) {
                toOwner.launch(Intent(this, VehicleBindOwnerActivity::class.java).putExtra("device_info", v))
            }
        }
    }
}

/*
 * Shows the details of one repair order. It takes a ServiceRecord from the "ServiceRecord" Intent
 * extra. If the record is missing, it shows a toast and closes. Otherwise it shows a loading tip
 * and asks FaultModel for the fault detail by the record's repair_no. The observer on faultDetail
 * hides the loading tip and fills every label from the result. A null field becomes an empty
 * string, so a label never shows "null".
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.ServiceRecord
import com.cmcc.iot.lvju.databinding.ActivityRepairOrderBinding
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast

class RepairOrderActivity : AppBaseActivity() {

    private lateinit var binding: ActivityRepairOrderBinding
    /**
     * Null until getServiceRecord runs, and stays null when the extra is absent.
     */
    private var serviceRecord:ServiceRecord?=null
    /**
     * Obtained through the viewModels delegate, so the model is scoped to this activity and
     * survives configuration changes.
     */
    private val modelFault : FaultModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding=ActivityRepairOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()
        initView()
        initObserver()

    }

    private fun initObserver() {
        // hideTipLoading runs on every emission, including a null detail. The spinner is cleared
        // even when nothing is shown, and the labels then keep their previous text.
        safeObserve(modelFault.faultDetail,this) { it ->
            hideTipLoading()
            it?.let { detail ->
                binding.tvRepairOrderNo.text = detail.repair_no ?: ""
                binding.tvRepairTime.text = detail.repair_time ?: ""
                binding.tvStatus.text = detail.replace_info ?: ""
                binding.tvDiagnosisReason.text = detail.diagnosis_reason ?: ""
                binding.tvDiagnosisResult.text = detail.diagnosis_result ?: ""
                binding.tvTotalMileage.text = detail.total_mileage ?: ""
                binding.tvCarPlate.text = detail.car_plate ?: ""
                binding.tvRepairItem.text = detail.repair_item ?: ""
                binding.tvPartName.text = detail.part_name ?: ""
                binding.tvPartModel.text = detail.part_model ?: ""
                binding.tvIsOriginal.text = detail.is_original ?: ""
                binding.tvPartCode.text = detail.part_code ?: ""
                binding.tvFaultConfig.text = detail.fault_config ?: ""
                // sum is the only non-string field read here; it is converted with toString, and a
                // null value yields an empty label.
                binding.tvPartNum.text = detail.sum?.toString() ?: ""
                binding.tvPartNo.text = detail.is_quality ?: ""
                binding.tvOldPartKeepInStore.text = detail.old_part_keep_in_store ?: ""
                binding.tvEngineerName.text = detail.engineer_name ?: ""
            }

        }
    }

    private fun initView() {
        getServiceRecord()
        // Without a record the activity shows a toast and finishes. The return skips the fault
        // request.
        if (serviceRecord==null){
            "未获取到工单信息".toast()
            finish()
            return
        }
        // When repair_no is null, no request is made and no loading tip appears.
        serviceRecord?.repair_no?.let {
            showTipLoading()
            modelFault.getFaultById(it)
        }

    }

    private fun getServiceRecord() {
        // API 33 and later use the typed overload; older releases cast the deprecated untyped
        // result, keeping null when the extra is missing.
        serviceRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ServiceRecord",ServiceRecord::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ServiceRecord") as ServiceRecord?
        }

    }

    private fun setupEdgeToEdge(){
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // The top inset pads roTopbar rather than the root, as in the preview screen.
            binding.roTopbar.setPadding(0,systemBars.top,0,0)
            insets
        }
    }

    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("维修单")
    }
}

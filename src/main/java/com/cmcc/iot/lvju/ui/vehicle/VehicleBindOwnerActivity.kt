/*
 * Collects a vehicle owner's name and phone for a device passed in by the caller and sends a bind
 * request through the shared BindModel. onCreate reads the "device_info" extra, prefills the phone
 * from the stored user and shows the device IMEI. It also wires the top bar's right text button to
 * checkAndBindVehicle, which validates both fields before calling the model. The model's results
 * come back through two observers: one toggles the loading tip, and the other closes the screen
 * with RESULT_OK once binding succeeds.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityBindVehicleOwnersBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.entity.ValidateImei
import com.cmcc.iot.lvju.ui.scan.BindModel
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.google.gson.Gson

class VehicleBindOwnerActivity : AppBaseActivity() {

    private lateinit var binding: ActivityBindVehicleOwnersBinding
    private val model: BindModel by viewModels()
    private var validateImei: ValidateImei? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindVehicleOwnersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root takes side and bottom system-bar padding, while the top bar takes the
        // status-bar height as top padding, so the top bar sits under the status bar and its
        // content stays below it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.bind_vehicle_owner)
        binding.topbar.addRightTextButton("完成", View.generateViewId())
            .setOnClickListener {
                checkAndBindVehicle()
            }

        // If the extra is absent, validateImei stays null: no fields are prefilled, and the null
        // is still passed to bindVehicleXgb.
        validateImei = intent.getSerializableExtra("device_info") as ValidateImei?
        val user = Gson().fromJson(getGlobal("user","","user").toString(),User::class.java)
        if(validateImei!=null){
            binding.etOwnerPhone.setText(user?.mobile)
            binding.tvCurImei.setText(validateImei?.imei)
        }

        // Only a true value closes the screen; false leaves the form open for another attempt.
        safeObserve(model.bindVehicleCode, this) {
            if (it) {
                showTips("绑定成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        safeObserve(model.requestLoading,this){
            if(it){
                showTipLoading()
            }else{
                hideTipLoading()
            }
        }
    }

    private fun checkAndBindVehicle() {
        val ownerPhone = binding.etOwnerPhone.text.toString().trim()
        val ownerName = binding.etOwnerName.text.toString().trim()
        // Only the length is checked, so "1380013800" (10 characters) is rejected while any 11
        // characters are accepted.
        if (ownerPhone.length!=11) {
            showTips(getString(R.string.input_right_phone))
            return
        }
        if (TextUtils.isEmpty(ownerName)) {
            showTips(getString(R.string.drvier_name_cant_empty))
            return
        }
        // After trimming, names of 1 to 5 characters pass; a 6-character name is rejected here.
        if (ownerName.length>5) {
            showTips(getString(R.string.input_right_name))
            return
        }
        // The outcome is not returned; it arrives later through the bindVehicleCode and
        // requestLoading observers.
        model.bindVehicleXgb(validateImei,ownerName,ownerPhone)
    }



}

/*
 * Shows one bound vehicle's details and lets the user edit each field, sending every change to the
 * server as a single-field update. onCreate reads a VehicleInfo from the launching intent into
 * `bean`, fills the labels, and wires each row to an editor: a text-edit screen, a brand/model
 * chooser, a date picker, a type bottom sheet, or the image flow of the base class. Every edit
 * path does the same three steps: write the new value into `bean`, update the label, then call
 * VehicleModel.editVehicleXgb with bean's id, the field key and the value. Unbinding sends two
 * requests, and the unbind LiveData observer then drops the Bluetooth link and closes the screen.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityCarSettingBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.MoreCmdModel
import com.cmcc.iot.lvju.ui.vehicle.brand.ModelChooseActivity
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VMModel
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.util.GlideRoundTransform
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager
import com.pritania.module.iotui.widget.pickerview.builder.TimePickerBuilder
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class CarSettingActivity : AppBaseActivity() {
    private lateinit var binding: ActivityCarSettingBinding
    private val model: VehicleModel by viewModels()
    private val vmModel: VMModel by viewModels()
    private val modelNfc: MoreCmdModel by viewModels()

    private var mVmModelId: Int? = null
    private var mBrandId: Int? = null
    private var mVmPatternId: Int? = null
    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires; only RESULT_OK results reach handleModel, so a cancelled
     * chooser changes nothing.
     */
    private val launchModel =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                handleModel(result.data)
            }
        }

    /**
     * Stays null if the intent has no "vehicle_info" extra; every handler uses safe calls, so
     * edits still update labels but send a null id.
     */
    private var bean: VehicleInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCarSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Side and bottom bar insets pad the root, while the top inset pads only the top bar so
        // its background extends under the status bar; returning the insets unconsumed lets child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0, systemBars.top, 0, 0
            )
            insets
        }

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.vehicle_setting)

        binding.flVehImg.setOnClickListener {
            checkCameraPermissionAndRun()
        }

        binding.flBrand.setOnClickListener { //品牌型号
            // Passes the vehicle's VIN to the chooser; the chosen brand and model come back
            // through launchModel into handleModel.
            launchModel.launch(Intent(this, ModelChooseActivity::class.java).putExtra("vin", bean?.vin))
        }

        binding.flVehName.setOnClickListener { //车辆名称
            // Each text row opens the same editor with a title and the current label text under
            // "value", and expects the edited text back under "value"; the request code (100 to
            // 700) selects the matching case in onActivityResult.
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.vehicle_name))
            intent.putExtra("value", binding.tvVehName.text.toString())
            startActivityForResult(intent, 100)
        }

        binding.flVehColor.setOnClickListener { //车辆颜色
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.vehicle_color))
            intent.putExtra("value", binding.tvVehColor.text.toString())
            startActivityForResult(intent, 200)
        }

        binding.flCarCard.setOnClickListener { //车牌
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.vehicle_number))
            intent.putExtra("value", binding.tvCarCard.text.toString())
            startActivityForResult(intent, 300)
        }
        binding.flPhone.setOnClickListener { //车主手机号
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.vehicle_owner_phone))
            intent.putExtra("value", binding.tvPhone.text.toString())
            startActivityForResult(intent, 400)
        }
        binding.flName.setOnClickListener { //车主姓名
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.vehicle_owner_name))
            intent.putExtra("value", binding.tvName.text.toString())
            startActivityForResult(intent, 500)
        }
        binding.flIdentityCard.setOnClickListener { //身份证号
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.id_number))
            intent.putExtra("value", binding.tvIdentityCard.text.toString())
            startActivityForResult(intent, 600)
        }
        binding.flSafeNumber.setOnClickListener { //保险保单号
            val intent = Intent(this, CarSettingInfoModifyActivity::class.java)
            intent.putExtra("title", getString(R.string.insurance_policy_number))
            intent.putExtra("value", binding.tvSafeNumber.text.toString())
            startActivityForResult(intent, 700)
        }

        binding.FirmwareVersion.setOnClickListener { //固件型号
            val intent = Intent(this, FirmwareVersionActivity::class.java)
            intent.putExtra("vehicle_info", bean)
            startActivity(intent)
        }

        binding.flSafeTime.setOnClickListener { //保险起始日期
            val minDate = Calendar.getInstance()
            // The range runs from 1 January 1900 to the moment of the click, since maxDate is a
            // fresh Calendar; set() leaves the time of day unchanged.
            minDate.set(1900, Calendar.JANUARY, 1)
            val maxDate = Calendar.getInstance()
            val selectedDate = Calendar.getInstance()
            // Preselects the stored date when it is non-empty and parses as yyyy-MM-dd; otherwise
            // the picker opens on today.
            if (!bean?.insuranceStartTime.isNullOrEmpty()) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val parse = bean?.insuranceStartTime?.let { dateFormat.parse(it) }
                parse?.let { selectedDate.setTime(it) }
            }
            val build =
                TimePickerBuilder(this) { date, v ->
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // Stored and sent in the same yyyy-MM-dd form that the preselection above
                    // parses, so a later click reopens on the chosen day.
                    bean?.insuranceStartTime = dateFormat.format(date)
                    binding.tvSafeTime.text = dateFormat.format(date)
                    model.editVehicleXgb(bean?.id, "insuranceStartTime", bean?.insuranceStartTime)
                }.setType(booleanArrayOf(true, true, true, false, false, false, false))
                    .setRangDate(minDate, maxDate)
                    .setDate(selectedDate)
                    .build()
            build.show()
        }
        binding.flSaleTime.setOnClickListener { //购买时间
            val minDate = Calendar.getInstance()
            minDate.set(1900, Calendar.JANUARY, 1)
            val maxDate = Calendar.getInstance()
            val selectedDate = Calendar.getInstance()
            // Same preselection rule as the insurance date, applied to purchaseTime.
            if (!bean?.purchaseTime.isNullOrEmpty()) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val parse = bean?.purchaseTime?.let { dateFormat.parse(it) }
                parse?.let { selectedDate.setTime(it) }
            }
            val build =
                TimePickerBuilder(this) { date, v ->
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    bean?.purchaseTime = dateFormat.format(date)
                    binding.tvSaleTime.text = dateFormat.format(date)
                    model.editVehicleXgb(bean?.id, "purchaseTime", bean?.purchaseTime)
                }.setType(booleanArrayOf(true, true, true, false, false, false, false))
                    .setRangDate(minDate, maxDate)
                    .setDate(selectedDate)
                    .build()
            build.show()
        }

        binding.flType.setOnClickListener { //车辆类型
            val ss = arrayOf("电动单车", "摩托车")
            var curr = 0
            // vehicleType 1 checks index 0; any other value, including null, checks index 1.
            if (bean?.vehicleType == 1) {
                curr = 0
            } else {
                curr = 1
            }
            QMUIBottomSheet.BottomListSheetBuilder(this).apply {
                run {
                    setGravityCenter(true)
                    setSkinManager(
                        QMUISkinManager.defaultInstance(this@CarSettingActivity)
                    )
                    setTitle("车辆类型") //设置标题
                    setAddCancelBtn(true) //添加取消按钮
                    setAllowDrag(false) // 设置不能拖拽dialog
                    setNeedRightMark(true) //设置是否需要对勾
                    setOnSheetItemClickListener { dialog, itemView, position, tag ->
                        dialog.dismiss()
                        // Position maps back to a type code: 0 becomes 1 and 1 becomes 2, so a
                        // stored type of 3 shows as index 1 and is saved as 2 if picked.
                        bean?.vehicleType = if (position == 0) {
                            1
                        } else {
                            2
                        }
                        binding.tvType.setText(ss[position])
                        model.editVehicleXgb(bean?.id, "vehicleType", bean?.vehicleType)
                    }
                    setCheckedIndex(curr)
                }.apply {
                    for (s in ss) {
                        addItem(s)
                    }
                }
            }.build().show()
        }

        binding.btnUnbind.setOnClickListener { //解绑
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.confirm_unbind)
                .setMessage("是否要解除绑定车辆，如果已配对设备，解除绑定后需要到系统-设置-蓝牙-所选的设备-取消配对(忽略此设备)，清除该设备关联")
                .addAction("确定") { dialog, index ->
                    dialog.dismiss()
                    // Both requests are sent at once; the NFC call does not wait for the unbind
                    // result.
                    model.unBindVehicleLj(bean)
                    modelNfc.nfcCardCtrl(bean?.deviceId, 0)
                }
                .addAction("取消") { dialog, index ->
                    dialog.dismiss()
                }
                .show()
        }

        // The cast is to a nullable type, so a missing extra gives null, skips all label filling
        // and leaves the layout's default texts.
        bean =
            intent.getSerializableExtra("vehicle_info") as VehicleInfo?
        if (bean != null) {
            binding.tvVehName.text = bean!!.vehicleName ?: ""
            val s: String? =
                when (bean?.vehicleType) {
                    1 -> "电动单车"
                    else -> "摩托车"
                }
            binding.tvType.text = s
            binding.tvVehColor.text = bean!!.vehicleColor ?: ""
            binding.tvPhone.text = bean?.userMobile ?: ""
            binding.tvName.text = bean?.vehicleOwnerName ?: ""
            binding.tvBrand.text = bean?.brandModelName ?: ""
            binding.tvCarIMEI.text = bean?.tbox?.imei ?: ""
            val idCard = bean?.idCard ?: ""
            // The stored idCard is Base64 text; it is decoded with NO_WRAP and turned into a
            // String with the platform default charset, and if decoding throws, the error is
            // logged and the label keeps its previous text.
            try {
                val idCardRaw: String = if (idCard.isNotEmpty()) {
                    val decodedBytes: ByteArray = Base64.decode(idCard, Base64.NO_WRAP)
                    String(decodedBytes)
                } else {
                    ""
                }
                binding.tvIdentityCard.text = idCardRaw
            } catch (e: Exception) {
                e.printStackTrace()
                Logs.e("身份证解密失败," + e.message)
            }

            binding.tvSafeNumber.text = bean?.insuranceNo ?: ""
            binding.tvSafeTime.text = bean?.insuranceStartTime ?: ""
            binding.tvSaleTime.text = bean?.purchaseTime ?: ""

            binding.tvImei.text = bean?.tbox?.imei ?: ""
            binding.tvCarCard.text = bean?.plateNum ?: ""

            val data = bean?.vehicleImageMossUrl
            // TextUtils.isEmpty treats null and "" alike, so the image is loaded only when a URL
            // is present; otherwise the layout's default image stays.
            if (!TextUtils.isEmpty(data)) {
                Glide.with(this).asBitmap()
                    .load(data)
                    .transform(GlideRoundTransform(this, 8))
                    .into(binding.civVehImg)
            }
            // The purchase date row is visible only when the tbox reports the protocol "IOT"; a
            // null tbox or any other value hides it.
            if (bean?.tbox?.bluetoothProtocol == "IOT") {
                binding.flSaleTime.visibility = View.VISIBLE
            } else {
                binding.flSaleTime.visibility = View.GONE
            }
        }
        safeObserve(model.requestLoading, this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
        // Only a true value acts; a false result leaves the screen open.
        safeObserve(model.unbindVehicleCode, this) {
            if (it) {
                toast("解绑成功")
                val mac = BluetoothDeviceManager.getInstance().targetDevice?.address
                // Kotlin's nullable equals with ignoreCase returns true for two nulls, so with no
                // target device and no stored MAC, disconnect is still called; otherwise only a
                // matching address disconnects.
                if (mac.equals(bean?.tbox?.bluetoothMac, ignoreCase = true)) {
                    //当前目标设备就是已解绑的设备，断开连接
                    BluetoothDeviceManager.getInstance().disconnect()
                }
                // Closes the screen after any successful unbind, whether or not a device was
                // disconnected.
                finish()
            }
        }
    }

    /**
     * Reads the chooser's result, where -2 marks a missing extra. For example, model id -2 becomes
     * -1, brand id -2 becomes null, and brand 5 with model 9 pass through unchanged; a null intent
     * makes every id null, since null is never equal to -2. The label becomes the brand name
     * followed by a space and the model name when the model name is non-empty. Only the brand and
     * model ids are sent.
     */
    private fun handleModel(data: Intent?) {
        val modelId = data?.getIntExtra("choose_model_id", -2)
        val patternId = data?.getIntExtra("choose_model_pattern_id", -2)
        val brandId = data?.getIntExtra("choose_brand_id", -2)

        val brandName = data?.getStringExtra("choose_brand_name")
        val modelName = data?.getStringExtra("choose_model_name")

        mVmModelId = if (modelId == -2) {
            -1
        } else {
            modelId
        }
        mBrandId = if (brandId == -2) {
            null
        } else {
            brandId
        }
        mVmPatternId = if (patternId == -2) {
            null
        } else {
            patternId
        }

        binding.tvBrand.text = brandName
        if (!TextUtils.isEmpty(modelName)) {
            binding.tvBrand.append(" ")
            binding.tvBrand.append(modelName)
        }

        model.editVehicleXgbForBrand(bean?.id, mBrandId, mVmModelId)
    }

    /**
     * Handles the results of the text editor launched with request codes 100 to 700. Results other
     * than RESULT_OK, and any other request code, are ignored. Each case repeats one pattern: the
     * returned "value" goes into bean, onto the row's label, and to editVehicleXgb under a key
     * naming that bean field. A null intent writes null into bean and sends null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> { // 车辆名称
                    bean?.vehicleName = data?.getStringExtra("value")
                    binding.tvVehName.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "vehicleName", bean?.vehicleName)
                }

                200 -> { // 车辆颜色
                    bean?.vehicleColor = data?.getStringExtra("value")
                    binding.tvVehColor.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "vehicleColor", bean?.vehicleColor)
                }

                300 -> { // 车牌
                    bean?.plateNum = data?.getStringExtra("value")
                    binding.tvCarCard.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "plateNum", bean?.plateNum)
                }

                400 -> { // 车主手机号
                    bean?.userMobile = data?.getStringExtra("value")
                    binding.tvPhone.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "userMobile", bean?.userMobile)
                }

                500 -> { // 车主姓名
                    bean?.vehicleOwnerName = data?.getStringExtra("value")
                    binding.tvName.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "vehicleOwnerName", bean?.vehicleOwnerName)
                }

                600 -> { // 身份证号
                    bean?.idCard = data?.getStringExtra("value")
                    binding.tvIdentityCard.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "idCard", bean?.idCard)
                }

                700 -> { // 保险保单号
                    bean?.insuranceNo = data?.getStringExtra("value")
                    binding.tvSafeNumber.text = data?.getStringExtra("value")
                    model.editVehicleXgb(bean?.id, "insuranceNo", bean?.insuranceNo)
                }

            }
        }
    }

    /**
     * Acts only on an existing regular file. The local file is shown at once, before any network
     * call. A coroutine tied to the activity lifecycle then waits for model.uploadFile, stores its
     * result as a string in vehicleImageMossId, and only after that sends the field. When bean is
     * null, the apply block is skipped, so no upload happens, but the edit is still sent with a
     * null id and value.
     */
    override fun handleImage(imgFile: File) {
        super.handleImage(imgFile)
        if (imgFile.exists() && imgFile.isFile) {
            Glide.with(this).asBitmap().load(imgFile).into(binding.civVehImg)
            lifecycleScope.launch {
                bean?.apply {
                    vehicleImageMossId = model.uploadFile(imgFile).toString()
                }
                model.editVehicleXgb(bean?.id, "vehicleImageMossId", bean?.vehicleImageMossId)
            }
        }
    }
}

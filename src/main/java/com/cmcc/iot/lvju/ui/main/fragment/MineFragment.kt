/*
 * Runs the user profile tab. It inflates the view binding, fills the header from the
 * activity-scoped user model, and wires each row to an activity launch or an action. The forum
 * pages need a shop session: a click made while App.SESSIONID is null stores the target in url and
 * starts a login, and the shopLogin observer opens that page once a session arrives. Each time the
 * view is created, the phone and vehicle details are passed to ljmodel.reportlog, unless the
 * locally stored copy for the current vehicle already matches. A sixteen-tap gesture on the
 * message area lets the user share today's log files.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.ReportLog
import com.cmcc.iot.lvju.databinding.FragmentMineBinding
import com.cmcc.iot.lvju.entity.GetAppStaticUrl
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.LogDirManager
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.WebViewActivity
import com.cmcc.iot.lvju.ui.about.AboutActivity
import com.cmcc.iot.lvju.ui.aftersale.AfterSaleActivity
import com.cmcc.iot.lvju.ui.command.ota.OfflineFirmwareUpgradeActivity
import com.cmcc.iot.lvju.ui.efence.EfenceListActivity
import com.cmcc.iot.lvju.ui.main.PersonalActivity
import com.cmcc.iot.lvju.ui.main.UserLJModel
import com.cmcc.iot.lvju.ui.main.UserModel
import com.cmcc.iot.lvju.ui.message.MessageActivity
import com.cmcc.iot.lvju.ui.setting.SettingActivity
import com.cmcc.iot.lvju.ui.vehicle.EmpowerManageActivity
import com.cmcc.iot.lvju.ui.vehicle.MyVehicleActivity
import com.cmcc.iot.lvju.util.PhoneOs
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.storeGlobal
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class MineFragment : Fragment() {

    private lateinit var binding: FragmentMineBinding

    /**
     * Scoped to the host activity, so this fragment shares user detail and result state with the
     * activity and its other fragments. The two models below are scoped to this fragment only.
     */
    val model: UserModel by activityViewModels()
    private val ljmodel: UserLJModel by viewModels()
    private val findModel: FindModel by viewModels()
    /**
     * The time of the last tap on llMineMsg, in milliseconds. Together with clickTimes it detects
     * a run of quick taps.
     */
    private var clickTimestamp = 0L
    /**
     * Counts quick taps on llMineMsg. It is reset to 0 after a gap longer than 1000 ms and again
     * after the log dialog opens.
     */
    private var clickTimes = 0
    private val myUrl = "https://shop.example:20083/shopping/h5/14.html#/activity/luntan/fatielog"
    private val sqUrl = "https://shop.example:20083/shopping/h5/14.html#/activity/luntan/guifan"
    /**
     * Holds the forum page that is waiting for a shop session. The shopLogin observer reads it and
     * clears it, and only this class can set it.
     */
    var url: String = ""
        private set
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        // This listener is replaced when onViewCreated calls initClickListener, which sets a new
        // one on the same view through onMyCarsClick.
        binding.viewMyCars.setOnClickListener {
            val intent = Intent(requireContext(), MyVehicleActivity::class.java)
            startActivity(intent)
        }
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
        // Picks the switch icon from the stored flag. After onNightModeSwitchClick recreates the
        // activity, this line shows the new state.
        val nightModel = getGlobal("app_model_night", false) as Boolean
        if (nightModel) {
            binding.ivSwitchNight.setImageResource(R.mipmap.switch_on)
        } else {
            binding.ivSwitchNight.setImageResource(R.mipmap.switch_off)
        }
        // Reads the cached static-URL config from the "static" store. If the config is missing or
        // unparsable, or has no feedbackUrl, the feedback row stays hidden.
        val getAppStaticUrl = getGlobal("static", "", "static")?.toString()?.let { parseJson(it, GetAppStaticUrl::class.java) }
        if (getAppStaticUrl?.feedbackUrl.isNullOrEmpty()) {
            binding.rlFeedback.visibility = View.GONE
        } else {
            binding.rlFeedback.visibility = View.VISIBLE
        }
        // Runs on each user detail emission. A blank nickname shows "--", and the mobile number is
        // shown with an "ID:" prefix.
        model.userDetail.safeObserve(viewLifecycleOwner) { userDetailBean ->
            binding.mineIconName.text = if (userDetailBean.nickName.isNullOrEmpty()) {
                "--"
            } else {
                userDetailBean.nickName
            }
            binding.tvPhoneNumber.text = "ID:${userDetailBean.mobile}"
            // Only when the avatar equals this one fixed address does the code replace it with a
            // bundled image. Any other value, including null, is loaded as is.
            if (userDetailBean.headImageUrl == "https://avatar.example/temp/pre-install/images/preins_default.png") {
                try {
                    // The upper bound is exclusive, so the pick is 1 to 19; a roll of 7 gives the
                    // asset img/7.jpg.
                    val random = Random.nextInt(1, 20)
                    val assetName = "img/${random}.jpg"
                    val inputStream = requireContext().assets.open(assetName)
                    // The cache file is named after the roll, so the same number overwrites the
                    // same file. For example, a roll of 7 writes random_avatar_7.jpg.
                    val tempFile = File(requireContext().cacheDir, "random_avatar_$random.jpg")
                    tempFile.outputStream().use { output ->
                        inputStream.copyTo(output)
                    }
                    inputStream.close()
                        Glide.with(this@MineFragment).load(tempFile).error(R.mipmap.img_avatar).placeholder(R.mipmap.img_avatar)
                            .into(binding.imageHeader)
                        // The bean keeps the local path, and the file is handed to updateAvatar.
                        // If any step above throws, the header keeps its placeholder and the error
                        // is only printed.
                        userDetailBean.headImageUrl = tempFile.path
                        model.updateAvatar(tempFile)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }else{
                Glide.with(this@MineFragment).load(userDetailBean.headImageUrl).error(R.mipmap.img_avatar).placeholder(R.mipmap.img_avatar)
                    .into(binding.imageHeader)
            }
        }
        // Each emission of isRes triggers ljmodel.updateuserinfo; the emitted value itself is
        // ignored.
        model.isRes.safeObserve(viewLifecycleOwner) {
            ljmodel.updateuserinfo()
        }

        // Starts a shop login early so that a later forum click can open the page at once.
        if(App.SESSIONID==null){
           findModel.shopLogin()
        }
        // Stores the session id from each login result, which may be null. If a forum click was
        // left waiting in url, that page opens with the session and token appended.
        findModel.shopLogin.safeObserve(viewLifecycleOwner) {
            App.SESSIONID= it?.session_id?.toString()
            if(url.isNotEmpty() && App.SESSIONID != null){
                startActivity(
                    Intent(requireContext(), WebViewActivity::class.java)
                        .putExtra("url", url + "?session_id=" + App.SESSIONID + "&token=" + App.TOKEN)
                        .putExtra("chooseVideo", true)
                        .putExtra("topbar",false)
                )
                // Clearing url stops a later login emission from opening the same page a second
                // time.
                url = ""
            }

        }

    }
    /**
     * Re-checked on every resume because App.cvBellNum is global state. The badge shows only when
     * the value is non-empty.
     */
    override fun onResume() {
        super.onResume()
        val number = App.cvBellNum
        if (!number.isNullOrEmpty()) {
            binding.cvBell.visibility = View.VISIBLE
            binding.cvBellNum.text = App.cvBellNum
        } else {
            binding.cvBell.visibility = View.GONE
        }
    }

    /**
     * Sets every row's click handler. At the end it calls reportLog, so the report check also runs
     * each time the view is created.
     */
    fun initClickListener() {

        binding.AITest.visibility = View.GONE
        binding.imageHeader.setOnClickListener {
            startActivity(Intent(requireContext(), PersonalActivity::class.java))
        }
        binding.ivSetting.setOnClickListener {
            onSettingClick()
        }

        binding.viewMyCars.setOnClickListener {
            onMyCarsClick()
        }

        binding.mineFenceLayout.setOnClickListener {
            startActivity(Intent(requireContext(), EfenceListActivity::class.java))
        }

        // Passes the current vehicle, parsed from the "current_vehicle" global, as the VehicleInfo
        // extra.
        binding.mineShareLayout.setOnClickListener {
            startActivity(Intent(requireContext(), EmpowerManageActivity::class.java)
                .putExtra("VehicleInfo", parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java)))
        }

        binding.mineOfflineMapLayout.setOnClickListener {
            onOfflineMapClick()
        }

        binding.mineCommandLayout.setOnClickListener {
            //清除缓存
            onClearCacheClick()
        }


        binding.mineFlowLayout.setOnClickListener {
            onFlowQueryClick()
        }

        binding.ivSwitchNight.setOnClickListener {
            onNightModeSwitchClick()
        }

        binding.mineSettingLayout.setOnClickListener {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }

        binding.mineOtaDemoLayout.setOnClickListener {
            startActivity(Intent(requireContext(), OfflineFirmwareUpgradeActivity::class.java))
        }

        binding.mineMymessageLayout.setOnClickListener {
            startActivity(Intent(requireContext(), MessageActivity::class.java))
        }

        binding.afterSaleRel.setOnClickListener {
            // If no after-sale address is configured, the click does nothing.
            if (App.HTTP_AFTER_SALE.isNotEmpty()) {
                startActivity(Intent(requireContext(), AfterSaleActivity::class.java))
            }
        }

        binding.mineMytopicLayout.setOnClickListener {
            // Without a session, the page is left in url and opened later by the shopLogin
            // observer; with a session, it opens at once. The policy row below follows the same
            // path.
            if(App.SESSIONID==null){

                findModel.shopLogin()
                url=myUrl
            }else{
                startActivity(
                    Intent(requireContext(), WebViewActivity::class.java)
                        .putExtra("url", myUrl + "?session_id=" + App.SESSIONID + "&token=" + App.TOKEN)
                        .putExtra("chooseVideo", true)
                        .putExtra("topbar",false)
                )
            }
        }

        binding.minePolicyLayout.setOnClickListener {
            if(App.SESSIONID==null){
                findModel.shopLogin()
                url=sqUrl
            }else{
                startActivity(
                    Intent(requireContext(), WebViewActivity::class.java)
                        .putExtra("url", sqUrl + "?session_id=" + App.SESSIONID + "&token=" + App.TOKEN)
                        .putExtra("chooseVideo", true)
                        .putExtra("topbar",false)
                )
            }
        }


        binding.rlFeedback.setOnClickListener {
            // Re-reads the config on each click. A null feedbackUrl is sent as an empty string.
            val getAppStaticUrl = getGlobal("static", "", "static")?.toString()?.let { parseJson(it, GetAppStaticUrl::class.java) }
            val feedbackUrl = getAppStaticUrl?.feedbackUrl
            startActivity(
                Intent(requireContext(), WebViewActivity::class.java)
                    .putExtra("url", feedbackUrl ?: "").putExtra("chooseVideo", true)
            )
        }

        binding.llMineMsg.setOnClickListener {
            // A gap of more than 1000 ms since the last tap starts the count again from zero.
            if (System.currentTimeMillis() - clickTimestamp > 1000) {
                clickTimes = 0
            }
            clickTimestamp = System.currentTimeMillis()
            // Taps 1 to 15 only raise the count to 15. The sixteenth quick tap finds 15, passes
            // this check and opens the dialog.
            if (clickTimes < 15) {
                clickTimes++
                return@setOnClickListener
            }
            clickTimes = 0
            // Each menu item shares one file from today's log folder: app.log, http.log or
            // ble.log.
            val todayLogDir = LogDirManager.getTodayLogDir(Logs.LOG_CACHE_PATH)
            QMUIDialog.MenuDialogBuilder(requireContext())
                .setTitle("发送日志")
                .addItem("APP日志") { dialog, position ->
                    dialog.dismiss()
                    val file = File(todayLogDir, "app.log")
                    sendLog(file)
                }.addItem("HTTP日志") { dialog, position ->
                    dialog.dismiss()
                    val file = File(todayLogDir, "http.log")
                    sendLog(file)
                }.addItem("蓝牙日志") { dialog, position ->
                    dialog.dismiss()
                    val file = File(todayLogDir, "ble.log")
                    sendLog(file)
                }.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()


        }
        reportLog()
    }

    /**
     * Builds a phone report for the current vehicle and does nothing when no vehicle is stored.
     * Stored reports are keyed by the imei and vin pair.
     */
    fun reportLog() {
        val osName = PhoneOs.osName()
        val osVersion = PhoneOs.osVersion()
        val deviceModel = PhoneOs.deviceModel()
        val vehicle = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java)
        vehicle?.let { vehicleInfo ->
            val reportLog = ReportLog(
                logKey = "手机型号上报",
                logValue = "null",
                softwareVersion = "v${App.APP_VERSION}",
                type = "手机",
                imei = vehicleInfo.tbox?.imei,
                vin = vehicleInfo.vin,
                isOwner = if (vehicleInfo.isShare == "1") "否" else "是",
                phoneType = osName,
                phoneModel = deviceModel,
                phoneOsVersion = osVersion
            )
            val reportList = getReportList("report_log_mine")
            val findLog = reportList.find { it.imei == vehicleInfo.tbox?.imei && it.vin == vehicleInfo.vin }
            // A report is sent when there is no stored entry or when the software version, phone
            // type or OS version has changed; phoneModel is not compared. For example, going from
            // v1.0 to v1.1 sends one new report.
            if (findLog == null || !(findLog.softwareVersion == reportLog.softwareVersion && findLog.phoneType == reportLog.phoneType && findLog.phoneOsVersion == reportLog.phoneOsVersion)) {
                // Swaps out the old entry for this imei and vin, so each pair keeps at most one
                // record. The list is saved before the report is handed to ljmodel.
                val list = reportList.filterNot { it.imei == vehicleInfo.tbox?.imei && it.vin == vehicleInfo.vin }.toMutableList()
                list.add(reportLog)
                saveReportList("report_log_mine", list)
                ljmodel.reportlog(reportLog)
            }
        }
    }

    /**
     * Rebuilds ReportLog objects from the JSON array written by saveReportList. Missing fields
     * become empty strings, and an empty imei becomes null. An empty value returns an empty list.
     */
    fun getReportList(key: String, name: String = "global"): List<ReportLog> {
        val jsonString = getGlobal(key, "", name) as? String ?: ""
        if (jsonString.isEmpty()) {
            return emptyList()
        }
        return try {
            val list = mutableListOf<ReportLog>()
            val array = JSONArray(jsonString)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val reportLog = ReportLog(
                    logKey = obj.optString("logKey"),
                    logValue = obj.optString("logValue"),
                    softwareVersion = obj.optString("softwareVersion"),
                    type = obj.optString("type"),
                    imei = obj.optString("imei").ifEmpty { null },
                    vin = obj.optString("vin"),
                    isOwner = obj.optString("isOwner"),
                    phoneType = obj.optString("phoneType"),
                    phoneModel = obj.optString("phoneModel"),
                    phoneOsVersion = obj.optString("phoneOsVersion")
                )
                list.add(reportLog)
            }
            list
        } catch (e: Exception) {
            // A parse failure gives an empty list, so the next reportLog call treats every vehicle
            // as new and sends its report again.
            emptyList()
        }
    }

    /**
     * Writes the whole list under key as one JSON array, replacing any earlier value. A null imei
     * is stored as an empty string, which getReportList reads back as null.
     */
    fun saveReportList(key: String, list: List<ReportLog>, name: String = "global") {
        val array = JSONArray()
        list.forEach { reportLog ->
            val obj = JSONObject().apply {
                put("logKey", reportLog.logKey)
                put("logValue", reportLog.logValue)
                put("softwareVersion", reportLog.softwareVersion)
                put("type", reportLog.type)
                put("imei", reportLog.imei ?: "")
                put("vin", reportLog.vin)
                put("isOwner", reportLog.isOwner)
                put("phoneType", reportLog.phoneType)
                put("phoneModel", reportLog.phoneModel)
                put("phoneOsVersion", reportLog.phoneOsVersion)
            }
            array.put(obj)
        }
        storeGlobal(key, array.toString(), name)
    }

    fun sendLog(file: File) {
        // If today's file for the chosen log does not exist, the call returns without any message.
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_SEND)
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        val uri: Uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".fileprovider",
            file
        )
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets whichever app the user picks from the chooser read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "*/*"
        startActivity(Intent.createChooser(intent, "日志"))
    }

    /**设置*/
    fun onSettingClick() {
        startActivity(Intent(requireContext(), SettingActivity::class.java))
    }

    /**我的车辆*/
    fun onMyCarsClick() {
        startActivity(Intent(requireContext(), MyVehicleActivity::class.java))
    }

    /**夜间模式切换*/
    fun onNightModeSwitchClick() {
        // Flips the stored flag and the icon, then applies the matching app-wide mode.
        val nightMode = getGlobal("app_model_night", false) as Boolean
        if (nightMode) {
            storeGlobal("app_model_night", false)
            binding.ivSwitchNight.setImageResource(R.mipmap.switch_off)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            storeGlobal("app_model_night", true)
            binding.ivSwitchNight.setImageResource(R.mipmap.switch_on)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Removes every fragment in the activity, this one included, before the recreate. The
        // state-loss variant lets the commit go ahead even after state has been saved.
        val fragmentterray = requireActivity().supportFragmentManager.fragments
        fragmentterray.forEach {
            requireActivity().supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }

        App.CleanBlueState = false

        // Recreating the activity rebuilds the screens in the new mode; onViewCreated then reads
        // the flag that was stored above.
        ActivityCompat.recreate(requireActivity())

    }

    /**清除缓存*/
    fun onClearCacheClick() {

    }

    /**流量查询*/
    fun onFlowQueryClick() {

    }

    /**离线地图*/
    fun onOfflineMapClick() {

    }


}

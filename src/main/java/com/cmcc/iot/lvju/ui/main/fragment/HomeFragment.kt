/*
 * Shows the current vehicle on the Home tab and drives its controls. The vehicle list from
 * HomeVehicleModel chooses the current vehicle: the stored one when it is still in the list,
 * otherwise the first. That vehicle is stored back and used to load details, status, mileage,
 * trip, location, style and firmware, and the observers fill the views from these. A control sets
 * pendingControlKey and an in-progress label, then goes over BLE when connected and to the backend
 * otherwise. The answer, via deviceStatus.isDownward or BLE's downwardResult, either plays the
 * success feedback or rolls the control back to the BLE or backend state. The BLE message listener
 * lives from onViewCreated to onDestroyView, and polling runs between onResume and onPause.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.PopupWindow
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.adapter.HomeAdapter
import com.cmcc.iot.lvju.databinding.FragmentHomeBinding
import com.cmcc.iot.lvju.entity.VehicleDeviceStatus
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.base.AppBaseFragment
import com.cmcc.iot.lvju.dialog.BaseDialogFragment
import com.cmcc.iot.lvju.dialog.OtherWaysUnlockDialog
import com.cmcc.iot.lvju.ota.HomeFirmwareViewModel
import com.cmcc.iot.lvju.ui.command.MoreFunctionNewActivity
import com.cmcc.iot.lvju.ui.command.more.IdkActivity
import com.cmcc.iot.lvju.ui.command.more.IdkNewActivity
import com.cmcc.iot.lvju.ui.command.more.NfcNewActivity
import com.cmcc.iot.lvju.ui.command.ota.FirmwareUpgradeActivity
import com.cmcc.iot.lvju.ui.main.LocateActivity
import com.cmcc.iot.lvju.ui.map.track.TrackSegmentNewActivity
import com.cmcc.iot.lvju.ui.vehicle.MyCarDetailsActivity
import com.cmcc.iot.lvju.ui.vehicle.MyVehicleActivity
import com.cmcc.iot.lvju.ui.vehicle.SensorUnlockActivity
import com.cmcc.iot.lvju.ui.virtual.VirtualActivity
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.model.ble.BleCmdCode
import com.cmcc.model.ble.BluetoothDeviceManager
import com.cmcc.model.ble.BluetoothMsgListener
import com.cmcc.model.ble.BluetoothStateListener
import com.cmcc.model.ble.model.BleCmdStatus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.launch

/**
 * The Home tab: the current vehicle's status, battery, mileage and last trip, and its four
 * controls (power, arm/disarm, seat, find car) — over BLE when the vehicle is connected, otherwise
 * through the backend; its cards and buttons lead on to the vehicle's other screens. Written from
 * its pieces in this package (PreCheck, UiMsgUpdater, DownwardResultHandler, SensingModeChangeAction,
 * NoOpBooleanObserver and the viewModels() lambdas).
 */
class HomeFragment : AppBaseFragment() {

    /**
     * Set in onCreateView. The public update methods return early while it is unset, because BLE
     * handlers can call them at any time.
     */
    lateinit var binding: FragmentHomeBinding

    // The HomeFragmentViewModel* pieces implement kotlin.jvm.functions.Function0, which Kotlin
    // source does not take as a function type, so each is called from a lambda.
    private val modelOwner: Lazy<androidx.lifecycle.ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
        // No locking; it is read only through the view-model delegate below. Each owner lazy wraps
        // its own HomeFragmentViewModelFragment.
        HomeFragmentViewModelOwnerProducer(HomeFragmentViewModelFragment(this)).invoke()
    }
    /**
     * The store, extras and factory all use the same owner lazy, so the model is scoped to the
     * owner that the producer returns.
     */
    val model: HomeVehicleModel by createViewModelLazy(
        HomeVehicleModel::class,
        { HomeFragmentViewModelStoreProducer(modelOwner).invoke() },
        { HomeFragmentViewModelExtrasProducer(null, modelOwner).invoke() },
        HomeFragmentViewModelFactoryProducer(this, modelOwner)
    )

    private val homeOwner: Lazy<androidx.lifecycle.ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
        // Built in the same way as modelOwner but as a separate lazy, used only for HomeModel.
        HomeFragmentViewModelOwnerProducer(HomeFragmentViewModelFragment(this)).invoke()
    }
    /**
     * Provides the vehicle style image looked up by VIN.
     */
    val homeModel: HomeModel by createViewModelLazy(
        HomeModel::class,
        { HomeFragmentViewModelStoreProducer(homeOwner).invoke() },
        { HomeFragmentViewModelExtrasProducer(null, homeOwner).invoke() },
        HomeFragmentViewModelFactoryProducer(this, homeOwner)
    )

    /** The firmware check of the current vehicle; its upgrades are counted on the card. */
    val firmwareModel: HomeFirmwareViewModel by viewModels()

    /** The BLE state prompt, closed by DownwardResultHandler. */
    var bleStateDialog: Dialog? = null

    /** The mirror SDK's status callback: its "mirroring" states are told on the mirror card. */
    val ecStatusCallback by lazy { EcStatusForwarder(binding.llScreenMirroringContainer) }

    /** Links the current vehicle over BLE (its MAC, key, PIN and protocol), as the setting screens do. */
    private val bleLink = object : BluetoothStateListener {
        // Only the current vehicle's Bluetooth MAC matches. On a match the scan is marked as found
        // before it is stopped, so the stop report in currentScan does not show the not-found tip;
        // the device is then connected with the vehicle's protocol.
        override fun scanDevice(device: BluetoothDevice?): Boolean {
            val tbox = currentVehicle?.tbox
            if (device == null || device.address != tbox?.bluetoothMac) return false
            bleDeviceFound = true
            BluetoothDeviceManager.getInstance().stopScan()
            BluetoothDeviceManager.getInstance().connectToDevice(device, tbox?.bluetoothProtocol)
            return true
        }
        // Scan results go through the same MAC match.
        override fun scanResult(result: ScanResult) { scanDevice(result.device) }
        override fun onAuthenticationCompleted(isSuccess: Boolean, message: String?) {
            // Link callbacks can arrive after the view is gone; they are ignored then.
            if (!isAdded || view == null) return
            bleStateDialog?.dismiss()
            bleStateDialog = null
            binding.ivBleState.isSelected = isSuccess
            // A successful authentication starts the firmware check; a failure shows the link's
            // message or a default.
            if (isSuccess) checkFirmware() else showTips(message ?: "蓝牙鉴权失败", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
        override fun onConnectionFailed(device: BluetoothDevice?, errorName: String?) {
            if (!isAdded || view == null) return
            bleStateDialog?.dismiss()
            bleStateDialog = null
            showTips(errorName ?: "蓝牙错误", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
        override fun onDeviceDisconnected(device: BluetoothDevice?) {
            if (isAdded && view != null) binding.ivBleState.isSelected = false
        }
        override fun setPairResult(success: Boolean) {}
        override fun currentScan(complete: Boolean) {
            // true when a scan starts, false when it stops or fails (BluetoothDeviceManager).
            if (complete || bleDeviceFound || !isAdded || view == null) return
            bleStateDialog?.dismiss()
            bleStateDialog = null
            showTips("未找到车辆蓝牙", QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
        override fun onBluetoothAdapterEnabled() {}
    }

    /** Whether the current scan has met the vehicle. */
    private var bleDeviceFound = false

    /** BLE command ids (BleCmdCode) to the control keys the screen and HomeVehicleModel use. */
    val bleCode2ControlKey: Map<Int, String> = mapOf(
        BleCmdCode.CMD_POWER to "remotePowerOnOrOff",
        BleCmdCode.CMD_FORTIFY to "fortifyDisarm",
        BleCmdCode.CMD_FIND_CAR to "searchForVehicles",
        BleCmdCode.CMD_BUCKET_LOCK to "bucketLock"
    )

    /** The control sent last and not answered yet. */
    var pendingControlKey: String? = null

    /** Turn the meter password switch on after the next successful password command. */
    var pendingPwdEnable = false

    /** The vehicle shown, from the list or the stored current vehicle. */
    var currentVehicle: VehicleInfo? = null
        /**
         * Written by the list observer, the details observer and the vehicle picker.
         */
        private set

    /**
     * The BLE direct flag from the previous status report. It is null before the first report, so
     * a first report of true does not count as switching on.
     */
    private var lastDirect: Boolean? = null

    private val bleListener = object : BluetoothMsgListener {
        override fun onUIMsgListener(bleCmdStatus: BleCmdStatus?) {
            // BLE messages are handled on the UI thread and dropped when there is no activity or
            // view.
            activity?.runOnUiThread {
                if (!isAdded || view == null) return@runOnUiThread
                UiMsgUpdater(bleCmdStatus, this@HomeFragment).invoke()
                // Turning direct sensing on needs the phone bonded to the vehicle.
                val direct = bleCmdStatus?.direct
                // Only a false-to-true change launches the bonding action. For example, the
                // reports false, true, true launch it once, and null then true launches nothing.
                if (direct == true && lastDirect == false) {
                    viewLifecycleOwner.lifecycleScope.launch { SensingModeChangeAction().invoke() }
                }
                // A null status stores null as well, so a following true after it is not taken as
                // a switch-on.
                lastDirect = direct
            }
        }

        override fun downwardResult(mode: Boolean, key: Int) {
            activity?.runOnUiThread {
                if (!isAdded || view == null) return@runOnUiThread
                // Success or failure of a BLE command is handled on the UI thread, as above.
                DownwardResultHandler(this@HomeFragment, mode, key).invoke()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClicks()
        observe()
        // Added with the view and removed in onDestroyView, so status reports reach only a live
        // view.
        BluetoothDeviceManager.getInstance().addBluetoothMsgListener(bleListener)
        // The first load comes after observe(), so the observers receive it.
        model.queryUserVehicleList()
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the tab is resumed.
        model.resumePolling()
        // The list is read again when it is older than 30 s (a vehicle bound or unbound elsewhere).
        if (System.currentTimeMillis() - model.vehicleListCacheTime > 30_000) {
            model.queryUserVehicleList(true)
        }
    }

    override fun onPause() {
        // Polling is paused before the superclass call, the reverse of the order in onResume.
        model.pausePolling()
        super.onPause()
    }

    override fun onDestroyView() {
        // bleLink is set only by linkBle, and it is cleared here along with the message listener.
        // The prompt is dismissed so it does not outlive the view.
        BluetoothDeviceManager.getInstance().removeBluetoothMsgListener(bleListener)
        BluetoothDeviceManager.getInstance().clearBluetoothCallback(bleLink)
        bleStateDialog?.dismiss()
        bleStateDialog = null
        super.onDestroyView()
    }

    private fun initClicks() {
        // Sliding and tapping the checked switch both send the power toggle.
        binding.slideSwitch.onSlideRightListener = { control("remotePowerOnOrOff") }
        binding.slideSwitch.onCheckedClickListener = { control("remotePowerOnOrOff") }
        binding.clFortify.setOnClickListener {
            // Only arming goes through PreCheck; the other controls are sent directly, and control
            // itself still requires a vehicle.
            if (PreCheck(this).invoke()) control("fortifyDisarm")
        }
        binding.clOpenSite.setOnClickListener { control("bucketLock") }
        binding.clSearchCar.setOnClickListener { control("searchForVehicles") }
        binding.tvSelectCar.setOnClickListener { pickVehicle() }
        // These entries open settings only when a vehicle is shown; otherwise a tap does nothing.
        listOf(binding.cvAdvancedSettings, binding.clSetting, binding.ivSetting).forEach { v ->
            v.setOnClickListener { if (currentVehicle != null) open(MoreFunctionNewActivity::class.java) }
        }
        listOf(binding.cvGuJianUpate, binding.cvGjSj, binding.tvHomeGj).forEach { v ->
            v.setOnClickListener {
                val items = firmwareModel.firmwareUpgrades.value
                // With no upgrades only a tip is shown and the upgrade screen is not opened.
                if (items.isNullOrEmpty()) return@setOnClickListener showTips("暂无需要升级的固件")
                // The upgrades and their sources are passed as ArrayList extras; null sources
                // become an empty list.
                startActivity(Intent(requireContext(), FirmwareUpgradeActivity::class.java)
                    .putExtra("firmwareItems", ArrayList(items))
                    .putExtra("firmwareSources", ArrayList(firmwareModel.firmwareSources.value.orEmpty())))
            }
        }
        binding.cvCycledRecently.setOnClickListener {
            // Opens the trips of the shown vehicle, passed as vehicle_info; without a vehicle
            // nothing opens.
            currentVehicle?.let { startActivity(Intent(requireContext(), TrackSegmentNewActivity::class.java).putExtra("vehicle_info", it)) }
        }
        listOf(binding.cvMapPanel, binding.llMap, binding.ivMapView).forEach { v ->
            v.setOnClickListener { if (currentVehicle != null) open(LocateActivity::class.java) }
        }
        binding.clUserCar.setOnClickListener {
            currentVehicle?.let { startActivity(Intent(requireContext(), MyCarDetailsActivity::class.java).putExtra("vehicle_info", it)) }
        }
        binding.cvWithoutKeys.setOnClickListener { showUnlockWays() }
        // a vehicle bound from the add entry is read on the next resume
        binding.tvAddDevice.setOnClickListener { model.vehicleListCacheTime = 0L; MyVehicleActivity.showAddVehicleMenu(requireContext()) }
        binding.tvVirtualExperience.setOnClickListener { open(VirtualActivity::class.java) }
        // Tapping the BLE icon links the current vehicle.
        binding.ivBleState.setOnClickListener { linkBle() }
    }

    private fun open(screen: Class<*>) = startActivity(Intent(requireContext(), screen))

    /** The rider's vehicles; the one picked becomes the current vehicle and the tab is loaded again. */
    private fun pickVehicle() {
        // The picker does not open without vehicles.
        val vehicles = model.userVehicleList.value?.dataList.orEmpty()
        if (vehicles.isEmpty()) return
        val list = ListView(requireContext()).apply { adapter = HomeAdapter(requireContext(), vehicles) }
        // A focusable popup, so a touch outside it closes it.
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        list.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            // The pick is stored before the reload, so the list observer finds it by id and keeps
            // it instead of falling back to the first vehicle.
            currentVehicle = vehicles[position]
            storeGlobal("current_vehicle", toJson(vehicles[position]))
            model.queryUserVehicleList(true)
        }
        popup.showAsDropDown(binding.tvSelectCar)
    }

    /** The keyless ways the vehicle's model offers: proximity unlock, NFC card, start password. */
    private fun showUnlockWays() {
        val vehicle = currentVehicle ?: return
        val ble = BluetoothDeviceManager.getInstance().getBleStatus()
        // The control items followed by the setting items; a null App.function gives an empty
        // list.
        val items = App.function?.controlItems.orEmpty() + App.function?.settingsItems.orEmpty()
        // The direct-sensing and password flags are read from the current BLE status, and both are
        // false when there is no status.
        OtherWaysUnlockDialog(requireActivity(), ble?.direct == true, false, ble?.bleMeter?.pwdEnable == true, items,
            vehicle.tbox?.bluetoothProtocol, object : OtherWaysUnlockDialog.OnConfirmClickListener {
                // Turning direct sensing on bonds the phone once the vehicle reports it (bleListener).
                override fun onSensingModeChange(dialog: BaseDialogFragment?, isChecked: Boolean) =
                    BluetoothDeviceManager.getInstance().setBleDistanceSwitch(if (isChecked) 1 else 0)
                // Switching the non-sensing mode, on or off, only opens the sensor unlock screen.
                override fun onNoSensingModeChange(dialog: BaseDialogFragment?, isChecked: Boolean) = SensorUnlock()
                override fun SensorUnlock() = open(SensorUnlockActivity::class.java)
                override fun onNfcClick() = open(NfcNewActivity::class.java)
                // Protocol "D22" opens IdkActivity and any other protocol opens IdkNewActivity.
                // The password switch defaults to 0 when no device status is known.
                override fun onPasswordClick() = startActivity(
                    Intent(requireContext(), if (vehicle.tbox?.bluetoothProtocol == "D22") IdkActivity::class.java else IdkNewActivity::class.java)
                        .putExtra("deviceId", vehicle.tbox?.deviceId)
                        .putExtra("switch", App.vehicleDeviceStatus?.passwordSwitch ?: 0))
                // Sends the meter password-enable command with 0.
                override fun PwdCarControl() = BluetoothDeviceManager.getInstance().meterActionSetPasswordEnable(0)
            }).show()
    }

    /** Scans for the current vehicle and connects to it; [bleLink] reports the result. */
    private fun linkBle() {
        // Each check returns with a tip: no vehicle, already connected, or no Bluetooth MAC.
        val tbox = currentVehicle?.tbox ?: return showTips("请先绑定车辆", QMUITipDialog.Builder.ICON_TYPE_INFO)
        val manager = BluetoothDeviceManager.getInstance()
        if (manager.isConnected()) return showTips("蓝牙已连接", QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        if (tbox.bluetoothMac.isNullOrEmpty()) return showTips("车辆不支持蓝牙", QMUITipDialog.Builder.ICON_TYPE_INFO)
        // The host activity must be an AppBaseActivity for the permission request; the cast throws
        // otherwise.
        val host = requireActivity() as AppBaseActivity
        host.requestPermissions(host.blePermissions) { granted ->
            if (!granted) return@requestPermissions showTips("未授予蓝牙权限", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            // With Bluetooth off, or no adapter, the user gets a tip and no scan starts.
            if (requireContext().getSystemService(BluetoothManager::class.java)?.adapter?.isEnabled != true)
                return@requestPermissions showTips("蓝牙未开启，请先打开蓝牙", QMUITipDialog.Builder.ICON_TYPE_FAIL)
            // The callback, key and PIN are set before scanning, so the connection and
            // authentication use this vehicle's values.
            manager.setBluetoothCallback(bleLink)
            manager.setTBoxKey(tbox.bluetoothKey)
            manager.setPairPin(tbox.pairPin)
            bleStateDialog?.dismiss()
            // Any older prompt is closed first so that only one loading prompt shows; bleLink and
            // onDestroyView close this one.
            bleStateDialog = QMUITipDialog.Builder(requireContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("蓝牙连接中").create().also { it.show() }
            // Reset before the scan so that a match from an earlier scan cannot hide the not-found
            // tip.
            bleDeviceFound = false
            manager.startScan()
        }
    }

    /** Checks the vehicle's firmware once it is linked over BLE. */
    private fun checkFirmware() {
        val vehicle = currentVehicle ?: return
        // The check runs only when BLE is connected and the vehicle has a VIN. It is reached after
        // authentication and whenever vehicle details arrive.
        if (BluetoothDeviceManager.getInstance().isConnected() && !vehicle.vin.isNullOrEmpty()) {
            firmwareModel.check(vehicle.vin!!, vehicle.vmModelName ?: "")
        }
    }

    private fun observe() {
        // The loading flag is observed with an observer that does nothing.
        model.requestLoading.observe(viewLifecycleOwner, Observer(NoOpBooleanObserver))
        model.userVehicleList.safeObserve(viewLifecycleOwner) { list ->
            val vehicles = list.dataList.orEmpty()
            // An empty list clears the current vehicle and shows the empty layout.
            if (vehicles.isEmpty()) {
                currentVehicle = null
                showEmpty(true)
                return@safeObserve
            }
            showEmpty(false)
            val stored = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java)
            // The stored vehicle is kept if its id is still in the list; otherwise the first is
            // used. For example, a stored id of 7 with the list [3, 5] gives vehicle 3.
            val vehicle = vehicles.firstOrNull { it.id == stored?.id } ?: vehicles.first()
            currentVehicle = vehicle
            // Stored again, so the details and the requests below use the same vehicle.
            storeGlobal("current_vehicle", toJson(vehicle))
            showVehicle(vehicle)
            // Details, other data and style are requested for the chosen vehicle; the style needs
            // a VIN.
            model.queryUserVehicleInfoAppLj(vehicle)
            model.fetchOtherData(vehicle.id?.toString())
            vehicle.vin?.let { homeModel.getStylesByVin(it) }
        }
        model.userVehicleInfo.safeObserve(viewLifecycleOwner) { info ->
            // the details of a vehicle no longer picked arrive late: they do not undo the pick
            if (info.vin != currentVehicle?.vin) return@safeObserve
            // The details replace the list entry as the current vehicle and are stored.
            currentVehicle = info
            storeGlobal("current_vehicle", toJson(info))
            showVehicle(info)
            checkFirmware()
        }
        model.deviceStatus.safeObserve(viewLifecycleOwner) { status -> showStatus(status) }
        model.vehicleMile.safeObserve(viewLifecycleOwner) { mile ->
            binding.tvTotalMileage.text = "${mile.totalMile ?: "--"}km"
            binding.tvMileage.text = mile.currentMile ?: "--"
            binding.tvCarDayNum.text = mile.currentMonthMile ?: "--"
        }
        model.lastTrack.safeObserve(viewLifecycleOwner) { track ->
            binding.tvRecentlyCycling.text = listOfNotNull(track.startAddress, track.endAddress).joinToString(" → ")
            binding.km1.text = track.mile?.let { "${it}km" } ?: "--"
            binding.time.text = track.periodEndDate ?: "--"
        }
        homeModel.vehicleStyle.observe(viewLifecycleOwner) { style ->
            style?.let { Glide.with(this).load(it.largeImageUrl ?: it.mediumImageUrl).into(binding.ivVehicle) }
        }
        firmwareModel.firmwareUpgrades.safeObserve(viewLifecycleOwner) { items ->
            binding.cvGjNum.text = items.size.toString()
            // The count is hidden when it is zero.
            binding.cvGjNum.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
        model.vehicleLocation.safeObserve(viewLifecycleOwner) { locate ->
            binding.tvPosition.text = "${locate.posLatitude ?: "--"}, ${locate.posLongitude ?: "--"}"
        }
    }

    private fun showEmpty(empty: Boolean) {
        binding.emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
        // The scroll view stays visible in both cases; only the empty layout and the function
        // layout swap.
        binding.scrollView.visibility = View.VISIBLE
        binding.llFuncLayout.visibility = if (empty) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun showVehicle(vehicle: VehicleInfo) {
        // The name falls back to the plate number, then the VIN, then empty text.
        binding.tvSelectCar.text = vehicle.vehicleName ?: vehicle.plateNum ?: vehicle.vin ?: ""
        binding.tvVehType.text = vehicle.brandModelName ?: ""
        // soc is preferred over batteryPercentage.
        val battery = vehicle.soc ?: vehicle.batteryPercentage
        binding.tvBattery.text = battery?.let { "$it%" } ?: "--"
    }

    @SuppressLint("SetTextI18n")
    private fun showStatus(status: VehicleDeviceStatus) {
        // A null soc keeps the battery text set by showVehicle.
        status.soc?.let { binding.tvBattery.text = "$it%" }
        binding.tvEndurance.text = status.voltagePercentage?.let { "$it%" } ?: "--"
        // false rolls the control back, true plays its success feedback, and null leaves the
        // controls alone. The key is status.funcKey, or the pending key when that is missing.
        val downward = status.isDownward
        if (downward == false) {
            rollbackControlUi(status.funcKey ?: pendingControlKey)
            return
        }
        if (downward == true) {
            // With no key at all, the empty string matches no feedback branch and only the pending
            // key is cleared.
            handleControlAnimation(status.funcKey ?: pendingControlKey ?: "")
            pendingControlKey = null
        }
        // While connected over BLE the live BLE status is shown instead (UiMsgUpdater).
        if (!BluetoothDeviceManager.getInstance().isConnected()) {
            binding.slideSwitch.isChecked = status.ignitionSwitchStatus == 1
            // Backend status passes source "0", which also deselects the BLE icon.
            updateVehicleStateUI(status.ignitionSwitchStatus == 1, status.guardStatus == 1, "0")
            // seatStorageLockStatus: 0 closed, 1 open
            updateSeatLockUI(status.seatStorageLockStatus == 1)
        }
    }

    /** Sends a control key over BLE when connected, else to the backend, showing the result at once. */
    private fun control(key: String) {
        val vehicle = currentVehicle
        if (vehicle == null) {
            showTips("请先绑定车辆", QMUITipDialog.Builder.ICON_TYPE_INFO)
            return
        }
        // The pending key is set before sending, so an answer without funcKey can still be matched
        // to this control.
        pendingControlKey = key
        applyOptimistic(key)
        // Over BLE the command is sent with the current BLE status; otherwise it goes to the
        // backend.
        if (BluetoothDeviceManager.getInstance().isConnected()) {
            model.downwardCmdWithBle(key, BluetoothDeviceManager.getInstance().getBleStatus())
        } else {
            model.downwardCmd(key)
        }
    }

    private fun applyOptimistic(key: String) {
        // Only the in-progress look is set; the feedback or rollback methods restore each label.
        when (key) {
            "remotePowerOnOrOff" -> binding.slideSwitch.startLoadingAnimation()
            "fortifyDisarm" -> binding.tvFortifyName.text = "设置中…"
            "bucketLock" -> binding.tvOpenSiteName.text = "开启中…"
            "searchForVehicles" -> binding.tvSearchName.text = "寻车中…"
        }
    }

    /** Shows the power and arm state; [source] "1" is the BLE status, "0" the backend's. */
    fun updateVehicleStateUI(engine: Boolean, fortify: Boolean, source: String) {
        // Returns early while onCreateView has not yet set the binding.
        if (!::binding.isInitialized) return
        binding.slideSwitch.isChecked = engine
        binding.ivVehicleLogo.visibility = if (engine) View.VISIBLE else View.GONE
        binding.ivFortifyLock.visibility = if (fortify) View.VISIBLE else View.GONE
        binding.ivFortifyUnlock.visibility = if (fortify) View.GONE else View.VISIBLE
        binding.tvFortifyName.text = if (fortify) "已设防" else "已撤防"
        // Only source "1" selects the BLE icon.
        binding.ivBleState.isSelected = source == "1"
    }

    /** [seatOpen] as BLE's BleCmdStatus.seatLock: true when the seat is open. */
    fun updateSeatLockUI(seatOpen: Boolean) {
        // The same guard as updateVehicleStateUI.
        if (!::binding.isInitialized) return
        binding.ivOpenSiteLight.visibility = if (seatOpen) View.VISIBLE else View.GONE
        binding.tvOpenSiteName.text = if (seatOpen) "座桶已开" else "座桶"
    }

    /** The success feedback of a control. */
    fun handleControlAnimation(key: String) {
        if (!::binding.isInitialized) return
        // Arming has no branch here; updateVehicleStateUI rewrites its label.
        when (key) {
            "remotePowerOnOrOff" -> binding.slideSwitch.stopLoadingAnimation()
            "searchForVehicles" -> {
                binding.tvSearchName.text = "寻车"
                binding.ivSearchCarLight.visibility = View.VISIBLE
            }
            "bucketLock" -> binding.tvOpenSiteName.text = "座桶已开"
        }
    }

    /** Puts the control back as it was before the failed command. */
    fun rollbackControlUi(key: String?) {
        if (!::binding.isInitialized) return
        // The pending key is cleared before anything else, so a later answer cannot match it.
        pendingControlKey = null
        val ble = BluetoothDeviceManager.getInstance().getBleStatus()
        val connected = BluetoothDeviceManager.getInstance().isConnected()
        val status = model.getDeviceStatus_2()
        // The state to restore comes from BLE when connected, otherwise from the model's last
        // device status. For example, disconnected with ignitionSwitchStatus 1 shows the switch as
        // on.
        val engine = if (connected) ble?.engine == true else status.ignitionSwitchStatus == 1
        val fortify = if (connected) ble?.fortify == true else status.guardStatus == 1
        when (key) {
            "remotePowerOnOrOff" -> {
                binding.slideSwitch.stopLoadingAnimation()
                binding.slideSwitch.isChecked = engine
            }
            "fortifyDisarm" -> updateVehicleStateUI(engine, fortify, if (connected) "1" else "0")
            "bucketLock" -> binding.tvOpenSiteName.text = "座桶"
            "searchForVehicles" -> binding.tvSearchName.text = "寻车"
        }
        // The failure tip shows for every key, including a null or unknown key that changes no
        // view.
        showTips("操作失败", QMUITipDialog.Builder.ICON_TYPE_INFO)
    }
}

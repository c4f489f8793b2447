/*
 * Shows the default card for the virtual machine space: while the ROM is missing, downloading,
 * installing or booting it shows a status label, and once the machine is on or off it shows up to
 * three recently opened apps plus a "more" tile. The init block inflates the layout and registers
 * three listeners with VmFlowManager and VmMirrorAppHelper. The owner must call onDestroy to
 * unregister them. onDisplay and onResume call refreshVmState, which asks the managers for the
 * current state and passes it to showVmState. The listeners either call showVmState or write
 * tvRomState directly, and all of these paths share vmState and recentAppInfos.
 */
package net.fennora.sytaren.mirror.vm

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo
import net.fennora.sytaren.bridge.VMBridge.StartVmStep
import net.fennora.sytaren.bridge.VMBridge.UpdateRomCallback
import net.fennora.sytaren.bridge.VMBridge.VmMessageCallback
import net.fennora.sytaren.bridge.VMBridge.VmRomDownloadListener
import net.fennora.sytaren.bridge.VMBridge.VmRomInfoBean
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.ec.twinspace.TwinSpaceAppHistoryUtil
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer
import net.fennora.sytaren.mirror.MirrorVMCard
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.AppIconCacheContainer
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.SpUtil

/**
 * 缺省状态
 */
class MirrorTwinBlockDefault @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds one of the ROM_STATE_* constants. It starts at -1, the same value as
     * ROM_STATE_UNKNOWN, until a listener or showVmState sets it, and the click handler only logs
     * it.
     */
    private var vmState = -1
    /**
     * These are assigned in init before any listener is registered, so the listener bodies can use
     * them without hitting an uninitialized lateinit.
     */
    private lateinit var tvRomStateArrow: TextView
    private lateinit var tvRomState: TextView
    private val layoutRomState: ConstraintLayout
    private val ivTwinIcon: ImageView
    private val tvRomName: TextView
    private val layoutAppState: ConstraintLayout
    private val tvVmName: TextView
    /**
     * The adapter reads recentAppInfos directly, so every change to that list must be followed by
     * a notify call on this adapter.
     */
    private var recentAppsAdapter = RecentAppsAdapter()
    /**
     * The synchronizedList wrapper locks each single call such as add, removeAt or get. It holds
     * the filtered recent apps that the strip shows.
     */
    private var recentAppInfos =
        Collections.synchronizedList(mutableListOf<InstallAppInfo>())
    /**
     * Copied from recentAppInfos.size after each refill or removal. showVmState uses it to choose
     * between the app strip and the status label.
     */
    private var recentAppCount = 0

    open val layoutId: Int
        get() = R.layout.widget_twin_default_land

    /**
     * Download events update vmState and the label here without calling showVmState, so the
     * visibility of layoutRomState and layoutAppState stays as it was.
     */
    val mVmRomDownloadListener = object : VmRomDownloadListener {
        override fun onProgress(
            romInfoBean: VmRomInfoBean?,
            soFarBytes: Int,
            totalBytes: Int
        ) {
            L.d(
                TAG,
                "mVmRomDownloadListener： onProgress: soFarBytes=$soFarBytes totalBytes=$totalBytes"
            )
            vmState = ROM_STATE_DOWNLOAD_ING
            // For example, soFarBytes 512 and totalBytes 2048 give "下载中25.0%". When totalBytes is
            // 0 the formatter returns null and the label is just "下载中".
            tvRomState.text = String.format(
                "下载中%s",
                formatDownloadProgress(soFarBytes, totalBytes) ?: ""
            )
            tvRomStateArrow.visibility = View.GONE
        }

        // Only logs, so the label keeps its last progress text until another event or a refresh
        // replaces it.
        override fun completed(romInfoBean: VmRomInfoBean?) {
            L.d(TAG, "mVmRomDownloadListener： completed:")
        }

        override fun paused(
            romInfoBean: VmRomInfoBean?,
            soFarBytes: Int,
            totalBytes: Int
        ) {
            L.d(
                TAG,
                "mVmRomDownloadListener： paused: soFarBytes=$soFarBytes totalBytes=$totalBytes"
            )
            vmState = ROM_STATE_DOWNLOAD_PAUSED
            tvRomState.text = "已暂停"
            tvRomStateArrow.visibility = View.GONE
        }

        // An error is shown exactly like a pause: the same state and the same "已暂停" label.
        override fun error(romInfoBean: VmRomInfoBean?, error: Int) {
            L.d(TAG, "mVmRomDownloadListener： error: $error")
            vmState = ROM_STATE_DOWNLOAD_PAUSED
            tvRomState.text = "已暂停"
            tvRomStateArrow.visibility = View.GONE
        }
    }

    val mVmMessageCallback = object : VmMessageCallback {
        override fun TAG() = TAG

        // Handles start-up progress from VmFlowManager. An Install step with progress 42 shows
        // "安装中42%". Progress of 100 or more hands off to showVmState(ROM_STATE_INVALID), which
        // shows the "了解更多" label.
        override fun onStartVmProgress(step: StartVmStep?, progress: Int) {
            L.d(TAG, "mVmMessageCallback: onStartVmProgress: step=$step progress=$progress")
            when (step) {
                StartVmStep.Install -> {
                    if (progress >= 100) {
                        showVmState(ROM_STATE_INVALID)
                    } else {
                        vmState = ROM_STATE_INSTALLING
                        tvRomState.text =
                            String.format("安装中%s", formatInstallProgress(progress))
                    }
                }
                // The Launch step changes only the text and leaves vmState as it was.
                StartVmStep.Launch -> {
                    tvRomState.text = "正在启动..."
                }
                else -> {
                }
            }
            tvRomStateArrow.visibility = View.GONE
        }

        override fun onStartVmError(step: StartVmStep?, error: Int, message: String?) {
            L.d(
                TAG,
                "mVmMessageCallback: onStartVmError: step=$step error=$error message=$message"
            )
        }
    }

    val mVmAppListStatusCallback = object : VmAppListStatusCallback {

        // Power on and power off both go through showVmState, which rebuilds the recent list from
        // stored history. The appInfoList argument is not used.
        override fun onVmPowerOn(appInfoList: List<InstallAppInfo>?) {
            L.d(TAG, "mVmAppListStatusCallback: onVmPowerOn: $appInfoList")
            showVmState(ROM_STATE_POWER_ON, null)
        }

        override fun onVmPowerOff(appInfoList: List<InstallAppInfo>?) {
            L.d(TAG, "mVmAppListStatusCallback: onVmPowerOff: $appInfoList")
            showVmState(ROM_STATE_POWER_OFF, null)
        }

        // Install status changes are only logged and do not touch the recent list.
        override fun onInstallAppStatusChanged(
            appInfoList: List<InstallAppInfo>?,
            AppInfo: InstallAppInfo?,
            installStatus: Int
        ) {
            L.d(
                TAG,
                "mVmAppListStatusCallback: onInstallAppStatusChanged: $AppInfo installStatus=$installStatus"
            )
        }

        override fun onUnInstallAppStatusChanged(
            appInfoList: List<InstallAppInfo>?,
            appInfo: InstallAppInfo?,
            installStatus: Int
        ) {
            // Only an uninstall status of exactly 2 goes further; any other value returns without
            // logging.
            if (installStatus != 2) {
                return
            }
            L.d(
                TAG,
                "mVmAppListStatusCallback: onUnInstallAppStatusChanged: $appInfo installStatus=$installStatus"
            )
            // The stored history is updated first, because getAppsFromRecentOpenedHistory refills
            // the strip from that history on the next showVmState.
            TwinSpaceAppHistoryUtil.removeRecentOpenedHistory(context, appInfo?.packageName)
            // TextUtils.equals treats two null package names as equal, so a null appInfo matches
            // an entry that has a null packageName.
            val index = recentAppInfos.indexOfFirst { TextUtils.equals(it.packageName, appInfo?.packageName) }
            // -1 is treated as "not among the shown entries". The size check keeps
            // removeAt inside recentAppInfos, which holds at most 3 filtered entries.
            if (index != -1 && index < recentAppInfos.size) {
                recentAppInfos.removeAt(index)
                recentAppCount = recentAppInfos.size
                recentAppsAdapter.notifyDataSetChanged()
            }
        }

        override fun onReceiveChannel(appInfoList: List<InstallAppInfo>?) {
            L.d(TAG, "mVmAppListStatusCallback: onReceiveChannel: $appInfoList")
        }
    }

    /**
     * The layout must be inflated before the findViewById calls below can find its children.
     */
    init {
        inflate(context, layoutId, this)
        layoutRomState = findViewById(R.id.layout_rom_state)
        ivTwinIcon = findViewById(R.id.iv_twin_icon)
        // Rounds the icon's corners with the r_2 dimension as the radius.
        OutlineProvider.clipRoundRect(ivTwinIcon, resources.getDimension(R.dimen.r_2))
        tvRomName = findViewById(R.id.tv_rom_name)
        tvRomState = findViewById(R.id.tv_rom_state)
        tvRomStateArrow = findViewById(R.id.tv_rom_state_arrow)
        layoutAppState = findViewById(R.id.layout_app_state)
        tvVmName = findViewById(R.id.tv_vm_name)
        val rvRecent: RecyclerView = findViewById(R.id.rv_recent)
        // A horizontal, non-reversed list, so the first history entry sits at the leading edge.
        rvRecent.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        rvRecent.adapter = recentAppsAdapter

        // One single-click listener is shared by the icon, the status area and the whole card, so
        // a tap on any of them goes to stateClick.
        val onStateClickListener = object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                L.d(TAG, "tvRomState.OnClickListener: mVmState=" + vmState)
                stateClick()
            }
        }
        ivTwinIcon.setOnClickListener(onStateClickListener)
        layoutRomState.setOnClickListener(onStateClickListener)
        setOnClickListener(onStateClickListener)

        // These registrations keep references to this view until onDestroy removes them. Without
        // that call the managers keep calling into a detached view.
        VmFlowManager.getInstance().addRomDownloadListener(mVmRomDownloadListener)
        VmFlowManager.getInstance().addMessageCallback(mVmMessageCallback)
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(mVmAppListStatusCallback)
    }

    fun onDestroy() {
        VmFlowManager.getInstance().removeRomDownloadListener(mVmRomDownloadListener)
        VmFlowManager.getInstance().removeMessageCallback(mVmMessageCallback)
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(mVmAppListStatusCallback)
    }

    /**
     * Both onDisplay and onResume re-query the managers, because the view keeps no state of its
     * own between showings.
     */
    fun onDisplay() {
        L.d(TAG, "onDisplay")
        refreshVmState()
    }

    fun onResume() {
        L.d(TAG, "onResume")
        refreshVmState()
    }

    /**
     * Applies theme colours to the four labels. A channel check picks which of two home icons the
     * theme supplies.
     */
    fun onThemeChanged(theme: Theme) {
        tvRomName.setTextColor(theme.color(R.color.c_t1))
        tvRomState.setTextColor(theme.color(R.color.c_map_navi))
        tvRomStateArrow.setTextColor(theme.color(R.color.c_map_navi))
        tvVmName.setTextColor(theme.color(R.color.c_t1))
        ivTwinIcon.setImageDrawable(
            theme.drawable(
                context,
                if (ChannelUtil.isFordChannel(context)) R.drawable.theme_ivi_home_ic_virhome_ford else R.drawable.theme_ivi_home_ic_virhome
            )
        )
    }

    /**
     * 启动
     */
    fun openApp(packageName: String) {
        // Stops any split mirror first, then records the package on MirrorVMCard and triggers its
        // top click.
        L.d(TAG, "performClick: packageName=$packageName")
        SplitMirrorManager.getInstance().stopMirror()
        MirrorVMCard.setToClickApp(packageName)
        MirrorVMCard.topClick()
    }

    /**
     * Always returns false. Config.supportVirtualLauncher chooses between the launcher layer and
     * replacing all layers with TwinSpaceMoreAppLayer.
     */
    fun stateClick(): Boolean {
        L.d(TAG, "stateClick")
        if (Config.supportVirtualLauncher()) {
            TwinSpaceLauncherLayer.topClick(false)
        } else {
            SplitMirrorManager.getInstance().stopMirror()
            LayerManager.get().replaceAll(TwinSpaceMoreAppLayer())
            MirrorVMCard.showVmBackGroundLayer()
        }
        return false
    }

    // 安装状态为 2 或 4 的应用可以打开
    private fun isOpenState(appInfo: InstallAppInfo): Boolean {
        // Both the strip filter and the click handler use this check, so only apps in state 2 or 4
        // are shown or opened.
        return appInfo.vmInstallState == 2 || appInfo.vmInstallState == 4
    }

    /**
     * 从最近打开的应用里筛选出已经安装的应用
     *
     */
    fun getAppsFromRecentOpenedHistory() {
        // Cleared first, so each call rebuilds the list from scratch instead of appending to it.
        recentAppInfos.clear()
        val mRecentAppList: List<InstallAppInfo> = TwinSpaceAppHistoryUtil.getRecentOpenedHistory(context)
        val appList = VmMirrorAppHelper.getInstance().vmAppList
        // History order is kept. For example, with history A(2), B(1), C(4), D(2), E(2), all of
        // them in vmAppList, the result is A, C, D: B fails the state check, and the loop stops
        // once three entries are collected.
        for (appInfo in mRecentAppList) {
            if (!isOpenState(appInfo)) continue
            // The app must also appear in vmAppList by package name. The entry added is the
            // history one, so its iconPath is what the adapter uses.
            for (innerAppInfo in appList) {
                if (TextUtils.equals(innerAppInfo.packageName, appInfo.packageName)) {
                    recentAppInfos.add(appInfo)
                    break
                }
            }
            //最多获取3个最近打开的图标使用
            if (recentAppInfos.size >= 3) {
                // Checked after each history entry, which caps the list at three.
                break
            }
        }
        recentAppCount = recentAppInfos.size
        L.d(
            TAG,
            "addAppFromRecentOpenedHistory: mRecentAppInfoList.size=" + recentAppInfos.size
        )
    }

    /**
     * Checks run in priority order: first download, then installed or updating, then installing,
     * then download progress. Only the first matching branch updates the view.
     */
    private fun refreshVmState() {
        val isRomInstalling: Boolean = VmFlowManager.getInstance().isRomInstalling()
        val isRomInstalled: Boolean = VmFlowManager.getInstance().isRomInstalled()
        val isBootCompleted: Boolean = VmFlowManager.getInstance().isBootCompleted
        val isVmUpdate: Boolean = PalaceGridItemTwinSpaceUpdate.isVmUpdate()
        // The flag counts as true when it was never stored, so a fresh install takes the
        // first-download branch.
        val isFirstDownload: Boolean = SpUtil.getBoolean(context, "IS_FIRST_DOWNLOAD_VM", true)
        L.d(
            TAG,
            "getVmState: isRomInstalled=" + isRomInstalled
                    + " isBootCompleted=" + isBootCompleted
                    + " isVmUpdate=" + isVmUpdate
        )

        // This branch always ends in ROM_STATE_INVALID, whatever the callback receives. The view
        // changes only when the callback fires.
        if (isFirstDownload) {
            val getToUpdateRomCallback = object : UpdateRomCallback {
                override fun toUpdateRomInfo(romInfoBean: VmRomInfoBean?) {
                    if (romInfoBean == null) {
                        L.e(
                            TAG,
                            "getRomDownloadState: getToUpdateRomInfo ->romInfoBean is null"
                        )
                    } else {
                        VmFlowManager.getInstance().getSoFarBytes(romInfoBean)
                        VmFlowManager.getInstance().getDownloadStatus(romInfoBean)
                    }
                    showVmState(ROM_STATE_INVALID)
                }
            }
            VmFlowManager.getInstance().getToUpdateRomInfo(getToUpdateRomCallback)
        } else if ((isRomInstalled && !isRomInstalling) ||
            isVmUpdate
        ) {
            // When isRomInstalled is false this branch was reached through isVmUpdate, and it only
            // logs.
            if (isRomInstalled) {
                // Neither running nor launching shows power off. Running is checked before
                // launching, so running wins if both are true.
                if (!VMBridge.getImpl().isRunning && !VMBridge.getImpl().isLaunching) {
                    showVmState(ROM_STATE_POWER_OFF)
                } else if (VMBridge.getImpl().isRunning) {
                    showVmState(ROM_STATE_POWER_ON)
                } else if (VMBridge.getImpl().isLaunching) {
                    // Passes "..." as the progress, so the label becomes "正在启动...".
                    showVmState(ROM_STATE_BOOTING, "...")
                } else {
                    L.d(TAG, "getVmState: other state: isRomInstalled=true")
                }
            } else {
                L.d(TAG, "getVmState: other state: ")
            }
        } else if (PalaceGridItemTwinSpaceUpdate.isVmUpdate()) {
            // 更新中不刷新状态
        } else if (VMBridge.getImpl().isRomInstalling) {
            showVmState(ROM_STATE_INSTALLING)
        } else {
            // Progress figures come from the bean that RomDownLoadManager reports as downloading.
            val downloadingRomInfoBean =
                RomDownLoadManager.getInstance().getDownloadingRomInfoBean()
            val downloadStatus =
                VmFlowManager.getInstance().getDownloadStatus(downloadingRomInfoBean)
            val soFarBytes = VmFlowManager.getInstance().getSoFarBytes(downloadingRomInfoBean)
            val totalBytes = VmFlowManager.getInstance().getTotalBytes(downloadingRomInfoBean)
            if (VmFlowManager.getInstance().isRomNotDownloaded() ||
                !VmFlowManager.getInstance().isRomExist()
            ) {
                L.d(TAG, "getRomInstallState: 未下载完成")
                // Status values 1, 3 and 6 are shown as downloading with a percentage. Any other
                // status is shown as paused.
                if (downloadStatus.toInt() == 3
                    || downloadStatus.toInt() == 6
                    || downloadStatus.toInt() == 1
                ) {
                    showVmState(
                        ROM_STATE_DOWNLOAD_ING,
                        formatDownloadProgress(soFarBytes, totalBytes)
                    )
                } else {
                    // showVmState ignores the progress for the paused state and always writes
                    // "已暂停".
                    showVmState(
                        ROM_STATE_DOWNLOAD_PAUSED,
                        formatDownloadProgress(soFarBytes, totalBytes)
                    )
                }
            } else {
                // Downloaded but not installed and not installing: the view is left unchanged.
                L.d(TAG, "getRomInstallState: 下载完成")
            }
        }
    }

    /**
     * Records the state, then shows either the recent-app strip (power on or off) or the status
     * label (every other state).
     */
    private fun showVmState(state: Int, progress: String? = null) {
        vmState = state
        L.d(TAG, "showVmState: vmState=$vmState")

        // 显示最近打开的图标，或多窗口默认状态
        if (vmState == ROM_STATE_POWER_ON || vmState == ROM_STATE_POWER_OFF) {
            // Fills the list once to decide which layout to show.
            getAppsFromRecentOpenedHistory()
            if (recentAppCount != 0) {
                layoutRomState.visibility = View.GONE
                layoutAppState.visibility = View.VISIBLE
                L.d(TAG, "getAppList:")
                getAppsFromRecentOpenedHistory()
                // The list is filled a second time. If it comes back empty, the recursive call
                // uses ROM_STATE_INVALID, which goes to the label branch, so the recursion stops
                // after one step.
                if (recentAppCount == 0) {
                    showVmState(ROM_STATE_INVALID)
                    return
                }
                recentAppsAdapter.notifyDataSetChanged()
            } else {
                // A powered machine with no recent apps falls back to the same "了解更多" label as the
                // invalid state.
                layoutRomState.visibility = View.VISIBLE
                layoutAppState.visibility = View.GONE
                tvRomState.text = "了解更多"
                tvRomStateArrow.visibility = View.VISIBLE
            }
        } else {
            layoutRomState.visibility = View.VISIBLE
            layoutAppState.visibility = View.GONE
            when (vmState) {
                // A null progress gives just "下载中" with no percentage.
                ROM_STATE_DOWNLOAD_ING -> tvRomState.text = "下载中${progress ?: ""}"
                ROM_STATE_DOWNLOAD_PAUSED -> tvRomState.text = "已暂停"
                ROM_STATE_INSTALLING -> tvRomState.text = "安装中$progress"
                ROM_STATE_BOOTING -> tvRomState.text = "正在启动$progress"
                // These states return early so the arrow stays visible. Any state not listed
                // returns without changing the label or the arrow.
                ROM_STATE_INVALID, ROM_STATE_UNKNOWN -> {
                    tvRomState.text = "了解更多"
                    tvRomStateArrow.visibility = View.VISIBLE
                    return
                }
                else -> return
            }
            // Reached only by the four progress states, none of which show the arrow.
            tvRomStateArrow.visibility = View.GONE
        }
    }

    /**
     * 最近应用列表Adapter
     */
    inner class RecentAppsAdapter :
        RecyclerView.Adapter<RecentAppsHolder>() {
        /**
         * With 3 apps there are 4 items, and the last one is the "more" tile. An empty list gives
         * 0 items, so the "more" tile never appears alone.
         */
        override fun getItemCount(): Int {
            return if (recentAppInfos.size == 0) {
                0
            } else recentAppInfos.size + 1
        }

        override fun onBindViewHolder(
            holder: RecentAppsHolder,
            position: Int
        ) {
            // Positions below the list size are apps. The single position past them is the "more"
            // tile.
            if (position < recentAppInfos.size) {
                val appInfo: InstallAppInfo = recentAppInfos[position]
                // The bitmap is set on the holder through a callback from AppIconCacheContainer,
                // looked up by package name with the stored iconPath passed along.
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(
                    context,
                    appInfo.packageName,
                    { holder.iv_icon.setImageBitmap(it) },
                    true,
                    appInfo.iconPath
                )
            } else {
                holder.iv_icon.setImageResource(R.drawable.theme_ivi_home_ic_more)
            }
            // Rounds the corners on every bind, because recycled holders may come back with a
            // different image.
            OutlineProvider.clipRoundRect(holder.iv_icon, resources.getDimension(R.dimen.r_2))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecentAppsHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_widget_twin_recent_app_list, parent, false)
            val appsHolder = RecentAppsHolder(view)
            L.d(TAG, "onBindViewHolder() --> ")
            return appsHolder
        }
    }

    /**
     * 最近应用Holder
     */
    inner class RecentAppsHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener is set once per holder in init and reads adapterPosition at click
         * time, so it stays correct when the holder is recycled.
         */
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)

        init {
            iv_icon.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, which is what adapterPosition returns while the
                // holder is not bound to an item.
                if (adapterPosition != -1) {
                    if (adapterPosition < recentAppInfos.size) {
                        val appInfo: InstallAppInfo = recentAppInfos[adapterPosition]
                        L.d(TAG, "RecentAppsHolder: OnClick: $appInfo")
                        // The install state is checked again at click time, and only states 2 and
                        // 4 open the app.
                        if (!isOpenState(appInfo)) {
                            L.d(TAG, "%s not installed yet")
                        } else {
                            openApp(appInfo.packageName)
                        }
                    } else {
                        // A position past the list is the "more" tile, which behaves like tapping
                        // the card itself.
                        L.d(TAG, "RecentAppsHolder: OnClick: more...")
                        stateClick()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MirrorTwinBlockDefaultLand"

        /**
         * Only ROM_STATE_POWER_ON and ROM_STATE_POWER_OFF lead to the recent-app strip. Every
         * other value drives the status label.
         */
        const val ROM_STATE_INVALID = 0
        const val ROM_STATE_UNKNOWN = -1
        const val ROM_STATE_DOWNLOAD_ING = 1
        const val ROM_STATE_DOWNLOAD_PAUSED = 2
        const val ROM_STATE_INSTALLING = 3
        const val ROM_STATE_BOOTING = 4
        const val ROM_STATE_POWER_ON = 5
        const val ROM_STATE_POWER_OFF = 6

        private fun formatDownloadProgress(
            so: Int,
            total: Int
        ): String? {
            // With no known total (0 or negative), null is returned instead of dividing by zero.
            // Callers then show the label without a percentage.
            if (total <= 0) {
                L.d(TAG, "getProgressString: return null")
                return null
            }
            // The multiplication is done in float, so so * 100 cannot overflow an Int. For
            // example, 1536 of 2048 gives "75.0%".
            val strProgress = String.format("%.1f%%", so * 100.0f / total)
            L.d(TAG, "getDownloadProgress: strProgress=$strProgress")
            return strProgress
        }

        /**
         * Formats the value without clamping: 42 gives "42%". The Install callback sends values of
         * 100 or more elsewhere instead of here.
         */
        private fun formatInstallProgress(progress: Int): String {
            val strProgress = String.format("%d%%", progress)
            L.d(TAG, "getProgressString: strProgress=$strProgress")
            return strProgress
        }
    }
}

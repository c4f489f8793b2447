/*
 * Hosts the app's main screen, a five-tab bottom bar backed by a RadioGroup, with Lottie icons and
 * fragments stacked in one frame layout. A checked-change on the group is the single entry point:
 * it calls setChoiceItem, which hides every fragment, cancels all tab animations, animates the old
 * tab out and the new one in, then shows or adds the tab's fragment by tag. Index 1 shows no
 * fragment; it launches the AI web page for a result, and the callback re-checks the earlier tab
 * through setTabIndex. currentTabIndex is the state these steps share and must be updated last.
 */
package com.cmcc.iot.lvju.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentTransaction
import cn.jpush.android.api.JPushInterface
import com.airbnb.lottie.LottieAnimationView
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMainBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.main.fragment.FindFragment
import com.cmcc.iot.lvju.ui.main.fragment.HomeFragment
import com.cmcc.iot.lvju.ui.main.fragment.LocateFragment
import com.cmcc.iot.lvju.ui.main.fragment.MineFragment
import com.cmcc.iot.lvju.ui.message.MessageTabFragment
import com.cmcc.iot.lvju.util.dpToPx
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.toast
import com.cmcc.model.ble.BluetoothDeviceManager

class MainActivity : AppBaseActivity() {
    private lateinit var binding: ActivityMainBinding

    /**首页*/
    private val homeFragment = HomeFragment()

    /**消息*/
    private val msgFragment = MessageTabFragment()

    /**我的*/
    private val mineFragment = MineFragment()

    /**位置*/
    private val locateFragment = LocateFragment()

    /**发现*/
    private val findFragment = FindFragment()

    /**
     * Activity-scoped view model; it registers the push id in onCreate and reloads user details on
     * every resume.
     */
    private val model: UserModel by viewModels()

    /** 当前选中的 Tab 索引 */
    private var currentTabIndex = 0

    /** 点击 AI Tab 前的 Tab 索引，AI 页 finish 后用于切回 */
    private var tabIndexBeforeJumpToAI = 0

    /** 从 AI 页返回后切回之前的 Tab */
    private val aiCustomerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Re-checks the radio button of the tab active before the jump, so the group listener runs
        // setChoiceItem again and restores that fragment and its icon.
        setTabIndex(tabIndexBeforeJumpToAI)
    }

    /** 底部 Tab 的 Lottie 控件，用于统一取消动画 */
    private val allTabLottieViews by lazy {
        // The location tab has no Lottie view, which is why the per-index helpers below skip index
        // 1.
        listOf(binding.lavDevice, binding.lavMessage, binding.lavMine, binding.lavFind)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Edge-to-edge with top padding forced to 0, so content draws under the status bar while
        // left, right and bottom insets still pad the root.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }

        initLottieAnimations()

        // Each radio id maps to a fixed tab index: device 0, location 1, message 2, mine 3, find
        // 4; any other id is ignored.
        binding.rgpNavigation.setOnCheckedChangeListener { _, i ->
            if (i == binding.rbDevice.id) {
                setChoiceItem(0)
            } else if (i == binding.rbLocation.id) {
                setChoiceItem(1)
            } else if (i == binding.rbMessage.id) {
                setChoiceItem(2)
            } else if (i == binding.rbMine.id) {
                setChoiceItem(3)
            } else if (i == binding.rbFind.id) {
                setChoiceItem(4)
            }
        }

        // Double-press exit: a press more than 2000 ms after the last recorded one toasts and
        // records the time, and a second press within 2000 ms finishes. Because currentTime starts
        // at 0, the first press always toasts.
        onBackPressedDispatcher.addCallback {
            if (System.currentTimeMillis() - currentTime > 2000) {
                toast("再按一次退出")
                currentTime = System.currentTimeMillis()
            } else {
                finish()
            }
        }
        // The stored switch defaults to true when missing, so the registration id is sent unless
        // it was explicitly turned off.
        val switch = (getGlobal("push_switch", true, "push_switch") ?: true) as Boolean
        if (switch) {
            // 绑定推送id
            val registrationID = JPushInterface.getRegistrationID(this)
            model.registerPushId(registrationID)
        }

        // Only on a fresh start; after recreation the fragment manager restores the tagged
        // fragments and their hidden or shown state itself.
        if (savedInstanceState == null) {
            setChoiceItem(0)
        }
        // The Bluetooth manager is initialised only when the flag is already set; otherwise the
        // flag is set, so the next creation initialises it.
        if (App.cleanBlueState) {
            BluetoothDeviceManager.getInstance().initialize(this)
        } else {
            App.cleanBlueState = true
        }

        // Android 13 以上需要的通知权限设置。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPostNotifyPermission()
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds.
     */
    private var currentTime: Long = 0

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only once in onCreate.
        model.getUserDetail_2()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Lottie 动画初始化：设备 Tab 加载选中动画并播放，其余 Tab 加载动画并重置为 progress=0。
     */
    private fun initLottieAnimations() {
        binding.lavDevice.setAnimation(R.raw.tab_home_anim_to_selected)
        playTabLottieFromStart(binding.lavDevice)

        binding.lavFind.setAnimation(R.raw.tab_community_anim)
        binding.lavFind.progress = 0f

        // Message and mine load their compositions with caching turned off; the other tabs keep
        // the default.
        binding.lavMessage.setCacheComposition(false)
        binding.lavMessage.setAnimation(R.raw.tab_message_anim2)
        binding.lavMessage.progress = 0f

        binding.lavMine.setCacheComposition(false)
        binding.lavMine.setAnimation(R.raw.tab_mine_anim2)
        binding.lavMine.progress = 0f
    }

    /** 从头播放一次并停在终帧，用于选中态。 */
    private fun playTabLottieFromStart(lottie: LottieAnimationView) {
        // Rewinds to the first frame so replaying a tab always starts from the beginning.
        lottie.setProgress(0f)
        // This adds another listener on every call; cancelAllTabAnimations removes them all, which
        // keeps them from piling up across tab switches.
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Pins the view on its last frame once playback ends, so the selected icon stays
                // in its final pose.
                lottie.progress = 1f
            }
        })
        lottie.playAnimation()
    }

    /** 取消所有 Tab 的动画与监听 */
    private fun cancelAllTabAnimations() {
        // Cancels playback and drops all listeners on every tab view, so no earlier end callback
        // can move a view's progress after the switch.
        allTabLottieViews.forEach { lottie ->
            lottie.cancelAnimation()
            lottie.removeAllAnimatorListeners()
            lottie.removeAllLottieOnCompositionLoadedListener()
        }
    }

    /** 播放选中 Tab 的动画 */
    private fun playTabSelectedAnimation(index: Int) {
        // Index 0 reloads its to-selected asset because the device icon uses separate assets for
        // selecting and deselecting. The other tabs replay one asset forward, and index 1 has
        // nothing to play.
        when (index) {
            0 -> {
                binding.lavDevice.setAnimation(R.raw.tab_home_anim_to_selected)
                playTabLottieFromStart(binding.lavDevice)
            }
            2 -> playTabLottieFromStart(binding.lavMessage)
            3 -> playTabLottieFromStart(binding.lavMine)
            4 -> playTabLottieFromStart(binding.lavFind)
        }
    }

    /**
     * Animates the tab being left. The device tab plays its to-normal asset, and the rest simply
     * snap back to frame 0.
     */
    private fun playTabUnselectedAnimation(index: Int) {
        if (index == 0) {
            // 设备 Tab 未选中资源为 to_normal
            binding.lavDevice.setAnimation(R.raw.tab_home_anim_to_normal)
            playTabLottieFromStart(binding.lavDevice)
        } else {
            resetTabProgressToZero(index)
        }
    }

    /**
     * Indices 0 and 1 are no-ops here, so the device tab's to-normal animation is never cut short
     * by the resets.
     */
    private fun resetTabProgressToZero(index: Int) {
        when (index) {
            2 -> binding.lavMessage.progress = 0f
            3 -> binding.lavMine.progress = 0f
            4 -> binding.lavFind.progress = 0f
        }
    }

    /** 非当前选中的 Tab 统一重置为 progress=0 */
    private fun resetAllOtherTabsToZero(exceptIndex: Int) {
        // Walks the fixed range 0..4, one index per tab.
        for (i in 0 until 5) {
            if (i != exceptIndex) resetTabProgressToZero(i)
        }
    }

    /**
     * Checking a button that is already checked fires no change event, so this then does nothing;
     * indices outside 0..4 are ignored as well.
     */
    fun setTabIndex(index: Int) {
        when (index) {
            0 -> binding.rbDevice.isChecked = true
            1 -> binding.rbLocation.isChecked = true
            2 -> binding.rbMessage.isChecked = true
            3 -> binding.rbMine.isChecked = true
            4 -> binding.rbFind.isChecked = true
        }
        // 由 setOnCheckedChangeListener 触发 setChoiceItem，由其中统一调用 playTabSelectedAnimation
    }

    /**
     * 切换 Fragment + 底部 Tab 选中态与 Lottie 动画。
     * - 先隐藏所有 Fragment 并取消所有 Tab 动画，再显示当前 Tab；索引 1 跳转 AI 客服页。
     * - Tab 点击由 setOnCheckedChangeListener 触发 setChoiceItem(index)。
     */
    private fun setChoiceItem(index: Int) {
        // The returned transaction already hides every fragment in the manager; the branches below
        // only re-show one.
        val transaction = hideFragments()
        cancelAllTabAnimations()

        // 先处理上一个 Tab 的未选中状态
        if (currentTabIndex != index) {
            // Skipped when the same index is chosen again, e.g. the initial setChoiceItem(0) from
            // onCreate.
            playTabUnselectedAnimation(currentTabIndex)
        }

        // 再显示并选中当前 Fragment
        var radioButton: RadioButton? = null
        when (index) {
            0 -> {
                // The fragment is looked up by tag first, so an instance restored after recreation
                // is reused instead of the fresh field.
                val homeFragment = supportFragmentManager.findFragmentByTag("device")
                // The fragment is added only when its tag is not yet registered; otherwise the
                // registered one (possibly restored) is just shown.
                if (homeFragment == null) {
                    transaction.add(R.id.frame_layout, this.homeFragment, "device")
                }
                transaction.show(homeFragment ?: this.homeFragment)
                radioButton = binding.rbDevice
            }

            1 -> {
                // Missing or unparsable stored vehicle JSON falls back to an empty VehicleInfo, so
                // reading vin below does not fail.
                val cver = parseJson(getGlobal("current_vehicle", "").toString(), VehicleInfo::class.java) ?: VehicleInfo()
                // AI 客服优先用定位所在城市，不足时再用最后一次缓存
                val (city, lng, lat) = resolveCityAndLatLngForAi()
                // Saved before currentTabIndex becomes 1, so the result callback can return to it.
                // No fragment is shown and no button scales for this index, so the frame stays
                // empty until then.
                tabIndexBeforeJumpToAI = currentTabIndex
                // The query string carries the token, longitude, latitude, city and a text
                // parameter with the current vehicle's vin, all concatenated without encoding.
                aiCustomerLauncher.launch(Intent(this, AICustomerWebActivity::class.java).putExtra("url", "https://services.company.example:20083/ai_user/login?token=" + App.TOKEN + "&lng=" + lng + "&lat=" + lat + "&city=" + city + "&txt=当前用户使用的车是" + cver.vin))
            }

            2 -> {
                val msgFragment = supportFragmentManager.findFragmentByTag("msg")
                if (msgFragment == null) {
                    transaction.add(R.id.frame_layout, this.msgFragment, "msg")
                }
                transaction.show(msgFragment ?: this.msgFragment)
                radioButton = binding.rbMessage
            }

            3 -> {
                val mineFragment = supportFragmentManager.findFragmentByTag("mine")
                if (mineFragment == null) {
                    transaction.add(R.id.frame_layout, this.mineFragment, "mine")
                }
                transaction.show(mineFragment ?: this.mineFragment)
                radioButton = binding.rbMine
            }

            4 -> {
                val findFragment = supportFragmentManager.findFragmentByTag("find")
                if (findFragment == null) {
                    transaction.add(R.id.frame_layout, this.findFragment, "find")
                }
                transaction.show(findFragment ?: this.findFragment)
                radioButton = binding.rbFind
            }
        }

        // Allows the commit even after state has been saved, e.g. when reached from the
        // activity-result callback. Such a commit can be lost if the activity is then destroyed.
        transaction.commitAllowingStateLoss()

        // 播放当前 Tab 的选中动画，并把其他 Tab 全部归零
        playTabSelectedAnimation(index)
        // This runs after the selected animation starts; because index 0 is skipped by the reset,
        // a device icon still playing to-normal is left running.
        resetAllOtherTabsToZero(index)

        // Updated only after the old tab was animated out, because playTabUnselectedAnimation
        // above reads the previous value.
        currentTabIndex = index

        // 添加RadioButton缩放动画
        val allButtons = listOf(
            binding.rbDevice,
            binding.rbLocation,
            binding.rbMessage,
            binding.rbMine,
            binding.rbFind
        )
        // Resets every button first so a previously enlarged tab shrinks back before the new one
        // grows.
        allButtons.forEach {
            it.scaleX = 1.0f
            it.scaleY = 1.0f
        }
        radioButton?.let {
            // X and Y are animated by two separate 200 ms animators from 1.0 to 1.15. The button
            // stays enlarged until the next switch resets it.
            val scaleAnim = ObjectAnimator.ofFloat(it, "scaleX", 1.0f, 1.15f)
            scaleAnim.duration = 200
            scaleAnim.start()
            val scaleAnimY = ObjectAnimator.ofFloat(it, "scaleY", 1.0f, 1.15f)
            scaleAnimY.duration = 200
            scaleAnimY.start()
        }
    }

    fun hideMenu() {
        // Casts the layout params, so the frame layout's parent must be a ConstraintLayout or this
        // throws.
        binding.frameLayout.layoutParams = (binding.frameLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = dpToPx(0)
        }
        binding.layoutNavigation.visibility = View.GONE
    }

    fun showMenu() {
        // frameLayout 底部外边距设为 -20dp
        binding.frameLayout.layoutParams = (binding.frameLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            // A negative margin lets the content extend 20 dp under the visible navigation bar;
            // hideMenu sets it back to 0.
            bottomMargin = dpToPx(-20)
        }
        binding.layoutNavigation.visibility = View.VISIBLE
    }

    /**
     * 解析所在城市及经纬度（供 AI 客服使用）。
     * 优先用 App 中的定位城市及经纬度；缺省时用最后一次缓存，缓存城市为空则用台州市。
     */
    private fun resolveCityAndLatLngForAi(): Triple<String, String, String> {
        // The city set in App wins; null coordinates become empty strings. Example: App.city "A",
        // longitude null, latitude "30" gives ("A", "", "30").
        val cachedCity = App.city
        if (!cachedCity.isNullOrBlank()) {
            return Triple(cachedCity, App.longitude ?: "", App.latitude ?: "")
        }
        // Values that are missing or not strings become "". A blank cached city is replaced by the
        // built-in default city, while blank coordinates are passed on as "".
        val lastC = getGlobal("last_city", "") as? String ?: ""
        val city = lastC.ifBlank { "台州市" }
        val lng = getGlobal("last_longitude", "") as? String ?: ""
        val lat = getGlobal("last_latitude", "") as? String ?: ""
        return Triple(city, lng, lat)
    }


    /**
     * The caller must add, show and commit; this only begins the transaction and queues a hide for
     * every fragment the manager holds, tab-owned or not.
     */
    private fun hideFragments(): FragmentTransaction {
        // 开启一个Fragment事务
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // 隐藏所有Fragment
        supportFragmentManager.fragments.forEach {
            transaction.hide(it)
        }
        return transaction
    }

}

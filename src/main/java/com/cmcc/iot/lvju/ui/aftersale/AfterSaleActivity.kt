/*
 * Shows an after-sale screen built around one featured store, with entry points to service
 * records, more stores, fault repair and phone calls. On creation it requests stores for a default
 * city with no coordinates. When a location fix arrives, it requests again with that fix's city
 * and coordinates and writes them into the shared App fields. The stores observer fills the card
 * from the first result and keeps it in `store`, which the details, navigation and call handlers
 * read.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.amap.api.location.AMapLocation
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.databinding.ActivityAfterSaleBinding
import com.cmcc.iot.lvju.dialog.MapChooseDialog
import com.cmcc.iot.lvju.ui.aftersale.model.StoresModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast

class AfterSaleActivity : AppBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityAfterSaleBinding
    private val model: StoresModel by viewModels()
    /**
     * Starts as an empty StoreBean and is replaced only when a non-empty store list arrives, so
     * the handlers can act on empty fields before the first result.
     */
    private var store: StoreBean = StoreBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAfterSaleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge drawing is enabled here, and setupEdgeToEdge then moves the status-bar
        // inset onto the top bar instead of the root view.
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()
        checkLocationPermissionAndRun()
        setupClickListeners()
        initObserver()

        // The default-city request goes out right away, so the card can fill before any location
        // fix. A later fix issues a second request whose result replaces this one.
        binding.tvType.setText("服务门店")
        App.city = "台州市"
        App.latitude = ""
        App.longitude = ""
        model.getBasicList("台州市", "", "", "", "1")
    }

    @SuppressLint("SetTextI18n")
    override fun handleLocationResult(location: AMapLocation) {
        super.handleLocationResult(location)
        // One fix is enough, so updates stop before the request is sent. The loading tip shown
        // next is hidden by the stores observer when the result arrives.
        stopLocation()
        showTipLoading()

        // A fix with an empty city falls back to the same default-city request that onCreate
        // makes, with blank coordinates in App.
        if (location.city.isEmpty()) {
            binding.tvType.setText("服务门店")
            App.city = "台州市"
            App.latitude = ""
            App.longitude = ""
            model.getBasicList("台州市", "", "", "", "1")
        } else {
            binding.tvType.setText("附近门店")
            App.city = location.city
            App.latitude = location.latitude.toString()
            App.longitude = location.longitude.toString()
            // getBasicList takes longitude before latitude, so the order here is the reverse of
            // the App assignments above.
            model.getBasicList(
                location.city,
                location.longitude.toString(),
                location.latitude.toString(),
                "",
                "1"
            )
        }
    }

    private fun initObserver() {

        // Every emission hides the loading tip, even a null list, which is then ignored.
        model.stores.safeObserve(this) { data ->
            hideTipLoading()
            data?.let {
                if (it.size > 0) {
                    // Only the first store is shown. Fields are copied into views once, so a later
                    // list replaces the whole card.
                    store = it[0]
                    binding.tvShopName.text = store.storeName
                    binding.ratingBar.rating = store.score!!.toFloat()
                    binding.tvShopRating.text = "${store.score}分"
                    binding.tvShopAddress.text = store.brandStoreAdress

                    if (store.businessDays.isNullOrEmpty()) {
                        binding.tvShopWeek.isVisible = false
                    } else {
                        binding.tvShopWeek.text = store.businessDays
                        binding.tvShopWeek.isVisible = true
                    }

                    if (store.businessHours.isNullOrEmpty()) {
                        binding.tvShopHours.isVisible = false
                    } else {
                        binding.tvShopHours.text = store.businessHours
                        binding.tvShopHours.isVisible = true
                    }

                    if (store.distance.isNullOrEmpty()) {
                        binding.tvShopDistance.text = ""
                    } else {
                        binding.tvShopDistance.text = "${store.distance}km"
                    }
                } else if (App.latitude != "") {
                    // An empty location-based result resets to the default city with no
                    // coordinates and requests again.
                    binding.tvType.setText("服务门店")
                    App.city = "台州市"
                    App.latitude = ""
                    App.longitude = ""
                    model.getBasicList("台州市", "", "", "", "1")
                }
            }
        }
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root keeps side and bottom insets but no top padding. The top inset goes to
            // asTopbar so its background reaches under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.asTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.after_sale_service)
    }

    private fun setupClickListeners() {
        binding.tvMoreShops.setOnClickListener(this)
        binding.btnNavigation.setOnClickListener(this)
        binding.btnPhone.setOnClickListener(this)
        binding.llFaultRepair.setOnClickListener(this)
        binding.tvCustomerService.setOnClickListener(this)
        binding.llShopDetails.setOnClickListener(this)
        binding.llServices.setOnClickListener(this)

        // App.phone is read only once, at setup, so later changes to it do not update this label.
        binding.tvCustomerService.text = "客服电话：${App.phone}"
    }

    @SuppressLint("InflateParams", "NewApi", "InlinedApi")
    override fun onClick(v: View?) {
        // Dispatches on view id. A null view or an unlisted id does nothing.
        when (v?.id) {
            R.id.ll_services -> { //服务记录
                navigateToServiceRecord()
            }

            R.id.ll_shop_details -> {
                // 门店详情
                navigateToStoreDetails()
            }

            R.id.tv_more_shops -> {
                // 更多门店
                navigateToStoreService()
            }

            R.id.btn_navigation -> {
                // 导航
                showMapSelector()
            }

            R.id.btn_phone -> {
                // 拨打门店电话
                callShop()
            }

            R.id.ll_fault_repair -> {
                navigateToFaultRepair()
            }

            R.id.tv_customer_service -> {
                callCustomerService()
            }
        }
    }

    /**
     * 导航到服务记录页面
     */
    private fun navigateToServiceRecord() {
        val intent = Intent(this, ServiceRecordActivity::class.java)
        startActivity(intent)
    }

    /**
     * 导航到门店详情
     */
    private fun navigateToStoreDetails() {
        if (store == null) return
        val intent = Intent(this, StoreDetailsActivity::class.java)
        // Passes whatever `store` currently holds, which is the empty default until a non-empty
        // list has arrived.
        intent.putExtra("Store", store)
        startActivity(intent)
    }

    /**
     * 导航到更多门店
     */
    private fun navigateToStoreService() {
        val intent = Intent(this, StoreServiceActivity::class.java)
        startActivity(intent)
    }

    /**
     * 显示地图选择器
     */
    private fun showMapSelector() {
        // All three store fields must be non-empty as strings before the map chooser opens.
        // Otherwise a toast explains that navigation is unavailable.
        if (store.brandStoreAdress.toString().isNotEmpty() &&
            store.latitude.toString().isNotEmpty() &&
            store.longitude.toString().isNotEmpty()
        ) {
            val dialog = MapChooseDialog(this)
            dialog.show(
                store.brandStoreAdress,
                store.latitude,
                store.longitude
            )
        } else {
            toast("门店信息不完整，无法导航")
        }
    }

    private fun callShop() {
        // Only a null phone number shows the toast. A non-null value, even an empty one, is handed
        // to Call.
        store.storeBossPhone?.let {
            Call(it)
        } ?: run {
            toast("暂无联系电话")
        }
    }

    /**
     * 故障报修
     */
    private fun navigateToFaultRepair() {
        val intent = Intent(this, FaultRepairActivity::class.java)
        startActivity(intent)
    }

    private fun callCustomerService() {
        // Uses the current App.phone at click time, which may differ from the label text set
        // during setup.
        App.phone?.let {
            Call(it)
        } ?: run {
            toast("暂无联系电话")
        }
    }
}

/*
 * Shows the service stores for a city with a search box, a search history, a city picker and
 * pull-to-refresh, and opens a store's details when one is tapped. Every trigger (start-up, city
 * pick, search, refresh, location result) ends in a StoresModel.getBasicList request, and the
 * stores observer draws the result into StoreAdapter. The shared isRefresh flag decides whether a
 * result replaces the list or is appended to it. The search history is a JSON list of up to five
 * strings saved under the "City_Search_History" key, and the history panel and the store list take
 * turns being visible.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.StoreAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.Citys
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.databinding.ActivityStoreServiceBinding
import com.cmcc.iot.lvju.dialog.MapChooseDialog
import com.cmcc.iot.lvju.ui.aftersale.model.StoresModel
import com.cmcc.iot.lvju.util.CityPickerHelper
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StoreServiceActivity : AppBaseActivity(), View.OnClickListener {
    
    private val model by viewModels<StoresModel>()
    private lateinit var binding: ActivityStoreServiceBinding
    /**
     * Filled only by the citys observer; showCityPicker does nothing until then.
     */
    private lateinit var cityList: List<Citys>
    /**
     * The list behind the history ListView, reloaded from storage each time showSearchHistory
     * runs, so it is replaced rather than kept between showings.
     */
    private lateinit var resultList: ArrayList<String>
    private val mAdapter = StoreAdapter()
    /**
     * True means the next stores result replaces the adapter data; false means it is appended as a
     * further page.
     */
    private var isRefresh = true
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()
        
        // Listeners and observers are set before the first requests; the loading tip is hidden by
        // whichever observer fires.
        initData()
        initObserver()
        showTipLoading()
        model.getCityList()
        getReviewsData("")
    }
    
    /**
     * The root takes the side and bottom insets and the top bar takes the status-bar height, so
     * the bar's background runs under the status bar. Returning the insets unconsumed passes them
     * on to child views.
     */
    private fun setupEdgeToEdge() {
        // Handle system UI insets for both layouts
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply to the root view
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // Apply to the top bar layout
            binding.ssTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    private fun setupTopBar() {
        with(binding.topbar) {
            addLeftBackImageButton().setOnClickListener { finish() }
            setTitle("服务门店")
        }
    }
    
    private fun initData() {
        binding.tvCity.text = App.city
        setupClickListeners()
        setupSearchInputListener()
        setupSearchHistory()
        setupRecyclerView()
        setupRefreshAndLoadMore()
    }
    
    private fun setupClickListeners() {
        binding.llCity.setOnClickListener(this)
        binding.tvSearch.setOnClickListener(this)
        binding.llDelete.setOnClickListener(this)
    }
    
    private fun setupSearchInputListener() {
        // An empty key makes doSearchShop read the typed text itself.
        binding.edtInputAddress.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearchShop("")
                hideKeyboard()
                true
            } else false
        }
        
        // Returning false leaves normal focus and cursor handling in place; the touch only opens
        // the history panel as well.
        binding.edtInputAddress.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showSearchHistory()
            }
            false
        }
    }
    
    private fun setupSearchHistory() {
        binding.lvHistory.setOnItemClickListener { parent, view, position, id ->
            val searchKey = resultList[position]
            // A history entry is never empty, so it is searched as-is and the input field's text
            // is ignored.
            doSearchShop(searchKey)
        }
    }
    
    private fun showSearchHistory() {
        binding.swipeRefresh.visibility = View.GONE
        binding.llHistory.visibility = View.VISIBLE
        
        val historyJson = getGlobal("City_Search_History", "")?.toString()
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        // A missing, empty or malformed stored value falls back to an empty list instead of
        // failing.
        resultList = try {
            Gson().fromJson(historyJson, listType) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
        
        val adapter = ArrayAdapter(this, R.layout.history_item, resultList)
        binding.lvHistory.adapter = adapter
    }
    
    private fun setupRecyclerView() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
        
        // Set up listeners
        mAdapter.setOnPhoneClickListener(object : StoreAdapter.OnPhoneClickListener {
            override fun onOperationClick(item: StoreBean, position: Int) {
                val phone = item.storeBossPhone
                // A store without a boss phone gets a toast instead of a call.
                if (phone != null) {
                    Call(phone)
                } else {
                    toast("暂无联系电话")
                }
            }
        })
        
        mAdapter.setNavigationClickListener(object : StoreAdapter.NavigationClickListener {
            override fun onOperationClick(item: StoreBean, position: Int) {
                val dialog = MapChooseDialog(this@StoreServiceActivity)
                dialog.show(item.brandStoreAdress, item.latitude, item.longitude)
            }
        })
        
        mAdapter.setOnItemClickListener(object : StoreAdapter.OnItemClickListener {
            override fun onItemClick(item: StoreBean, position: Int) {
                navigateToShopDetails(item)
            }
        })
    }
    
    private fun setupRefreshAndLoadMore() {
        initRefresh()
    }
    
    private fun initObserver() {
        model.stores.safeObserve(this) { list ->
            hideTipLoading()
            binding.swipeRefresh.visibility = View.VISIBLE
            binding.llHistory.visibility = View.GONE
            if (isRefresh) {
                mAdapter.setNewData(list)
                binding.swipeRefresh.isRefreshing = false
                mAdapter.loadMoreComplete()
                // A null list counts as size 0. With fewer than 10 items, paging ends, so 7
                // results close load-more, while 0 results show the empty view instead.
                val size = list?.size ?: 0
                if (size == 0) {
                    mAdapter.setEmptyView(R.layout.view_empty, binding.recyclerview)
                } else if (size < 10) {
                    mAdapter.loadMoreEnd()
                }
            } else {
                mAdapter.addData(list ?: emptyList())
                mAdapter.loadMoreComplete()
                val size = list?.size ?: 0
                // An appended page shorter than 10 items is taken as the last one.
                if (size == 0 || size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
        }
        
        model.citys.safeObserve(this) { list ->
            hideTipLoading()
            cityList = list!!
        }
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_city -> showCityPicker()
            R.id.tv_search -> doSearchShop("")
            R.id.ll_delete -> clearSearchHistory()
        }
    }
    
    private fun showCityPicker() {
        if (!::cityList.isInitialized) return
        val helper = CityPickerHelper(this)
        // If no city is set yet, "空" is passed as the current city. A pick updates both the label
        // and App.city, then reloads the list with no store name.
        helper.show(cityList, App.city ?: "空") { city ->
            binding.tvCity.text = city
            App.city = city
            isRefresh = true
            getReviewsData("")
        }
    }
    
    private fun doSearchShop(et: String) {
        var searchText = et
        // An empty argument means "use the input field", trimmed of spaces.
        if (searchText.isEmpty()) {
            searchText = binding.edtInputAddress.text.toString().trim()
        }
        saveSearchHistory(searchText)
        isRefresh = true
        getReviewsData(searchText)
    }
    
    private fun saveSearchHistory(searchText: String) {
        if (searchText.isNotEmpty()) {
            // resultList is loaded in showSearchHistory; a search typed before the field was
            // touched loads it here first.
            if (!::resultList.isInitialized) showSearchHistory()
            // A repeat search is not moved to the front and not saved again. For example, with
            // five entries a through e, searching f gives [f,a,b,c,d,e] in memory but stores only
            // [f,a,b,c,d].
            if (!resultList.contains(searchText)) {
                resultList.add(0, searchText)
                val json = Gson().toJson(resultList.take(5)) // 只保存最近5条
                storeGlobal("City_Search_History", json)
            }
        }
    }
    
    private fun clearSearchHistory() {
        // An empty stored value reads back as an empty list in showSearchHistory.
        storeGlobal("City_Search_History", "")
        resultList.clear()
        
        val adapter = ArrayAdapter(this, R.layout.history_item, resultList)
        binding.lvHistory.adapter = adapter
    }
    
    override fun handleLocationResult(location: AMapLocation) {
        super.handleLocationResult(location)
        // Location is stopped after the first result, so later position changes do not reload the
        // list.
        stopLocation()
        isRefresh = true
        showTipLoading()
        
        // With no city, the request uses the fixed city and empty coordinates, and App.city is
        // left unchanged.
        if (location.city.isEmpty()) {
            // 定位失败，默认为台州市
            binding.tvCity.text = "台州市"
            model.getBasicList("台州市", "", "", "", "")
        } else {
            App.city = location.city
            binding.tvCity.text = location.city
            getReviewsData("")
        }
    }
    
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.edtInputAddress.windowToken, 0)
    }
    
    private fun initRefresh() {
        // Refreshing drops any typed search text and reloads the whole list for the current city.
        binding.swipeRefresh.setOnRefreshListener {
            isRefresh = true
            getReviewsData("")
        }
    }
    
    private fun getReviewsData(storeName: String) {
        // The city and coordinates come from App, so they reflect the last pick or location fix.
        // The last argument is always empty here.
        model.getBasicList(App.city, App.longitude, App.latitude, storeName, "")
    }
    
    private fun navigateToShopDetails(item: StoreBean) {
        val intent = Intent(this, StoreDetailsActivity::class.java)
        // The whole StoreBean goes to the details screen under the "Store" key.
        intent.putExtra("Store", item)
        startActivity(intent)
    }
}

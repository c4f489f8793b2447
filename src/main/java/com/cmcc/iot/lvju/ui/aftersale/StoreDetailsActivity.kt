/*
 * Shows one store, passed in the launching intent under the key "Store", together with a list of
 * its reviews. onCreate inflates the layout, fits the bars around the system insets, adds the back
 * button and then calls initView, which reads the store, fills its fields, wires the clicks, the
 * list and pull-to-refresh, and requests the first reviews; only after that does initObserver
 * subscribe to the model. Reviews come back through model.evaluates and fill the adapter. A result
 * on model.msg with a positive code, such as after a delete, triggers a reload.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.EvaluateAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.Evaluate
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.databinding.ActivityStoreDetailsBinding
import com.cmcc.iot.lvju.dialog.MapChooseDialog
import com.cmcc.iot.lvju.ui.aftersale.model.EvaluateModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.toast

class StoreDetailsActivity : AppBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityStoreDetailsBinding
    private val model: EvaluateModel by viewModels()
    /**
     * Replaced in getStore by the intent value, which may be null, so every read goes through safe
     * calls.
     */
    private var store: StoreBean? = StoreBean()
    private val mAdapter = EvaluateAdapter()
    /**
     * Chooses whether arriving reviews replace the list (true) or are appended to it (false).
     */
    private var isRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 启用边到边显示
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()
        initView()
        initObserver()
    }

    private fun initObserver() {
        // On refresh the list is replaced, the spinner stops and the empty layout shows for an
        // empty result; otherwise items are appended and loading is marked as ended.
        model.evaluates.safeObserve(this) { bean ->
            hideTipLoading()
            bean?.let {
                if (it.size > 0) {
                }
                if (isRefresh) {
                    mAdapter.setNewData(bean)
                    binding.swipeRefresh.setRefreshing(false)
                    mAdapter.loadMoreComplete()
                    if (bean?.isEmpty() == true) {
                        mAdapter.setEmptyView(R.layout.view_empty, binding.recyclerview)
                    }
                } else {
                    mAdapter.addData(bean!!)
                    mAdapter.loadMoreComplete()
                    mAdapter.loadMoreEnd()
                }
                // The count reflects the adapter after the update, so three loaded reviews show
                // 评价（3）.
                binding.tvStoreReviewsNum.text = "评价（${mAdapter.data.size}）"
            }
        }
        model.msg.safeObserve(this){ bean:LJBaseBean<String>? ->
            hideTipLoading()
            // The data text is toasted, and a code above zero reloads the reviews so a deleted
            // item disappears.
            bean?.let {
                it.data?.let { toast(it) }
                if (it.code>0){
                    getReviewsData()
                }
            }
        }
    }


    /**
     * 设置边到边显示适配
     */
    private fun setupEdgeToEdge() {
        // 设置根视图的边距适配
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // 底部导航栏高度
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            
            // 設置操作ActionBar（topbar）边距
            binding.sdTopbar.setPadding(0, systemBars.top, 0, 0)
            
            // Returning the insets unchanged leaves them unconsumed.
            insets
        }
    }
    
    /**
     * 设置TopBar的返回按钮和标题
     */
    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle(R.string.store_details)
    }

    private fun initView() {
        bindStoreData()
        setupClickListeners()
        setupRecyclerView()
        setupRefreshAndLoadMore()
        getReviewsData()
    }

    private fun bindStoreData() {
        // Must run first, since every field below reads store.
        getStore()
        binding.tvStoreName.text = store?.storeName
        binding.ratingBar.rating = store?.score?.toFloat()!!
        binding.tvStoreRating.text = "${store?.score}分"
        binding.tvStoreAddress.text = store?.brandStoreAdress
        
        // Empty business days or hours hide their views, whereas an empty distance only blanks its
        // text; a distance of "2.5" shows as 2.5km.
        if (!store?.businessDays.isNullOrEmpty()) {
            binding.tvStoreWeek.text = store?.businessDays
        }else{
            binding.tvStoreWeek.visibility = View.GONE
        }
        if (!store?.businessHours.isNullOrEmpty()) {
            binding.tvStoreHours.text = store?.businessHours
        }else{
            binding.tvStoreHours.visibility = View.GONE
        }
        if (!store?.distance.isNullOrEmpty()) {
            binding.tvStoreDistance.text = "${store?.distance}km"
        }else{
            binding.tvStoreDistance.text = ""
        }
    }

    @Suppress("DEPRECATION")
    private fun getStore() {
        // Android 13 (TIRAMISU) and later use the typed lookup, and older versions cast instead;
        // either way the result is null when the extra is absent.
        store = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("Store", StoreBean::class.java)
        } else {
            intent.getSerializableExtra("Store") as StoreBean?
        }
    }

    private fun setupClickListeners() {
        binding.btnNavigation.setOnClickListener(this)
        binding.btnPhone.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
        // Deleting a review sends its id to the model, and items without an id are ignored.
        mAdapter.setOnDeleteListener(object : EvaluateAdapter.OnDeleteListener{
            override fun onDeleteListener(item: Evaluate, position: Int) {
                item.id?.let { deleteReview(it) }
            }
        })

        // The adapter is still empty here, so the count starts at zero.
        binding.tvStoreReviewsNum.text = "评价（${mAdapter.data.size}）"
    }

    private fun setupRefreshAndLoadMore() {
        initRefresh()
    }

    private fun initRefresh() {
        binding.swipeRefresh.apply {
            setOnRefreshListener {
                getReviewsData()
            }
        }
    }

    private fun getReviewsData() {
        showTipLoading()
        // Nothing is requested when the store or its storeNo is null.
        store?.storeNo?.let {
            model.getEvaluate(it)
        }
    }
    private fun deleteReview(s:String) {
        showTipLoading()
        model.deleteEvaluate(s)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_navigation -> {
                showMapSelector()
            }

            R.id.btn_phone -> {
                callStore()
            }
        }
    }

    private fun showMapSelector() {
        // The address and coordinates are passed as they are, even when null.
        MapChooseDialog(this).show(store?.brandStoreAdress, store?.latitude, store?.longitude)
    }

    private fun callStore() {
        store?.storeBossPhone?.let {
            // When the store or its phone is null, a toast reports that there is no contact
            // number.
            Call(it)
        }?:toast("暂无联系电话")
    }
}

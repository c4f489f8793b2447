/*
 * Shows the vehicle brands that the view model returns for the VIN passed in, and hands the user's
 * choice back to the caller. Pull-to-refresh calls queryProjectBrand. The brandList observer then
 * fills the adapter and hides the quick-choose option when there are matches. When exactly one
 * brand matches, it opens the model screen on its own. Tapping a brand stores it in currentBrand
 * and launches ModelChooseModelActivity, whose OK result is forwarded after any missing brand id
 * or name is filled from currentBrand.
 */
package com.cmcc.iot.lvju.ui.vehicle.brand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.ProjectBrand
import com.cmcc.iot.lvju.databinding.ActivityChooseBrandBinding
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VMModel
import com.cmcc.iot.lvju.util.safeObserve
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

/**
 * 选择品牌
 */
class ModelChooseActivity : AppBaseActivity() {

    private lateinit var binding: ActivityChooseBrandBinding

    private val model: VMModel by viewModels()
    private val mAdapter = BrandAdapter()
    /**
     * Assigned before every launch of the model screen, because the result callback falls back to
     * it for the id and name.
     */
    private var currentBrand: ProjectBrand? = null
    var vin: String? = ""
        private set
    var needChooseStyle = false  //是否需要选择车品牌、车型和款式
        private set

    /**
     * Only RESULT_OK is handled. Any other result leaves this screen open so the user can pick
     * again.
     */
    private val launchChooseModel = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            var modelId = it.data?.getIntExtra("choose_brand_id", 0)
            var modelName = it.data?.getStringExtra("choose_brand_name")
            // getIntExtra gives 0 when the extra is absent, so 0 counts as not supplied. For
            // example, if the child returns no id and currentBrand has id 12, the result carries
            // 12. With no current brand it carries -1.
            if (modelId == 0) {
                modelId = currentBrand?.id?.toInt() ?: -1
            }
            if (modelName.isNullOrEmpty()) {
                modelName = currentBrand?.brandName
            }
            // Extras are written onto the child's own intent, so other extras it returned pass
            // through with them.
            setResult(
                Activity.RESULT_OK, it.data
                    ?.putExtra("choose_brand_id", modelId)
                    ?.putExtra("choose_brand_name", modelName)
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseBrandBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //获取上个页面传递过来的参数
        vin = intent?.getStringExtra("vin")
        // Defaults to false when the intent or extra is missing, and is forwarded unchanged to the
        // model screen.
        needChooseStyle = intent?.getBooleanExtra("needChooseStyle", false) ?: false
        initView()
    }

    private fun initView() {
        //<editor-fold desc="边际处理">
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Side and bottom insets pad the root, while the top inset pads only the top bar
            // container.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        //</editor-fold>

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("品牌选择")
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(this@ModelChooseActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(R.layout.view_empty, binding.recyclerview)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            currentBrand = mAdapter.getItem(position)
            launchChooseModel.launch(
                Intent(this, ModelChooseModelActivity::class.java)
                    .putExtra("needChooseStyle", needChooseStyle)
                    .putExtra("brandId", currentBrand?.id)
                    .putExtra("brandName", currentBrand?.brandName)
            )
        }
        binding.refreshLayout.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveRefreshView(offset: Int) {}
            override fun onMoveTarget(offset: Int) {}
            // Sends an empty string when no VIN was passed.
            override fun onRefresh() {
                model.queryProjectBrand(vin ?: "")
            }
        })

        // Skips the model screen and returns -1 with a fixed name, the same id the result callback
        // uses when no brand is known.
        findViewById<View>(R.id.quick_choose_brand).setOnClickListener {
            setResult(
                Activity.RESULT_OK, Intent()
                    .putExtra("choose_brand_id", -1)
                    .putExtra("choose_brand_name", "其他")
            )
            finish()
        }

        // 首次请求数据
        binding.refreshLayout.setToRefreshDirectly()
        //<editor-fold desc="监听数据">
        model.requestLoading.safeObserve(this) {
            // 当主动发起的网络请求结束时就停止下拉刷新的动画
            if (!it) {
                // Ends the refresh animation once the request reports it is no longer loading.
                binding.refreshLayout.finishRefresh()
            }
        }
        // With matches, only matchBrandList is shown and the quick-choose view is hidden.
        // Otherwise relatedBrandList is shown and that view keeps its current visibility.
        model.brandList.safeObserve(this) {
            if (!it.matchBrandList.isNullOrEmpty()) {
                mAdapter.setNewData(it.matchBrandList)
                binding.quickChooseBrand.visibility = View.GONE
                // A single match opens the model screen at once, the same as tapping the first
                // row.
                if (it.matchBrandList?.size == 1) {
                    // 自动跳转
                    currentBrand = mAdapter.getItem(0)
                    launchChooseModel.launch(
                        Intent(this, ModelChooseModelActivity::class.java)
                            .putExtra("needChooseStyle", needChooseStyle)
                            .putExtra("brandId", currentBrand?.id)
                            .putExtra("brandName", currentBrand?.brandName)
                    )
                }
            } else {
                mAdapter.setNewData(it.relatedBrandList)
            }
        }
        //</editor-fold>
    }

    /**
     * Binds each row to item_brand_list: the brand name goes into the text view, and Glide loads
     * the logo URL without the default crossfade.
     */
    class BrandAdapter : BaseQuickAdapter<ProjectBrand, BaseViewHolder>(R.layout.item_brand_list) {

        override fun convert(helper: BaseViewHolder, item: ProjectBrand) {
            helper.setText(R.id.item_tv_brand_name, item.brandName)
            Glide.with(mContext)
                .load(item.logo)
                .dontAnimate()
                .into(helper.getView<ImageView>(R.id.item_iv_brand_logo))
        }
    }

    companion object
}

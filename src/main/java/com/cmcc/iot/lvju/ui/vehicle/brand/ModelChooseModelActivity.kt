/*
 * Lets the user pick a vehicle model for the brand named in the intent, showing models grouped
 * into sticky sections by series name and fetched page by page through VMModel.queryVMPage. A page
 * is requested on start, on the keyboard search action, when the search box is emptied and when
 * the adapter asks for more. Each vmPage result is merged into mSectionList, either grouped by
 * series or, while the box holds text, as matches in one section. mPageNo is the shared cursor:
 * callers reset it to 0 before a fresh load, and the observer advances it after each page. Picking
 * a model returns its data as the activity result, or calls model.queryVMPattern when
 * needChooseStyle is set.
 */
package com.cmcc.iot.lvju.ui.vehicle.brand

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.ModelChooseSectionAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.SaleContentBean
import com.cmcc.iot.lvju.bean.SaleHeaderBean
import com.cmcc.iot.lvju.databinding.ActivityChooseVmBinding
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VMModel
import com.cmcc.iot.lvju.util.safeObserve
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter

class ModelChooseModelActivity : AppBaseActivity() {
    companion object {

    }

    private lateinit var binding: ActivityChooseVmBinding
    /**
     * When true, the related brother brand list is not queried on start.
     */
    private var brotherComing = false
    var brandId: String = ""
        private set
    var brandName: String = ""
        private set
    private lateinit var mAdapter: ModelChooseSectionAdapter
    /**
     * Index of the next page to request; a result that arrives while it is 0 replaces the existing
     * sections instead of extending them.
     */
    private var mPageNo = 0
    var needChooseStyle: Boolean = false
        private set
    /**
     * The section that last asked for more data; its loading state is ended with no items whenever
     * a page opens a new series section.
     */
    private var qmuiSection: QMUISection<SaleHeaderBean, SaleContentBean>? = null
    /**
     * Sections built from the pages received so far; while searching it holds only the single
     * section of matches.
     */
    private val mSectionList = mutableListOf<QMUISection<SaleHeaderBean, SaleContentBean>>()

    /**
     * Stays -1 until a list item is clicked.
     */
    private var vmModelId: Int = -1
    private var vmModelName: String = ""
    private var vmModelImgUrl: String = ""

    private val model: VMModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_vm)
        binding = ActivityChooseVmBinding.inflate(
            layoutInflater
        )

        setContentView(binding.root)
        enableEdgeToEdge()
        // Side and bottom system bar insets pad the root, whose top stays 0; the top inset pads
        // only llTopbar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val inst = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = inst.left,
                right = inst.right,
                bottom = inst.bottom,
                top = 0
            )
            binding.llTopbar.updatePadding(left = 0, right = 0, top = inst.top, bottom = 0)
            insets
        }

        // Absent extras fall back to false or an empty string.
        brotherComing = intent?.getBooleanExtra("brotherComing", false) ?: false
        needChooseStyle = intent?.getBooleanExtra("needChooseStyle", false) ?: false

        // Must parse as an Int, since loadData and both result intents call brandId.toInt().
        brandId = intent?.getStringExtra("brandId") ?: ""

        brandName = intent?.getStringExtra("brandName") ?: ""

        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("车型选择")


        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action reloads from page 0; returning false leaves other actions
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(v!!)
                    mPageNo = 0
                    loadData()
                    return true
                }
                return false
            }
        })

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.etSearch.removeTextChangedListener(this)
                val filterList = mutableListOf<QMUISection<SaleHeaderBean, SaleContentBean>>()
                // Filters only pages already loaded: with text "a", every item whose displayName
                // contains "a" (case ignored) is appended to one section headed "GONE".
                if (s.isNotEmpty()) {
                    filterList.add(QMUISection(SaleHeaderBean("GONE"), null))
                    for (section in mSectionList) {
                        val itemCount = section.itemCount
                        for (index in 0 until itemCount) {
                            val item = section.getItemAt(index)
                            if (item.displayName.contains(s, true)) {
                                filterList[0].finishLoadMore(listOf(item), false, false)
                            }
                        }
                    }
                    mAdapter.setData(filterList)
                } else {
                    mAdapter.setData(mSectionList)
                    mPageNo = 0
                    loadData()
                }
                binding.etSearch.addTextChangedListener(this)
            }

        })


        //下面用sectionLayout
        // QMUIStickySectionLayout has setLayoutManager() but no getter: called as a method
        binding.stickySectionLayout.setLayoutManager(
            object : LinearLayoutManager(this@ModelChooseModelActivity) {
                // Items default to full width and their own height.
                override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
        mAdapter = ModelChooseSectionAdapter(this)
        binding.stickySectionLayout.setAdapter(mAdapter)
        mAdapter.setCallback(object :
            QMUIStickySectionAdapter.Callback<SaleHeaderBean, SaleContentBean> {

            override fun onItemClick(
                holder: QMUIStickySectionAdapter.ViewHolder?,
                position: Int
            ) {
                // A null holder is ignored.
                val h = holder as ModelChooseSectionAdapter.MyViewHolder?
                if (h != null) {
                    // The flat adapter position is mapped to its section and to the index within
                    // it; a null bean leaves the click unhandled.
                    val bean = mAdapter.getSection(position)
                        ?.getItemAt(mAdapter.getItemIndex(position))
                    if (bean != null) {
                        vmModelId = bean.id
                        vmModelName = bean.modelName
                        vmModelImgUrl = bean.image
                        // With needChooseStyle the activity stays open and only queries the
                        // pattern for the picked model; otherwise the choice and the brand are
                        // returned at once.
                        if (needChooseStyle) model.queryVMPattern(vmModelId) else {
                            setResult(
                                RESULT_OK,
                                Intent().putExtra("choose_model_id", vmModelId)
                                    .putExtra("choose_model_name", vmModelName)
                                    .putExtra("choose_model_image_url", vmModelImgUrl)
                                    .putExtra("choose_brand_name", brandName)
                                    .putExtra("choose_brand_id", brandId.toInt())
                            )
                            finish()
                        }
                    }
                }
            }

            override fun onItemLongClick(
                holder: QMUIStickySectionAdapter.ViewHolder?,
                position: Int
            ): Boolean {
                return false
            }

            // Remembers the section and requests the page at the current mPageNo.
            override fun loadMore(
                section: QMUISection<SaleHeaderBean, SaleContentBean>?,
                loadMoreBefore: Boolean
            ) {
                qmuiSection = section
                loadData()
            }
        })

        // The quick choice returns model id -1 with the name "其他" and the current brand.
        findViewById<TextView>(R.id.quick_choose_model).setOnClickListener {
            setResult(
                RESULT_OK, Intent().putExtra("choose_model_id", -1)
                    .putExtra("choose_model_name", "其他").putExtra("choose_brand_id", brandId.toInt())
                    .putExtra("choose_brand_name", brandName)
            )
            finish()
        }

        binding.tvCancel.setOnClickListener {
            // Clearing the text fires onTextChanged with empty text, restoring the full list and
            // reloading from page 0.
            binding.etSearch.setText("")
        }
        loadData()
        if (!brotherComing) model.queryRelatedBrotherBrandList(brandId)
        initObserver()
    }

    /**
     * An OK result from the launched screen is passed on as this activity's result; any other
     * result leaves this screen open.
     */
    val launchChooseModel =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                setResult(RESULT_OK, it.data)
                finish()
            }
        }

    private fun initObserver() {
        model.brandList.safeObserve(this) {
            // The brand list becomes footer data; a null dataList is ignored.
            mAdapter.setFooterData(it.dataList ?: return@safeObserve, needChooseStyle)
        }
        model.vmPage.safeObserve(this) {
            val dataList = it.dataList
            if (dataList != null) {
                // Whether a page is treated as search results depends on the text present when the
                // page arrives, not when it was requested.
                val searching = binding.etSearch.length() > 0

                // On the first page the adapter is reattached, with !searching as its second
                // argument, and old sections are dropped.
                if (mPageNo == 0) {
                    binding.stickySectionLayout.setAdapter(mAdapter, !searching)
                    mSectionList.clear()
                }

                if (searching) {
                    if (mSectionList.isEmpty())
                        // Search results all go into one "GONE" section created on first use.
                        mSectionList.add(QMUISection(SaleHeaderBean("GONE"), null))
                    dataList.forEach { vmBean ->
                        if (vmBean.displayName.contains(binding.etSearch.text, true)) {
                            mSectionList[0].finishLoadMore(listOf(vmBean), false, false)
                        }
                    }
                } else {
                    //data组装
                    outer@ for (vmBean in dataList) {
                        for (ms in mSectionList) {
                            if (vmBean.seriesName == ms.header.headSection) {
                                ms.finishLoadMore(listOf(vmBean), false, false)
                                continue@outer
                            }
                        }
                        qmuiSection?.finishLoadMore(null, false, false)
                        mSectionList += QMUISection<SaleHeaderBean, SaleContentBean>(
                            SaleHeaderBean(vmBean.seriesName,),
                            listOf(vmBean),
                            false
                        )


                    }
                }


                // Only the last section carries the load-more flag. With pages = 3, it is set
                // after pages 0 and 1 and cleared after page 2.
                if (mPageNo < it.pages - 1) {
                    mSectionList[mSectionList.size - 1].setExistAfterDataToLoad(true)
                } else if (mSectionList.isNotEmpty()) {
                    mSectionList[mSectionList.size - 1].setExistAfterDataToLoad(false)
                }

                // Advancing after the data is applied makes the next loadData fetch the following
                // page.
                mPageNo++
                mAdapter.setData(mSectionList)
            }
        }
        model.requestLoading.safeObserve(this) {
            // Shows or hides the loading tip as requests start and end.
            if (it) showTipLoading() else hideTipLoading()
        }
    }

    private fun loadData() {
        // Requests page mPageNo for this brand; the search text is not sent, filtering happens
        // locally.
        model.queryVMPage(mPageNo, brandId.toInt())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 200 with an OK result is forwarded and closes this screen.
        if (resultCode == RESULT_OK && requestCode == 200) {
            setResult(RESULT_OK, data)
            finish()
        }

    }
}

/*
 * Feeds a QMUI sticky-section list in which each section has a header row, a bare TextView, and
 * content rows inflated from a layout with a title and a Glide-loaded image. The diff callback
 * adds one footer index after all sections. getCustomItemViewType maps that index to a brand
 * footer when footerData has entries, and to an empty footer otherwise. For the brand footer,
 * onCreateCustomItemViewHolder builds one round button per brand, and each button relaunches
 * ModelChooseModelActivity through the activity's launcher. Until setFooterData supplies brands,
 * the footer row is a blank View.
 */
package com.cmcc.iot.lvju.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.ProjectBrand
import com.cmcc.iot.lvju.bean.SaleContentBean
import com.cmcc.iot.lvju.bean.SaleHeaderBean
import com.cmcc.iot.lvju.ui.vehicle.brand.ModelChooseModelActivity
import com.cmcc.iot.lvju.widgets.section.QDLoadingItemView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUISectionDiffCallback
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter

class ModelChooseSectionAdapter(val activity: ModelChooseModelActivity) :
    QMUIStickySectionAdapter<SaleHeaderBean, SaleContentBean, ModelChooseSectionAdapter.MyViewHolder>() {
    /**
     * The two negative values are custom item indexes read by getCustomItemViewType. The three
     * type constants are what it returns, and ITEM_TYPE_LIST_EMPTY_FOOTER marks a footer with no
     * brands.
     */
    val ITEM_INDEX_LIST_HEADER = -1
    val ITEM_INDEX_LIST_FOOTER = -2
    val ITEM_TYPE_LIST_HEADER = 1
    val ITEM_TYPE_LIST_FOOTER = 2
    private val ITEM_TYPE_LIST_EMPTY_FOOTER = 3
    override fun onCreateSectionHeaderViewHolder(viewGroup: ViewGroup): MyViewHolder {
        // The header holder wraps a plain TextView so that onBindSectionHeader can cast itemView
        // back to TextView.
        return MyViewHolder(TextView(viewGroup.context))
    }

    override fun onCreateSectionItemViewHolder(viewGroup: ViewGroup): MyViewHolder {
        val itemView =View.inflate(viewGroup.context, R.layout.item_choose_section_content,null)
        // Passing true makes the holder look up title and image. Without it those lateinit fields
        // stay unset, and onBindSectionItem would throw when it touches them.
        return MyViewHolder(itemView, true)
    }

    /**
     * 下拉加载的loadingView
     */
    override fun onCreateSectionLoadingViewHolder(viewGroup: ViewGroup): MyViewHolder {
        val loadMoreItemView = QDLoadingItemView(viewGroup.context)
        return MyViewHolder(loadMoreItemView)
    }

    /**
     * 如果是ITEM_TYPE_LIST_FOOTER且有数据，创建兄弟品牌列表，否则返回空的View
     */
    override fun onCreateCustomItemViewHolder(viewGroup: ViewGroup, type: Int): MyViewHolder {
        // The empty and filled footers have different types, so when footerData gets brands,
        // RecyclerView creates a new holder rather than rebinding the blank View.
        val view = if (type == ITEM_TYPE_LIST_FOOTER  && footerData != null && footerData!!.isNotEmpty()) {
            val inflate = View.inflate(viewGroup.context, R.layout.item_section_footer, null)
            val layout = inflate.findViewById<LinearLayout>(R.id.bro_brand_layout)
            for (bean in footerData!!){
                val view = View.inflate(viewGroup.context, R.layout.item_style_hor, null) as QMUIRoundButton
                (view.background as QMUIRoundButtonDrawable).setColor(Color.WHITE)
                view.text = bean.brandName
                view.setTextColor(Color.BLACK)
                val layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Four dp on each side leaves eight dp between neighbouring buttons.
                layoutParams.leftMargin = QMUIDisplayHelper.dp2px(viewGroup.context,4)
                layoutParams.rightMargin = QMUIDisplayHelper.dp2px(viewGroup.context,4)
                view.layoutParams = layoutParams

                layout.addView(view)
                // Each button carries its own brand's id and name, and the result comes back
                // through the activity's launchChooseModel.
                view.setOnClickListener { activity.launchChooseModel.launch(Intent(activity,ModelChooseModelActivity::class.java)
                    .putExtra("brandId",bean.id)
                        .putExtra("brotherComing",true)//是兄弟品牌过来的
                    .putExtra("brandName",bean.brandName)
                ) }
            }
            inflate
        } else View(viewGroup.context)
        return MyViewHolder(view)
    }

    private var footerData: List<ProjectBrand>? = null
    var needChooseStyle = false
    /**
     * An empty list still yields the empty footer type, because getCustomItemViewType checks
     * isNullOrEmpty.
     */
    fun setFooterData(bean: List<ProjectBrand>,chooseStyle:Boolean){
        footerData = bean
        //是否需要选择车系
        needChooseStyle = chooseStyle
        // A full refresh makes getCustomItemViewType run again, so the footer can switch between
        // the blank and brand types.
        notifyDataSetChanged()
    }


    override fun onBindSectionHeader(
        holder: MyViewHolder?,
        position: Int,
        section: QMUISection<SaleHeaderBean, SaleContentBean>?
    ) {
        val tv = holder?.itemView as TextView?
        tv?.let { it ->
            if (section?.header?.headSection != "GONE"){
                // TextView.setHeight fixes both min and max height, so a recycled header that was
                // collapsed must have both limits reset before it can show text again.
                it.minHeight = 0
                it.maxHeight = Int.MAX_VALUE
                it.setTextColor(Color.BLACK)
                it.textSize = 15f
                it.typeface = Typeface.DEFAULT_BOLD
                it.setBackgroundColor(Color.WHITE)
                it.setPadding(QMUIDisplayHelper.dp2px(it.context, 16), QMUIDisplayHelper.dp2px(it.context, 12), QMUIDisplayHelper.dp2px(it.context, 16), QMUIDisplayHelper.dp2px(it.context, 12))
                it.text = section?.header?.headSection
            }else{
                it.height = 0
            }
        }
    }


    override fun onBindSectionItem(
        holder: MyViewHolder?,
        position: Int,
        section: QMUISection<SaleHeaderBean, SaleContentBean>?,
        itemIndex: Int
    ) {
        val data = section?.getItemAt(itemIndex)
        // If the section or item is null, the holder keeps whatever title and image it last
        // showed.
        data?.let { bean ->
            holder?.title?.text = bean.displayName
            // Glide is bound to the row's view, and dontAnimate skips the fade when a recycled row
            // gets a new image.
            holder?.let { Glide.with(it.itemView).load(bean.image).dontAnimate().into(holder.image) }
        }
    }


    override fun getCustomItemViewType(itemIndex: Int, position: Int): Int {
        if (itemIndex == ITEM_INDEX_LIST_HEADER) {
            return ITEM_TYPE_LIST_HEADER
        }
        if (itemIndex == ITEM_INDEX_LIST_FOOTER) {
            // For example, index -2 with footerData null or empty returns 3, and with any brands
            // returns 2. Indexes other than -1 and -2 go to the superclass.
            return if (footerData.isNullOrEmpty()) ITEM_TYPE_LIST_EMPTY_FOOTER else ITEM_TYPE_LIST_FOOTER
        }
        return super.getCustomItemViewType(itemIndex, position)
    }


    override fun createDiffCallback(
        lastData: MutableList<QMUISection<SaleHeaderBean, SaleContentBean>>?,
        currentData: MutableList<QMUISection<SaleHeaderBean, SaleContentBean>>?
    ): QMUISectionDiffCallback<SaleHeaderBean, SaleContentBean> {
        return object :QMUISectionDiffCallback<SaleHeaderBean, SaleContentBean>(lastData,currentData){
            override fun onGenerateCustomIndexAfterSectionList(
                generationInfo: IndexGenerationInfo?,
                list: MutableList<QMUISection<SaleHeaderBean, SaleContentBean>>?
            ) {
                // Adds the footer index once after all sections, so one footer row always follows
                // the whole list; getCustomItemViewType turns this index into
                // ITEM_TYPE_LIST_FOOTER, or an empty footer type while there are no brands.
                generationInfo?.appendWholeListCustomIndex(ITEM_INDEX_LIST_FOOTER)
            }
        }
    }



    /**
     * isInitView decides whether the content-row views are looked up; header, loading and custom
     * holders leave title and image uninitialised.
     */
    class MyViewHolder(itemView: View, isInitView: Boolean = false, var isFooter: Boolean = false) :
        QMUIStickySectionAdapter.ViewHolder(itemView) {
        lateinit var title: TextView
        lateinit var image: ImageView

        init {
            if (isInitView) {
                title = itemView.findViewById(R.id.item_section_title)
                image = itemView.findViewById(R.id.item_section_image)
            }
        }
    }
}

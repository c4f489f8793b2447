/*
 * Holds one product row for a QMUI sectioned list, which diffs rows by id for identity and by
 * three display fields for content.
 */
package com.cmcc.iot.lvju.bean

import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * 包名：com.cmcc.iot.lvju.bean
 * 功能：商品列表品类展示列表内容的子项
 */
class SaleContentBean(var image: String,var displayName : String,var priceRange : String,var id: Int,var seriesName:String,var modelName:String,var saleStatus : Int = -1) : QMUISection.Model<SaleContentBean> {
    override fun cloneForDiff(): SaleContentBean {
        return SaleContentBean(image,displayName,priceRange,id,seriesName,modelName)
    }

    override fun isSameItem(other: SaleContentBean): Boolean {
        return id == other.id
    }

    override fun isSameContent(other: SaleContentBean): Boolean {
        // Only image, display name and price range are compared, so a change in the other fields
        // alone leaves the row counted as unchanged.
        return image == other.image && displayName == other.displayName && priceRange == other.priceRange
    }
}

/*
 * Holds a QMUI section header whose title string acts as its identity when the list diffs.
 */
package com.cmcc.iot.lvju.bean

import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * 包名：com.cmcc.iot.lvju.bean
 * 功能：商品列表品类展示列表头
 */
class SaleHeaderBean(var headSection: String? = "") : QMUISection.Model<SaleHeaderBean>{
    override fun cloneForDiff(): SaleHeaderBean {
        return SaleHeaderBean(headSection)
    }

    override fun isSameItem(other: SaleHeaderBean): Boolean {
        return headSection == other.headSection
    }

    override fun isSameContent(other: SaleHeaderBean): Boolean {
        // The title is the only field, and isSameItem already compares it.
        return true
    }
}

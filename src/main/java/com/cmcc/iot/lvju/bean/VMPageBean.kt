/*
 * Holds one page of SaleContentBean items with record, page and page-number counts.
 */
package com.cmcc.iot.lvju.bean

import java.util.ArrayList

class VMPageBean {

    var records: Int = 0
    var pages: Int = 0
    var pageNo: Int = 0
    var dataList: ArrayList<SaleContentBean>? = null
}

/*
 * Holds brand-list and page results for the vehicle screens. Each query puts its parameters into a
 * map, turns the map into JSON with toJson, and sends it through request under the same name it
 * passes to launch. Only non-null responses are posted to LiveData. Both brand queries write to
 * the same brandList, so whichever finishes last sets the value observers see.
 */
package com.cmcc.iot.lvju.ui.vehicle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.bean.ProjectBrand
import com.cmcc.iot.lvju.bean.QueryProjectBrandListBean
import com.cmcc.iot.lvju.bean.VMPageBean
import com.cmcc.iot.lvju.util.toJson

class VMModel : BaseViewModel() {

    /**
     * Written by queryProjectBrand and queryRelatedBrotherBrandList; the value carries no sign of
     * which call produced it.
     */
    private val _brandList = MutableLiveData<QueryProjectBrandListBean>()
    val brandList: LiveData<QueryProjectBrandListBean> = _brandList

    fun queryVMPattern(vmModelId: Int) {
    }

    fun queryProjectBrand(vin: String, invoke: (List<ProjectBrand>) -> Unit = {}) {
        launch("queryProjectRelatedBrandList", false, false) {
            val map = mapOf(
                "vin" to vin
            )
            val json = toJson(map)
            val data = request<QueryProjectBrandListBean>("queryProjectRelatedBrandList", json)
            //获取匹配品牌成功
            if (data != null) {
                // The callback runs before the LiveData update and gets an empty list when
                // matchBrandList is null; neither happens when the response is null.
                invoke(data.matchBrandList ?: emptyList())
                _brandList.value = data
            }
        }
    }

    private val _vmPage = MutableLiveData<VMPageBean>()
    val vmPage: LiveData<VMPageBean> = _vmPage

    fun queryVMPage(mPageNo: Int, bID: Int) {
        launch("queryVMPage", false, false) {
            val map = mapOf(
                "pageNo" to mPageNo,
                "pageSize" to 500,
                "brandId" to bID,
                "shelfStatus" to 0
            )
            val json = toJson(map)
            val data = request<VMPageBean>("queryVMPage", json)
            // A null response leaves the previous page in vmPage unchanged.
            if (data != null) {
                _vmPage.value = data
            }
        }
    }

    fun queryRelatedBrotherBrandList(brandId: String) {
        launch("queryRelatedBrotherBrandList", false, false) {
            val map = mapOf(
                "brandId" to brandId
            )
            val json = toJson(map)
            val data = request<QueryProjectBrandListBean>("queryRelatedBrotherBrandList", json)
            if (data != null) {
                _brandList.value = data
            }
        }
    }
}

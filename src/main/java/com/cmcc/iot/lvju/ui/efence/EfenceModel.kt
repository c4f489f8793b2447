/*
 * Loads, deletes, adds and edits electronic fences through the API service, running each call
 * inside the base model's launch and request wrappers. Results go out through LiveData: a page of
 * fences, one fence's details, and a true/false outcome that add and edit share. The methods are
 * independent, and screens observe these fields to get results. Add and edit send the fence
 * serialized as a JSON body.
 */
package com.cmcc.iot.lvju.ui.efence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.Efence
import com.cmcc.iot.lvju.entity.EfenceList
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.toJson
import okhttp3.RequestBody.Companion.toRequestBody

class EfenceModel :BaseViewModel() {

    private val _efenceList = MutableLiveData<EfenceList>()
    val efenceList: LiveData<EfenceList> = _efenceList

    private val _efence = MutableLiveData<Efence>()
    val efence: LiveData<Efence> = _efence

    private val _addOrEditResult = MutableLiveData<Boolean>()
    val addOrEditResult:LiveData<Boolean> = _addOrEditResult

    /**
     * 根据分页查询电子围栏列表
     */
    fun queryEfenceList(pageNo: Int) {
        launch(apiDetail = "api/efence/v2/pages"){
            val result = request {
                val service = retrofit.create(API::class.java)
                service.queryEfenceList(pageNo)
            }
            // Copies the response's result code into the page's error field, so observers of
            // efenceList get the status along with the data.
            result.detail?.error = result.result
            // A missing detail still publishes an empty EfenceList, so observers are notified even
            // when no page comes back.
            _efenceList.value = result.detail?: EfenceList()
        }
    }

    /**
     * 删除电子围栏
     *
     * @param id 电子围栏ID
     */
    fun deleteEfence(id: Int, invoke:()->Unit) {
        launch(apiDetail = "api/efence/v2/del/{id}"){
            request {
                val service = retrofit.create(API::class.java)
                service.delEfence(id.toString())
            }
            // The callback runs once the request returns, and the response is not checked before
            // it.
            invoke()
        }
    }

    /**
     * 根据电子围栏 ID 查询详情
     */
    fun queryEfenceDetail(id: Int) {
        launch(apiDetail = "api/efence/v2/detail/{id}"){
            val result = request {
                val service = retrofit.create(API::class.java)
                service.queryEfenceDetail(id.toString())
            }
            // Only a non-null detail updates efence; otherwise observers keep the previous value.
            result.detail?.apply {
                _efence.value = this
            }
        }
    }

    /**
     * 新增电子围栏
     */
    fun addEfence(efence: Efence) {
        launch(apiDetail = "api/efence/v2/add"){
            val result = request {
                val service = retrofit.create(API::class.java)
                val body = toJson(efence).toRequestBody(mediaType)
                service.addEfence(body)
            }
            // A result code of 0 counts as success, and anything else posts false.
            _addOrEditResult.value = result.result == 0
        }
    }

    /**
     * 编辑电子围栏
     */
    fun updateEfence(efence: Efence) {
        launch(apiDetail = "api/efence/v2/edit"){
            val result = request {
                val service = retrofit.create(API::class.java)
                val body = toJson(efence).toRequestBody(mediaType)
                service.editEfence(body)
            }
            // This writes the same flag as addEfence, so an observer cannot tell an edit outcome
            // from an add outcome.
            _addOrEditResult.value = result.result == 0
        }
    }
}

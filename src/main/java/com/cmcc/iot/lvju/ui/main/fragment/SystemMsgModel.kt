package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.SystemMessageList
import com.cmcc.iot.lvju.util.toJson

/**
 * The push messages, a page at a time: type 1 = vehicle alarms, 0 = system notices. Its command is
 * not in the tree; it is named after this method, `queryPushMsg4Page`.
 */
class SystemMsgModel : BaseViewModel() {
    private val _msgList = MutableLiveData<SystemMessageList>()
    val msgList: LiveData<SystemMessageList> = _msgList

    /** Non-zero when loading a further page failed (the list shows "load more failed"). */
    private val _loadMoreError = MutableLiveData<Int>()
    val loadMoreError: LiveData<Int> = _loadMoreError

    fun queryPushMsg4Page(pageNo: Int, type: Int) {
        launch("queryPushMsg4Page") {
            val json = toJson(mapOf("pageNo" to pageNo, "pageSize" to PAGE_SIZE, "msgType" to type))
            val page = request<SystemMessageList>("queryPushMsg4Page", json)
            if (page != null) {
                _loadMoreError.value = 0
                _msgList.value = page
            } else if (pageNo > 0) {
                _loadMoreError.value = 1
            }
        }
    }

    companion object {
        /** The screens take a page shorter than this as the last one. */
        const val PAGE_SIZE = 10
    }
}

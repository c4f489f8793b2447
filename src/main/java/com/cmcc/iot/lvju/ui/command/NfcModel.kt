/*
 * Wraps five NFC card operations (add, delete, delete all, list, update) for one device IMEI, each
 * sent as a JSON POST through an API proxy built from retrofit_ota. Every public method follows
 * the same path: it logs the call, starts a coroutine through the base class's launch with an
 * endpoint tag, sends the request on Dispatchers.IO, then routes any result whose code is below 1
 * to request2, SessionEvents.notifyExpired or request3. Each method then writes the bean's data
 * into its own LiveData, so observers get null whenever no data came back.
 */
package com.cmcc.iot.lvju.ui.command

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.base.SessionEvents
import com.cmcc.iot.lvju.bean.LJBaseBean
import com.cmcc.iot.lvju.bean.NfcAddReq
import com.cmcc.iot.lvju.bean.NfcAffected
import com.cmcc.iot.lvju.bean.NfcCard
import com.cmcc.iot.lvju.bean.NfcDeleteReq
import com.cmcc.iot.lvju.bean.NfcImeiReq
import com.cmcc.iot.lvju.bean.NfcUpdateReq
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.net.API
import com.cmcc.iot.lvju.util.toJson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class NfcModel : LJBaseViewModel() {

    companion object {
        /**
         * Card IDs are just the slot number in decimal, so slot 4 maps to "4".
         */
        fun slotToCardId(slot: Int): String = slot.toString()
        /**
         * The range is inclusive: slots 3, 4 and 5 return true, while 2 and 6 return false.
         */
        fun isUserSlot(slot: Int): Boolean = slot in 3..5
    }

    /**
     * The JSON media type is parsed once, on the first request body built, and then shared by all
     * five calls.
     */
    private val mediaType by lazy { "application/json".toMediaType() }

    private val _addCard = MutableLiveData<NfcCard>()
    /**
     * Each public property hands out the same instance as its private backing field, so a value
     * posted to one is visible through the other.
     */
    val addCard: MutableLiveData<NfcCard> get() = _addCard

    private val _deleteCard = MutableLiveData<NfcAffected>()
    val deleteCard: MutableLiveData<NfcAffected> get() = _deleteCard

    private val _deleteAllCard = MutableLiveData<NfcAffected>()
    val deleteAllCard: MutableLiveData<NfcAffected> get() = _deleteAllCard

    private val _cardList = MutableLiveData<List<NfcCard>>()
    val cardList: MutableLiveData<List<NfcCard>> get() = _cardList

    private val _updateCard = MutableLiveData<NfcCard>()
    val updateCard: MutableLiveData<NfcCard> get() = _updateCard

    /**
     * Adding a card publishes the returned card, or null on any failure, through addCard.
     */
    fun nfcAdd(imei: String, cardName: String, cardId: String) {
        Logs.d("[NFC] 4G nfcAdd imei=$imei cardId=$cardId name=$cardName")
        launch("api/nfc/nfc_add") { // launch has no showError: it never shows errors
            val bean = withContext(Dispatchers.IO) {
                try {
                    // The API proxy is created again on every call rather than cached.
                    val api = retrofit_ota.create(API::class.java)
                    val body = NfcAddReq(imei = imei, cardName = cardName, cardId = cardId)
                        .toJson().toRequestBody(mediaType)
                    api.nfc_add(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    // Any thrown exception, whether network or parsing, becomes a synthetic bean
                    // with code -100 and null data, so the code below runs the same way whether
                    // the call threw or the server replied.
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }

            // Codes of 1 or more count as success. For example, code 0 falls to the else branch
            // and request3 gets the whole bean.
            if (bean.code < 1) {
                when {
                    // Handling runs in separate viewModelScope coroutines, so this coroutine does
                    // not wait for it before publishing.
                    bean.code == -100 -> viewModelScope.launch { request2() }
                    // Session expiry, code -5, is only signalled here; no other handler runs for
                    // it.
                    bean.code == -5 -> SessionEvents.notifyExpired()
                    else -> viewModelScope.launch { request3(bean) }
                }
            }

            // This runs on success and on failure alike, so a failed add sets addCard to null.
            _addCard.value = bean.data
        }
    }

    /**
     * Deleting one card publishes the affected result, or null on failure, through deleteCard.
     */
    fun nfcDelete(imei: String, cardId: String) {
        Logs.d("[NFC] 4G nfcDelete imei=$imei cardId=$cardId")
        launch("api/nfc/nfc_delete") { // launch has no showError: it never shows errors
            val bean = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_ota.create(API::class.java)
                    val body = NfcDeleteReq(imei = imei, cardId = cardId)
                        .toJson().toRequestBody(mediaType)
                    api.nfc_delete(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }

            if (bean.code < 1) {
                when {
                    bean.code == -100 -> viewModelScope.launch { request2() }
                    bean.code == -5 -> SessionEvents.notifyExpired()
                    else -> viewModelScope.launch { request3(bean) }
                }
            }

            _deleteCard.value = bean.data
        }
    }

    /**
     * Clearing all cards takes only the IMEI and publishes through deleteAllCard.
     */
    fun nfcDeleteAll(imei: String) {
        Logs.d("[NFC] 4G nfcDeleteAll imei=$imei")
        launch("api/nfc/nfc_delete_all") {
            val bean = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_ota.create(API::class.java)
                    val body = NfcImeiReq(imei = imei).toJson().toRequestBody(mediaType)
                    api.nfc_delete_all(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }

            if (bean.code < 1) {
                when {
                    bean.code == -100 -> viewModelScope.launch { request2() }
                    bean.code == -5 -> SessionEvents.notifyExpired()
                    else -> viewModelScope.launch { request3(bean) }
                }
            }

            _deleteAllCard.value = bean.data
        }
    }

    /**
     * Listing sends the same IMEI-only body as delete all, but expects a list of cards back.
     */
    fun nfcList(imei: String) {
        Logs.d("[NFC] 4G nfcList imei=$imei")
        launch("api/nfc/nfc_list") {
            val bean = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_ota.create(API::class.java)
                    val body = NfcImeiReq(imei = imei).toJson().toRequestBody(mediaType)
                    api.nfc_list(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    // The explicit type argument makes the fallback bean match the list type
                    // returned by nfc_list.
                    LJBaseBean<List<NfcCard>>(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }

            if (bean.code < 1) {
                when {
                    bean.code == -100 -> viewModelScope.launch { request2() }
                    bean.code == -5 -> SessionEvents.notifyExpired()
                    else -> viewModelScope.launch { request3(bean) }
                }
            }

            // On failure the list becomes null, not empty, so observers must check for null before
            // reading it.
            _cardList.value = bean.data
        }
    }

    /**
     * The cardId selects the card to update, and cardName carries the new name.
     */
    fun nfcUpdate(imei: String, cardId: String, cardName: String) {
        Logs.d("[NFC] 4G nfcUpdate imei=$imei cardId=$cardId name=$cardName")
        launch("api/nfc/nfc_update") {
            val bean = withContext(Dispatchers.IO) {
                try {
                    val api = retrofit_ota.create(API::class.java)
                    val body = NfcUpdateReq(imei = imei, cardId = cardId, cardName = cardName)
                        .toJson().toRequestBody(mediaType)
                    api.nfc_update(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logs.e("网络请求失败，${e.message}")
                    LJBaseBean(-100, e.message ?: "服务器异常，请稍后在试。。。", null)
                }
            }

            if (bean.code < 1) {
                when {
                    bean.code == -100 -> viewModelScope.launch { request2() }
                    bean.code == -5 -> SessionEvents.notifyExpired()
                    else -> viewModelScope.launch { request3(bean) }
                }
            }

            // As with the other calls, a failed update sets updateCard to null.
            _updateCard.value = bean.data
        }
    }
}

/*
 * Asks the sale service for a shop login and publishes the returned data as read-only LiveData for
 * observers.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cmcc.iot.lvju.base.LJBaseViewModel
import com.cmcc.iot.lvju.bean.ShopLoginBean
import com.cmcc.iot.lvju.net.API

class FindModel : LJBaseViewModel() {
    private val _shopLogin = MutableLiveData<ShopLoginBean>()
    /**
     * The cast exposes only LiveData, so outside code can observe results but cannot set them.
     */
    val shopLogin = _shopLogin as LiveData<ShopLoginBean>
    fun shopLogin() {
        launch(nameId = "api/shop/login") {
            val response = request {
                val service = retrofit_Sale.create(API::class.java)
                service.shopLogin()
            }
            // Each call replaces the previous value.
            _shopLogin.value = response.data
        }
    }

}

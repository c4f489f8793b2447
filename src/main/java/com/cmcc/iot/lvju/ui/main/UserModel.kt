/*
 * Wraps each user-profile call in one pattern: launch a named job, run requestBean on the IO
 * dispatcher with a JSON parameter string, then branch on the bean's result code. Codes 10 or 2
 * with a stored App.TOKEN go to request3, any other nonzero code goes to request4 with the bean,
 * and zero counts as success. Only getUserDetail_2, updateNickname and updateAvatar publish
 * anything on success, through userDetail or isRes; the other three methods send their request and
 * stop.
 */
package com.cmcc.iot.lvju.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.base.BaseViewModel
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserModel:BaseViewModel() {
    /**
     * userDetail below refers to this same LiveData instance, so a value set here reaches
     * observers of either name.
     */
    val _userDetail:MutableLiveData<User> = MutableLiveData()
    val userDetail:MutableLiveData<User>  = _userDetail

    /**
     * Success flag shared by updateNickname and updateAvatar; this class only ever sets it to
     * true.
     */
    val _isRes:MutableLiveData<Boolean> = MutableLiveData()
    val isRes:MutableLiveData<Boolean>  = _isRes

    /**
     * Fetches the profile with an empty JSON object as parameter and, on result 0, publishes it
     * and stores it.
     */
    fun getUserDetail_2(){
        launch("getUserDetailLj") {
            val bean = withContext(Dispatchers.IO) {
                requestBean("getUserDetailLj","{}")
            }
            var user:User? = null
            with(bean){
                //结果码为10或2且本地已有TOKEN时单独处理
                if((result == 10 || result == 2) && !App.TOKEN.isNullOrEmpty()){
                    // Example: result 2 with App.TOKEN "abc" lands here, while result 2 with a
                    // null TOKEN falls to the else branch and, being nonzero, goes to request4.
                    viewModelScope.launch {
                        request3()
                    }
                } else {
                    // Round-trips detail through JSON so the untyped payload is rebuilt as a User
                    // before the cast below; a null detail stays null.
                    detail = detail?.toJson()?.parseJson(User::class.java)
                    if(result != 0 ) {
                        viewModelScope.launch {
                            request4(bean)
                        }
                    } else {
                        // Only a zero result fills user, so the LiveData and the stored copy are
                        // left untouched on every other path.
                        user = detail as User?
                    }
                }
            }

            // Runs after the with block and sees the value assigned there; result 0 with a null
            // detail skips both updates.
            user?.let {
                _userDetail.value = it
                "user".storeGlobal(it.toJson(),"user")
            }

        }
    }

    /**
     * Sends the new name as {"nickName": ...}; isRes turns true only when result is 0 and detail
     * is non-null.
     */
    fun updateNickname(nickname:String){
        launch("updateNickName") {
            val param = mapOf("nickName" to nickname).toJson()
            val bean = withContext(Dispatchers.IO) {
                requestBean("updateNickName",param)
            }
            var nickName:Any? = null
            with(bean){
                //结果码为10或2且本地已有TOKEN时单独处理
                if((result == 10 || result == 2) && !App.TOKEN.isNullOrEmpty() ){
                    viewModelScope.launch {
                        request3()
                    }
                } else {
                    detail = detail?.toJson()?.parseJson(Any::class.java)
                    if(result != 0) {
                        viewModelScope.launch {
                            request4(bean)
                        }
                    } else {
                        nickName = detail
                    }
                }
            }
            //只有当返回值有响应值，才进行界面刷新
            nickName?.let {
                _isRes.value = true
            }
        }
    }

    /**
     * Sends {"gender": i}; success changes no LiveData, so callers get no signal back.
     */
    fun updateGender(i:Int){
        launch("updateGender") {
            val param = mapOf("gender" to i).toJson()
            val bean = withContext(Dispatchers.IO) {
                requestBean("updateGender",param)
            }
            with(bean){
                //结果码为10或2且本地已有TOKEN时单独处理
                if((result == 10 || result == 2) && !App.TOKEN.isNullOrEmpty() ){
                    viewModelScope.launch {
                        request3()
                    }
                } else {
                    detail = detail?.toJson()?.parseJson(Any::class.java)
                    if(result != 0) {
                        viewModelScope.launch {
                            request4(bean)
                        }
                    }
                }
            }

        }
    }
    /**
     * Posts the birthday to completeUserInfo, also used as the job name, with the same result
     * handling as updateGender.
     */
    fun updateBirthday(birthday:String){
        launch("completeUserInfo") {
            val param = mapOf("birthday" to birthday).toJson()
            val bean = withContext(Dispatchers.IO) {
                requestBean("completeUserInfo",param)
            }
            with(bean){
                //结果码为10或2且本地已有TOKEN时单独处理
                if((result == 10 || result == 2) && !App.TOKEN.isNullOrEmpty() ){
                    viewModelScope.launch {
                        request3()
                    }
                } else {
                    detail = detail?.toJson()?.parseJson(Any::class.java)
                    if(result != 0) {
                        viewModelScope.launch {
                            request4(bean)
                        }
                    }
                }
            }

        }
    }

    /**
     * Uploads the image first and sends the value uploadFile returns as headImageMossId, so the
     * profile update starts only after the upload call has returned.
     */
    fun updateAvatar(imgFile:File){
        launch("updateHeadImageLj") {
           val headImageMossId = uploadFile(imgFile)
            val param = mapOf("headImageMossId" to headImageMossId).toJson()
            val bean = withContext(Dispatchers.IO) {
                requestBean("updateHeadImageLj",param)
            }
            var headImageMossId2:Any? = null
            with(bean){
                //结果码为10或2且本地已有TOKEN时单独处理
                if((result == 10 || result == 2) && !App.TOKEN.isNullOrEmpty() ){
                    viewModelScope.launch {
                        request3()
                    }
                } else {
                    detail = detail?.toJson()?.parseJson(Any::class.java)
                    if(result != 0) {
                        viewModelScope.launch {
                            request4(bean)
                        }
                    } else {
                        // As with the nickname, any non-null detail on result 0 sets isRes.
                        headImageMossId2 = detail
                    }
                }
            }

            headImageMossId2?.let {
                _isRes.value = true
            }
        }
    }

    /**
     * Sends the push id as {"pushId": id}; nothing is published on success.
     */
    fun registerPushId(id:String){
        launch("registerPushId") {
            val param = mapOf("pushId" to id).toJson()
            val bean = withContext(Dispatchers.IO) {
                requestBean("registerPushId",param)
            }

            with(bean){
                //结果码为10或2且本地已有TOKEN时单独处理
                if((result == 10 || result == 2) && !App.TOKEN.isNullOrEmpty() ){
                    viewModelScope.launch {
                        request3()
                    }
                } else {
                    detail = detail?.toJson()?.parseJson(Any::class.java)
                    if(result != 0) {
                        viewModelScope.launch {
                            request4(bean)
                        }
                    }
                }
            }

        }
    }
}

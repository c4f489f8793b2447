package com.cmcc.iot.lvju.entity

/**
 * 用户信息
 */
data class User(
    /**
     * 名字
     */
    var name: String? = null,
    /**
     * 手机号
     */
    var mobile: String? = null,
    /**
     * 密码
     */
    var password: String? = null,
    /**
     * token
     */
    var token: String? = null,
    /**
     * 生日
     */
    var birthday: String? = null,
    /**
     * 昵称
     */
    var nickName: String? = null,
    /**
     * 用户id
     */
    var userId: String? = null,
    /**
     * 性别
     */
    var gender: Int = 0,
    /**
     * 用户头像
     */
    var headImageUrl: String? = null,
    /**
     * 等级
     */
    var levelImage: String? = null,
    /**
     * 行驶天数
     */
    var drivingAge: String? = null,
    /**
     * 职业
     */
    var occupation: String? = null,

    var nickNameThird: String? = null,
    /**
     * 出行习惯
     */
    var usedScenesList: MutableList<String>? = null,
    /**
     * 兴趣爱好
     */
    var interestList: MutableList<String>? = null,
    // 里程开关
    var mileSwitch: Int = 0
)

package net.fennora.sytaren.common.home

/**
 * value is the string each card reports; getRecordedString in IHomeView returns it, so changing
 * one changes what is recorded for that card.
 */
enum class IHomeType(val value: String) {
    /**
     * 不存在
     */
    NONE("none"), // 不存在
    /**
     * 导航
     */
    NAVI("navi"), // 导航
    /**
     * 电台音乐
     */
    RADIO_MUSIC("radio_music"), // 电台音乐
    /**
     * 本地音乐
     */
    MUSIC("music"), // 本地音乐
    /**
     * qq音乐
     */
    QQ_MUSIC("qq_music"), // qq音乐
    /**
     * 微信
     */
    WECHAT("wechat"), // 微信
    /**
     * 日程管理
     */
    SCHEDULEMANAGER("schedulemanager"), // 日程管理
    /**
     * 喜马拉雅音乐
     */
    XMLY_MUSIC("xmly_music"), // 喜马拉雅音乐
    /**
     * 电话
     */
    PHONE("phone"), // 电话
    /**
     * 车机本地消息服务
     */
    IM("im"), // 车机本地消息服务
    /**
     * 行车信息
     */
    CAR_INFO("car_info"), // 行车信息
    /**
     * 常用路线
     */
    ROUTE_PATH("route_path"), // 常用路线
    /**
     * 应用中心
     */
    APP("app"),
    /**
     * logo
     */
    LOGO("logo"),

    /**
     * 个人中心
     */
    PERSONAL_CENTRAL("personalCenter"),
    CAR_CONTROL("car_control"),

    /**
     * 驾驶助手
     */
    DRIVE_ASSIST("drive_assist"),
    /**
     * Unlike the other values, this one contains a space.
     */
    DRIVING_RECORD("driving record"),

    TO_CUSTOM("toc"),

    CAR_DESKTOP("car_desktop"),
    CAR_VIVO("car_VIVO"),

    LHU_RADIO("lhu_radio"),

    LHU_CAR_SETTING("lhu_car_setting"),

    /*
    * 默认值，使用默认View
    * */
    DEFAULT("default"),
    GAME("game"),
    WEATHER("weather"),
    /**
     * 语音助手入口
     */
    VM("vm"),
    IMAGE("image"),

    SWITCH_MIRROR("switch_mirror")

}

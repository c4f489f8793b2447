/*
 * Supplies a VmWhiteListConfig subclass with two overrides, each returning a fixed JSON array of
 * app records as text, and a tag naming the class. No parsing happens here: callers get the raw
 * text and decode it themselves. The two arrays are identical character for character. Each lists
 * five records, and every record has the same seven keys.
 */
package net.fennora.sytaren.mirror.vm

class AHJH01VmWhiteListConfig : VmWhiteListConfig() {

    /**
     * Empty companion object: it declares nothing, so it adds no shared constants or state.
     */
    companion object {}

    /**
     * This is a typed-out constant equal to the simple class name, not read from the class itself,
     * so renaming the class leaves this string unchanged.
     */
    override val tag: String
        get() = "AHJH01VmWhiteListConfig"

    /**
     * Returns the default allow list: five objects, each with app_name, package_name, category,
     * official_web, icon_path, app_download_path and software_category, all as JSON strings.
     * category is "local" in every entry. In the fourth entry app_download_path is present but
     * empty, so a reader that checks only whether the key exists will still find it.
     */
    override fun getDefaultWhiteAppJson(): String {
        return  """
        [
            {
                "app_name": "\u817e\u8baf\u89c6\u9891",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/\u817e\u8baf\u89c6\u9891_1671092517.jpeg",
                "app_download_path": "https:\/\/v.qq.com\/",
                "software_category": "video"
            },
            {
                "app_name": "\u5fae\u4fe1",
                "package_name": "com.tencent.mm",
                "category": "local",
                "official_web": "https:\/\/weixin.qq.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/\u5fae\u4fe1_1671095910.jpeg",
                "app_download_path": "https:\/\/weixin.qq.com\/",
                "software_category": "tools"
            },
            {
                "app_name": "\u559c\u9a6c\u62c9\u96c5",
                "package_name": "com.ximalaya.ting.android",
                "category": "local",
                "official_web": "https:\/\/www.ximalaya.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/\u559c\u9a6c\u62c9\u96c5_1671095792.jpeg",
                "app_download_path": "https:\/\/www.ximalaya.com\/",
                "software_category": "news"
            },
            {
                "app_name": "QQ\u97f3\u4e50",
                "package_name": "com.tencent.qqmusic",
                "category": "local",
                "official_web": "https:\/\/y.qq.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/qq\u97f3\u4e50_1671091868.jpeg",
                "app_download_path": "",
                "software_category": "music"
            },
            {
                "app_name": "\u9ad8\u5fb7\u5730\u56fe",
                "package_name": "com.autonavi.minimap",
                "category": "local",
                "official_web": "https:\/\/www.amap.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/amap_1671009994.png",
                "app_download_path": "https:\/\/www.amap.com\/",
                "software_category": "map"
            }
        ]
    """
    }




    /**
     * Returns the same five records, in the same order, as getDefaultWhiteAppJson. The text is
     * written out again rather than shared, so editing one list does not change the other.
     */
    override fun getDefaultPreInstallAppJson(): String {
        return  """
        [
            {
                "app_name": "\u817e\u8baf\u89c6\u9891",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/\u817e\u8baf\u89c6\u9891_1671092517.jpeg",
                "app_download_path": "https:\/\/v.qq.com\/",
                "software_category": "video"
            },
            {
                "app_name": "\u5fae\u4fe1",
                "package_name": "com.tencent.mm",
                "category": "local",
                "official_web": "https:\/\/weixin.qq.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/\u5fae\u4fe1_1671095910.jpeg",
                "app_download_path": "https:\/\/weixin.qq.com\/",
                "software_category": "tools"
            },
            {
                "app_name": "\u559c\u9a6c\u62c9\u96c5",
                "package_name": "com.ximalaya.ting.android",
                "category": "local",
                "official_web": "https:\/\/www.ximalaya.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/\u559c\u9a6c\u62c9\u96c5_1671095792.jpeg",
                "app_download_path": "https:\/\/www.ximalaya.com\/",
                "software_category": "news"
            },
            {
                "app_name": "QQ\u97f3\u4e50",
                "package_name": "com.tencent.qqmusic",
                "category": "local",
                "official_web": "https:\/\/y.qq.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/qq\u97f3\u4e50_1671091868.jpeg",
                "app_download_path": "",
                "software_category": "music"
            },
            {
                "app_name": "\u9ad8\u5fb7\u5730\u56fe",
                "package_name": "com.autonavi.minimap",
                "category": "local",
                "official_web": "https:\/\/www.amap.com\/",
                "icon_path": "http:\/\/assets-a.example\/twinspace\/app_icon\/amap_1671009994.png",
                "app_download_path": "https:\/\/www.amap.com\/",
                "software_category": "map"
            }
        ]
    """
    }



}

/*
 * Provides another VmWhiteListConfig subclass whose two overrides return the same fixed JSON array
 * of three app records, one serving as the allow list and one as the pre-install list, together
 * with a tag naming the class.
 */
package net.fennora.sytaren.mirror.vm

class CommonVmWhiteListConfig : VmWhiteListConfig() {

    companion object {}

    /**
     * This is a hand-written copy of the class name, so it does not follow a rename of the class.
     */
    override val tag: String
        get() = "CommonVmWhiteListConfig"

    /**
     * All three records use the same seven string keys as the other variants, and
     * app_download_path is an empty string in each, so no entry here carries a download location.
     * The raw string leaves the escapes inside app_name and icon_path unprocessed, and the JSON
     * parser decodes them when the text is read.
     */
    override fun getDefaultWhiteAppJson(): String {
        return  """
        [
            {
                "app_name": "\u767e\u5ea6\u5730\u56fe",
                "package_name": "com.baidu.BaiduMap",
                "category": "local",
                "official_web": "https:\/\/map.baidu.com\/",
                "icon_path": "http:\/\/assets-b.example\/twinspace\/app_icon\/\u9427\u60e7\u5bb3\u9366\u677f\u6d58_1673590369.png",
                "app_download_path": "",
                "software_category": "map"
            },
            {
                "app_name": "\u817e\u8baf\u89c6\u9891",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/assets-b.example\/twinspace\/app_icon\/\u9475\u6350\ue186\u7459\u55db\ue576_1673590323.png",
                "app_download_path": "",
                "software_category": "video"
            },
            {
                "app_name": "\u6296\u97f3",
                "package_name": "com.ss.android.ugc.aweme",
                "category": "local",
                "official_web": "https:\/\/www.douyin.com\/",
                "icon_path": "http:\/\/assets-b.example\/twinspace\/app_icon\/\u93b6\u682d\u7176_1673590311.png",
                "app_download_path": "",
                "software_category": "video"
            }
        ]
    """
    }




    /**
     * Yields the same three records in the same order as getDefaultWhiteAppJson. The array is a
     * separate literal, so editing one method's text does not change the other's.
     */
    override fun getDefaultPreInstallAppJson(): String {
        return  """
        [
            {
                "app_name": "\u767e\u5ea6\u5730\u56fe",
                "package_name": "com.baidu.BaiduMap",
                "category": "local",
                "official_web": "https:\/\/map.baidu.com\/",
                "icon_path": "http:\/\/assets-b.example\/twinspace\/app_icon\/\u9427\u60e7\u5bb3\u9366\u677f\u6d58_1673590369.png",
                "app_download_path": "",
                "software_category": "map"
            },
            {
                "app_name": "\u817e\u8baf\u89c6\u9891",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/assets-b.example\/twinspace\/app_icon\/\u9475\u6350\ue186\u7459\u55db\ue576_1673590323.png",
                "app_download_path": "",
                "software_category": "video"
            },
            {
                "app_name": "\u6296\u97f3",
                "package_name": "com.ss.android.ugc.aweme",
                "category": "local",
                "official_web": "https:\/\/www.douyin.com\/",
                "icon_path": "http:\/\/assets-b.example\/twinspace\/app_icon\/\u93b6\u682d\u7176_1673590311.png",
                "app_download_path": "",
                "software_category": "video"
            }
        ]
    """
    }



}

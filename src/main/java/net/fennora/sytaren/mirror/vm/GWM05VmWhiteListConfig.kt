/*
 * Defines the VmWhiteListConfig variant with the largest default lists: eight app records,
 * returned as raw JSON text by both overrides, plus a tag naming the class. Its records carry two
 * keys the other variants lack, import_from and sort_index, and sort_index is a JSON number rather
 * than a string. The allow-list text and the pre-install text match exactly, so anything driven
 * from either one sees the same eight entries in the same order.
 */
package net.fennora.sytaren.mirror.vm

class GWM05VmWhiteListConfig : VmWhiteListConfig() {

    /**
     * Empty companion object: nothing is declared in it, so it contributes no shared state.
     */
    companion object {}

    /**
     * This is a literal copy of the class name and is not derived from the class, so it must be
     * edited by hand if the class is renamed.
     */
    override val tag: String
        get() = "GWM05VmWhiteListConfig"

    /**
     * Each of the eight objects has nine keys: the seven shared with the other variants, plus
     * import_from, which is "local" everywhere, and sort_index. sort_index counts from 1 to 8 in
     * array order, so sorting by it keeps the written order. Inserting a record without
     * renumbering the ones after it breaks that match. For example, a new entry placed second with
     * sort_index 9 sits second in the array but last when sorted by that key. Only the third
     * record has a non-empty app_download_path, and it points to an APK file.
     */
    override fun getDefaultWhiteAppJson(): String {
            return  """
        [
            {
                "app_name":"\u9ad8\u5fb7\u5730\u56fe",
                "package_name":"com.autonavi.minimap",
                "category":"local",
                "official_web":"https:\/\/www.amap.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826687.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":1
            },
            {
                "app_name":"\u767e\u5ea6\u5730\u56fe",
                "package_name":"com.baidu.BaiduMap",
                "category":"local",
                "official_web":"https:\/\/map.baidu.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826738.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":2
            },
            {
                "app_name":"\u9177\u6211\u97f3\u4e50",
                "package_name":"cn.kuwo.player",
                "category":"local",
                "official_web":"http:\/\/www.kuwo.cn\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826779.png",
                "app_download_path":"http:\/\/assets-b.example\/twinspace\/apps\/kwplayer10.3.4.4.apk",
                "software_category":"music",
                "import_from":"local",
                "sort_index":3
            },
            {
                "app_name":"\u6296\u97f3",
                "package_name":"com.ss.android.ugc.aweme",
                "category":"local",
                "official_web":"https:\/\/www.douyin.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826843.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":4
            },
            {
                "app_name":"\u4f18\u9177\u89c6\u9891",
                "package_name":"com.youku.phone",
                "category":"local",
                "official_web":"https:\/\/youku.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826908.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":5
            },
            {
                "app_name":"\u5feb\u624b",
                "package_name":"com.smile.gifmaker",
                "category":"local",
                "official_web":"https:\/\/www.kuaishou.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826873.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":6
            },
            {
                "app_name":"\u817e\u8baf\u89c6\u9891",
                "package_name":"com.tencent.qqlive",
                "category":"local",
                "official_web":"https:\/\/v.qq.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826812.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":7
            },
            {
                "app_name":"\u559c\u9a6c\u62c9\u96c5",
                "package_name":"com.ximalaya.ting.android",
                "category":"local",
                "official_web":"https:\/\/www.ximalaya.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826937.png",
                "app_download_path":"",
                "software_category":"music",
                "import_from":"local",
                "sort_index":8
            }
        ]
    """
        }


    /**
     * Returns the same eight records, keys and sort_index values as getDefaultWhiteAppJson,
     * written out as a separate literal. A change to either method's text does not carry over to
     * the other.
     */
    override fun getDefaultPreInstallAppJson(): String {
            // Both methods' texts are raw strings with the same leading newline and indentation,
            // which a JSON parser treats as whitespace between tokens. The two arrays therefore
            // parse to the same values, including the numeric sort_index fields.
            return  """
        [
            {
                "app_name":"\u9ad8\u5fb7\u5730\u56fe",
                "package_name":"com.autonavi.minimap",
                "category":"local",
                "official_web":"https:\/\/www.amap.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826687.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":1
            },
            {
                "app_name":"\u767e\u5ea6\u5730\u56fe",
                "package_name":"com.baidu.BaiduMap",
                "category":"local",
                "official_web":"https:\/\/map.baidu.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826738.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":2
            },
            {
                "app_name":"\u9177\u6211\u97f3\u4e50",
                "package_name":"cn.kuwo.player",
                "category":"local",
                "official_web":"http:\/\/www.kuwo.cn\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826779.png",
                "app_download_path":"http:\/\/assets-b.example\/twinspace\/apps\/kwplayer10.3.4.4.apk",
                "software_category":"music",
                "import_from":"local",
                "sort_index":3
            },
            {
                "app_name":"\u6296\u97f3",
                "package_name":"com.ss.android.ugc.aweme",
                "category":"local",
                "official_web":"https:\/\/www.douyin.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826843.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":4
            },
            {
                "app_name":"\u4f18\u9177\u89c6\u9891",
                "package_name":"com.youku.phone",
                "category":"local",
                "official_web":"https:\/\/youku.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826908.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":5
            },
            {
                "app_name":"\u5feb\u624b",
                "package_name":"com.smile.gifmaker",
                "category":"local",
                "official_web":"https:\/\/www.kuaishou.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826873.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":6
            },
            {
                "app_name":"\u817e\u8baf\u89c6\u9891",
                "package_name":"com.tencent.qqlive",
                "category":"local",
                "official_web":"https:\/\/v.qq.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826812.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":7
            },
            {
                "app_name":"\u559c\u9a6c\u62c9\u96c5",
                "package_name":"com.ximalaya.ting.android",
                "category":"local",
                "official_web":"https:\/\/www.ximalaya.com\/",
                "icon_path":"https:\/\/assets-b.example\/twinspace\/app_icon\/1675826937.png",
                "app_download_path":"",
                "software_category":"music",
                "import_from":"local",
                "sort_index":8
            }
        ]
    """
        }


}

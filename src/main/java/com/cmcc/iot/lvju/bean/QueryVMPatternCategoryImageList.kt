/*
 * Nests pattern names, each with its image and thumbnail pairs, under a nullable list.
 */
package com.cmcc.iot.lvju.bean

data class QueryVMPatternCategoryImageList(
    var dataList: ArrayList<PatternImage>?
) {

    data class PatternImage(
        var patternName: String,
        var patternImageList: ArrayList<ImageThumb>
    ) {
        /**
         * Pairs a full image string with its thumbnail string.
         */
        data class ImageThumb(var image: String, var thumbImage: String)
    }

}

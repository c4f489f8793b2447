/*
 * Track result: a nullable list of points, each with speed, sample time and coordinates.
 */
package com.cmcc.iot.lvju.entity

class QueryTrackList {
    var dataList: List<TrackPoint>? = null

    /**
     * Every field is nullable, including lng and lat.
     */
    class TrackPoint {
        /**
         * speed
         */
        var speed: Float? = null

        /**
         * sampleTime
         */
        var sampleTime: String? = null

        /**
         * lng
         */
        var lng: Double? = null

        /**
         * lat
         */
        var lat: Double? = null
    }
}

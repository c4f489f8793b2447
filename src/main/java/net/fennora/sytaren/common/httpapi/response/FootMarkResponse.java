/*
 * Groups two response shapes for navigation footprints. NaviHistory is one recorded navigation
 * with its code, origin and destination names, distance, max_sph, start time and spend time.
 * Reupload holds the navigation codes accepted and the ones refused.
 */
package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

/** The server's navigation-footprint answers, written from UserFootMarkDao's reads. */
public class FootMarkResponse {
    /** One navigation the server has on record. */
    public static class NaviHistory {
        /**
         * No setters exist, so every field keeps null or zero until something outside this class
         * fills it, and the getters return the raw values with no defaults.
         */
        private String navi_code;
        private String origin_name;
        private String destination_name;
        private float distance;
        private float max_sph;
        private long start_time;
        private long spend_time;

        public String getNavi_code() {
            return navi_code;
        }

        public String getOrigin_name() {
            return origin_name;
        }

        public String getDestination_name() {
            return destination_name;
        }

        public float getDistance() {
            return distance;
        }

        public float getMax_sph() {
            return max_sph;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getSpend_time() {
            return spend_time;
        }
    }

    /** The upload result: the navigation codes taken and the ones refused. */
    public static class Reupload {
        /**
         * Both lists stay null unless filled, so callers should check them before iterating.
         */
        private List<String> valid;
        private List<String> invalid;

        public List<String> getValid() {
            return valid;
        }

        public List<String> getInvalid() {
            return invalid;
        }
    }
}

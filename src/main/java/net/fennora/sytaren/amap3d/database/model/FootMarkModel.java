/*
 * Carries one navigation footprint as plain mutable fields, each with a getter and setter and no
 * validation; each field is named after the foot_mark column it stands for, and the table's id and
 * sync_service columns have no field here. Unset numbers read as 0 and unset strings as null.
 */
package net.fennora.sytaren.amap3d.database.model;

/** One row of the navigation-footprint table foot_mark. */
public class FootMarkModel {
    private String navigation_code;
    /**
     * float, though the est_distance column is REAL, so a value stored in the table can hold more
     * precision than this field keeps.
     */
    private float est_distance;
    private int est_toll_cost;
    private float est_time;
    private String route_type;
    private String order_id;
    /**
     * long, so the full 64-bit range of the INTEGER start and end columns fits, which an int would
     * cut off.
     */
    private long navigation_start_time;
    private long navigation_end_time;
    private String origin_name;
    private String destination_name;
    /**
     * max_speed and distance are floats for REAL columns; this class fixes no unit for them.
     */
    private float max_speed;
    private float distance;
    private int re_plan_count;
    private int strategy;
    private String uuid;
    private String user_id;
    /**
     * Free text; the class imposes no set of allowed values.
     */
    private String complete_type;

    /**
     * Each accessor pair reads or writes its field directly, so a setter replaces the value with
     * no copy or check and a getter returns whatever was last set.
     */
    public String getNavigation_code() {
        return navigation_code;
    }

    public void setNavigation_code(String navigation_code) {
        this.navigation_code = navigation_code;
    }

    public float getEst_distance() {
        return est_distance;
    }

    public void setEst_distance(float est_distance) {
        this.est_distance = est_distance;
    }

    public int getEst_toll_cost() {
        return est_toll_cost;
    }

    public void setEst_toll_cost(int est_toll_cost) {
        this.est_toll_cost = est_toll_cost;
    }

    public float getEst_time() {
        return est_time;
    }

    public void setEst_time(float est_time) {
        this.est_time = est_time;
    }

    public String getRoute_type() {
        return route_type;
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public long getNavigation_start_time() {
        return navigation_start_time;
    }

    public void setNavigation_start_time(long navigation_start_time) {
        this.navigation_start_time = navigation_start_time;
    }

    public long getNavigation_end_time() {
        return navigation_end_time;
    }

    public void setNavigation_end_time(long navigation_end_time) {
        this.navigation_end_time = navigation_end_time;
    }

    public String getOrigin_name() {
        return origin_name;
    }

    public void setOrigin_name(String origin_name) {
        this.origin_name = origin_name;
    }

    public String getDestination_name() {
        return destination_name;
    }

    public void setDestination_name(String destination_name) {
        this.destination_name = destination_name;
    }

    public float getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(float max_speed) {
        this.max_speed = max_speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getRe_plan_count() {
        return re_plan_count;
    }

    public void setRe_plan_count(int re_plan_count) {
        this.re_plan_count = re_plan_count;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getComplete_type() {
        return complete_type;
    }

    public void setComplete_type(String complete_type) {
        this.complete_type = complete_type;
    }
}

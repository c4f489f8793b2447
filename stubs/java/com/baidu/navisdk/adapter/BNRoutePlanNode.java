// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    String id, name, description;
    double latitude, longitude;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }

    public static class Builder {
        private final BNRoutePlanNode n = new BNRoutePlanNode();

        public Builder id(String v) { n.id = v; return this; }
        public Builder name(String v) { n.name = v; return this; }
        public Builder description(String v) { n.description = v; return this; }
        public Builder latitude(double v) { n.latitude = v; return this; }
        public Builder longitude(double v) { n.longitude = v; return this; }
        /**
         * build returns the builder's single node, so setters called on the same builder
         * afterwards change the node already returned.
         */
        public BNRoutePlanNode build() { return n; }
    }
}

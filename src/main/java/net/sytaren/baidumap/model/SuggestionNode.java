// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

/** A spoken-destination candidate handed to the host's speech side. */
public class SuggestionNode {
    public String uid;
    public String name;
    public String description;
    public double latitude;
    public double longitude;

    public static class Builder {
        private final SuggestionNode n = new SuggestionNode();

        public Builder id(String v) { n.uid = v; return this; }
        public Builder name(String v) { n.name = v; return this; }
        public Builder description(String v) { n.description = v; return this; }
        public Builder latitude(double v) { n.latitude = v; return this; }
        public Builder longitude(double v) { n.longitude = v; return this; }
        public SuggestionNode build() { return n; }
    }

    @Override
    public String toString() {
        return "SuggestionNode{" + name + " " + latitude + "," + longitude + "}";
    }
}

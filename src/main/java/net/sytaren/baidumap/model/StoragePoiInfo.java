// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

/** A stored place: home (storage type 1), work (3), favourite or history (0, 2). */
public class StoragePoiInfo {
    private int storageType;
    private double latitude;
    private double longitude;
    private String name;
    private String address;
    private String uid;

    public StoragePoiInfo(int storageType, double latitude, double longitude, String name, String address, String uid) {
        this.storageType = storageType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.uid = uid;
    }

    public StoragePoiInfo(double latitude, double longitude, String name, String address, String uid) {
        this(0, latitude, longitude, name, address, uid);
    }

    public int getStorageType() { return storageType; }
    public void setStorageType(int storageType) { this.storageType = storageType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getUid() { return uid; }
    public com.baidu.mapapi.model.LatLng getPosition() { return new com.baidu.mapapi.model.LatLng(latitude, longitude); }

    /** A keyword-only history entry has no position. */
    public boolean isLatLngValid() {
        return latitude != 0 || longitude != 0;
    }

    /** Same place: same uid when both have one, else same name and position. */
    public boolean samePlace(StoragePoiInfo o) {
        if (o == null) return false;
        if (uid != null && !uid.isEmpty() && uid.equals(o.uid)) return true;
        return name != null && name.equals(o.name) && latitude == o.latitude && longitude == o.longitude;
    }

    @Override
    public String toString() {
        return "StoragePoiInfo{" + name + " " + latitude + "," + longitude + "}";
    }
}

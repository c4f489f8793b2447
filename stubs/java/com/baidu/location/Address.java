// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.location;

public class Address {
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}

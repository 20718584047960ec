// Stand-in for Baidu location's BDLocation (com.baidu.location): one fix's address; the city is null when there is none.
package com.baidu.location;

public class BDLocation {

    String city;
    String district;
    String street;
    String streetNumber;
    String addrStr;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }
}

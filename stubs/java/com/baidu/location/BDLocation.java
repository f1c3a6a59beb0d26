// Stand-in for the Baidu location SDK (not served): one location fix, as LocationClient builds it
// from the position the setting holds (see StandInPosition).
package com.baidu.location;

public class BDLocation {
    // kinds of fix; only their distinctness matters to the callers
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeCriteriaException = 3;
    public static final int TypeNetWorkException = 4;
    public static final int TypeServerError = 5;

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public BDLocation() {
    }

    BDLocation(StandInPosition pos, boolean withAddress) {
        // Every fix built here counts as a network fix, even when the options turn GPS on. The
        // Baidu SDK reports a satellite fix as TypeGpsLocation.
        locType = TypeNetWorkLocation;
        latitude = pos.latitude;
        longitude = pos.longitude;
        if (withAddress) {
            String addr = pos.address();
            addrStr = addr.length() > 0 ? addr : null;
            country = pos.country;
            province = pos.province;
            city = pos.city;
            district = pos.district;
            street = pos.street;
            streetNumber = pos.streetNumber;
        }
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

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
}

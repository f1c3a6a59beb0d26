// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the validation request built
// from a carrier's access code, which the SDK hands (encoded) to the app's token listener.
package com.mobile.auth.gatewayauth.model;

public class VaildRequest {

    private String accessCode;
    private String deviceType;
    private String osType;
    private String csrf;
    private String vendorKey;

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getCsrf() {
        return csrf;
    }

    public void setCsrf(String csrf) {
        this.csrf = csrf;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }
}

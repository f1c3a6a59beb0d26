// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the answer of the
// environment check, whether this device can sign in through the carrier and the SIM's number.
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private boolean can4GAuth;
    private String simPhoneNumber;

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    public void setCan4GAuth(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    public void setSimPhoneNumber(String simPhoneNumber) {
        this.simPhoneNumber = simPhoneNumber;
    }
}

// Stand-in for the Baidu location SDK (not served): the listener a LocationClient reports a fix to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

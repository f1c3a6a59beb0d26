// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the monitor that collects
// the record of each token attempt. It keeps the latest records in memory and logs them.
package com.mobile.auth.gatewayauth.monitor;

import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.model.UStruct;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoProvider {

    private static final String TAG = "gatewayauth";
    private static final int MAX_RECORDS = 50;
    private static volatile DeviceInfoProvider instance;

    private final List<String> records = new ArrayList<>();

    private DeviceInfoProvider() {
    }

    /** One monitor per process; the context is not kept. */
    public static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new DeviceInfoProvider();
                }
            }
        }
        return instance;
    }

    public void reportFailure(UStruct struct) {
        add("fail " + struct);
    }

    public void reportSuccess(UStruct struct, String accessCode, String vendor) {
        add("success vendor=" + vendor + " " + struct);
    }

    /** The kept records, oldest first. */
    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    private synchronized void add(String record) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(record);
        Log.d(TAG, record);
    }
}

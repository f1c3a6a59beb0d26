// Stand-in for the Qupai SDK's licence check (com.duanqu.qupai.license), which no registry serves.
// The SDK confirmed the app's recorder licence with its vendor's service; no such service and no
// licence key exist here, so the check ends unconfirmed (invalid) and the recorder's licence gate
// stays shut: RecordView refuses to record (ERROR_LICENSEFAILED) and ignores touches.
package com.duanqu.qupai.license;

import android.content.Context;

public class LicenseImpl {

    private static LicenseImpl instance;

    private LicenseType state = LicenseType.uncheck;

    private LicenseImpl() {
    }

    public static synchronized LicenseImpl getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseImpl();
        }
        return instance;
    }

    public void checkLicense() {
        state = LicenseType.invalid;
    }

    public LicenseType isLicenseCompletion() {
        return state;
    }
}

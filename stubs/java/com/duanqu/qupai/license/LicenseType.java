// Stand-in for the Qupai SDK's licence states (com.duanqu.qupai.license), which no registry serves.
package com.duanqu.qupai.license;

public enum LicenseType {
    /** Not checked yet. */
    uncheck,
    /** The licence was checked and holds. */
    normal,
    /** The licence could not be confirmed. */
    invalid
}

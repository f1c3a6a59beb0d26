// Stand-in for the Qupai mini recorder SDK's debug switch (com.duanqu.qupai.minisdk.util), which no
// registry serves.
package com.duanqu.qupai.minisdk.util;

public class DebugUtil {

    /** Whether the recorder logs its work. */
    public static boolean debug = false;
}

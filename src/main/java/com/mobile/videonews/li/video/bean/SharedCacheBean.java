/*
 * Serializable cache entry with one slot each for a string, long, int and boolean value.
 */
package com.mobile.videonews.li.video.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * SharedPreferences缓存数据类
 *
 */

public class SharedCacheBean implements Serializable {
    public String sValue;
    public long lValue;
    public int iValue;
    public boolean bValue;

    /**
     * 校验数值正确性,以避免出现空指针等异常
     */
    public void invalidate() {
        // TextUtils.isEmpty is true for both null and "", so after this call sValue is never null.
        // The other fields keep their values.
        if (TextUtils.isEmpty(sValue)) {
            sValue = "";
        }
    }


}

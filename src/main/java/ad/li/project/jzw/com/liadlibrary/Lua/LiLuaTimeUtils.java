/*
 * Current-time helpers for Lua scripts: epoch milliseconds, epoch seconds, and milliseconds
 * shifted back by whole days.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import java.util.Date;

public class LiLuaTimeUtils {

    /**
     * 获取Date
     */
    public static long getDateStamp() {
        return new Date().getTime();
    }

    /**
     * 获取Date（短）
     */
    public static long getDateStampShort() {
        return new Date().getTime()/1000;
    }

    /**
     * 通过延迟天数获取date
     * @param delay 延迟天数
     */
    public static long getDateStampByDelay(int delay) {
        // 24L forces long arithmetic so large day counts do not overflow int. A delay of 2
        // subtracts 172800000 ms, and a negative delay gives a future time.
        return new Date().getTime() - delay * 24L * 60 * 60 * 1000;
    }
}

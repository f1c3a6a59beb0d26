/*
 * Runs the system ping command for the address in a PingNetEntity, writing each output line into
 * the entity's result buffer and recording the last reported time and whether the command exited
 * with status 0. resolveHost separately turns a host name into its textual IP addresses through
 * InetAddress.
 */
package com.mobile.videonews.li.video.util;

import android.text.TextUtils;

import com.mobile.videonews.li.video.bean.PingNetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * ping工具类
 *
 * @title ping工具类
 */
public class PingUtils {

    /**
     * Fills in and returns the same entity it was given; a null entity, or one with an empty IP,
     * comes back unchanged without running anything.
     */
    public static PingNetEntity ping(final PingNetEntity mPingNetEntity) {

        if (mPingNetEntity == null || TextUtils.isEmpty(mPingNetEntity.getIp())) {
            return mPingNetEntity;
        }
        String strPing = "ping -c " + mPingNetEntity.getPingCount() + " -w " + mPingNetEntity.getPingWtime() + " " + mPingNetEntity.getIp();

        Process process = null;
        BufferedReader reader = null;
        try {

            process = Runtime.getRuntime().exec(strPing);
            if (process == null) {
                appendLine(mPingNetEntity.getResultBuffer(), "ping fail:process is null.");
                mPingNetEntity.setPingTime(null);
                mPingNetEntity.setResult(false);
                return mPingNetEntity;
            }

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // The whole output is read before waitFor, so the exit status is checked only after
            // the command closes its output.
            while ((line = reader.readLine()) != null) {
                appendLine(mPingNetEntity.getResultBuffer(), line);
                String pingTime = parsePingTime(line);
                if (pingTime != null) {
                    // Each line that carries a time overwrites the previous one, so the entity
                    // keeps the time from the last matching line.
                    mPingNetEntity.setPingTime(pingTime);
                }
            }
            int status = process.waitFor();
            // Only exit status 0 counts as success; any other status clears the time even if some
            // replies were parsed.
            if (status == 0) {
                appendLine(mPingNetEntity.getResultBuffer(), "exec cmd success:" + strPing);
                mPingNetEntity.setResult(true);
            } else {
                appendLine(mPingNetEntity.getResultBuffer(), "exec cmd fail.");
                mPingNetEntity.setPingTime(null);
                mPingNetEntity.setResult(false);
            }
            appendLine(mPingNetEntity.getResultBuffer(), "exec finished.");
        } catch (Exception e) {
            e.printStackTrace();
            mPingNetEntity.setResult(false);
        } finally {
            // The process is destroyed and the reader closed on every path, including after an
            // exception.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return mPingNetEntity;
    }

    private static void appendLine(StringBuffer result, String text) {
        if (result != null) {
            result.append(text + "\n");
        }
    }

    private static String parsePingTime(String ping) {
        String pingTime = null;
        String[] ss = ping.split("\n");
        for (String s : ss) {
            if (s.contains("time=")) {// 时间
                // Keeps everything after "time=", so "icmp_seq=1 ttl=56 time=12.3 ms" gives "12.3
                // ms"; the result is null when the text has no "time=".
                pingTime = s.substring(s.indexOf("time=") + "time=".length());
            }
        }
        return pingTime;
    }

    public static String[] resolveHost(String host) {
        try {
            String[] addressResult = null;
            // Returns one entry per resolved address in lookup order, or null when the name cannot
            // be resolved.
            InetAddress[] addressArray = InetAddress.getAllByName(host);
            if (addressArray != null && addressArray.length > 0) {
                addressResult = new String[addressArray.length];
                for (int i = 0; i < addressArray.length; i++) {
                    addressResult[i] = addressArray[i].getHostAddress();
                }
            }
            return addressResult;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;

    }

}

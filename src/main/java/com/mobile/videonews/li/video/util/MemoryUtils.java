/*
 * Reports device memory in kilobytes: free memory comes from ActivityManager, and total memory is
 * parsed from the first line of /proc/meminfo.
 */
package com.mobile.videonews.li.video.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {
	public static long getAvailableMemory(Context context) {//KB
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, so 2,097,152,000 bytes becomes 2,048,000 KB.
        return mi.availMem / 1024;
	}
	
	public static long getTotalMemory() {//KB
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件  
		String firstLine = null;  
		BufferedReader localBufferedReader = null;

		try 
		{  
			localBufferedReader = new BufferedReader(  
			new FileReader(memInfoPath), 8);
			firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		// 获得系统总内存，单位是KB
	    return Integer.parseInt(firstLine.substring(firstLine.indexOf(':')+1, firstLine.indexOf('k')).trim());
	}
}

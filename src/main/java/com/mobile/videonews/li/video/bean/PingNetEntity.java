/*
 * Collects the settings and results of one ping test: count and wait time from the constructor,
 * DNS data, IP, a pass flag, a text buffer and the ping time. setPingTime normalizes the time into
 * a whole-millisecond string, and getTotalTimeString adds the DNS time to it.
 */
package com.mobile.videonews.li.video.bean;

import java.text.DecimalFormat;

public class PingNetEntity {
	
	/**是否解析DNS*/
	private boolean dnsAnalysis;
	/**DNS地址*/
	private String dnsAddress;
	/**ip*/
	private String ip;
	private int pingCount;//ping的次数
	private long pingDNSTime;
	private String pingTime;
	private int pingWtime;
	private boolean result;
	private StringBuffer resultBuffer;
	
	public PingNetEntity(int pingCount,int pingWtime) {
		this.pingWtime = pingWtime;
		this.pingCount = pingCount;
		// Starts with an empty buffer so callers can append without a null check; setResultBuffer
		// may replace it.
		resultBuffer = new StringBuffer();
	}
	
	/**
	 * Example: pingDNSTime 15 and pingTime "23 ms" give 38, shown as "38 ms".
	 */
	public String getTotalTimeString() {
		DecimalFormat df = new DecimalFormat("#");
		return df.format(getTotalTime()) + " ms";//表示单位
	}
	
	private double getTotalTime(){
		double pingNetF = 0;
		try{
			// A normalized value such as "23 ms" ends with s, so only the number before the space
			// is parsed.
			if(pingTime.endsWith("s")){
				pingNetF = Double.valueOf(pingTime.split(" ")[0]);
			}else{
				pingNetF = Double.valueOf(pingTime);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return (double)pingDNSTime + pingNetF;
	}
	
	public boolean isDnsAnalysis() {
		return dnsAnalysis;
	}
	public void setDnsAnalysis(boolean dnsAnalysis) {
		this.dnsAnalysis = dnsAnalysis;
	}
	public String getDnsAddress() {
		return dnsAddress;
	}
	public void setDnsAddress(String dnsAddress) {
		this.dnsAddress = dnsAddress;
	}
	public long getPingDNSTime() {
		return pingDNSTime;
	}
	public void setPingDNSTime(long pingDNSTime) {
		this.pingDNSTime = pingDNSTime;
	}

	public String getPingTime() {
		return pingTime;
	}

	/**
	 * Examples: "23.4 ms" becomes "23 ms", "12" becomes "12 ms", and null or text that is not a
	 * number becomes "0".
	 */
	public void setPingTime(String pingTime) {
		try {
			if (pingTime == null) 
				this.pingTime = "0";
			else {
				double pingNetF = 0;
				if(pingTime.endsWith("ms")){
					pingNetF = Double.valueOf(pingTime.split(" ")[0]);
				}else{
					pingNetF = Double.valueOf(pingTime);
				}
				DecimalFormat df = new DecimalFormat("#");
				this.pingTime = df.format(pingNetF)+" ms";//表示的是毫秒的单位
			}
		} catch (Exception e) {
			this.pingTime = "0";
		}
	}

	public StringBuffer getResultBuffer() {
		return resultBuffer;
	}

	public void setResultBuffer(StringBuffer resultBuffer) {
		this.resultBuffer = resultBuffer;
	}

	public int getPingCount() {
		return pingCount;
	}

	public void setPingCount(int pingCount) {
		this.pingCount = pingCount;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getPingWtime() {
		return pingWtime;
	}

	public void setPingWtime(int pingWtime) {
		this.pingWtime = pingWtime;
	}
}

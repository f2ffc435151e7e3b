/*
 * getConnectTimeOut bumps a shared count that scales both timeouts: 5000/15000 ms after one call,
 * 10000/30000 after two.
 */
package com.jalvivio.enjoywificompact.util;

public class TimeOut{
	private int CONNECTTIMEOUT = 5000;
	private int READTIMEOUT = 15000;
	private int count = 0;
	public int getConnectTimeOut(){
		count++;
		return CONNECTTIMEOUT*count;
	}

	public int getReadTimeOut(){
		return READTIMEOUT*count;
	}
}

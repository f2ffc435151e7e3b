package com.jalvivio.enjoywificompact.function.link;

/**
 * An operation entry from the server (the splash image, a titled notice): title in English,
 * titleyn in Indonesian, and its picture.
 */
public class WifiOperationInfo {
	public String title;
	public String titleyn;
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}

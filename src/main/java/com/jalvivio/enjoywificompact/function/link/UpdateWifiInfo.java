package com.jalvivio.enjoywificompact.function.link;

/**
 * A scanned network as it is uploaded to the server.
 */
public class UpdateWifiInfo {
	public String bssid;
	public String ssid;
	public String capabilities;
	public int frequency;
	public int level;
	public int weight;
	public int wifiType;
	public double latitude;
	public double longitude;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}

package com.jalvivio.enjoywificompact.function.link;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.Logger;

import java.util.List;

/**
 * Wraps WifiManager for the Wi-Fi screen: scanning, the saved configurations, the current
 * connection, switching Wi-Fi on and off, and joining a network of the list.
 * SSIDs are compared without their double quotes, as everywhere else in the app.
 */
public class WifiAdmin {
	private static final String TAG = "WifiAdmin";

	private static final int SECURITY_OPEN = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;

	// One listener for the whole app, so a new screen replaces the old one's
	private static PhoneStateListener mGpsLevelListener;
	private static TelephonyManager mTelephonyManager;

	private WifiManager mWifiManager;
	// Results of the last startScan
	private List<ScanResult> mWifiList;
	// Saved networks, refreshed by startScan and getConfiguration; read by isExsits
	public List<WifiConfiguration> mWifiConfigurations;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Asks for a new scan and keeps the results available now, with the saved networks.
	 * The scan runs in the background, so getWifiList gives the latest finished scan.
	 */
	public void startScan(Context context) {
		try {
			mWifiManager.startScan();
			mWifiList = mWifiManager.getScanResults();
			mWifiConfigurations = mWifiManager.getConfiguredNetworks();
		} catch (SecurityException e) {
			Logger.e(TAG, "startScan: " + e.getMessage());
		}
	}

	public List<ScanResult> getWifiList() {
		if (mWifiList == null) {
			try {
				mWifiList = mWifiManager.getScanResults();
			} catch (SecurityException e) {
				Logger.e(TAG, "getWifiList: " + e.getMessage());
			}
		}
		return mWifiList;
	}

	/**
	 * The networks saved on the phone, read again each time.
	 */
	public List<WifiConfiguration> getConfiguration() {
		try {
			mWifiConfigurations = mWifiManager.getConfiguredNetworks();
		} catch (SecurityException e) {
			Logger.e(TAG, "getConfiguration: " + e.getMessage());
		}
		return mWifiConfigurations;
	}

	/**
	 * The saved network with this SSID (quoted or not), or null.
	 */
	public WifiConfiguration isExsits(String SSID) {
		if (SSID == null) {
			return null;
		}
		if (mWifiConfigurations == null) {
			getConfiguration();
		}
		if (mWifiConfigurations == null) {
			return null;
		}
		String name = SSID.replace("\"", "");
		for (WifiConfiguration config : mWifiConfigurations) {
			if (config.SSID != null && config.SSID.replace("\"", "").equals(name)) {
				return config;
			}
		}
		return null;
	}

	/**
	 * networkId of the current connection, -1 when there is none.
	 */
	public int getNetWordId() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null ? -1 : info.getNetworkId();
	}

	/**
	 * Whether the phone is connected to the access point with this BSSID.
	 */
	public boolean isConnect(String bssid) {
		if (bssid == null) {
			return false;
		}
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info != null && info.getBSSID() != null && info.getBSSID().equals(bssid);
	}

	/**
	 * One of WifiManager.WIFI_STATE_*.
	 */
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * Joins the network of the entry with its password (and user name for EAP). A saved
	 * network with the same SSID is replaced, so an old password does not stay.
	 */
	public boolean connect(WifiInfoMgr.EnjoyWifiInfo info) {
		if (info == null || info.ssid == null) {
			return false;
		}
		WifiConfiguration config = createWifiInfo(info.ssid, info.password, info.username, getSecurity(info));
		return addAndEnable(config);
	}

	/**
	 * Joins a network whose password was shared on the server (types 0 and 1).
	 */
	public boolean ConnectPassWifi(WifiInfoMgr.EnjoyWifiInfo info) {
		return connect(info);
	}

	/**
	 * Joins an open network (types 3 and 9) through the access point of the entry only,
	 * the one whose BSSID the connection check waits for.
	 */
	public boolean connectSpecificAP(WifiInfoMgr.EnjoyWifiInfo info) {
		if (info == null || info.ssid == null) {
			return false;
		}
		WifiConfiguration config = createWifiInfo(info.ssid, null, null, SECURITY_OPEN);
		if (info.bssid != null && info.bssid.length() != 0) {
			config.BSSID = info.bssid;
		}
		return addAndEnable(config);
	}

	/**
	 * Joins a network saved on the phone.
	 */
	public boolean connetionConfiguration(int networkId) {
		if (networkId < 0) {
			return false;
		}
		return mWifiManager.enableNetwork(networkId, true);
	}

	/**
	 * Forgets the saved networks with the SSID of the entry (after a wrong password).
	 */
	public void delWifiConfiguration(WifiInfoMgr.EnjoyWifiInfo info) {
		if (info == null || info.ssid == null) {
			return;
		}
		if (removeSaved(info.ssid, info.localsaved)) {
			info.localsaved = -1;
		}
		mWifiManager.saveConfiguration();
		getConfiguration();
	}

	/**
	 * Leaves the network of the entry: when it is the current connection it is disabled and
	 * disconnected, otherwise its saved network is disabled, which stops a running attempt.
	 */
	public void disConnectionWifi(WifiInfoMgr.EnjoyWifiInfo info) {
		if (info == null) {
			return;
		}
		WifiInfo current = mWifiManager.getConnectionInfo();
		boolean isCurrent = false;
		if (current != null && current.getNetworkId() != -1) {
			if (info.bssid != null && info.bssid.equals(current.getBSSID())) {
				isCurrent = true;
			} else if (info.ssid != null && current.getSSID() != null
					&& current.getSSID().replace("\"", "").equals(info.ssid.replace("\"", ""))) {
				isCurrent = true;
			}
		}
		if (isCurrent) {
			mWifiManager.disableNetwork(current.getNetworkId());
			mWifiManager.disconnect();
		} else {
			WifiConfiguration config = isExsits(info.ssid);
			if (config != null) {
				mWifiManager.disableNetwork(config.networkId);
			}
		}
	}

	/**
	 * Shows the mobile network's signal in the no-connection header: the image gets level
	 * 0 to 4 (for a level-list drawable) as the signal changes. The text keeps what the layout
	 * gives it.
	 */
	public void listerGPSLevel(Activity activity, final TextView textView, final ImageView imageView) {
		if (activity == null || imageView == null) {
			return;
		}
		TelephonyManager telephonyManager = (TelephonyManager) activity.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return;
		}
		try {
			if (mTelephonyManager != null && mGpsLevelListener != null) {
				mTelephonyManager.listen(mGpsLevelListener, PhoneStateListener.LISTEN_NONE);
			}
			mGpsLevelListener = new PhoneStateListener() {
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					if (signalStrength != null) {
						imageView.setImageLevel(signalStrength.getLevel());
					}
				}
			};
			mTelephonyManager = telephonyManager;
			mTelephonyManager.listen(mGpsLevelListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (SecurityException e) {
			Logger.e(TAG, "listerGPSLevel: " + e.getMessage());
		}
	}

	/**
	 * Adds the configuration in place of any saved one with the same SSID and joins it.
	 */
	private boolean addAndEnable(WifiConfiguration config) {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		getConfiguration();
		removeSaved(config.SSID, -1);
		int netId = mWifiManager.addNetwork(config);
		if (netId == -1) {
			Logger.e(TAG, "addNetwork failed for " + config.SSID);
			return false;
		}
		boolean enabled = mWifiManager.enableNetwork(netId, true);
		mWifiManager.saveConfiguration();
		getConfiguration();
		return enabled;
	}

	/**
	 * Removes every saved network with this SSID; true when networkId was one of them.
	 */
	private boolean removeSaved(String SSID, int networkId) {
		boolean removedId = false;
		if (mWifiConfigurations == null) {
			getConfiguration();
		}
		if (mWifiConfigurations == null) {
			return false;
		}
		String name = SSID.replace("\"", "");
		for (WifiConfiguration config : mWifiConfigurations) {
			if (config.SSID != null && config.SSID.replace("\"", "").equals(name)) {
				mWifiManager.removeNetwork(config.networkId);
				if (config.networkId == networkId) {
					removedId = true;
				}
			}
		}
		return removedId;
	}

	/**
	 * Security of the entry from its type; for types without one (2, 7, 10) from the scan's
	 * capabilities. Types 0 and 1 are networks whose password is shared on the server: 0 was
	 * WPA (6), 1 was WEP (5).
	 */
	private static int getSecurity(WifiInfoMgr.EnjoyWifiInfo info) {
		switch (info.type) {
			case Config.ENJOY_WIFI_TYPE_PASSWORD_WEP:
			case Config.ENJOY_WIFI_TYPE_ENJOYFREE_WEP:
				return SECURITY_WEP;
			case Config.ENJOY_WIFI_TYPE_PASSWORD_WPA:
			case Config.ENJOY_WIFI_TYPE_ENJOYFREE_WPA:
				return SECURITY_PSK;
			case Config.ENJOY_WIFI_TYPE_PASSWORD_COMPANY:
				return SECURITY_EAP;
			case Config.ENJOY_WIFI_TYPE_FREEWIFF:
			case Config.ENJOY_WIFI_TYPE_VERIFICATION_WIFI:
				return SECURITY_OPEN;
			default:
				break;
		}
		String cap = info.capabilities == null ? "" : info.capabilities.toUpperCase();
		if (cap.contains("WEP")) {
			return SECURITY_WEP;
		} else if (cap.contains("PSK")) {
			return SECURITY_PSK;
		} else if (cap.contains("EAP")) {
			return SECURITY_EAP;
		} else if (info.password != null && info.password.length() != 0) {
			return SECURITY_PSK;
		}
		return SECURITY_OPEN;
	}

	private static WifiConfiguration createWifiInfo(String SSID, String password, String username, int security) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + SSID.replace("\"", "") + "\"";
		if (password == null) {
			password = "";
		}
		switch (security) {
			case SECURITY_WEP:
				// 10, 26 or 58 hex digits are a raw key, anything else is ASCII
				int length = password.length();
				if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
					config.wepKeys[0] = password;
				} else {
					config.wepKeys[0] = "\"" + password + "\"";
				}
				config.wepTxKeyIndex = 0;
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				break;
			case SECURITY_PSK:
				// 64 hex digits are the key itself, anything else is the passphrase
				if (password.length() == 64 && password.matches("[0-9A-Fa-f]*")) {
					config.preSharedKey = password;
				} else {
					config.preSharedKey = "\"" + password + "\"";
				}
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				break;
			case SECURITY_EAP:
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
				WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
				enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
				enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
				enterpriseConfig.setIdentity(username == null ? "" : username);
				enterpriseConfig.setPassword(password);
				config.enterpriseConfig = enterpriseConfig;
				break;
			default:
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				break;
		}
		return config;
	}
}

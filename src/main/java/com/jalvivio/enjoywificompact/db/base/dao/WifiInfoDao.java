/*
 * Extends the generic DAO for WifiConnInfo with lookup and deletion by BSSID and an update taking
 * a whole record.
 */
package com.jalvivio.enjoywificompact.db.base.dao;

import com.jalvivio.enjoywificompact.db.base.DAO;
import com.jalvivio.enjoywificompact.db.bean.WifiConnInfo;

// 泛型为实体
public interface WifiInfoDao extends DAO<WifiConnInfo> {

	public abstract WifiConnInfo findWifiConnInfoByBssid(String bssid);
	public abstract int deleteWifiConn(String bssid);
	public abstract int updateWifiInfo(WifiConnInfo target);
}

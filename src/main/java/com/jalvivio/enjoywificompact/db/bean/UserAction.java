/*
 * Carries one linkstaties row; each field's Coloumn value is the column name that
 * UserActionDaoImpl's SQL also spells out, so renaming one means changing both. Serializable lets
 * the object go through Java serialization.
 */
package com.jalvivio.enjoywificompact.db.bean;

import com.jalvivio.enjoywificompact.db.base.annotation.Coloumn;
import com.jalvivio.enjoywificompact.db.base.annotation.ID;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserAction implements Serializable {

	/**
	 * bssid is the field carrying the ID annotation, and selectItem looks rows up by its value.
	 */
	@ID(autoincrement = true)
	@Coloumn("bssid")
	private String bssid;

	@Coloumn("type")
	private int wifiType;
	
	@Coloumn("EventType")
	private int connectEvent;

	@Coloumn("id")
	private long id;
	
	@Coloumn("level")
	private int level;

	/**
	 * Maps to ActionTime, which UserActionDaoImpl uses to pick rows for deletion and, with
	 * EventType, for updating UserId.
	 */
	@Coloumn("ActionTime")
	private String connectDate;

	/**
	 * Maps to UserId, the only column updateItem changes.
	 */
	@Coloumn("UserId")
	private String connectorUid;

	@Coloumn("UserEventType")
	private int connectWay;

	@Coloumn("imei")
	private String connectorImei;

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public int getWifiType() {
		return wifiType;
	}

	public void setWifiType(int wifiType) {
		this.wifiType = wifiType;
	}

	public int getConnectEvent() {
		return connectEvent;
	}

	public void setConnectEvent(int connectEvent) {
		this.connectEvent = connectEvent;
	}

	public String getConnectDate() {
		return connectDate;
	}

	public void setConnectDate(String connectDate) {
		this.connectDate = connectDate;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getConnectorUid() {
		return connectorUid;
	}

	public void setConnectorUid(String connectorUid) {
		this.connectorUid = connectorUid;
	}

	public int getConnectWay() {
		return connectWay;
	}

	public void setConnectWay(int connectWay) {
		this.connectWay = connectWay;
	}

	public String getConnectorImei() {
		return connectorImei;
	}

	public void setConnectorImei(String connectorImei) {
		this.connectorImei = connectorImei;
	}
}

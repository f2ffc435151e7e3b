/*
 * Describes a row of the WifiConnInfo table: an auto-increment integer id, a bssid, two int values
 * under TimeStart and TimeEnd, and LastTimeCount, each tagged with its column name.
 */
package com.jalvivio.enjoywificompact.db.bean;

import com.jalvivio.enjoywificompact.db.base.annotation.Coloumn;
import com.jalvivio.enjoywificompact.db.base.annotation.ID;
import com.jalvivio.enjoywificompact.db.base.annotation.TableName;

@TableName("WifiConnInfo")
public class WifiConnInfo {
    @Coloumn("id")
    @ID(autoincrement = true)
    private int id;
    @Coloumn("bssid")
    private String BSSID;
    @Coloumn("TimeStart")
    private int startConn;
    @Coloumn("TimeEnd")
    private int endConn;
    @Coloumn("LastTimeCount")
    private int lastConnCount;
    
    /**
     * Sets all five fields as given, including id.
     */
    public WifiConnInfo(int id,String BSSID,int startConn,int endConn,int lastConnCount){
    	this.id=id;
    	this.BSSID=BSSID;
    	this.startConn=startConn;
    	this.endConn=endConn;
    	this.lastConnCount=lastConnCount;
    }
    /**
     * Leaves every int at 0 and BSSID null, to be filled through setters.
     */
    public WifiConnInfo(){
    	
    }
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBSSID() {
		return BSSID;
	}
	public void setBSSID(String bSSID) {
		// The parameter's case differs from the field's, so the assignment needs no this prefix.
		BSSID = bSSID;
	}
	public int getStartConn() {
		return startConn;
	}
	public void setStartConn(int startConn) {
		this.startConn = startConn;
	}
	public int getEndConn() {
		return endConn;
	}
	public void setEndConn(int endConn) {
		this.endConn = endConn;
	}
	public int getLastConnCount() {
		return lastConnCount;
	}
	public void setLastConnCount(int lastConnCount) {
		this.lastConnCount = lastConnCount;
	}
    
   
}

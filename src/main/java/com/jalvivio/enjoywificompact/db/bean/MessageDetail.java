/*
 * Extends Message with picUrl and brief_desc, each tagged with its column name, for the
 * MessageDetail table.
 */
package com.jalvivio.enjoywificompact.db.bean;

import com.jalvivio.enjoywificompact.db.base.annotation.Coloumn;
import com.jalvivio.enjoywificompact.db.base.annotation.TableName;

@TableName("MessageDetail")
public class MessageDetail extends Message {
	@Coloumn("picUrl")
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBrief_desc() {
		return brief_desc;
	}

	public void setBrief_desc(String brief_desc) {
		this.brief_desc = brief_desc;
	}

	@Coloumn("brief_desc")
	private String brief_desc;

	/**
	 * Passes the five shared fields to Message and sets brief_desc; picUrl stays null until
	 * setPicUrl is called.
	 */
	public MessageDetail(long id,String title,long created_at,String imei,int type,String brief_desc){
		super(id,title,created_at,imei,type);
		this.brief_desc=brief_desc;
	}
	public MessageDetail(String brief_desc){
		this.brief_desc=brief_desc;
	}
	public MessageDetail(){}
	

}

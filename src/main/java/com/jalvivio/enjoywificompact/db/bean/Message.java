/*
 * Holds one message from the server as a plain bean with a no-argument constructor and a getter
 * and setter for each field. The five-argument constructor leaves out is_click, so a message built
 * from a reply starts with is_click at 0.
 */
package com.jalvivio.enjoywificompact.db.bean;

import com.jalvivio.enjoywificompact.db.base.annotation.Coloumn;
import com.jalvivio.enjoywificompact.db.base.annotation.ID;
import com.jalvivio.enjoywificompact.db.base.annotation.TableName;

/**
 * A message from the server. The Message table keeps only id and is_click; the other fields
 * come with the server's reply.
 */
@TableName("Message")
public class Message {
	/**
	 * The ID annotation marks id as the key with autoincrement off, so the key kept is the
	 * server's own id.
	 */
	@ID(autoincrement = false)
	@Coloumn("id")
	private long id;
	private String title;
	private long created_at;
	private String imei;
	private int type;
	@Coloumn("is_click")
	private int is_click;

	public Message() {
	}

	public Message(long id, String title, long created_at, String imei, int type) {
		this.id = id;
		this.title = title;
		this.created_at = created_at;
		this.imei = imei;
		this.type = type;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getCreated_at() {
		return created_at;
	}
	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIs_click() {
		return is_click;
	}
	public void setIs_click(int is_click) {
		this.is_click = is_click;
	}
}

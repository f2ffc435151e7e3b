/*
 * Holds one user's profile as a plain bean. Id, phone number, user name, score and sex have
 * getters; age, password, bm and avatar only have setters, so callers can write them but never
 * read them back.
 */
package com.jalvivio.enjoywificompact.db.bean;

import com.jalvivio.enjoywificompact.db.base.annotation.TableName;

/**
 * A row of the UserInfo table (see UserDBHelper).
 */
@TableName("UserInfo")
public class UserInfo {
	/**
	 * Unlike Message, no field here carries a Coloumn or ID annotation.
	 */
	private long id;
	private String phone_number;
	private String user_name;
	private int score;
	private String sex;
	private int age;
	private String password;
	private byte[] bm;
	private String avatar;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show
	 * here.
	 */
	public void setBm(byte[] bm) {
		this.bm = bm;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}

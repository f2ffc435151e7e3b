/*
 * Holds one push entry's links, headings and flags as plain accessors with no table annotations.
 * The last four getters return some of those fields under the title, subtitle, picture and link
 * names a banner reader expects.
 */
package com.jalvivio.enjoywificompact.db.bean;

public class PushInfo {

	/**
	 * Also returned by getUrl.
	 */
	private String loaAppdurl;
    private String loadBackurl;
    private String Ionculr;
    /**
     * Also returned by getPicUrl.
     */
    private String loadImgurl;
    private int pushapp;
    private int id;
    /**
     * text_heading and to_text_heading also back getTitle and getSubtitle respectively.
     */
    private String text_heading;
    private String to_text_heading;
    
	public String getLoaAppdurl() {
		return loaAppdurl;
	}
	public void setLoaAppdurl(String loaAppdurl) {
		this.loaAppdurl = loaAppdurl;
	}
	public String getLoadBackurl() {
		return loadBackurl;
	}
	public void setLoadBackurl(String loadBackurl) {
		this.loadBackurl = loadBackurl;
	}
	public String getIonculr() {
		return Ionculr;
	}
	/**
	 * The parameter differs from the field only in case, so the assignment needs no this prefix.
	 */
	public void setIonculr(String ionculr) {
		Ionculr = ionculr;
	}
	public String getLoadImgurl() {
		return loadImgurl;
	}
	public void setLoadImgurl(String loadImgurl) {
		this.loadImgurl = loadImgurl;
	}
	public int getPushapp() {
		return pushapp;
	}
	public void setPushapp(int pushapp) {
		this.pushapp = pushapp;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText_heading() {
		return text_heading;
	}
	public void setText_heading(String text_heading) {
		this.text_heading = text_heading;
	}
	public String getTo_text_heading() {
		return to_text_heading;
	}
	public void setTo_text_heading(String to_text_heading) {
		this.to_text_heading = to_text_heading;
	}
	/**
	 * The banner's title, subtitle, picture and link, as the banner pager reads them.
	 */
	public String getTitle() {
		return text_heading;
	}
	public String getSubtitle() {
		return to_text_heading;
	}
	public String getPicUrl() {
		return loadImgurl;
	}
	public String getUrl() {
		return loaAppdurl;
	}
}

/*
 * Carries one request or event: its ReqEnum kind, a tag, a Context, a map of string params, two
 * error codes and an untyped result. CheckNetRefreshTimer posts instances of it on
 * Controller.eventBus. It is Serializable, but result is transient and is dropped on
 * serialization; paramer must itself be Serializable, while obj may be any object.
 */
package com.jalvivio.enjoywificompact.gloable;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;

public class HContext implements Serializable{
	
	private static final long serialVersionUID = -343753237489286585L;
	public ReqEnum rquest_tag;
	public int error;
	public int businesserror;
	public HashMap<String, String> params = new HashMap<String, String>();
	public transient Object result;
	public Context context;
	public String tag;
	private Serializable paramer;
	private Object obj;
	/**
	 * Static, so one requestTarget value is shared by every instance.
	 */
	public static String requestTarget;
	public Serializable getParamer() {
		return paramer;
	}

	public void setParamer(Serializable paramer) {
		this.paramer = paramer;
	}

	public HContext() {
	}

	/**
	 * Leaves params empty and both error fields at 0.
	 */
	public HContext(Context context, ReqEnum request, String tag) {
		this.context = context;
		this.rquest_tag = request;
		this.tag = tag;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setRquest_tag(ReqEnum rquest_tag) {
		this.rquest_tag = rquest_tag;
	}
}

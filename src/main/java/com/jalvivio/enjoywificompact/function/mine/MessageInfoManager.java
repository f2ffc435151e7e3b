/*
 * Static helpers for notification messages. Four methods make Ion network calls: they fetch a
 * timeline page, fetch one message's detail, delete a message on the server, and fetch the current
 * activity. Each callback either fills hContext.result or sets hContext.error to 1, and then posts
 * the same HContext on Controller.eventBus, where the caller picks it up by its tag. Callers put
 * request values in hContext.params beforehand. The remaining methods pass straight through to one
 * shared MessageDao for local MessageDetail records.
 */
package com.jalvivio.enjoywificompact.function.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivio.enjoywificompact.db.base.dao.MessageDao;
import com.jalvivio.enjoywificompact.db.base.dao.impl.MessageDaoImpl;
import com.jalvivio.enjoywificompact.db.bean.Message;
import com.jalvivio.enjoywificompact.db.bean.MessageDetail;
import com.jalvivio.enjoywificompact.gloable.Controller;
import com.jalvivio.enjoywificompact.gloable.HContext;
import com.jalvivio.enjoywificompact.util.Config;
import com.jalvivio.enjoywificompact.util.PhoneStateUtil;
import com.jalvivio.enjoywificompact.util.Util;
import com.jalvivio.enjoywificompact.util.VersonUtil;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageInfoManager {

	/**
	 * One DAO instance is shared by all the static local-storage methods.
	 */
	static MessageDao messageDao = new MessageDaoImpl();

	public static void getMessageList(final HContext hContext) {

		String url = "";
		String language = Util.getLanguage();
		// params must contain "tag", because equals is called on its value. "pullRefresh" sends
		// sinceId as since_id, and any other tag sends maxId as max_id. Values are concatenated
		// without encoding, and a missing entry appears in the URL as "null".
		if(!hContext.params.get("tag").equals("pullRefresh")){
			url = Config.ENJOY_WIFI_URL_NOTIFY + "timeline?imei=" + hContext.params.get("imei") + "&max_id="
					+ hContext.params.get("maxId") + "&count=" + hContext.params.get("count")
					+ "&language=" + language +
					"&version=" + VersonUtil.getVersionCode(hContext.context)+"&product_model=" + PhoneStateUtil.getPhoneType(hContext.context);
		}else {
			url = Config.ENJOY_WIFI_URL_NOTIFY + "timeline?imei=" + hContext.params.get("imei") + "&since_id="
					+ hContext.params.get("sinceId") + "&count=" + hContext.params.get("count")
					+ "&language=" + language +
					"&version=" + VersonUtil.getVersionCode(hContext.context)+"&product_model=" + PhoneStateUtil.getPhoneType(hContext.context);
		}
		Ion.with(hContext.context).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				try {
					// If the request fails, result is null and toString throws. The catch then
					// sets error 1, so network failures and malformed bodies end the same way; e
					// is never inspected.
					JSONObject obj = JSONObject.parseObject(result.toString());
					// Expects a body shaped like {"result":{"notifies":[...]}}; any other shape
					// throws and sets the error.
					JSONArray arry = obj.getJSONObject("result").getJSONArray("notifies");
					List<Message> msgList = JSON.parseArray(arry.toString(), Message.class);
					hContext.result = msgList;
				} catch (Exception e1) {
					hContext.error = 1;
					e1.printStackTrace();
				}
				// The post happens on every path, so subscribers must check error before reading
				// result, which stays unset on failure.
				Controller.eventBus.post(hContext);
			}
		});
	}


	public static void getMessageDetail(final HContext hContext){
		String url = "";
		String language = Util.getLanguage();
		url = Config.ENJOY_WIFI_URL_NOTIFY + "get?id="+hContext.params.get("id")+"&version="+VersonUtil.getVersionCode(hContext.context)+"&product_model=" + PhoneStateUtil.getPhoneType(hContext.context)+"&language="+language;
		Ion.with(hContext.context).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				try {
					JSONObject obj = JSONObject.parseObject(result.toString());
					// Expects the detail under result.notify; it is mapped onto MessageDetail by
					// fastjson.
					JSONObject obj_data = obj.getJSONObject("result").getJSONObject("notify");
					MessageDetail msgDetail = JSON.parseObject(obj_data.toString(),MessageDetail.class);
					hContext.result = msgDetail;
				} catch (Exception e1) {
					hContext.error = 1;
					e1.printStackTrace();
				}
				Controller.eventBus.post(hContext);
			}
		});
	}

	public static void deleteOneMessage(final HContext hContext){
		String url = "";
		url = Config.ENJOY_WIFI_URL_NOTIFY + "delete";
		// The id, version and product model are sent as body parameters, and the response is read
		// as a plain string.
		Ion.with(hContext.context).load(url).setBodyParameter("id", hContext.params.get("id")).
		setBodyParameter("version",""+VersonUtil.getVersionCode(hContext.context)).setBodyParameter("product_model",PhoneStateUtil.getPhoneType(hContext.context)).
		asString().setCallback(new FutureCallback<String>() {
			@Override
			public void onCompleted(Exception e, String result) {
				try {
					JSONObject obj = JSONObject.parseObject(result);
					// Only a code of 0 counts as success. A null response parses to null and is
					// treated as failure.
					if (obj == null || obj.getIntValue("code") != 0) {
						hContext.error = 1;
					}
				} catch (Exception e1) {
					hContext.error = 1;
					e1.printStackTrace();
				}
				Controller.eventBus.post(hContext);
			}
		});
	}



	public static void getCurrentActivities(final HContext hContext){
		String url = "";
		url = Config.ENJOY_WIFI_URL_ACTIVITY + "current?version="+VersonUtil.getVersionCode(hContext.context)+"&product_model="+PhoneStateUtil.getPhoneType(hContext.context);

		Ion.with(hContext.context).load(url).asString().setCallback(new FutureCallback<String>() {
			@Override
			public void onCompleted(Exception e, String result) {
				try {
					JSONObject obj = JSONObject.parseObject(result);
					// On code 0, the five fields of result.currentActivity are copied into a
					// string map; any missing key becomes a null value.
					if(obj !=null &&obj.getIntValue("code")==0){
						obj = obj.getJSONObject("result").getJSONObject("currentActivity");
						Map<String,String> map = new HashMap<String, String>();
						map.put("id", obj.getString("id"));
						map.put("flag", obj.getString("flag"));
						map.put("text", obj.getString("text"));
						map.put("activity_url", obj.getString("activity_url"));
						map.put("created_at", obj.getString("created_at"));
						hContext.result=map;
					}else{
						hContext.error = 1;
					}
				} catch (Exception e1) {
					hContext.error = 1;
					e1.printStackTrace();
				}
				Controller.eventBus.post(hContext);
			}
		});
	}


	public static long insertMessage(final MessageDetail message){
		return messageDao.insertOneDetail(message);
	}
	/**
	 * The numeric id is turned into a string for the DAO, as in findMessDetailByid. The return
	 * value is whatever count the DAO reports.
	 */
	public static int deleteMessageById(final long id){
		return messageDao.deleteMessageDetail(""+id);
	}
	public static int updateMessage(final long id ,final int is_click){
		return messageDao.updateMessageDetailByID(id, is_click);
	}

	public static int updateMessageContent(final long id,final String title,final String detail){
		return messageDao.updateMessageDetailContent(id, title, detail);
	}
	public static MessageDetail findMessDetailByid(final long id){
		return messageDao.findDetailById(""+id);
	}
	public static List<MessageDetail> findAll(){
		return messageDao.findAllMessage();
	}
}

/*
 * Persists UserAction records in the linkstaties table through the inherited db handle.
 * ActionTime, taken from connectDate, picks the rows to delete and, together with EventType, the
 * rows whose UserId is updated, while single reads look rows up by bssid. Writers that use a
 * transaction return -1 when their statement fails; reads map the eight selected columns back onto
 * new UserAction objects.
 */
package com.jalvivio.enjoywificompact.db.base.user.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.jalvivio.enjoywificompact.db.base.UserDBDaoSupport;
import com.jalvivio.enjoywificompact.db.base.user.UserActionDao;
import com.jalvivio.enjoywificompact.db.bean.UserAction;

import java.util.ArrayList;
import java.util.List;

public class UserActionDaoImpl extends UserDBDaoSupport<UserAction> implements UserActionDao{

	@Override
	public long deleteUpdateSuccess(List<UserAction> items) {
		// Runs one DELETE per item outside any transaction, so an exception stops the loop and
		// reaches the caller; every row sharing an item's ActionTime goes, and the result is 1
		// whatever was removed.
		for(UserAction item:items){
			db.delete("linkstaties", "ActionTime = ?",
					new String[] { item.getConnectDate() });
		}
		return 1;
	}

	@Override
	public long addItem(UserAction item) {
		long result = -1;
		SQLiteStatement sta = null;
		try {
			db.beginTransaction();
			String sql="INSERT INTO linkstaties VALUES(?,?,?,?,?,?,?,?,?)";
			sta = db.compileStatement(sql);
			try{
				// Parameter 1 is left unbound, so that column gets NULL; parameters 2 to 9 follow
				// the order the SELECT lists below name their columns.
				sta.clearBindings();
				sta.bindString(2, item.getBssid());
				sta.bindLong(3, item.getWifiType());
				sta.bindLong(4, item.getConnectEvent());
				sta.bindLong(5, item.getLevel());
				sta.bindString(6, item.getConnectorUid());
				sta.bindString(7, item.getConnectDate());
				sta.bindLong(8, item.getConnectWay());
				sta.bindString(9, item.getConnectorImei());
				result = sta.executeInsert();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(sta != null){
				sta.close();
			}
			if(db != null && db.isOpen()){
				db.endTransaction();
			}	
		}
		return result;
	}

	@Override
	public long updateItem(UserAction item) {
		SQLiteStatement stat = null;
		int result = -1;
		try {
			db.beginTransaction();
			// executeUpdateDelete exists only from API 11, so older devices fall back to db.update
			// with ContentValues; both set UserId where ActionTime and EventType match and yield
			// the affected-row count.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				String sql = "UPDATE linkstaties SET UserId = ? WHERE ActionTime = ? and EventType = ?";
				stat = db.compileStatement(sql);
				try {
					stat.clearBindings();
					stat.bindString(1, item.getConnectorUid());
					stat.bindString(2, item.getConnectDate());
					stat.bindLong(3, item.getConnectEvent());
					result = stat.executeUpdateDelete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ContentValues values = new ContentValues();
				values.put("UserId", item.getConnectorUid());
				result = db.update("linkstaties", values,
						"ActionTime = ? and EventType = ?",
						new String[] { item.getConnectDate(), String.valueOf(item.getConnectEvent()) });
			}
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stat != null){
				stat.close();
			}
			if(db != null){
				db.endTransaction();
			}	
		}
		// The int count widens to long: -1 means the update threw before returning, 0 that no row
		// matched.
		return result;
	}

	@Override
	public UserAction selectItem(UserAction item) {
		Cursor cursor = null;
		UserAction model = null;
		try {
			String sql="SELECT bssid,type,EventType,level,UserId,ActionTime,UserEventType,imei FROM linkstaties where bssid = ?";
			cursor =db.rawQuery(sql, new String[]{item.getBssid()});
			// Only the first row with this bssid is mapped, even if several match; null comes back
			// when none match or the query throws.
			if (cursor.getCount()>0 && cursor.moveToFirst() ) {
				model = new UserAction();
				// Columns are found by their names in the SELECT list, so renaming one in the
				// query needs the getColumnIndex name changed too.
				model.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
				model.setWifiType(cursor.getInt(cursor.getColumnIndex("type")));
				model.setConnectEvent(cursor.getInt(cursor.getColumnIndex("EventType")));
				model.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				model.setConnectorUid(cursor.getString(cursor.getColumnIndex("UserId")));
				model.setConnectDate(cursor.getString(cursor.getColumnIndex("ActionTime")));
				model.setConnectWay(cursor.getInt(cursor.getColumnIndex("UserEventType")));
				model.setConnectorImei(cursor.getString(cursor.getColumnIndex("imei")));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return model;
	}
	@Override
	public List<UserAction> getAllUserActions() {
		// Created up front, so callers get an empty list, never null, when the table is empty or
		// the query fails, and a partial one if reading fails midway.
		List<UserAction> models = new ArrayList<UserAction>();
		Cursor cursor = null;
		try {
			String sql="SELECT bssid,type,EventType,level,UserId,ActionTime,UserEventType,imei FROM linkstaties";
			cursor =db.rawQuery(sql, null);
			if (cursor.getCount()>0 ) {
				// A fresh cursor sits before the first row, so moveToNext visits every row
				// starting with the first.
				while (cursor.moveToNext()) {
					UserAction model = new UserAction();
					model.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
					model.setWifiType(cursor.getInt(cursor.getColumnIndex("type")));
					model.setConnectEvent(cursor.getInt(cursor.getColumnIndex("EventType")));
					model.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					model.setConnectorUid(cursor.getString(cursor.getColumnIndex("UserId")));
					model.setConnectDate(cursor.getString(cursor.getColumnIndex("ActionTime")));
					model.setConnectWay(cursor.getInt(cursor.getColumnIndex("UserEventType")));
					model.setConnectorImei(cursor.getString(cursor.getColumnIndex("imei")));
					models.add(model);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return models;
	}
}

/*
 * Writes UserInfo rows into the userinfo table and checks for a row by shelfno, using the
 * inherited db handle. Both inserts compile one nine-placeholder INSERT inside a transaction,
 * swallow exceptions, and return a row id or -1.
 */
package com.jalvivio.enjoywificompact.db.base.user.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvivio.enjoywificompact.db.base.UserDBDaoSupport;
import com.jalvivio.enjoywificompact.db.base.user.LUserInfoDao;
import com.jalvivio.enjoywificompact.db.bean.UserInfo;

import java.util.List;

public class LUserInfoDaoImpl  extends UserDBDaoSupport<UserInfo>  implements LUserInfoDao{

	@Override
	public long insertList(List<UserInfo> infos) {
		// Row id of the latest successful insert; stays -1 for an empty list or when no row is
		// written.
		long result = -1;
		SQLiteStatement sta = null;
		try {
			db.beginTransaction();
			String sql="INSERT INTO userinfo VALUES(?,?,?,?,?,?,?,?,?)";
			sta = db.compileStatement(sql);
			for(UserInfo info : infos){
				// Catching per row skips a failing row while the others still commit with the
				// transaction.
				try{
					sta.clearBindings();
					sta.bindLong(1, info.getId());
					sta.bindString(2, info.getPhone_number());
					sta.bindString(3, info.getUser_name());
					// Parameters 4, 7, 8 and 9 are never bound, so SQLite stores NULL in those
					// columns.
					sta.bindLong(5, info.getScore());
					sta.bindString(6, info.getSex());
					result = sta.executeInsert();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sta != null){
				sta.close();
			}
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
		}
		return result;
	}
	@Override
	public synchronized long insert(UserInfo info) {
		long result = -1;
		SQLiteStatement sta = null;
		try {
			db.beginTransaction();
			String sql="INSERT INTO userinfo VALUES(?,?,?,?,?,?,?,?,?)";
			sta= db.compileStatement(sql);
			try{
				sta.bindLong(1, info.getId());
				sta.bindString(2, info.getPhone_number());
				sta.bindString(3, info.getUser_name());
				sta.bindLong(5, info.getScore());
				sta.bindString(6, info.getSex());
				result = sta.executeInsert();
			}catch (Exception e){
				e.printStackTrace();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sta != null){
				sta.close();
			}
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
		}
		return result;
	}
	@Override
	public UserInfo getUserInfoByShelfno(String shelfno) {
		Cursor cursor = null;
		UserInfo info = null;
		try {
			String sql="SELECT usertype,shelfno,name,studentno,sex,classes,credits FROM userinfo WHERE shelfno=?";
			cursor =db.rawQuery(sql, new String[]{shelfno});
			// A non-null result only says a row with this shelfno exists; null means no match or a
			// failed query.
			if (cursor.moveToFirst()) {
				info = new UserInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return info;
	}
}

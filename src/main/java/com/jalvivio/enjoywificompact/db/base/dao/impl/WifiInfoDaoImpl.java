/*
 * Tracks connection timing per access point in the WifiConnInfo table, keyed by bssid, through the
 * inherited database handle. A lookup returns the first matching row as a WifiConnInfo, or null.
 * Deletion removes rows by bssid. An update rewrites only the end time and the last count of
 * existing rows, inside a transaction.
 */
package com.jalvivio.enjoywificompact.db.base.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.jalvivio.enjoywificompact.db.base.DBDaoSupport;
import com.jalvivio.enjoywificompact.db.base.dao.WifiInfoDao;
import com.jalvivio.enjoywificompact.db.bean.WifiConnInfo;
import com.jalvivio.enjoywificompact.db.helper.WifiInfoDBHelper;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

/**
 * 使用DBDaoSupport的方式操作WifiConnInfo表
 */

public class WifiInfoDaoImpl extends DBDaoSupport<WifiConnInfo> implements WifiInfoDao {

    /**
     * Unlike the other two helpers here, this one is built on GloableParams.application and stored
     * in the inherited helper field.
     */
    @Override
    protected void createDBHelper() {
        helper = new WifiInfoDBHelper(GloableParams.application);
    }

    /**
     * Maps the first row whose bssid matches, passing the columns to the constructor in the order
     * id, bssid, TimeStart, TimeEnd, LastTimeCount. Returns null when nothing matches or the query
     * throws.
     */
    @Override
    public WifiConnInfo findWifiConnInfoByBssid(String bssid) {
        // 定义游标
        Cursor cursor=null;
        WifiConnInfo wifiConnInfo=null;
        try{
            String sql = "SELECT id,bssid,TimeStart,TimeEnd,LastTimeCount FROM WifiConnInfo WHERE bssid =?";
            cursor = db.rawQuery(sql,new String[]{bssid});
            // 数据库操作的时候切记--》一定要做容错处理
            if (cursor.getCount()>0){
                if (cursor.moveToFirst()){
                    // WifiConnInfo(int id, String BSSID, int StartConn, int EndConn, int LastConnCount)
                    wifiConnInfo = new WifiConnInfo(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("bssid")),
                            cursor.getInt(cursor.getColumnIndex("TimeStart")),
                            cursor.getInt(cursor.getColumnIndex("TimeEnd")),
                            cursor.getInt(cursor.getColumnIndex("LastTimeCount")));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return wifiConnInfo;
    }

    /**
     * Returns the number of rows removed for that bssid, or 0 if none exist.
     */
    @Override
    public int deleteWifiConn(String bssid) {
        return db.delete(getTableName(), "bssid = ? ",
                new String[]{bssid});
    }

    /**
     * Updates TimeEnd and LastTimeCount for rows matching t's BSSID and returns the affected
     * count. TimeStart and id keep their stored values, and a bssid with no row gives 0 rather
     * than an insert.
     */
    @Override
    public int updateWifiInfo(WifiConnInfo t) {
        int res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();
            // Older systems lack executeUpdateDelete, so the ContentValues path performs the same
            // update and also returns the changed row count.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                stmt = db.compileStatement("UPDATE WifiConnInfo SET TimeEnd=?,LastTimeCount=? WHERE bssid=?");
                try {
                    stmt.clearBindings();

                    stmt.bindLong(1, t.getEndConn());
                    stmt.bindLong(2, t.getLastConnCount());
                    // bindString rejects a null BSSID; that exception is caught and leaves res at
                    // -1.
                    stmt.bindString(3, t.getBSSID());
                    // 更新语句使用executeUpdateDelete()，返回受影响的行数
                    res = stmt.executeUpdateDelete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // 低版本系统使用通用的update方法更新
                ContentValues contentValues = new ContentValues();
                contentValues.put("TimeEnd",t.getEndConn());
                contentValues.put("LastTimeCount",t.getLastConnCount());
                res = db.update("WifiConnInfo", contentValues, "bssid =?", new String[]{t.getBSSID()});
            }

            // 设置事物为提交
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        // 事物处理结束
        return res;
    }
}

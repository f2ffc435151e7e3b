/*
 * Persists user records in the UserInfo table through the inherited database handle. It offers a
 * batch insert, lookups by id or by phone number that fill a UserInfo bean, and updates of the
 * password or the photo blob keyed by phone number. Every write runs inside a transaction that is
 * marked successful before endTransaction, so an exception escaping the inner work rolls the write
 * back. The two update methods use a compiled UPDATE with executeUpdateDelete on API 11 and above,
 * and SQLiteDatabase.update below it. Both paths return the affected row count. Failures are
 * printed and reported as -1 for writes or null for reads.
 */
package com.jalvivio.enjoywificompact.db.base.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.jalvivio.enjoywificompact.db.base.DBDaoSupport;
import com.jalvivio.enjoywificompact.db.base.dao.UserInfoDao;
import com.jalvivio.enjoywificompact.db.bean.UserInfo;
import com.jalvivio.enjoywificompact.db.helper.UserDBHelper;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import java.util.List;

/**
 * 用户信息接口的实现---》
 * 1:批量插入用户
 * 2:修改  2.1: 修改密码  2.2：修改用户图片放入数据库
 * 3：查询 3.1：根据id查询 3.2：根据手机号查询
 */

public class UserInfoDaoImpl extends DBDaoSupport<UserInfo> implements UserInfoDao {

    /**
     * Creates the helper on the shared context in GloableParams and stores it in the inherited
     * helper field.
     */
    @Override
    protected void createDBHelper() {
        helper = new UserDBHelper(GloableParams.context);
    }

    /**
     * Inserts all users in one transaction and returns the row id of the last executeInsert, or -1
     * for an empty list or a statement that cannot be compiled.
     */
    @Override
    public long insertList(List<UserInfo> lists) {
        // 定义返回参数
        long res = -1;
        // 预处理SQL语句
        SQLiteStatement stmt=null;
        try {
            // 以下为事物处理
            db.beginTransaction();
            // 注意： 这里是开启一个事务--》必须要执行提交命令--》 db.setTransactionSuccessful();要不然事务不提交---》无法加入数据
            // 使用带有占位符的sql语句--》预处理语句
            stmt = db.compileStatement("INSERT INTO userinfo VALUES(?,?,?,?,?,?,?,?,?)");

            // A row that throws is skipped by the inner catch and the loop continues, so the
            // transaction still commits the rows that did insert.
            for (UserInfo t : lists) {
                try {
                    // 为占位符赋值
                    // 每次循环时先清理掉上一次绑定的所有值
                    stmt.clearBindings();

                    // 判断表属性数据类型 然后 赋值--》类似于JDBC
                    stmt.bindLong(1, t.getId());
                    // clearBindings resets every placeholder on each pass, and placeholders left
                    // unbound are stored as NULL, so only the values bound here reach the new row.
                    stmt.bindString(2, t.getPhone_number());
                    stmt.bindString(3, t.getUser_name());
                    stmt.bindLong(5, t.getScore());
                    stmt.bindString(6,t.getSex());

                    // 执行语句
                    res = stmt.executeInsert();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 设置事物为提交
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (db != null&&db.isOpen()) {
                db.endTransaction();
            }
        }
        // 事物处理结束
        return res;
    }


    /**
     * Reads the first UserInfo row with the given id into a new UserInfo, including the bm blob
     * and the avatar string. Returns null when nothing matches.
     */
    @Override
    public UserInfo getUserInfoById(String id) {
        // 定义游标
        Cursor cursor=null;
        UserInfo userInfo=null;
        try{
            // 查询数据库表中的全部数据
            Cursor allRows = db.rawQuery("select * from UserInfo", null);

            // 找到数据库条数
            allRows.getCount();
            allRows.close();
            String sql = "SELECT id,PhoneNumber,UserName,score,sex,age,Password,bm,avatar FROM UserInfo WHERE id=?";
            cursor = db.rawQuery(sql,new String[]{id});
            // 数据库操作的时候切记--》一定要做容错处理
            if (cursor.getCount()>0){
                if (cursor.moveToFirst()){
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    userInfo.setPhone_number(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
                    userInfo.setUser_name(cursor.getString(cursor.getColumnIndex("UserName")));
                    userInfo.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                    userInfo.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("Password")));
                    userInfo.setBm(cursor.getBlob(cursor.getColumnIndex("bm")));
                    userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return userInfo;
    }

    /**
     * Looks up a user by phone number and fills the same fields as getUserInfoById except avatar,
     * which this query does not select. If several rows share the number, only the first is read.
     */
    @Override
    public UserInfo getUserInfoPhoneNumber(String phone_number) {
        // 定义游标
        Cursor cursor=null;
        UserInfo userInfo=null;
        try{
            String sql = "SELECT id,PhoneNumber,UserName,score,sex,age,Password,bm FROM UserInfo WHERE PhoneNumber=?";
            cursor = db.rawQuery(sql,new String[]{phone_number});
            // 数据库操作的时候切记--》一定要做容错处理
            if (cursor.getCount()>0){
                if (cursor.moveToFirst()){
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    userInfo.setPhone_number(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
                    userInfo.setUser_name(cursor.getString(cursor.getColumnIndex("UserName")));
                    userInfo.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                    userInfo.setAge(cursor.getInt(cursor.getColumnIndex("age")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("Password")));
                    userInfo.setBm(cursor.getBlob(cursor.getColumnIndex("bm")));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return userInfo;
    }

    /**
     * Sets a new Password on every row with the given phone number and returns how many rows
     * changed: 0 for an unknown number, -1 if an exception is caught.
     */
    @Override
    public int modifyUserInfo(String phone_number, String new_password) {
        // 修改密码--》修改原有数据
        // 定义返回参数
        int res = -1;
        // 预处理SQL语句
        SQLiteStatement stmt=null;
        try {
            // 以下为事物处理
            db.beginTransaction();
            // 注意： 这里是开启一个事务--》必须要执行提交命令--》 db.setTransactionSuccessful();要不然事务不提交
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                stmt = db.compileStatement("UPDATE UserInfo SET Password=? WHERE PhoneNumber=?");
                try {
                    // 为占位符赋值，先清理掉所有绑定的值
                    stmt.clearBindings();

                    // 判断表属性数据类型 然后 赋值--》类似于JDBC
                    stmt.bindString(1, new_password);
                    stmt.bindString(2, phone_number);
                    // 更新语句使用executeUpdateDelete()，返回受影响的行数
                    res = stmt.executeUpdateDelete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // 低版本系统使用通用的update方法更新
                ContentValues contentValues = new ContentValues();
                contentValues.put("Password", new_password);
                res = db.update("UserInfo", contentValues, "PhoneNumber =?", new String[]{phone_number});
            }

            // 设置事物为提交
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stmt stays null on the fallback path, so only the compiled-statement branch has
            // anything to close here.
            if (stmt != null) {
                stmt.close();
            }
            // endTransaction commits when setTransactionSuccessful was reached and rolls back
            // otherwise.
            if (db != null) {
                db.endTransaction();
            }
        }
        // 事物处理结束
        return res;
    }

    /**
     * Stores the photo bytes in the bm column for every row with that phone number. It follows the
     * same version split and return values as modifyUserInfo.
     */
    @Override
    public int updatePhoto(String phone_number, byte[] bm) {
        // 修改用户图片--》 类似于修改密码
        // 定义返回参数
        int res = -1;

        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                stmt = db.compileStatement("UPDATE UserInfo SET bm=? WHERE PhoneNumber=?");
                try {
                    stmt.clearBindings();

                    // bindBlob does not accept null, so a null array is caught below and res stays
                    // -1. The pre-API-11 ContentValues path would instead write NULL.
                    stmt.bindBlob(1, bm);
                    stmt.bindString(2, phone_number);
                    // 更新语句使用executeUpdateDelete()，返回受影响的行数
                    res = stmt.executeUpdateDelete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // 低版本系统使用通用的update方法更新
                ContentValues contentValues = new ContentValues();
                contentValues.put("bm", bm);
                res = db.update("UserInfo", contentValues, "PhoneNumber =?", new String[]{phone_number});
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

/*
 * Stores and reads message state in two SQLite tables through the database handle inherited from
 * DBDaoSupport. The Message table holds an id plus a second column that is written as 0 on insert.
 * The MessageDetail table holds the full record: title, timestamp, imei, type, click flag and
 * brief description. Each write opens a transaction, marks it successful and ends it in finally,
 * so an exception before the mark rolls the change back. Reads run parameterised queries and map
 * the first row, or every row, to a Map or a MessageDetail. They return null when nothing matches
 * or the query fails. No method writes both tables, so keeping Message and MessageDetail in step
 * is left to the caller.
 */
package com.jalvivio.enjoywificompact.db.base.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvivio.enjoywificompact.db.base.DBDaoSupport;
import com.jalvivio.enjoywificompact.db.base.dao.MessageDao;
import com.jalvivio.enjoywificompact.db.bean.Message;
import com.jalvivio.enjoywificompact.db.bean.MessageDetail;
import com.jalvivio.enjoywificompact.db.helper.MessageDBHelper;
import com.jalvivio.enjoywificompact.gloable.GloableParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息表的接口实现:
 * 1：插入一条数据
 * 2：插入多条数据--事物
 * 3：更新,根据ID
 * 4：删除,根据ID
 * 5：查找,根据ID 或 查找全部消息详情
 */

public class MessageDaoImpl extends DBDaoSupport<Message> implements MessageDao {

    /**
     * Builds the helper on the shared context held in GloableParams and stores it in the inherited
     * helper field instead of returning it.
     */
    @Override
    protected void createDBHelper() {
        helper = new MessageDBHelper(GloableParams.context);
    }

    /**
     * Inserts every message in one transaction with a single compiled statement reused for each
     * row. Returns the row id from the last executeInsert call, or -1 when the list is empty or
     * the statement cannot be compiled.
     */
    @Override
    public long insertList(List<Message> lists) {
        long res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();
            // 使用带有占位符的sql语句--》预处理语句
            stmt = db.compileStatement("INSERT INTO Message VALUES(?,?)");

            // A failure on one row is caught inside the loop, so later rows still run and the
            // transaction is still marked successful. For example, with three messages where the
            // second throws, rows one and three are committed and res holds the third row's id.
            for (Message t : lists) {
                try {
                    // 为占位符赋值
                    // 每次循环时先清理掉上一次绑定的所有值
                    stmt.clearBindings();

                    // 判断表属性数据类型 然后 赋值
                    stmt.bindLong(1, t.getId());
                    // VALUES(?,?) fills the columns by table position, so the second column of
                    // every new row is written as 0.
                    stmt.bindLong(2, 0);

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
            // The statement is closed before the transaction ends; the null check covers a failure
            // in beginTransaction or compileStatement.
            if (stmt != null) {
                stmt.close();
            }
            // endTransaction commits only if setTransactionSuccessful was reached and rolls back
            // otherwise; it is skipped once the database has been closed.
            if (db != null&&db.isOpen()) {
                db.endTransaction();
            }
        }
        return res;
    }
    /**
     * Performs the same insert as insertList for a single message, in its own transaction. Returns
     * the new row id, or -1 if compiling or binding fails, including when t is null.
     */
    @Override
    public long insertOne(Message t) {
        long res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();
            // 使用带有占位符的sql语句--》预处理语句
            stmt = db.compileStatement("INSERT INTO Message VALUES(?,?)");

            try {
                // 为占位符赋值，先清理掉所有绑定的值
                stmt.clearBindings();

                // 判断表属性数据类型 然后 赋值
                stmt.bindLong(1, t.getId());
                stmt.bindLong(2, 0);

                // 执行语句
                res = stmt.executeInsert();
            } catch (Exception e) {
                e.printStackTrace();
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
        return res;
    }

    /**
     * Writes one MessageDetail row by binding its seven fields in table-column order. Any change
     * to the MessageDetail schema must be matched here in the placeholder count and the bind
     * positions. Returns the new row id or -1.
     */
    @Override
    public long insertOneDetail(MessageDetail t) {
        long res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();
            // 使用带有占位符的sql语句--》预处理语句
            stmt = db.compileStatement("INSERT INTO MessageDetail VALUES(?,?,?,?,?,?,?)");

            try {
                // 为占位符赋值，先清理掉所有绑定的值
                stmt.clearBindings();

                // 判断表属性数据类型 然后 赋值
                stmt.bindLong(1, t.getId());
                // bindString rejects null, so a detail with a null title, imei or brief_desc is
                // caught below, nothing is inserted and res stays -1.
                stmt.bindString(2, t.getTitle());
                stmt.bindLong(3, t.getCreated_at());
                stmt.bindString(4, t.getImei());
                stmt.bindLong(5,t.getType());
                stmt.bindLong(6,t.getIs_click());
                stmt.bindString(7,t.getBrief_desc());

                // 执行语句
                res = stmt.executeInsert();
            } catch (Exception e) {
                e.printStackTrace();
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
        return res;
    }

    /**
     * Returns the number of rows removed from the table named by getTableName(), or 0 when the id
     * is absent.
     */
    @Override
    public int deleteMessage(String id) {
        return db.delete(getTableName(), "id = ? ",
                new String[]{id});
    }

    /**
     * Sets is_click on the matching Message row and returns the affected row count. For example,
     * updateByID(5, 1) returns 1 if row 5 exists, 0 if it does not, and -1 only when the update
     * throws.
     */
    @Override
    public int updateByID(long id, int is_click) {
        int res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("is_click", is_click);

            // The id is a long written straight into the where clause, so no selection arguments
            // are passed.
            res = db.update("Message", contentValues, "id =" + id, null);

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
        return res;
    }

    /**
     * Returns a map with keys id and is_click, both read as longs from the first matching Message
     * row. Returns null when there is no match or the query fails.
     */
    @Override
    public Map<String ,Long > findById(String id) {
        // 定义游标
        Cursor cursor=null;
        Map<String ,Long > message=null;
        try{
            String sql = "SELECT id,is_click FROM Message WHERE id =?";
            cursor = db.rawQuery(sql,new String[]{id});
            // 数据库操作的时候切记--》一定要做容错处理
            if (cursor.getCount()>0){
                if (cursor.moveToFirst()){
                    message = new HashMap<>();
                    message.put("id",cursor.getLong(cursor.getColumnIndex("id")));
                    message.put("is_click",cursor.getLong(cursor.getColumnIndex("is_click")));

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return message;
    }

    /**
     * Builds the detail from six columns through the constructor, then applies is_click separately
     * with its setter. Returns null on no match or on any exception.
     */
    @Override
    public MessageDetail findDetailById(String id) {
        // 定义游标
        Cursor cursor=null;
        MessageDetail message=null;
        try{
            String sql = "SELECT id,title,created_at,imei,type,is_click,brief_desc FROM MessageDetail WHERE id =?";
            cursor = db.rawQuery(sql,new String[]{id});
            // 数据库操作的时候切记--》一定要做容错处理
            if (cursor.getCount()>0){
                if (cursor.moveToFirst()){
                    message = new MessageDetail(cursor.getLong(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getLong(cursor.getColumnIndex("created_at")),cursor.getString(cursor.getColumnIndex("imei")),cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("brief_desc")));
                    message.setIs_click(cursor.getInt(cursor.getColumnIndex("is_click")));

                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return message;
    }

    /**
     * Returns every MessageDetail row in query order. An empty table gives null rather than an
     * empty list, so callers must check for null before iterating.
     */
    @Override
    public List<MessageDetail> findAllMessage() {
        // 定义游标
        Cursor cursor=null;
        List<MessageDetail> lists = new ArrayList<>();
        try{
            String sql = "SELECT id,title,created_at,imei,type,is_click,brief_desc FROM MessageDetail";
            cursor = db.rawQuery(sql,null);
            // 数据库操作的时候切记--》一定要做容错处理
            if (cursor.getCount()>0){
                // moveToNext starts from before the first row, so the first call lands on row one
                // and the loop ends after the last row.
                while (cursor.moveToNext()){
                    MessageDetail message = new MessageDetail(cursor.getLong(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("title")),
                            cursor.getLong(cursor.getColumnIndex("created_at")),cursor.getString(cursor.getColumnIndex("imei")),cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("brief_desc")));
                    message.setIs_click(cursor.getInt(cursor.getColumnIndex("is_click")));
                    lists.add(message);
                }
            }else {
                // Returning from inside try still runs the finally block, so the cursor is closed
                // on this path too.
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (cursor!=null)
                cursor.close();
        }
        return lists;
    }

    /**
     * Does the same update as updateByID but against MessageDetail, so the click flag in the two
     * tables is changed by separate calls.
     */
    @Override
    public int updateMessageDetailByID(long id, int is_click){
        int res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("is_click", is_click);

            res = db.update("MessageDetail", contentValues, "id =" + id, null);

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
        return res;
    }



    /**
     * Replaces title and brief_desc of the matching detail row in one update; a null value in
     * ContentValues is written as SQL NULL. Returns the number of rows changed, or -1 on
     * exception.
     */
    @Override
    public int updateMessageDetailContent(long id, String title, String brief_desc){
        int res = -1;
        SQLiteStatement stmt=null;
        try {
            db.beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("title", title);
            contentValues.put("brief_desc", brief_desc);


            res = db.update("MessageDetail", contentValues, "id =" + id, null);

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
        return res;
    }


    /**
     * Removes the detail row by id and returns how many rows were deleted, or 0 if the id is
     * unknown.
     */
    @Override
    public int deleteMessageDetail(String id) {
        return db.delete("MessageDetail", "id = ? ",
                new String[]{id});
    }
}

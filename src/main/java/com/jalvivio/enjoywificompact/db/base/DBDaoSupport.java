/*
 * Implements the DAO contract generically by reflection: a subclass supplies the open helper,
 * getInstance reads the model class from the subclass's generic superclass, TableName gives the
 * table, and fields tagged Coloumn are copied into ContentValues on writes and filled from Cursor
 * rows on reads. The ID field picks the WHERE column for update and delete. Databases are opened
 * once per helper name and kept in a static map, so all DAOs bound to the same helper name share
 * one SQLiteDatabase. Insert, update, delete and the finders catch and print failures, returning 0
 * or the rows gathered so far.
 */
package com.jalvivio.enjoywificompact.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.jalvivio.enjoywificompact.db.base.annotation.Coloumn;
import com.jalvivio.enjoywificompact.db.base.annotation.ID;
import com.jalvivio.enjoywificompact.db.base.annotation.TableName;
import com.jalvivio.enjoywificompact.db.helper.BaseSQLiteOpenHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DBDaoSupport<M> implements DAO<M> {

    /**
     * Assigned by createDBHelper inside the constructor; its getNAME result is the key into the
     * shared database map.
     */
    protected BaseSQLiteOpenHelper helper = null;
    protected SQLiteDatabase db = null;
    /**
     * Shared by every DBDaoSupport subclass and keyed by helper name, so the second DAO for a
     * database reuses the first one's connection instead of opening another.
     */
    protected static Map<String, SQLiteDatabase> map = new HashMap<String, SQLiteDatabase>();

    /**
     * createDBHelper must run before the map lookup because the key comes from the helper; the
     * class-level lock keeps two DAOs built at the same moment from both missing the map and
     * opening the same database twice.
     */
    public DBDaoSupport() {
        super();
        synchronized (DBDaoSupport.class) {
            if (db == null) {
                createDBHelper();
                SQLiteDatabase tempDb = map.get(helper.getNAME());
                if (tempDb != null) {
                    db = tempDb;
                } else {
                    db = helper.getWritableDatabase();
                    map.put(helper.getNAME(), db);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        db.setMaxSqlCacheSize(100);
                    }
                    db.execSQL("PRAGMA cache_size = 8000");
                    db.execSQL("PRAGMA synchronous = OFF");
                }
            }
        }
    }

    /**
     * Subclasses must assign helper here; it is called from the base constructor, so it runs
     * before the subclass's own field initialisers and constructor body.
     */
    protected abstract void createDBHelper();

    @SuppressWarnings("unchecked")
    public long insert(M m) {
        // 添加数据从contentValue
        long insert = 0;
        // Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; the
        // initial 0 is kept only if an exception is thrown first.
        try {
            ContentValues values = new ContentValues();
            fillContentValues(m, values);
            insert = db.insert(getTableName(), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert;
    }


    @Override
    public int delete(M m, Serializable id) {
        // 删除model
        int delete = 0;
        try {
            // The WHERE column is the Coloumn name of the model's ID field, while the value comes
            // from the separate id argument, so m only supplies the class; an ID column "_id" and
            // id 5 give "_id =? " with ["5"].
            delete = db.delete(getTableName(), getIdName(m) + " =? ", new String[]{id.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    @Override
    public int update(M m) {
        // 更新数据
        int update = 0;
        try {
            ContentValues values = new ContentValues();
            fillContentValues(m, values);
            // Matches the row by the model's own ID field value; the SET part also writes that ID
            // unless it is marked autoincrement.
            update = db.update(getTableName(), values, getIdName(m) + " =? ",
                    new String[]{getId(m)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return update;
    }

    @Override
    public ArrayList<M> findAll() {
        ArrayList<M> list = new ArrayList<M>();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), null, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each row gets a fresh model instance from getInstance, and only its
                    // Coloumn-tagged fields are filled.
                    M model = getInstance();
                    fillField(cursor, model);
                    list.add(model);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public List<M> findByCondition(String[] columns, String selection, String[] selectionArgs,
                                   String limit) {
        List<M> list = null;
        try {
            // Delegates with no grouping, having or ordering.
            list = findByCondition(columns, selection, selectionArgs, null, null, null, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<M> findByCondition(String[] colunms, String selection, String[] selectionArgs,
                                   String groupBy, String having, String orderBy, String limit) {

        List<M> list = new ArrayList<M>();
        Cursor cursor = null;
        try {
            // Returns an empty list when no row matches; rows are mapped the same way as in
            // findAll.
            cursor = db.query(getTableName(), colunms, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            while (cursor.moveToNext()) {

                M instance = getInstance();
                fillField(cursor, instance);
                list.add(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;

    }

    /**
     * 获取表名
     */
    protected String getTableName() {
        // 先得到类的反射 从身上得到注解,再从注解中得到值
        M instance = getInstance();
        // A new model instance is built on every call just to read its class annotation; without
        // TableName the name falls back to an empty string.
        TableName tableName = instance.getClass().getAnnotation(TableName.class);
        if (tableName != null) {
            return tableName.value();
        }
        return "";

    }

    protected void fillField(Cursor cursor, M instance) {
        // Only fields declared on the model class itself are read, not inherited ones.
        Field[] fields = instance.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            Coloumn annotation = field.getAnnotation(Coloumn.class);
            if (annotation != null) {
                String coloumn = annotation.value();
                int index = cursor.getColumnIndex(coloumn);
                // Every column is read as text and converted afterwards: int fields go through
                // Integer.parseInt, so "42" becomes 42, and every other field type is assigned the
                // raw String.
                String v = cursor.getString(index);
                Class<?> fieldType = field.getType();
                try {
                    if (fieldType == int.class) {
                        field.set(instance, Integer.parseInt(v));
                    } else {
                        field.set(instance, v);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Copies each Coloumn-tagged field into values as its toString text, keyed by the column name.
     */
    protected void fillContentValues(M m, ContentValues values) {
        Field[] declaredFields = m.getClass().getDeclaredFields();

        for (Field field : declaredFields) {
            field.setAccessible(true);
            Coloumn annotation = field.getAnnotation(Coloumn.class);
            if (annotation != null) {
                String colunmName = annotation.value();

                String value = null;
                try {
                    // 字段值为null时保持value为null
                    try {
                        // A null field makes toString throw, which is swallowed so value stays
                        // null.
                        value = field.get(m).toString();
                    } catch (NullPointerException e) {
                    }

                    ID idAnnotion = field.getAnnotation(ID.class);
                    if (idAnnotion != null) {
                        // An autoincrement ID is left out so SQLite assigns it; a
                        // non-autoincrement ID is written as it is, even when null.
                        if (!idAnnotion.autoincrement()) {
                            values.put(colunmName, value);
                        }
                    } else {
                        // For ordinary columns an empty string is stored as SQL NULL, so "" and
                        // null both read back as null.
                        values.put(colunmName, TextUtils.isEmpty(value) ? null : value);
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the toString of the first ID-tagged field, or null when the model has none; update
     * uses it as the WHERE argument.
     */
    private String getId(M m) {
        Field[] declaredFields = m.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            ID idAnnotion = field.getAnnotation(ID.class);
            if (idAnnotion != null) {
                try {
                    return field.get(m).toString();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * Returns the Coloumn name on the first ID-tagged field, so that field must also carry
     * Coloumn.
     */
    private String getIdName(M m) {
        Field[] declaredFields = m.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            ID idAnnotion = field.getAnnotation(ID.class);
            if (idAnnotion != null) {
                try {
                    return field.getAnnotation(Coloumn.class).value();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }


    /**
     * Reads the first type argument of the direct generic superclass, so a concrete DAO must
     * extend this class or a subclass with the model written out, as in extends
     * UserDBDaoSupport<Message>; the model needs an accessible no-argument constructor, otherwise
     * null is returned.
     */
    @SuppressWarnings("unchecked")
    public M getInstance() {
        Class<? extends DBDaoSupport> daoClass = this.getClass();

        // 这里的type是直接父类的泛型类型
        // 如 UserDao extends DBDaoSupport<Persion> 此时type的样子就是DBDaoSupport<Persion>
        Type type = daoClass.getGenericSuperclass();

        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        Class<M> modelClass = (Class<M>) types[0];
        M model = null;
        try {
            model = modelClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public void deleteAll() {
        // Passing a null WHERE clause removes every row in the table.
        db.delete(getTableName(), null, null);
    }


}

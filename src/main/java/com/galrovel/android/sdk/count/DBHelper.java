/*
 * Stores the count SDK's pending usage and session records in a local SQLite database with three
 * tables: app usage rows, session start times, and session start/end pairs. All public methods are
 * static and go through one lazily built DBHelper; each entry point runs buildInstance before
 * using instance, directly or through a query. Every database access is serialized on the static
 * lock, and since Java monitors are reentrant, the bulk methods can hold it while calling the
 * single-row insert and delete methods. Rows come back as lists of column-name-to-string maps, and
 * deletes match those same string values.
 */
package com.galrovel.android.sdk.count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "db_count_sdk";
    private static final int VER = 1;

    /**
     * One shared helper, made on first use by buildInstance and never replaced; the Context given
     * that first time is the one passed to SQLiteOpenHelper.
     */
    private static DBHelper instance;

    private static final String TB_APP_USAGE = "app_usage";
    private static final String TB_START_SESSION_TIME = "in_session";
    private static final String TB_END_SESSION_TIME = "end_session";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * APP使用情况表，存放app的使用状态
     * 字段表：
     * <pre>
     * <code>
     * id             | 自增索引
     * action         | 行为
     * time           | 时间
     * </code>
     * </pre>
     * 进入session表，存放app进入session的起始时间
     * 字段表
     * <pre>
     * <code>
     * time           | 开始时间
     * </code>
     * </pre>
     * 退出session表，存放app退出session的起始时间以及终止时间
     * 字段表：
     * <pre>
     * <code>
     * startTime      | session起始时间
     * endTime        | session终止时间
     * </code>
     * </pre>
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so the three
        // tables are created once.
        doCreateTable(db);
    }

    /**
     * With VER at 1 there is no upgrade path; raising VER would call this empty method and leave
     * the old tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }

    /**
     * 构建DatabaseHelper实例
     *
     * @param context Context
     */
    private static void buildInstance(Context context) {
        // Not synchronized itself; callers reach it while holding the lock, including doQuery,
        // which only queryTable calls, from inside the lock.
        if (instance == null) instance = new DBHelper(context, DB_NAME, null, VER);
    }

    /**
     * 关闭游标
     *
     * @param cursor 游标
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) cursor.close();
    }

    /**
     * 创建数据库表
     *
     * @param db SQLiteDatabase
     */
    private static void doCreateTable(SQLiteDatabase db) {
        // AUTOINCREMENT on id lets SQLite assign the key when NULL is inserted; the two session
        // tables have no key, so they can hold duplicate rows.
        db.execSQL("CREATE TABLE " + TB_APP_USAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "action INTEGER,"
                + "time TEXT(50))");
        db.execSQL("CREATE TABLE " + TB_START_SESSION_TIME
                + " (time TEXT(50))");
        db.execSQL("CREATE TABLE " + TB_END_SESSION_TIME
                + " (startTime TEXT(50),"
                + "endTime TEXT(50))");
    }

    /**
     * 构建ContentValues
     *
     * @param keys   ContentValues存储的键
     * @param values ContentValues存储的值
     * @return 生成的ContentValues实例
     */
    private static ContentValues buildContentValues(String[] keys, String[] values) {
        ContentValues contentValues = new ContentValues();
        // Keys and values are paired by index, so values must be at least as long as keys; a null
        // value is stored as SQL NULL.
        for (int i = 0; i < keys.length; i++) {
            contentValues.put(keys[i], values[i]);
        }
        return contentValues;
    }

    /**
     * 根据表名，查询表数据
     *
     * @param context Context
     * @param table   表名称
     * @return 游标
     */
    private static Cursor doQuery(Context context, String table) {
        buildInstance(context);
        // All-null arguments select every column and every row of the table, with no ordering
        // clause.
        return instance.getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /**
     * 查询表数据
     *
     * @param context 上下文
     * @param table   所要查询表名
     * @return [{key = TABLE_COLUMN_NAME1, value = FIELD_VALUE, ...}, {...}, ...]
     */
    private static List<Map<String, String>> queryTable(Context context, String table) {
        synchronized (lock) {
            Cursor cursor = doQuery(context, table);
            List<Map<String, String>> result = new ArrayList<Map<String, String>>();
            // Every column is read with getString, so id comes back as text and SQL NULL as null;
            // an empty table gives an empty list.
            int count = cursor.getCount();
            String[] columnNames = cursor.getColumnNames();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                Map<String, String> item = new HashMap<String, String>();
                for (int j = 0; j < columnNames.length; j++) {
                    item.put(columnNames[j], cursor.getString(j));
                }
                result.add(item);
            }
            closeCursor(cursor);
            return result;
        }
    }

    /**
     * 查询app使用情况表数据
     *
     * @param context 上下文
     * @return [{key = id/time/action, value = ...}, {...}, ...]
     */
    public static List<Map<String, String>> queryAppUsageTable(Context context) {
        return queryTable(context, TB_APP_USAGE);
    }

    /**
     * 查询session阶段进入情况表
     *
     * @param context 上下文
     * @return [{key = time, value = ...}, {...}, ...]
     */
    public static List<Map<String, String>> queryStartSessionTimeTable(Context context) {
        return queryTable(context, TB_START_SESSION_TIME);
    }

    /**
     * 查询session阶段退出情况表
     *
     * @param context 上下文
     * @return [{key = startTime/endTime, value = startTime/endTime}, {...}, ...]
     */
    public static List<Map<String, String>> queryEndSessionTimeTable(Context context) {
        return queryTable(context, TB_END_SESSION_TIME);
    }

    /**
     * 向表格中插入数据
     *
     * @param context       上下文
     * @param tableName     待插入表名称
     * @param contentValues 待插入的数据
     */
    private static void doInsert(Context context, String tableName, ContentValues contentValues) {
        // Holding the lock across buildInstance and insert keeps lazy creation and the write from
        // overlapping other database calls.
        synchronized (lock) {
            buildInstance(context);
            instance.getWritableDatabase().insert(tableName, null, contentValues);
        }
    }

    /**
     * 向app使用情况表中插入元素
     *
     * @param context 上下文
     * @param action  行为
     * @param time    时间
     */
    public static void insertItemIntoAppUsageTable(Context context, String action, String time) {
        String[] keys = {"id", "action", "time"};
        // values[0] stays null, so id is written as NULL and SQLite assigns the next key; action
        // is passed as text, but the INTEGER column stores numeric text as a number.
        String[] values = new String[3];
        values[1] = action;
        values[2] = time;
        doInsert(context, TB_APP_USAGE, buildContentValues(keys, values));
    }

    /**
     * 向会话开始时间表插入列表数据
     *
     * @param context 上下文
     * @param content 所要插入表中的内容
     */
    public static void insertListSessionStartTimeTable(Context context, List<Map<String, String>> content) {
        // The lock and transaction cover the whole batch; each single-row insert re-enters the
        // same lock and writes through the same helper, so the rows commit together, or all roll
        // back if one throws.
        synchronized (lock) {
            buildInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            db.beginTransaction();// 手动设置开始事务
            try {
                //批量处理操作
                for (Map<String, String> map : content) {
                    // Only each map's time entry is used; other keys are ignored.
                    insertItemIntoSessionStartTimeTable(context, map.get("time"));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 向会话开始时间表插入数据
     *
     * @param context   上下文
     * @param startTime 开始时间
     */
    public static void insertItemIntoSessionStartTimeTable(Context context, String startTime) {
        String[] keys = {"time"};
        String[] values = {startTime};
        doInsert(context, TB_START_SESSION_TIME, buildContentValues(keys, values));
    }

    /**
     * 向会话退出时间表插入列表数据
     *
     * @param context 上下文
     * @param content 所要插入表中的内容
     */
    public static void insertListSessionEndTimeTable(Context context, List<Map<String, String>> content) {
        synchronized (lock) {
            buildInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            db.beginTransaction();// 手动设置开始事务
            try {
                //批量处理操作
                for (Map<String, String> map : content) {
                    // Each map should supply startTime and endTime; a missing key inserts NULL
                    // into that column.
                    insertItemIntoSessionEndTimeTable(context, map.get("startTime"), map.get("endTime"));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 向会话结束时间表插入数据元素
     *
     * @param context   上下文
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static void insertItemIntoSessionEndTimeTable(Context context, String startTime, String endTime) {
        String[] keys = {"startTime", "endTime"};
        String[] values = {startTime, endTime};
        doInsert(context, TB_END_SESSION_TIME, buildContentValues(keys, values));
    }

    /**
     * 从APP使用情况表中删除指定ID的元素
     *
     * @param context 上下文
     * @param id      指定元素的id
     */
    public static void removeItemFromAppUsageTable(Context context, String id) {
        // The id is bound as a string; SQLite applies the INTEGER column's affinity when
        // comparing, so an id read back by queryTable as text still matches its row.
        del(context, TB_APP_USAGE, new String[]{"id"}, new String[]{id});
    }

    /**
     * 从session阶段进入情况表删除指定元素
     *
     * @param context   上下文
     * @param startTime 所要删除日志的开始时间
     */
    public static void removeItemFromStartSessionTimeTable(Context context, String startTime) {
        // Deletes every row with this time, so duplicate times all go in one call.
        del(context, TB_START_SESSION_TIME, new String[]{"time"}, new String[]{startTime});
    }

    /**
     * 从session阶段退出情况表删除指定元素
     *
     * @param context   上下文
     * @param startTime 所要删除日志的开始时间
     * @param endTime   所要删除日志的结束时间
     */
    public static void removeItemFromEndSessionTimeTable(Context context, String startTime, String endTime) {
        del(context, TB_END_SESSION_TIME, new String[]{"startTime", "endTime"}, new String[]{startTime, endTime});
    }

    /**
     * 从session阶段进入情况表删除所有元素
     *
     * @param context 上下文
     * @return 所删除的元素
     */
    public static List<Map<String, String>> clearSessionStartTimeTable(Context context) {
        synchronized (lock) {
            // Reads the rows before deleting and returns them as the removed content; this query
            // also runs buildInstance, so instance is non-null below.
            List<Map<String, String>> content = queryStartSessionTimeTable(context);
            if (content.size() > 0) {
                SQLiteDatabase db = instance.getWritableDatabase();
                try {
                    db.beginTransaction();// 手动设置开始事务
                    // Deleting by value removes duplicates at the first match; e.g. two rows with
                    // the same time give a two-entry list, the first delete removes both, the
                    // second removes none, and both entries are still returned.
                    for (Map<String, String> map : content) {
                        removeItemFromStartSessionTimeTable(context, map.get("time"));
                    }
                    // If any delete throws, this is skipped and endTransaction rolls back every
                    // delete, but the list read earlier is still returned.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            return content;
        }
    }

    /**
     * 从session阶段退出情况表删除所有元素
     *
     * @param context 上下文
     * @return 所删除的元素
     */
    public static List<Map<String, String>> clearSessionEndTimeTable(Context context) {
        synchronized (lock) {
            List<Map<String, String>> content = queryEndSessionTimeTable(context);
            if (content.size() > 0) {
                SQLiteDatabase db = instance.getWritableDatabase();
                try {
                    db.beginTransaction();// 手动设置开始事务
                    for (Map<String, String> map : content) {
                        // A row goes only when both its startTime and endTime equal the pair that
                        // was read, so rows sharing just one of the two values stay.
                        removeItemFromEndSessionTimeTable(context, map.get("startTime"), map.get("endTime"));
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
            return content;
        }
    }

    /**
     * 清除APP使用情况表数据
     *
     * @param context 上下文
     */
    public static void clearUsageTable(Context context) {
        // Unlike the session clear methods, this holds no outer lock and no transaction: each
        // delete locks and commits by itself, and rows added after the query remain.
        List<Map<String, String>> list = queryAppUsageTable(context);
        for (Map<String, String> map : list) {
            String id = map.get("id");
            removeItemFromAppUsageTable(context, id);
        }
    }

    /**
     * 从数据库删除指定表中的指定列数据
     *
     * @param context            上下文
     * @param tableName          表名
     * @param excludeFieldCauses 删除子项的关键字
     * @param values             删除子项的值
     */
    private static void del(Context context, String tableName, String[] excludeFieldCauses, String[] values) {
        synchronized (lock) {
            buildInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            // The WHERE clause has one placeholder per column, so values must line up with
            // excludeFieldCauses by index.
            db.delete(tableName, buildClause(excludeFieldCauses), values);
        }
    }

    /**
     * 更新数据
     *
     * @param context           上下文
     * @param tableName         表名
     * @param modifyClauses     待修改的字段
     * @param modifyValues      对应字段的新值
     * @param excludeFieldCause 条件字段
     * @param values            条件字段的值
     */
    private static void update(Context context, String tableName, String[] modifyClauses, String[] modifyValues, String[] excludeFieldCause, String[] values) {
        synchronized (lock) {
            buildInstance(context);
            SQLiteDatabase db = instance.getWritableDatabase();
            // Sets the listed columns to new values on rows that match every condition column;
            // only updateUsageTable uses it, to change time by id.
            db.update(tableName, buildContentValues(modifyClauses, modifyValues), buildClause(excludeFieldCause), values);
        }
    }

    /**
     * 修改app使用情况表数据
     *
     * @param context 上下文
     * @param id      索引
     * @param time    时间
     */
    public static void updateUsageTable(Context context, String id, String time) {
        update(context, TB_APP_USAGE, new String[]{"time"}, new String[]{time}, new String[]{"id"}, new String[]{id});
    }

    /**
     * 根据关键字构建子句
     *
     * @param fieldCauses 关键字
     * @return 所构建的子句
     */
    private static String buildClause(String[] fieldCauses) {
        // fieldCauses must hold at least one column: for an empty array the cut below starts at
        // -4, and StringBuffer.delete throws.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fieldCauses.length; i++) {
            sb.append(fieldCauses[i] + "=? and ");
        }
        // Cuts the last four characters, "and "; e.g. {startTime, endTime} gives "startTime=? and
        // endTime=? ", trailing space included.
        sb.delete(sb.length() - 4, sb.length());
        return sb.toString();
    }

    /**
     * 对数据库操作添加线程锁
     */
    private static final byte[] lock = {1};
}

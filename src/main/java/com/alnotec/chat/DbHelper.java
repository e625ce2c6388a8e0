/*
 * Opens the chat database and, on a version increase, adds the sendState column to the message
 * table named at construction. onCreate only logs, because message tables are made on demand by
 * MessageDbUtil.createTableIfNotExists, which already includes sendState.
 */
package com.alnotec.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    private String databaseName;
    private String tableName;

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String tableName) {
        super(context, name, factory, version);
        this.databaseName = name;
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("SQLiteOpenHelper", "create Database------------->" + db.getVersion());


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("SQLiteOpenHelper", "update Database------------->" + db.getVersion());


        // sqlite_master lists each table once, so count(*) is "0" or "1"; a missing table is left
        // for MessageDbUtil to create.
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String count = cursor.getString(cursor.getColumnIndex("count(*)"));
                if (count.equals("0")) {

                } else if (count.equals("1")) {

                    // Runs on any version increase whenever the table exists and lacks sendState.
                    Cursor columns = db.rawQuery("SELECT * FROM '" + tableName + "' LIMIT 0", null);
                    // A LIMIT 0 query returns no rows but still reports the table's columns, so
                    // getColumnIndex gives -1 when sendState is absent.
                    boolean hasSendState = columns.getColumnIndex("sendState") != -1;
                    columns.close();
                    if (!hasSendState) {
                        db.execSQL("alter  table '" + tableName + "' add sendState BOOLEAN");
                    }
                }
            }
            cursor.close();
        }


    }
}

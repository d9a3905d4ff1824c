/*
 * Adds a package name to white_list on a database that the caller opens and closes.
 */
package com.bralania.batterysaver.model.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bralania.batterysaver.model.entity.WhiteListEntity;

/**
 * Access to the white_list table.
 */
public class WhiteListDao {

    private final SQLiteDatabase db;

    public WhiteListDao(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(WhiteListEntity entity) {
        ContentValues values = new ContentValues();
        values.put("package_name", entity.getPackageName());
        // Returns the new row id, or -1 when the insert fails.
        return db.insert("white_list", null, values);
    }
}

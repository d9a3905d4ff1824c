/*
 * Writes and reads rows of schedule_battery on a database that the caller opens and closes. insert
 * maps each field of a ScheduleBatteryEntity to a column, storing the enabled flag as 1 or 0.
 * selectEnable turns the enabled rows back into entities.
 */
package com.bralania.batterysaver.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralania.batterysaver.model.entity.ScheduleBatteryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the schedule_battery table. The id is given by the database on insert.
 */
public class ScheduleBatteryDao {

    /**
     * Owned by the caller; this class never closes it.
     */
    private final SQLiteDatabase db;

    public ScheduleBatteryDao(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(ScheduleBatteryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("start_mode_id", entity.getStartModeId());
        values.put("end_mode_id", entity.getEndModeId());
        values.put("battery", entity.getBattery());
        values.put("is_enable", entity.isEnable() ? 1 : 0);
        // Returns the new row id, or -1 when the insert fails; the id field of the entity is not
        // written and stays as it was.
        return db.insert("schedule_battery", null, values);
    }

    /**
     * The enabled schedules, in id order.
     */
    public List<ScheduleBatteryEntity> selectEnable() {
        List<ScheduleBatteryEntity> list = new ArrayList<>();
        // insert stores the flag as 1, so the string "1" matches enabled rows; passing null for
        // the columns returns every column.
        Cursor cursor = db.query("schedule_battery", null, "is_enable = ?", new String[]{"1"}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ScheduleBatteryEntity entity = new ScheduleBatteryEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                entity.setStartModeId(cursor.getInt(cursor.getColumnIndex("start_mode_id")));
                entity.setEndModeId(cursor.getInt(cursor.getColumnIndex("end_mode_id")));
                entity.setBattery(cursor.getInt(cursor.getColumnIndex("battery")));
                // Set directly because only enabled rows pass the query.
                entity.setEnable(true);
                list.add(entity);
            }
        } finally {
            // Closed in finally even if reading a row throws; with no matching rows the result is
            // an empty list, never null.
            cursor.close();
        }
        return list;
    }
}

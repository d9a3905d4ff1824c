/*
 * Writes and reads rows of schedule_time on a database that the caller opens and closes. insert
 * maps every field except id to a column, storing the enabled flag as 1 or 0 and the times as
 * minutes from midnight. selectEnable builds entities from the enabled rows.
 */
package com.bralania.batterysaver.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralania.batterysaver.model.entity.ScheduleTimeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the schedule_time table. The id is given by the database on insert.
 */
public class ScheduleTimeDao {

    /**
     * Owned by the caller; this class never closes it.
     */
    private final SQLiteDatabase db;

    public ScheduleTimeDao(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(ScheduleTimeEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("start_mode_id", entity.getStartModeId());
        values.put("end_mode_id", entity.getEndModeId());
        values.put("start_time", entity.getStartTime());
        values.put("end_time", entity.getEndTime());
        values.put("valid_days", entity.getValidDays());
        values.put("is_enable", entity.isEnable() ? 1 : 0);
        // Returns the database's new row id, or -1 when the insert fails; the entity's id is not
        // updated.
        return db.insert("schedule_time", null, values);
    }

    /**
     * The enabled schedules, in id order.
     */
    public List<ScheduleTimeEntity> selectEnable() {
        List<ScheduleTimeEntity> list = new ArrayList<>();
        // The "1" matches the value insert stores for enabled rows; passing null for the columns
        // returns every column.
        Cursor cursor = db.query("schedule_time", null, "is_enable = ?", new String[]{"1"}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ScheduleTimeEntity entity = new ScheduleTimeEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                entity.setStartModeId(cursor.getInt(cursor.getColumnIndex("start_mode_id")));
                entity.setEndModeId(cursor.getInt(cursor.getColumnIndex("end_mode_id")));
                // Read back as plain minutes, so an end smaller than the start comes back
                // unchanged, for example 1380 to 420 for 23:00 to 7:00.
                entity.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                entity.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                entity.setValidDays(cursor.getString(cursor.getColumnIndex("valid_days")));
                // Only enabled rows pass the query, so the flag is set without reading its column.
                entity.setEnable(true);
                list.add(entity);
            }
        } finally {
            // Closed even when a read throws; with no enabled rows the list is empty.
            cursor.close();
        }
        return list;
    }
}

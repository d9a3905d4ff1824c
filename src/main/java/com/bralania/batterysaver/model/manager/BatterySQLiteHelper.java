/*
 * Creates and migrates the app's SQLite database, battery.db at schema version 3, which holds a
 * battery log table, a mode table, a white list table and two schedule tables. On a new database,
 * onCreate builds all five tables. It then seeds the white list from DefBattery and adds one
 * default time schedule and one default battery schedule built by ScheduleUtil. onUpgrade adds
 * only what older versions lack. All seeding goes through the DAO classes on the db handle the
 * framework passes in, each write in its own transaction. The stored context is used only to build
 * the default schedules.
 */
package com.bralania.batterysaver.model.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralania.batterysaver.model.constants.DefBattery;
import com.bralania.batterysaver.model.database.ScheduleBatteryDao;
import com.bralania.batterysaver.model.database.ScheduleTimeDao;
import com.bralania.batterysaver.model.database.WhiteListDao;
import com.bralania.batterysaver.model.entity.ScheduleBatteryEntity;
import com.bralania.batterysaver.model.entity.ScheduleTimeEntity;
import com.bralania.batterysaver.model.entity.WhiteListEntity;
import com.bralania.batterysaver.model.utils.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

public class BatterySQLiteHelper extends SQLiteOpenHelper {

    //-----------------------------------------------------------------------------------------
    // 定数
    //-----------------------------------------------------------------------------------------

    /** データベース名 */
    private static final String DB_NAME = "battery.db";
    /** データベースバージョン */
    private static final int DB_VERSION = 3;

    //-----------------------------------------------------------------------------------------
    // パラメータ
    //-----------------------------------------------------------------------------------------

    private final Context context;

    //-----------------------------------------------------------------------------------------
    // Public メソッド
    //-----------------------------------------------------------------------------------------

    public BatterySQLiteHelper(Context context) {
        // The framework compares DB_VERSION with the version stored in the file when the database
        // is first opened. It calls onCreate for a new file and onUpgrade when the stored version
        // is lower, so raising DB_VERSION needs a matching step in onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
        // Kept so that ScheduleUtil can build the default schedules during onCreate and onUpgrade.
        this.context = context;
    }

    //-----------------------------------------------------------------------------------------
    // Override メソッド
    //-----------------------------------------------------------------------------------------

    @Override
    public void onCreate(SQLiteDatabase db) {

        // create db table
        createBatteryLogTable(db);
        // None of these statements declare foreign keys, so their order is free, but all five
        // tables must exist before the seeding below writes to them.
        createModeTable(db);
        createWhiteListTable(db);
        createScheduleTimeTable(db);
        createScheduleBatteryTable(db);

        // add default data
        addWhiteList(db, DefBattery.DEFAULT_WHITE_LIST);
        // These seed rows are written only when the file is new; reopening an existing version 3
        // database calls neither onCreate nor onUpgrade, so no seed is written twice.
        addSchedule(db, ScheduleUtil.createDefaultTimeSchedule(context));
        addSchedule(db, ScheduleUtil.createDefaultBatterySchedule(context));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs for every older version, so going from 1 to 3 runs both steps in turn.
        if (oldVersion < 2) {
            // Databases at version 1 get the default white list here. This step does not create
            // white_list, so that table must already exist in such a database.
            addWhiteList(db, DefBattery.DEFAULT_WHITE_LIST);
        }

        // The two schedule tables are created and seeded here for databases older than version 3;
        // a new install gets the same tables and rows from onCreate.
        if (oldVersion < 3) {
            // create db table
            createScheduleTimeTable(db);
            createScheduleBatteryTable(db);

            // add default data
            addSchedule(db, ScheduleUtil.createDefaultTimeSchedule(context));
            addSchedule(db, ScheduleUtil.createDefaultBatterySchedule(context));
        }
    }

    //-----------------------------------------------------------------------------------------
    // Private メソッド
    //-----------------------------------------------------------------------------------------

    private void createBatteryLogTable(SQLiteDatabase db) {
        // No column is NOT NULL, and time is the primary key, so two log rows with the same time
        // value collide on insert.
        String createBatterySql = "";
        createBatterySql += "CREATE TABLE battery_log (";
        createBatterySql += "time INTEGER, ";
        createBatterySql += "health INTEGER, ";
        createBatterySql += "plugged INTEGER, ";
        createBatterySql += "status INTEGER, ";
        createBatterySql += "present INTEGER, ";
        createBatterySql += "scale INTEGER, ";
        createBatterySql += "level INTEGER, ";
        createBatterySql += "voltage INTEGER, ";
        createBatterySql += "temperature INTEGER, ";
        createBatterySql += "PRIMARY KEY(time)";
        createBatterySql += ");";
        db.execSQL(createBatterySql);
    }

    private void createModeTable(SQLiteDatabase db) {
        String createModeSql = "";
        createModeSql += "CREATE TABLE mode (";
        createModeSql += "id INTEGER, ";
        createModeSql += "name TEXT, ";
        createModeSql += "description TEXT, ";
        createModeSql += "screen_brightness INTEGER, ";
        createModeSql += "screen_lock INTEGER, ";
        createModeSql += "sound INTEGER, ";
        createModeSql += "wifi INTEGER, ";
        createModeSql += "bluetooth INTEGER, ";
        createModeSql += "auto_sync INTEGER, ";
        createModeSql += "haptic_feedback INTEGER, ";
        createModeSql += "PRIMARY KEY(id)";
        createModeSql += ");";
        db.execSQL(createModeSql);
    }

    private void createWhiteListTable(SQLiteDatabase db) {
        String createWhiteListSql = "";
        createWhiteListSql += "CREATE TABLE white_list (";
        createWhiteListSql += "package_name TEXT, ";
        // With package_name as the primary key, each package can appear at most once, and a
        // duplicate insert collides on the key.
        createWhiteListSql += "PRIMARY KEY(package_name)";
        createWhiteListSql += ");";
        db.execSQL(createWhiteListSql);
    }

    private void createScheduleTimeTable(SQLiteDatabase db) {
        String createModeSql = "";
        createModeSql += "CREATE TABLE schedule_time (";
        createModeSql += "id INTEGER, ";
        createModeSql += "name TEXT, ";
        createModeSql += "start_mode_id INTEGER, ";
        createModeSql += "end_mode_id INTEGER, ";
        createModeSql += "start_time INTEGER, ";
        createModeSql += "end_time INTEGER, ";
        // start_time and end_time are integers and valid_days is text; how they are encoded is
        // left to the code that writes the rows.
        createModeSql += "valid_days TEXT, ";
        createModeSql += "is_enable INTEGER, ";
        createModeSql += "PRIMARY KEY(id)";
        createModeSql += ");";
        db.execSQL(createModeSql);
    }

    private void createScheduleBatteryTable(SQLiteDatabase db) {
        String createModeSql = "";
        createModeSql += "CREATE TABLE schedule_battery (";
        createModeSql += "id INTEGER, ";
        createModeSql += "name TEXT, ";
        createModeSql += "start_mode_id INTEGER, ";
        createModeSql += "end_mode_id INTEGER, ";
        createModeSql += "battery INTEGER, ";
        createModeSql += "is_enable INTEGER, ";
        createModeSql += "PRIMARY KEY(id)";
        createModeSql += ");";
        db.execSQL(createModeSql);
    }

    /**
     * Wraps each name in a WhiteListEntity and passes the list to the overload below, so all names
     * go in one transaction; an empty array commits an empty transaction.
     */
    private void addWhiteList(SQLiteDatabase db, String[] packageNameList) {
        List<WhiteListEntity> whiteList = new ArrayList<>();
        for(String packageName : packageNameList){
            WhiteListEntity white = new WhiteListEntity();
            white.setPackageName(packageName);
            whiteList.add(white);
        }
        addWhiteList(db, whiteList);
    }

    private void addWhiteList(SQLiteDatabase db, List<WhiteListEntity> whiteList){
        try{
            // SQLiteOpenHelper already runs onCreate and onUpgrade inside its own transaction, so
            // this one is nested. If setTransactionSuccessful is skipped, endTransaction rolls
            // back, and that also marks the enclosing transaction as failed.
            db.beginTransactionNonExclusive();
            WhiteListDao whiteListDao = new WhiteListDao(db);
            for(WhiteListEntity white : whiteList) {
                whiteListDao.insert(white);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overloaded on the entity type: a ScheduleTimeEntity goes to schedule_time through
     * ScheduleTimeDao, and a ScheduleBatteryEntity goes to schedule_battery through
     * ScheduleBatteryDao; each call commits one row in its own transaction.
     */
    private void addSchedule(SQLiteDatabase db, ScheduleTimeEntity schedule){
        try{
            db.beginTransactionNonExclusive();
            ScheduleTimeDao scheduleTimeDao = new ScheduleTimeDao(db);
            scheduleTimeDao.insert(schedule);
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void addSchedule(SQLiteDatabase db, ScheduleBatteryEntity schedule){
        try{
            db.beginTransactionNonExclusive();
            ScheduleBatteryDao scheduleBatteryDao = new ScheduleBatteryDao(db);
            scheduleBatteryDao.insert(schedule);
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

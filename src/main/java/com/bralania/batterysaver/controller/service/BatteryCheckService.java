/*
 * Each start reads the sticky battery broadcast and writes one row of its values, with the current
 * time, to battery_log. It then schedules the next alarm and stops, so the table grows by one row
 * per alarm.
 */
package com.bralania.batterysaver.controller.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.IBinder;

import com.bralania.batterysaver.model.manager.BatterySQLiteHelper;
import com.bralania.batterysaver.model.utils.BatteryCheckAlermUtils;

/**
 * Started by the battery check alarm: logs the battery's state now to battery_log, sets the next
 * check and stops.
 */
public class BatteryCheckService extends Service {

    public static Intent newInstance(Context context) {
        return new Intent(context, BatteryCheckService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the last battery broadcast, which the system keeps
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing extra falls back to 0; present is stored as 1 or 0 because SQLite has no
        // boolean column type.
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        values.put("health", battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
        values.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
        values.put("status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
        values.put("present", battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false) ? 1 : 0);
        values.put("scale", battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
        values.put("level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        values.put("voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
        values.put("temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));

        // The database is opened for this single insert and closed in finally, even when the
        // insert throws.
        SQLiteDatabase db = new BatterySQLiteHelper(this).getWritableDatabase();
        try {
            db.insert("battery_log", null, values);
        } finally {
            db.close();
        }

        // Setting the next alarm here chains the checks: each run schedules the one after it.
        BatteryCheckAlermUtils.setAlerm(this);
        // Stops only if no later start has arrived since this one, so a start that comes in
        // meanwhile is not cut off.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Checks that BatteryCheckAlermUtils schedules and cancels an RTC alarm for BatteryCheckService.
 * It also checks that the service, started from that alarm's Intent, logs one battery reading and
 * schedules the next check. The alarm's saved Intent links the two halves: it is taken from the
 * ShadowAlarmManager and handed to Robolectric's service controller.
 */
package com.bralania.batterysaver.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;

import com.bralania.batterysaver.controller.service.BatteryCheckService;
import com.bralania.batterysaver.model.manager.BatterySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryCheckAlermUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void setSchedulesTheServiceFiveMinutesAheadAndCancelRemovesIt() {
        // Taken before scheduling, so the real trigger time can only be slightly later than now
        // plus five minutes.
        long now = System.currentTimeMillis();
        BatteryCheckAlermUtils.setAlerm(context);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // About five minutes ahead, with a minute of slack for time that passes during the call.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 5 * 60 * 1000) < 60 * 1000);
        assertEquals(BatteryCheckService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        BatteryCheckAlermUtils.cancelAlerm(context);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void serviceStartedByTheAlarmLogsTheBatteryAndSetsTheNextCheck() {
        // The sticky battery broadcast is the reading the service logs: level 42 of 100, on USB,
        // present, temperature 301.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_TEMPERATURE, 301));
        BatteryCheckAlermUtils.setAlerm(context);
        Intent started = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        // Cancelling here means the alarm found at the end can only have been set by the service.
        BatteryCheckAlermUtils.cancelAlerm(context);

        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        ServiceController<BatteryCheckService> service = Robolectric.buildService(BatteryCheckService.class, started).create().startCommand(0, 1);

        SQLiteDatabase db = new BatterySQLiteHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT level, scale, plugged, present, temperature FROM battery_log", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // USB is stored as plugged value 2, and present true is stored as 1.
        assertEquals("42 100 2 1 301", cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2) + " " + cursor.getInt(3) + " " + cursor.getInt(4));
        cursor.close();
        db.close();
        assertTrue(alarms.getNextScheduledAlarm() != null);
        // The service stops itself once its work is done.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}

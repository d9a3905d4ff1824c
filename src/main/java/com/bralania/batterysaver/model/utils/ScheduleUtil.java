package com.bralania.batterysaver.model.utils;

import android.content.Context;

import com.bralania.batterysaver.R;
import com.bralania.batterysaver.model.entity.ScheduleBatteryEntity;
import com.bralania.batterysaver.model.entity.ScheduleTimeEntity;

/**
 * The default schedules of a new database; both start disabled.
 */
public class ScheduleUtil {

    /**
     * Every night from 23:00 to 7:00 (minutes from midnight), every day of the week.
     */
    public static ScheduleTimeEntity createDefaultTimeSchedule(Context context) {
        ScheduleTimeEntity schedule = new ScheduleTimeEntity();
        schedule.setName(context.getString(R.string.schedule_default_time_name));
        // 23 * 60 = 1380. The end, 7 * 60 = 420, is smaller because the span crosses midnight.
        schedule.setStartTime(23 * 60);
        schedule.setEndTime(7 * 60);
        // One flag per day of the week, all seven on.
        schedule.setValidDays("1111111");
        schedule.setEnable(false);
        return schedule;
    }

    /**
     * When the battery falls to 20 %.
     */
    public static ScheduleBatteryEntity createDefaultBatterySchedule(Context context) {
        ScheduleBatteryEntity schedule = new ScheduleBatteryEntity();
        schedule.setName(context.getString(R.string.schedule_default_battery_name));
        // Percent. The mode ids stay at 0 for the caller to set.
        schedule.setBattery(20);
        schedule.setEnable(false);
        return schedule;
    }
}

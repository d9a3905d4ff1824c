/*
 * Schedules and cancels a one-shot alarm that starts BatteryCheckService five minutes from now.
 * setAlerm uses the most precise AlarmManager call the SDK level allows. Both methods build the
 * PendingIntent through getPendingIntent, so the cancel refers to the same service intent that was
 * set.
 */
package com.bralania.batterysaver.model.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralania.batterysaver.controller.service.BatteryCheckService;

import java.util.Calendar;

public class BatteryCheckAlermUtils {

    @SuppressLint("NewApi")
    public static void setAlerm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(Build.VERSION_CODES.M <= Build.VERSION.SDK_INT){
            // From M onward, the alarm may fire while the device is in Doze idle. RTC, unlike
            // RTC_WAKEUP, does not wake a sleeping device.
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), getPendingIntent(context));
        } else if(Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT){
            alarm.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), getPendingIntent(context));
        } else{
            alarm.set(AlarmManager.RTC, calendar.getTimeInMillis(), getPendingIntent(context));
        }
    }

    public static void cancelAlerm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(getPendingIntent(context));
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = BatteryCheckService.newInstance(context);
        // The request code and the intent must match between set and cancel; FLAG_CANCEL_CURRENT
        // drops any earlier PendingIntent with the same identity before making a new one.
        return PendingIntent.getService(context, 92837, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}

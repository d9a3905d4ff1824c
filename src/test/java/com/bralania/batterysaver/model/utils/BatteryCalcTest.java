/*
 * Checks BatteryCalc's charge and battery time estimates against worked numbers on Robolectric's
 * SDK 35 device, and checks its per-process tick reader. setDevice puts every radio and setting
 * into a known state through system services, Robolectric shadows and Settings, because the
 * battery estimate adds minutes for each of them. Expected results are hours and minutes given as
 * Integer arrays.
 */
package com.bralania.batterysaver.model.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryCalcTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /** Every radio and sync on (each adds nothing) or off, with the given brightness and screen timeout. */
    private void setDevice(boolean on, int brightness, int timeoutMs) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setDataEnabled(on);
        // mobile data is read from the default data subscription's manager
        shadowOf(telephonyManager).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephonyManager);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        ContentResolver.setMasterSyncAutomatically(on);
        // Airplane mode is the one inverted setting: on means airplane mode off.
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, on ? 0 : 1);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
        if (on) {
            // Bluetooth is switched through the default adapter, which Robolectric shadows.
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
        // Manual mode makes the brightness value below count; the second test switches to
        // automatic afterward.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeoutMs);
    }

    @Test
    public void chargeTimeLeftIsFasterOnAcThanOnUsb() {
        // SDK 35: a 3200 mAh base, 1920 mAh left at 40 %
        assertArrayEquals(new Integer[]{2, 1}, BatteryCalc.getChargeRemainTime(BatteryManager.BATTERY_PLUGGED_AC, 40));
        // USB takes 164 minutes, against 121 on AC, for the same 40 %.
        assertArrayEquals(new Integer[]{2, 44}, BatteryCalc.getChargeRemainTime(BatteryManager.BATTERY_PLUGGED_USB, 40));
    }

    @Test
    public void batteryTimeLeftAddsTheMinutesOfEachDeviceSetting() {
        // standby at 50 %: 3200 / 62 * 0.5 = 25 h 48 min; wifi 36 + data 96 + GPS 72 + sync 44 +
        // airplane 156 + bluetooth 22 + full brightness 5 + a 30 min timeout 2 = 433 = 7 h 13 min
        setDevice(false, 255, 30 * 60 * 1000);
        // 25 h 48 min plus 7 h 13 min is 32 h 61 min, which carries to 33 h 1 min.
        assertArrayEquals(new Integer[]{33, 1}, BatteryCalc.getBatteryRemainTime(context, 50, 100, BatteryCalc.BATTERY_INFO_ID_STANDBY));

        // automatic brightness 15 + a 15 s timeout 41 = 56 minutes
        setDevice(true, 255, 15 * 1000);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // 25 h 48 min plus 56 minutes gives 26 h 44 min.
        assertArrayEquals(new Integer[]{26, 44}, BatteryCalc.getBatteryRemainTime(context, 50, 100, BatteryCalc.BATTERY_INFO_ID_STANDBY));
    }

    @Test
    public void batteryTimeLeftCarriesMinutesIntoHoursOnlyPastAnHour() {
        // standby at 40 %: 20 h 38 min
        setDevice(true, 204, 10 * 60 * 1000);  // 80 % brightness 10 + a 10 min timeout 10
        // 20 h 38 min plus 20 minutes is 20 h 58 min; the minutes stay under an hour, so nothing
        // carries.
        assertArrayEquals(new Integer[]{20, 58}, BatteryCalc.getBatteryRemainTime(context, 40, 100, BatteryCalc.BATTERY_INFO_ID_STANDBY));
        setDevice(true, 25, 60 * 1000);  // 10 % brightness 37 + a 1 min timeout 31
        // 20 h 38 min plus 68 minutes carries one hour, giving 21 h 46 min.
        assertArrayEquals(new Integer[]{21, 46}, BatteryCalc.getBatteryRemainTime(context, 40, 100, BatteryCalc.BATTERY_INFO_ID_STANDBY));
    }

    @Test
    public void cpuTicksOfAProcessComeFromProc() {
        // The test JVM's own pid gives a positive tick count, while a pid as large as
        // Integer.MAX_VALUE matches no process and gives 0.
        assertTrue(BatteryCalc.getTick((int) ProcessHandle.current().pid(), 0) > 0);
        assertEquals(0, BatteryCalc.getTick(Integer.MAX_VALUE, 0));
    }
}

/*
 * Static readers of the settings that drive battery use; each takes a context and returns the
 * current state. One helper instead sends the user to the location settings. Most readers read
 * Settings values with a default for a missing key, and the rest ask a system service or adapter.
 */
package com.bralania.batterysaver.model.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

/**
 * Reads the device settings that affect the battery.
 */
public class DeviceSetting {

    /**
     * The request code that the fragment's onActivityResult receives with the location settings
     * result.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 100;

    public static boolean getWifiEnabled(Context context) {
        // Taken from the application context so the manager is not tied to an activity's lifetime.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * ConnectivityManager's getMobileDataEnabled is not public API, so it is called by reflection;
     * false when it cannot be called.
     */
    public static boolean getMobileDataEnabledMethod(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Any failure ends in false: the method missing on this Android version, access
            // refused, or a null result that fails to unbox.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * An app cannot switch GPS itself: the system location settings are opened from the fragment,
     * so that their result comes back to it.
     */
    public static void setGpsEnabled(Activity activity, Fragment fragment) {
        // Started from the fragment rather than the activity so the result goes to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
    }

    public static boolean getAsyncAutomaticallyEnabled(Context context) {
        // Reads the device-wide auto-sync switch; the context is not needed for it.
        return ContentResolver.getMasterSyncAutomatically();
    }

    @SuppressWarnings("deprecation")
    public static boolean getPlaneEnabled(Context context) {
        // The airplane mode setting moved to Settings.Global at API 17 (JELLY_BEAN_MR1); older
        // versions keep it in Settings.System.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Auto-rotate. */
    public static boolean getOriantationEnabled(Context context) {
        // A value of 1 means auto-rotate is on; a missing value counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean getBluetoothEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, which reads as disabled.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static boolean getBrightnessAutoEnabled(Context context) {
        // A missing value defaults to manual, so it reads as not automatic.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * The screen brightness (0 to 255) in percent.
     */
    public static int getBrightnessPersent(Context context) {
        // Uses integer math: a raw 128 gives 12800 / 255 = 50, and a missing value defaults to
        // 255, which gives 100.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
    }

    /** In milliseconds. */
    public static int getScreenTimeout(Context context) {
        // A missing value gives 30000 ms, which Utils maps to SEC_30.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }
}

/*
 * Estimates battery charge time and remaining runtime from fixed tables, and reads per-process CPU
 * ticks. Both estimates start from a base capacity that getBaseBattery picks by SDK level. Charge
 * time divides the missing share of that base by an hourly rate for AC or for any other source.
 * Remaining time divides the base by a drain weight for the chosen activity and scales the result
 * by the current level. It then adds minutes from getSettingRemainTime, which scores the present
 * device settings read through DeviceSetting and Utils. getTick works apart from these and sums
 * two CPU time fields from /proc/<pid>/stat.
 */
package com.bralania.batterysaver.model.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.bralania.batterysaver.model.entity.ModeEntity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *  バッテリー
 */
public class BatteryCalc {

    //-----------------------------------------------------------------------------------------
    // 定数
    //-----------------------------------------------------------------------------------------

    /** ACスケール */
    public static final int ONE_HOUR_CHARGE_AC = 950;
    /** USBスケール */
    public static final int ONE_HOUR_CHARGE_USB = 700;

    /** Android 2.2 ベースバッテリー */
    public static final int ANDROID_OS_2_2_BASE_BATTERY = 1200;
    /** Android 2.3 ベースバッテリー */
    public static final int ANDROID_OS_2_3_BASE_BATTERY = 1400;
    /** Android 3.0 ベースバッテリー */
    public static final int ANDROID_OS_3_0_BASE_BATTERY = 2400;
    /** Android 4.0 ベースバッテリー */
    public static final int ANDROID_OS_4_0_BASE_BATTERY = 1800;
    /** Android 4.1 ベースバッテリー */
    public static final int ANDROID_OS_4_1_BASE_BATTERY = 2100;
    /** Android 4.2 ベースバッテリー */
    public static final int ANDROID_OS_4_2_BASE_BATTERY = 2300;
    /** Android 4.3 ベースバッテリー */
    public static final int ANDROID_OS_4_3_BASE_BATTERY = 2400;
    /** Android 4.4 ベースバッテリー */
    public static final int ANDROID_OS_4_4_BASE_BATTERY = 2700;
    /** Android 5.0 ベースバッテリー */
    public static final int ANDROID_OS_5_0_BASE_BATTERY = 3000;
    /** Android 5.1 ベースバッテリー */
    public static final int ANDROID_OS_5_1_BASE_BATTERY = 3100;
    /** Android 6.0 ベースバッテリー */
    public static final int ANDROID_OS_6_0_BASE_BATTERY = 3200;

    /** BatteryInfo：スタンバイ */
    public static final int BATTERY_INFO_ID_STANDBY = 0;
    /** BatteryInfo：電話 */
    public static final int BATTERY_INFO_ID_PHONE = 1;
    /** BatteryInfo：ブラウジング */
    public static final int BATTERY_INFO_ID_BROWSING = 2;
    /** BatteryInfo：動画 */
    public static final int BATTERY_INFO_ID_VIDEO = 3;
    /** BatteryInfo：オーディオ */
    public static final int BATTERY_INFO_ID_AUDIO = 4;
    /** BatteryInfo：2Dゲーム */
    public static final int BATTERY_INFO_ID_2D_GAME = 5;
    /** BatteryInfo：3Dゲーム */
    public static final int BATTERY_INFO_ID_3D_GAME = 6;
    /** BatteryInfo：リーディング */
    public static final int BATTERY_INFO_ID_READING = 7;
    /** BatteryInfo：GPS */
    public static final int BATTERY_INFO_ID_GPS = 8;
    /** BatteryInfo：フォトカメラ */
    public static final int BATTERY_INFO_ID_PHOTO_TAKING = 9;
    /** BatteryInfo：ビデオカメラ */
    public static final int BATTERY_INFO_ID_VIDEO_RECORD = 10;
    /** BatteryInfo：起動時間 */
    public static final int BATTERY_INFO_ID_BOOT_REMAIN = 11;


    //-----------------------------------------------------------------------------------------
    // Public メソッド
    //-----------------------------------------------------------------------------------------

    /**
     * 充電残り時間
     * @return [0] : hour、[1] : minute
     */
    public static Integer[] getChargeRemainTime(int nBatteryType, int nCurPercent) {

        // The result is {hours, minutes}, and minutes stay in 0–59.
        Integer[] time = new Integer[2];
        int nBase;
        int nOneHourCharge;

        nBase = getBaseBattery();
        // Every plug type other than AC, including 0 and wireless, uses the slower USB rate.
        nOneHourCharge = ONE_HOUR_CHARGE_USB;

        if(nBatteryType == BatteryManager.BATTERY_PLUGGED_AC){
            nOneHourCharge =ONE_HOUR_CHARGE_AC;
        }

        // The missing charge is base × (100 − percent) / 100. On SDK 23 with AC at 40%, that is
        // 3200 × 60 / 100 = 1920, so hours are 1920 / 950 = 2 and minutes are (1920 % 950 = 20) /
        // 950 × 60 = 1.26, cut to 1. At 100% the result is 0 h 0 min.
        int nNokoriCharge = (int)((float)nBase * (100 - nCurPercent) / 100.0F);
        time[0] = (nNokoriCharge / nOneHourCharge);
        time[1] = (int)((nNokoriCharge % nOneHourCharge) / (float)nOneHourCharge * 60);

        return time;
    }

    /**
     * バッテリー残り時間
     * @param csContext
     * @param nLevel   現在のバッテリーレベル
     * @param nScale    バッテリーレベルの最大値
     * @param batteryInfoId  BatteryInfo の ID
     * @return [0] : hour、[1] : minute
     */
    public static Integer[] getBatteryRemainTime(Context csContext, int nLevel, int nScale,  int batteryInfoId) {

        Integer[] time = new Integer[2];
        float fTime = 0.0f;

        int nBaseBattery;
        float fWeightProcess = 100.0f;
        nBaseBattery = getBaseBattery();

        fWeightProcess = getProcessWeight(batteryInfoId);

        // Hours are base / weight × level / scale. Standby at 50 of 100 on SDK 23 gives 3200 / 62
        // × 0.5 ≈ 25.81, so 25 h, and 0.81 × 60 gives 48 min after cutting the fraction.
        fTime =  ((float)nBaseBattery / fWeightProcess * ((float)nLevel / nScale));

        time[0] = (int)(fTime);
        time[1] = (int)((fTime - time[0]) * 60);

        // 設定情報で発生する残量を反映
        int nRemainTime = getSettingRemainTime(csContext);
        // The settings bonus is in minutes and is split before adding, so 111 min becomes 1 h 51
        // min.
        int h = nRemainTime / 60;
        int m = nRemainTime % 60;
        time[0] += h;

        // Both minute parts are below 60, so their sum is below 120 and one carry is enough. In
        // the running example, 48 + 51 = 99 becomes 39 min and one more hour, which gives 27 h 39
        // min.
        if ((time[1] + m) >= 60) {
            time[0] += 1;
            time[1] += (m - 60);
        } else {
            time[1] += m;
        }

        return time;
    }

    public static long getTick(int nPid, int nUid) {

        String str = "";
        long nCPUClockTics = 0;

        try{
            // /proc/[pid]/stat の utime + stime
            str = loadCpuStacFile(nPid, nUid);
            if(str != null) {
                // Splits on runs of spaces, so zero-based indexes 13 and 14 are the 14th and 15th
                // fields of the stat line.
                String[] stateInfo = str.split(" +");
                nCPUClockTics = (Long.parseLong(stateInfo[13]) + Long.parseLong(stateInfo[14]));
            }
        }catch(Exception e){
        }

        // Any failure, such as a process that has exited or a line too short to parse, is
        // swallowed and gives 0; a null line also gives 0.
        return nCPUClockTics;
    }

    //-----------------------------------------------------------------------------------------
    // Private メソッド
    //-----------------------------------------------------------------------------------------

    private static String loadCpuStacFile(int nPid, int nUid) {
        String str = null;
        BufferedReader reader = null;

        try {
            // Only the first line is read, and it holds all the stat fields. On any error the
            // stack trace is printed and null is returned, and the reader is closed in finally
            // whether or not the read worked.
            String filename = String.format("/proc/%d/stat", nPid);
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
            str = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }

    private static int getSettingRemainTime(Context context) {

        int addRemainTime = 0;

        // Each setting adds a fixed number of minutes when it is in its saving state, that is, a
        // radio or sync turned off, or airplane mode turned on.
        if (!DeviceSetting.getWifiEnabled(context))
            addRemainTime+=36;

        if (!DeviceSetting.getMobileDataEnabledMethod(context))
            addRemainTime+=96;

        if (!DeviceSetting.getGpsEnabled(context))
            addRemainTime+=72;

        if (!DeviceSetting.getAsyncAutomaticallyEnabled(context))
            addRemainTime+=44;

        if (DeviceSetting.getPlaneEnabled(context))
            addRemainTime+=156;

        // スクリーンオリエンテーションは 0min とする。
        if (!DeviceSetting.getOriantationEnabled(context))
            addRemainTime+=0;

        if (!DeviceSetting.getBluetoothEnabled(context))
            addRemainTime+=22;

        // バックライト
        ModeEntity.Brightness brightnessType = Utils.getBrightnessType(DeviceSetting.getBrightnessAutoEnabled(context),
                DeviceSetting.getBrightnessPersent(context));
        // Exactly one brightness bucket is added; any type other than the four checked here adds
        // 5.
        if (brightnessType == ModeEntity.Brightness.AUTO) {
            addRemainTime+=15;
        } else if (brightnessType == ModeEntity.Brightness.PERCENT_10) {
            addRemainTime+=37;
        } else if (brightnessType == ModeEntity.Brightness.PERCENT_50) {
            addRemainTime+=21;
        } else if (brightnessType == ModeEntity.Brightness.PERCENT_80) {
            addRemainTime+=10;
        } else {
            addRemainTime+=5;
        }

        // 自動ロック
        ModeEntity.ScreenLock screenLockType = Utils.getScreenLockType(DeviceSetting.getScreenTimeout(context));
        // Shorter screen timeouts add more minutes, and a timeout type not matched here adds 2.
        if (screenLockType == ModeEntity.ScreenLock.SEC_15) {
            addRemainTime+=41;
        } else if (screenLockType == ModeEntity.ScreenLock.SEC_30) {
            addRemainTime+=38;
        } else if (screenLockType == ModeEntity.ScreenLock.MIN_01) {
            addRemainTime+=31;
        } else if (screenLockType == ModeEntity.ScreenLock.MIN_02) {
            addRemainTime+=26;
        } else if (screenLockType == ModeEntity.ScreenLock.MIN_10) {
            addRemainTime+=10;
        } else {
            addRemainTime+=2;
        }

        // For example, Wi-Fi and Bluetooth off, automatic brightness and a 30 s lock, with
        // everything else on, gives 36 + 22 + 15 + 38 = 111 min.
        return addRemainTime;
    }

    private static int getBaseBattery(){

        // The starting 2400 is always replaced, because the final else covers every SDK above
        // LOLLIPOP_MR1.
        int nBaseBattery = 2400; // 標準のデバイスバッテリー容量を設定

        int nSDKVersion = Build.VERSION.SDK_INT;
        // The branches test upper bounds in rising order, so the first match picks the range: SDK
        // 19 is at most KITKAT_WATCH and gets 2700, SDK 22 gets 3100, and SDK 23 and later get
        // 3200.
        if(nSDKVersion <= Build.VERSION_CODES.FROYO){
            // 2.2
            nBaseBattery = ANDROID_OS_2_2_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.GINGERBREAD_MR1){
            // 2.3
            nBaseBattery = ANDROID_OS_2_3_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.HONEYCOMB_MR2){
            // 3.0 〜
            nBaseBattery = ANDROID_OS_3_0_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            // 4.0
            nBaseBattery = ANDROID_OS_4_0_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.JELLY_BEAN){
            // 4.1
            nBaseBattery = ANDROID_OS_4_1_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // 4.2
            nBaseBattery = ANDROID_OS_4_2_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // 4.3
            nBaseBattery = ANDROID_OS_4_3_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.KITKAT_WATCH){
            // 4.4
            nBaseBattery = ANDROID_OS_4_4_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.LOLLIPOP){
            // 5.0
            nBaseBattery = ANDROID_OS_5_0_BASE_BATTERY;
        } else if(nSDKVersion <= Build.VERSION_CODES.LOLLIPOP_MR1){
            // 5.1
            nBaseBattery = ANDROID_OS_5_1_BASE_BATTERY;
        } else {
            // M
            nBaseBattery = ANDROID_OS_6_0_BASE_BATTERY;
        }

        return nBaseBattery;
    }

    /**
     *  process のタイプ別の消費量
     */
    private static int getProcessWeight(int nInfoID) {

        int nProcessMah = 0;
        // An ID outside 0–11 matches no case and gives 0. A larger weight means a shorter time
        // from getBatteryRemainTime.
        switch(nInfoID){
            case BATTERY_INFO_ID_STANDBY:
                nProcessMah = 62;
                break;
            case BATTERY_INFO_ID_PHONE:
                nProcessMah = 840;
                break;
            case BATTERY_INFO_ID_BROWSING:
                nProcessMah = 620;
                break;
            case BATTERY_INFO_ID_VIDEO:
                nProcessMah = 900;
                break;
            case BATTERY_INFO_ID_AUDIO:
                nProcessMah = 620;
                break;
            case BATTERY_INFO_ID_2D_GAME:
                nProcessMah = 980;
                break;
            case BATTERY_INFO_ID_3D_GAME:
                nProcessMah = 1300;
                break;
            case BATTERY_INFO_ID_READING:
                nProcessMah = 520;
                break;
            case BATTERY_INFO_ID_GPS:
                nProcessMah = 580;
                break;
            case BATTERY_INFO_ID_PHOTO_TAKING:
                nProcessMah = 860;
                break;
            case BATTERY_INFO_ID_VIDEO_RECORD:
                nProcessMah = 1380;
                break;
            case BATTERY_INFO_ID_BOOT_REMAIN:
                nProcessMah = 165;
                break;
        }

        return nProcessMah;
    }


}

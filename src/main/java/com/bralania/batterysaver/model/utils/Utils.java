package com.bralania.batterysaver.model.utils;

import com.bralania.batterysaver.model.entity.ModeEntity;

/**
 * Maps device setting values to the levels of ModeEntity.
 */
public class Utils {

    /**
     * AUTO when automatic, else the first level at or above the percent.
     */
    public static ModeEntity.Brightness getBrightnessType(boolean auto, int percent) {
        // When auto is true the percent is ignored.
        if (auto) {
            return ModeEntity.Brightness.AUTO;
        } else if (percent <= 10) {
            return ModeEntity.Brightness.PERCENT_10;
        } else if (percent <= 50) {
            return ModeEntity.Brightness.PERCENT_50;
        } else if (percent <= 80) {
            return ModeEntity.Brightness.PERCENT_80;
        }
        return ModeEntity.Brightness.PERCENT_100;
    }

    /**
     * The first step at or above the screen-off timeout in milliseconds.
     */
    public static ModeEntity.ScreenLock getScreenLockType(int timeoutMs) {
        // The bounds are inclusive: 30000 gives SEC_30 and 30001 gives MIN_01. Anything above
        // 600000 (10 minutes) gives MIN_30.
        if (timeoutMs <= 15 * 1000) {
            return ModeEntity.ScreenLock.SEC_15;
        } else if (timeoutMs <= 30 * 1000) {
            return ModeEntity.ScreenLock.SEC_30;
        } else if (timeoutMs <= 60 * 1000) {
            return ModeEntity.ScreenLock.MIN_01;
        } else if (timeoutMs <= 2 * 60 * 1000) {
            return ModeEntity.ScreenLock.MIN_02;
        } else if (timeoutMs <= 10 * 60 * 1000) {
            return ModeEntity.ScreenLock.MIN_10;
        }
        return ModeEntity.ScreenLock.MIN_30;
    }
}

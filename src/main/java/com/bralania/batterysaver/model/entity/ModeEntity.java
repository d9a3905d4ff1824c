/*
 * Levels a mode can set for brightness and screen lock; Utils rounds device values up to these
 * steps.
 */
package com.bralania.batterysaver.model.entity;

/**
 * A battery mode's setting levels.
 */
public class ModeEntity {

    public enum Brightness {
        AUTO,
        PERCENT_10,
        PERCENT_50,
        PERCENT_80,
        PERCENT_100,
    }

    public enum ScreenLock {
        SEC_15,
        SEC_30,
        MIN_01,
        MIN_02,
        MIN_10,
        MIN_30,
    }
}

package com.bralania.batterysaver.model.entity;

/**
 * Values that control the app's behaviour.
 */
public class ControlEntity {

    /** The review card shows once more optimizations than this have run. */
    public int reviewDelayCount = 3;
}

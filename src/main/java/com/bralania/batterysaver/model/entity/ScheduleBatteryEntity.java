/*
 * Plain holder for one schedule_battery row, filled by ScheduleBatteryDao from a cursor or by the
 * default factory before insert.
 */
package com.bralania.batterysaver.model.entity;

/**
 * A row of schedule_battery: switches the mode when the battery falls to the given level (percent).
 */
public class ScheduleBatteryEntity {

    /**
     * Stays 0 until set from a row read back; insert does not write it.
     */
    private int id;
    private String name;
    private int startModeId;
    private int endModeId;
    /**
     * A percentage; the default schedule sets 20.
     */
    private int battery;
    /**
     * Stored in the table as 1 or 0.
     */
    private boolean isEnable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartModeId() {
        return startModeId;
    }

    public void setStartModeId(int startModeId) {
        this.startModeId = startModeId;
    }

    public int getEndModeId() {
        return endModeId;
    }

    public void setEndModeId(int endModeId) {
        this.endModeId = endModeId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}

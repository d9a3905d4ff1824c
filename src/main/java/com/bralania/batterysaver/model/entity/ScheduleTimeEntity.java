/*
 * Plain holder for one schedule_time row, filled by ScheduleTimeDao from a cursor or by the
 * default factory before insert.
 */
package com.bralania.batterysaver.model.entity;

/**
 * A row of schedule_time: switches the mode between two times of day (minutes from midnight) on the valid days.
 */
public class ScheduleTimeEntity {

    /**
     * Stays 0 until set from a row read back; insert does not write it.
     */
    private int id;
    private String name;
    private int startModeId;
    private int endModeId;
    /**
     * Minutes from midnight, so 23:00 is 23 * 60 = 1380.
     */
    private int startTime;
    /**
     * May be smaller than the start: the default schedule runs from 1380 to 420, across midnight.
     */
    private int endTime;
    /**
     * A string of day flags; the default, which covers every day of the week, is "1111111".
     */
    private String validDays;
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

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getValidDays() {
        return validDays;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}

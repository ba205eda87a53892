package com.callevik.android.types;

import java.util.HashMap;

/**
 * The days a tracker runs on, stored by name. Each day has its number as java.util.Calendar
 * counts them (Sunday = 1 ... Saturday = 7).
 */
public enum WeekDays {
    SUNDAY(1),
    MONDAY(2),
    TUESDAY(3),
    WEDNESDAY(4),
    THURSDAY(5),
    FRIDAY(6),
    SATURDAY(7);

    private final int weekDayInt;

    WeekDays(int weekDayInt) {
        this.weekDayInt = weekDayInt;
    }

    public int getWeekDayInt() {
        return weekDayInt;
    }

    /** Day number (1-7) to day name. */
    public static HashMap<Integer, String> dayToWeekMap() {
        HashMap<Integer, String> map = new HashMap<>();
        for (WeekDays day : values()) {
            map.put(day.weekDayInt, day.name());
        }
        return map;
    }
}

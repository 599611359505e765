/*
 * Holds one day plus an optional scheme mark; equality, hash and string form all come from
 * year*10000 + month*100 + day, so 2024-03-07 gives 20240307.
 */
package com.haibin.calendarview;

/**
 * Stand-in for CalendarView's Calendar (com.haibin): one day, with an optional mark (scheme
 * text and colour) that the calendar draws under the day.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** 日期比较值，如 20240307 */
    int toInt() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).toInt() == toInt();
    }

    @Override
    public int hashCode() {
        return toInt();
    }

    /**
     * 格式 yyyyMMdd，也是标记日期的 key
     */
    @Override
    public String toString() {
        return String.valueOf(toInt());
    }
}

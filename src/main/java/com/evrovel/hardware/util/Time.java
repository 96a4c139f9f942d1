/*
 * Holds a date and time of day that the constructor sets once and the getters expose; m and s
 * follow hours in the printed form.
 */
package com.evrovel.hardware.util;

public class Time{
    private int month;
    private int day;
    private int hours;
    private int m;
    private int s;
    private int year;

    public Time(int year,int month,int day,int hours,int m,int s){
        this.month = month;
        this.day = day;
        this.hours = hours;
        this.m = m;
        this.s = s;
        this.year = year;
    }

    public int getDay(){
        return day;
    }
    public int getHours(){
        return hours;
    }
    public int getM(){
        return m;
    }
    public int getMonth(){
        return month;
    }
    public int getS(){
        return s;
    }
    public int getYear(){
        return year;
    }
    @Override
    public String toString() {
        // Values are not zero-padded, so hours 9, m 5 and s 0 print as "9:5:0".
        return year+"-"+month+"-"+day+" "+hours+":"+m+":"+s;
    }
}

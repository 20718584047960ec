/*
 * Simple bean that pairs a date string with two integer codes, state and colorState. It can be
 * built empty, with all three values, or with only the date and state.
 */
package com.selvibex.sfj.model;

public class MyDate {
    private String datetime;
    private int state;
    private int colorState;

    public MyDate() {
    }

    public MyDate(String datetime, int state, int colorState) {
        this.datetime = datetime;
        this.state = state;
        this.colorState = colorState;
    }

    /**
     * colorState keeps Java's default 0 here, which looks the same as an explicit 0.
     */
    public MyDate(String datetime, int state) {
        this.datetime = datetime;
        this.state = state;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getColorState() {
        return colorState;
    }

    public void setColorState(int colorState) {
        this.colorState = colorState;
    }

    @Override
    public String toString() {
        return "MyDate{" +
                "datetime='" + datetime + '\'' +
                ", state=" + state +
                ", colorState=" + colorState +
                '}';
    }
}

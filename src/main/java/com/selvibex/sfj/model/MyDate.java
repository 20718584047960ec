package com.selvibex.sfj.model;

public class MyDate {
    private String datetime;
    private int state;
    private int colorsate;

    public MyDate() {
    }

    public MyDate(String datetime, int state, int colorsate) {
        this.datetime = datetime;
        this.state = state;
        this.colorsate = colorsate;
    }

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

    public int getColorsate() {
        return colorsate;
    }

    public void setColorsate(int colorsate) {
        this.colorsate = colorsate;
    }

    @Override
    public String toString() {
        return "MyDate{" +
                "datetime='" + datetime + '\'' +
                ", state=" + state +
                ", colorsate=" + colorsate +
                '}';
    }
}

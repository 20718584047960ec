package com.selvibex.sfj.model;

import java.io.Serializable;

public class MyLeave implements Serializable {
    private int id;
    private String content;
    private String time;
    private int state;

    public MyLeave(int id, String content, String time, int state) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getState() {
        return state;
    }
}

package com.selvibex.sfj.model;

public class Study {
    private int id;
    private String title;
    private String desc;
    private String userPhoto;
    private int isread;
    private String time;
    private String image;

    public Study(int id, String title, String desc, String userPhoto, int isread, String time, String image) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.userPhoto = userPhoto;
        this.isread = isread;
        this.time = time;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIsread() {
        return isread;
    }

    public String getTime() {
        return time;
    }
}

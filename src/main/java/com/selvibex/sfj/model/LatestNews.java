package com.selvibex.sfj.model;

public class LatestNews {
    private int id;
    private String title;
    private String desc;
    private String userPhoto;
    private String username;
    private String time;
    private String image;

    public LatestNews(int id, String title, String desc, String userPhoto, String username, String time, String image) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.userPhoto = userPhoto;
        this.username = username;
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

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }
}

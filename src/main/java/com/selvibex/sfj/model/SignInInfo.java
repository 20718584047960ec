package com.selvibex.sfj.model;

public class SignInInfo {
    private int id;
    private String userPhoto;
    private String address;
    private String time;

    public SignInInfo(int id, String userPhoto, String address, String time) {
        this.id = id;
        this.userPhoto = userPhoto;
        this.address = address;
        this.time = time;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}

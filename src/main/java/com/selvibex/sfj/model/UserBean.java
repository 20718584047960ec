package com.selvibex.sfj.model;

public class UserBean {
    private int id;
    private String tel;
    private String nameCHN;
    private String img;
    private String address;
    private String token;
    private String tel_bd;
    private String name_bd;
    private int age;
    private int sex;
    private Long startTime;
    private Long endTime;
    private String idcard;
    private String pwd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNameCHN() {
        return nameCHN;
    }

    public void setNameCHN(String nameCHN) {
        this.nameCHN = nameCHN;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTel_bd() {
        return tel_bd;
    }

    public void setTel_bd(String tel_bd) {
        this.tel_bd = tel_bd;
    }

    public String getName_bd() {
        return name_bd;
    }

    public void setName_bd(String name_bd) {
        this.name_bd = name_bd;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

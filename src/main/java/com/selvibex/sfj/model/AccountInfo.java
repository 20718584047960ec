/*
 * Plain holder for one account's details. It keeps eleven strings that are set together through
 * the constructor and exposed through one getter and one setter each. Nothing is checked or
 * converted: dates and age stay as the text the caller gives, and null is stored as given.
 * toString prints every field in a fixed order of its own.
 */
package com.selvibex.sfj.model;

public class AccountInfo {
    private String touxiangUrl;
    private String password;
    private String jinjiPerson;
    private String phone;
    private String address;
    private String sfcode;
    private String endDate;
    private String startDate;
    /**
     * Kept as text, so no numeric range applies.
     */
    private String age;
    private String sex;
    private String username;

    /**
     * All arguments are positional Strings, so swapping two of them, such as endDate and
     * startDate, which come in that order, still compiles. Callers must follow this exact order.
     */
    public AccountInfo(String touxiangUrl, String password, String jinjiPerson, String phone, String address, String sfcode, String endDate, String startDate, String age, String sex, String username) {
        this.touxiangUrl = touxiangUrl;
        this.password = password;
        this.jinjiPerson = jinjiPerson;
        this.phone = phone;
        this.address = address;
        this.sfcode = sfcode;
        this.endDate = endDate;
        this.startDate = startDate;
        this.age = age;
        this.sex = sex;
        this.username = username;
    }

    public String getTouxiangUrl() {
        return touxiangUrl;
    }

    public void setTouxiangUrl(String touxiangUrl) {
        this.touxiangUrl = touxiangUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getJinjiPerson() {
        return jinjiPerson;
    }

    public void setJinjiPerson(String jinjiPerson) {
        this.jinjiPerson = jinjiPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSfcode() {
        return sfcode;
    }

    public void setSfcode(String sfcode) {
        this.sfcode = sfcode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Prints username right after touxiangUrl and ends with password, which matches neither
        // the field order nor the constructor order. Null fields print as the text null inside the
        // quotes.
        return "AccountInfo{" +
                "touxiangUrl='" + touxiangUrl + '\'' +
                ", username='" + username + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", sfcode='" + sfcode + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", jinjiPerson='" + jinjiPerson + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}

package com.selvibex.sfj.utils;

public class IsTelephone {

    public static boolean isMobile(String number) {
        return number.matches("^[1][358][0-9]{9}$");
    }
}

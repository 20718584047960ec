package com.selvibex.sfj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdcardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    //18位(ISO 7064 MOD 11-2 校验)或15位身份证号
    public static boolean validateCard(String idCard) {
        if (idCard.matches("\\d{17}[0-9Xx]")) {
            if (!isBirthday(idCard.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
        }
        return idCard.matches("\\d{15}") && isBirthday("19" + idCard.substring(6, 12));
    }

    public static int getAgeByIdCard(String idCard) {
        String birth = getBirthday(idCard);
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(birth.substring(0, 4));
        int monthDay = Integer.parseInt(birth.substring(4));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    public static String getGenderByIdCard(String idCard) {
        char c = idCard.length() == 18 ? idCard.charAt(16) : idCard.charAt(14);
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    private static String getBirthday(String idCard) {
        return idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
    }

    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}

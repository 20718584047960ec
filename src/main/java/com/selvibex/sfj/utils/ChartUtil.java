package com.selvibex.sfj.utils;

import android.graphics.Color;

public class ChartUtil {
    private static final int[] COLORS = {
            Color.rgb(64, 89, 128), Color.rgb(149, 165, 124), Color.rgb(217, 184, 162),
            Color.rgb(191, 134, 134), Color.rgb(179, 48, 80), Color.rgb(106, 150, 31)
    };
    private static int index = 0;

    //依次取调色板中的下一个颜色
    public static int nextColor() {
        int color = COLORS[index];
        index = (index + 1) % COLORS.length;
        return color;
    }
}

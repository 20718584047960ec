// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.utils).
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter {

    private DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}

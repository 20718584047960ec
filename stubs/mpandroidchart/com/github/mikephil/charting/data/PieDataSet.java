// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.List;

public class PieDataSet {

    public final List<Entry> entries;
    public List<Integer> colors;
    public float valueTextSize = 13;
    public int valueTextColor = Color.BLACK;
    public PercentFormatter formatter = new PercentFormatter();

    public PieDataSet(List<Entry> yVals, String label) {
        entries = yVals;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(PercentFormatter f) {
        formatter = f;
    }
}

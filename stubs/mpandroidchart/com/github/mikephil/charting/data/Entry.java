// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data): a value and the index of its x label.
package com.github.mikephil.charting.data;

public class Entry {

    public final float val;
    public final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }
}

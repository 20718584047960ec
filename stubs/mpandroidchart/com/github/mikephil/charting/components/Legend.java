// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class Legend {

    /** The stand-in chart draws no legend, so there is nothing to switch. */
    public void setEnabled(boolean enabled) {
    }
}

// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): the legend under a chart (colour and label per set).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}

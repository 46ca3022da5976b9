// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): a y axis with its value range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private float axisMinimum = 0f;
    private float axisMaximum = 1f;

    public void setAxisMaxValue(float max) { customMax = max; }

    public void setAxisMinValue(float min) { customMin = min; }

    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }

    /** Labels (and grid lines) drawn evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(2, Math.min(count, 25)); }

    public int getLabelCount() { return labelCount; }

    /**
     * Sets the range from the data's extremes (NaN when there is none), leaving 10% space, from 0 if
     * startAtZero; a set min/max wins.
     */
    public void calculate(float dataMin, float dataMax) {
        if (Float.isNaN(dataMin)) { dataMin = 0f; dataMax = 1f; }
        if (startAtZero) { dataMin = Math.min(dataMin, 0f); dataMax = Math.max(dataMax, 0f); }
        float space = dataMax > dataMin ? (dataMax - dataMin) * 0.1f : 1f;
        axisMinimum = !Float.isNaN(customMin) ? customMin : startAtZero && dataMin == 0f ? 0f : dataMin - space;
        axisMaximum = !Float.isNaN(customMax) ? customMax : dataMax + space;
        if (axisMaximum <= axisMinimum) axisMaximum = axisMinimum + 1f;
    }

    public float getAxisMinimum() { return axisMinimum; }

    public float getAxisMaximum() { return axisMaximum; }
}

// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): what the x and y axes share.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private float textSize = dp(10f);
    private int textColor = Color.BLACK;
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;

    static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    /** Size in dp. */
    public void setTextSize(float size) { textSize = dp(size); }

    /** Size in px. */
    public float getTextSize() { return textSize; }

    public void setTextColor(int color) { textColor = color; }

    public int getTextColor() { return textColor; }

    public void setGridColor(int color) { gridColor = color; }

    public int getGridColor() { return gridColor; }

    public void setAxisLineColor(int color) { axisLineColor = color; }

    public int getAxisLineColor() { return axisLineColor; }
}

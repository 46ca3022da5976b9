// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): a line series.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean drawFilled = false;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float lineWidthDp = 1f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** There is no touch highlighting in this stand-in, so nothing to switch. */
    public void setDrawHighlightIndicators(boolean enabled) { }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    /** Width in dp. */
    public void setLineWidth(float width) { lineWidthDp = width; }

    public float getLineWidth() { return lineWidthDp; }
}

// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): the x axis, labelled by the data's x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    /** Height in px of the labels, set by the chart when it gets data. */
    public float mLabelHeight = 0f;

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;

    public void setPosition(XAxisPosition pos) { position = pos; }

    public XAxisPosition getPosition() { return position; }

    /** Labels left out between two drawn ones; unset (-1), the chart skips as needed to avoid overlap. */
    public void setLabelsToSkip(int count) { labelsToSkip = Math.max(count, 0); }

    public int getLabelsToSkip() { return labelsToSkip; }
}

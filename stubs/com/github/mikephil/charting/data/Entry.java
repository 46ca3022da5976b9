// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): one value at an x index.
package com.github.mikephil.charting.data;

public class Entry {
    /**
     * Fixed here; MPAndroidChart's Entry has setVal and setXIndex.
     */
    private final float val;
    private final int xIndex;
    private final Object data;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() { return val; }

    public int getXIndex() { return xIndex; }

    public Object getData() { return data; }
}

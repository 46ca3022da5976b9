// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    @Override
    protected float xPad() { return 0.5f; }

    @Override
    protected float valueOffset(Entry e) {
        boolean above = drawValueAboveBar == e.getVal() >= 0f;
        return above ? -dp(5f) : dp(12f);
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        paint.setStyle(Paint.Style.FILL);
        // Each data set is drawn in the same slot at its x index, so the bars of several sets
        // overlap, whereas MPAndroidChart places the bars of a group side by side.
        for (BarDataSet set : data.getDataSets()) {
            YAxis axis = axisOf(set);
            float half = (1f - set.getBarSpace()) / 2f;
            for (BarEntry e : set.getYVals()) {
                float left = px(e.getXIndex() - half), right = px(e.getXIndex() + half);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(left, py(axis, Math.max(e.getVal(), 0f)), right, py(axis, Math.min(e.getVal(), 0f)), paint);
            }
        }
    }
}

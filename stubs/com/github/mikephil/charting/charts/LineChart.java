// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): a line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() { return getData(); }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        // No value text is drawn here even with the set's drawValues flag on, unlike
        // MPAndroidChart, which writes the values beside their points.
        for (LineDataSet set : data.getDataSets()) {
            if (set.getYVals().isEmpty()) continue;
            YAxis axis = axisOf(set);
            Path line = new Path();
            float firstX = 0f, lastX = 0f;
            for (Entry e : set.getYVals()) {
                lastX = px(e.getXIndex());
                float y = py(axis, e.getVal());
                if (line.isEmpty()) { line.moveTo(lastX, y); firstX = lastX; } else line.lineTo(lastX, y);
            }
            if (set.isDrawFilledEnabled()) {
                float base = py(axis, Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum())));
                Path fill = new Path(line);
                fill.lineTo(lastX, base);
                fill.lineTo(firstX, base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line colour here; MPAndroidChart keeps a separate fill colour
                // (setFillColor) that setColor does not change.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            if (!set.isDrawCirclesEnabled()) continue;
            for (Entry e : set.getYVals()) {
                float x = px(e.getXIndex()), y = py(axis, e.getVal());
                paint.setColor(set.getColor());
                canvas.drawCircle(x, y, dp(4f), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(2f), paint);
                }
            }
        }
    }
}

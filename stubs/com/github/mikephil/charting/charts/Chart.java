// Stand-in for MPAndroidChart 2.1 (com.github.mikephil.charting): base of LineChart and BarChart, a view that
// draws its data with axes, labels and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;
import java.util.Locale;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The plot area in px; set at each draw. */
    protected final RectF content = new RectF();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private volatile T data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription = "";
    private boolean drawGridBackground = true;
    private volatile float[] offsets;
    private float visibleXMin = 0f;
    private float visibleXMax = Float.MAX_VALUE;
    private int maxVisibleValueCount = 100;
    private float xMin, xSpan;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the series, clipped to {@link #content}. */
    protected abstract void drawData(Canvas canvas, T data);

    /** Half a slot of room at both x ends (bars need it). */
    protected float xPad() { return 0f; }

    /** Where a value's text goes relative to the point's y (px, baseline). */
    protected float valueOffset(Entry e) { return -dp(5f); }

    protected float dp(float dp) { return dp * getResources().getDisplayMetrics().density; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public T getData() { return data; }

    /** Takes the data and measures the x labels (XAxis.mLabelHeight); draws at the next invalidate. */
    public void setData(T data) {
        Paint p = new Paint();
        p.setTextSize(xAxis.getTextSize());
        Paint.FontMetrics fm = p.getFontMetrics();
        xAxis.mLabelHeight = Math.max(fm.descent - fm.ascent, xAxis.getTextSize());
        this.data = data;
    }

    public void setDescription(String desc) { description = desc == null ? "" : desc; }

    public void setNoDataText(String text) { noDataText = text == null ? "" : text; }

    public void setNoDataTextDescription(String text) { noDataTextDescription = text == null ? "" : text; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /** Values are written only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    // No touch gestures here: the callers only turn them off.
    public void setScaleEnabled(boolean enabled) { }

    /**
     * These touch setters ignore their argument and the view handles no touch events, so taps
     * never highlight a value as they do in MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) { }

    public void setPinchZoom(boolean enabled) { }

    /** Fixed px space around the plot area, instead of room worked out from labels and legend. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets = new float[] {left, top, right, bottom};
    }

    /** Bounds of the x span shown from the first x index (else all x values). */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXMin = minXRange;
        visibleXMax = maxXRange;
    }

    protected YAxis axisOf(DataSet<?> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    protected float px(float x) { return content.left + (x - xMin) / xSpan * content.width(); }

    protected float py(YAxis axis, float y) {
        float min = axis.getAxisMinimum();
        return content.bottom - (y - min) / (axis.getAxisMaximum() - min) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        T d = data;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (d == null || d.getYValCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12f));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(15f), paint);
            return;
        }
        int n = d.getXVals().size();
        xMin = -xPad();
        // The span shown always starts at the first x index and cannot be dragged along, whereas
        // MPAndroidChart lets the user scroll a narrowed visible range.
        xSpan = Math.max(Math.min(n - 1 + 2 * xPad(), visibleXMax), visibleXMin);
        if (xSpan <= 0f) xSpan = 1f;
        calcYRanges(d);
        layoutContent(d);

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas, d.getXVals());

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas, d);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(9f));
        paint.setColor(Color.BLACK);
        if (d.getYValCount() < maxVisibleValueCount) {
            for (DataSet<? extends Entry> set : d.getDataSets()) {
                if (!set.isDrawValuesEnabled()) continue;
                for (Entry e : set.getYVals()) {
                    float x = px(e.getXIndex());
                    if (x < content.left || x > content.right) continue;
                    canvas.drawText(String.format(Locale.US, "%.1f", e.getVal()), x,
                            py(axisOf(set), e.getVal()) + valueOffset(e), paint);
                }
            }
        }
        drawLegend(canvas, d);
        if (!description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.BLACK);
            canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), paint);
        }
    }

    /** Each axis spans the data of the sets that depend on it (or of all sets if none does). */
    private void calcYRanges(T d) {
        float[] l = {Float.NaN, Float.NaN}, r = {Float.NaN, Float.NaN};
        for (DataSet<? extends Entry> set : d.getDataSets()) {
            float[] mm = axisOf(set) == axisRight ? r : l;
            for (Entry e : set.getYVals()) {
                float v = e.getVal();
                if (Float.isNaN(mm[0]) || v < mm[0]) mm[0] = v;
                if (Float.isNaN(mm[1]) || v > mm[1]) mm[1] = v;
            }
        }
        if (Float.isNaN(l[0])) l = r;
        if (Float.isNaN(r[0])) r = l;
        axisLeft.calculate(l[0], l[1]);
        axisRight.calculate(r[0], r[1]);
    }

    private void layoutContent(T d) {
        float[] o = offsets;
        if (o == null) {
            float pad = dp(10f);
            o = new float[] {pad, pad, pad, pad};
            o[0] += yLabelWidth(axisLeft);
            o[2] += yLabelWidth(axisRight);
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
                o[xAxis.getPosition() == XAxis.XAxisPosition.TOP ? 1 : 3] += xAxis.mLabelHeight + dp(5f);
            }
            if (legend.isEnabled()) o[3] += dp(15f);
        }
        content.set(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
    }

    /**
     * Labels are spaced evenly from the axis minimum to its maximum, with digits taken from the
     * step, whereas MPAndroidChart rounds the label interval to a significant step, so the label
     * values can differ.
     */
    private String yLabel(YAxis axis, int i) {
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (axis.getLabelCount() - 1);
        int digits = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.US, "%." + digits + "f", axis.getAxisMinimum() + step * i);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        paint.setTextSize(axis.getTextSize());
        return Math.max(paint.measureText(yLabel(axis, 0)),
                paint.measureText(yLabel(axis, axis.getLabelCount() - 1))) + dp(5f);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        int count = axis.getLabelCount();
        paint.setTextSize(axis.getTextSize());
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float y = content.bottom - content.height() * i / (count - 1);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                canvas.drawText(yLabel(axis, i), left ? content.left - dp(5f) : content.right + dp(5f),
                        y + axis.getTextSize() / 3f, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, List<String> labels) {
        if (!xAxis.isEnabled()) return;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float edge = top ? content.top : content.bottom;
        paint.setTextSize(xAxis.getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        int step = xAxis.getLabelsToSkip() + 1;
        if (step <= 0) {
            float widest = 0f;
            for (String s : labels) widest = Math.max(widest, paint.measureText(s));
            step = Math.max(1, (int) Math.ceil((widest + dp(4f)) / (content.width() / xSpan)));
        }
        for (int i = 0; i < labels.size(); i += step) {
            float x = px(i);
            if (x < content.left - 1f || x > content.right + 1f) continue;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled() && !labels.get(i).isEmpty()) {
                float half = paint.measureText(labels.get(i)) / 2f;
                paint.setColor(xAxis.getTextColor());
                // The first and last labels are always kept inside the view here, whereas
                // MPAndroidChart lets them be clipped unless avoidFirstLastClipping is turned on.
                canvas.drawText(labels.get(i), Math.max(half, Math.min(x, getWidth() - half)),
                        top ? edge - dp(5f) : edge + dp(5f) + xAxis.mLabelHeight, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, edge, content.right, edge, paint);
        }
    }

    private void drawLegend(Canvas canvas, T d) {
        if (!legend.isEnabled()) return;
        float size = dp(8f), x = dp(10f), y = getHeight() - dp(5f);
        paint.setTextSize(dp(10f));
        paint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : d.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, paint);
            x += size + dp(3f);
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + dp(10f);
        }
    }
}

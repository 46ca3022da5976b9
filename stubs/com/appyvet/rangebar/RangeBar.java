// Stand-in for appyvet material-rangebar: a bar of ticks with two pins (or one, when not a range bar).
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.wellavio.android.qwatchview.R;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public interface PinTextFormatter {
        String getText(String value);
    }

    private float tickStart = 0, tickEnd = 5, tickInterval = 1;
    private boolean isRangeBar = true;
    private int leftIndex, rightIndex;
    // the pin being dragged: LEFT, RIGHT, TIE (not yet known) or NONE
    private static final int NONE = -2, RIGHT = -1, TIE = 0, LEFT = 1;
    private int pin = NONE, downIndex;
    private OnRangeBarChangeListener listener;
    private PinTextFormatter formatter = value -> value;
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only these four attributes are read from the layout, so the library's other styling
        // attributes have no effect here, and the colours and sizes below are fixed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        tickStart = a.getFloat(R.styleable.RangeBar_tickStart, tickStart);
        tickEnd = a.getFloat(R.styleable.RangeBar_tickEnd, tickEnd);
        tickInterval = a.getFloat(R.styleable.RangeBar_tickInterval, tickInterval);
        isRangeBar = a.getBoolean(R.styleable.RangeBar_rangeBar, isRangeBar);
        a.recycle();
        rightIndex = tickCount() - 1;
        bar.setColor(Color.LTGRAY);
        bar.setStrokeWidth(2 * density);
        active.setColor(0xFF0C95D6);
        active.setStrokeWidth(4 * density);
        text.setColor(Color.DKGRAY);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setRangePinsByValue(leftPinValue, rightPinValue, true);
    }

    /** Places the pins on the ticks nearest the values; tells the listener when notify is set. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue, boolean notify) {
        // Values beyond the first or last tick are moved onto that tick here, whereas
        // material-rangebar throws an IllegalArgumentException for pin values outside the range.
        rightIndex = indexOf(rightPinValue);
        leftIndex = isRangeBar ? Math.min(indexOf(leftPinValue), rightIndex) : 0;
        invalidate();
        if (notify) notifyListener();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setPinTextFormatter(PinTextFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /** false makes it a single-pin bar; the left index is then always 0. */
    public void setRangeBarEnabled(boolean isRangeBar) {
        this.isRangeBar = isRangeBar;
        if (!isRangeBar) leftIndex = 0;
        invalidate();
    }

    public boolean isRangeBar() {
        return isRangeBar;
    }

    /**
     * A start, end and interval that give fewer than two ticks still yield one tick here, whereas
     * material-rangebar rejects such a tick count with an IllegalArgumentException.
     */
    private int tickCount() {
        return Math.max(1, Math.round((tickEnd - tickStart) / tickInterval) + 1);
    }

    private int indexOf(float value) {
        return Math.max(0, Math.min(tickCount() - 1, Math.round((value - tickStart) / tickInterval)));
    }

    private String valueOf(int index) {
        float v = tickStart + index * tickInterval;
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = tickCount() - 1;
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueOf(leftIndex), valueOf(rightIndex));
        }
    }

    private float barLeft() {
        return getPaddingLeft() + 16 * density;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - 16 * density;
    }

    private float xOf(int index) {
        int n = tickCount() - 1;
        return n == 0 ? barLeft() : barLeft() + (barRight() - barLeft()) * index / n;
    }

    private int indexAt(float x) {
        int n = tickCount() - 1;
        float w = barRight() - barLeft();
        return w <= 0 ? 0 : Math.max(0, Math.min(n, Math.round((x - barLeft()) / w * n)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - 16 * density;
        canvas.drawLine(barLeft(), y, barRight(), y, bar);
        for (int i = 0; i < tickCount(); i++) canvas.drawCircle(xOf(i), y, 2 * density, bar);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, active);
        for (int i : isRangeBar ? new int[]{leftIndex, rightIndex} : new int[]{rightIndex}) {
            canvas.drawCircle(xOf(i), y, 8 * density, active);
            canvas.drawText(formatter.getText(valueOf(i)), xOf(i), y - 16 * density, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer pin follows the finger; on a tie the first move's direction decides.
                if (!isRangeBar || index > rightIndex) pin = RIGHT;
                else if (index < leftIndex) pin = LEFT;
                else pin = Integer.signum((rightIndex - index) - (index - leftIndex));
                downIndex = index;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pin == TIE) pin = index < downIndex ? LEFT : index > downIndex ? RIGHT : TIE;
                moveTo(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pin = NONE;
                return true;
        }
        return false;
    }

    private void moveTo(int index) {
        if (pin == LEFT) index = Math.min(index, rightIndex);
        else if (pin == RIGHT) index = isRangeBar ? Math.max(index, leftIndex) : index;
        else return;
        if (index == (pin == LEFT ? leftIndex : rightIndex)) return;
        if (pin == LEFT) leftIndex = index;
        else rightIndex = index;
        invalidate();
        notifyListener();
    }
}

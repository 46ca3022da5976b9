// Stand-in for drag-sort-listview's DragSortListView: a ListView whose rows are reordered by dragging
// a floating copy; the drop and remove listeners are told the positions.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private boolean dragEnabled = true;
    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private OnTouchListener touchListener;
    private View floatView, hiddenRow;
    private int dragFrom, floatTop, touchOffset;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
        super.setOnTouchListener(listener);
    }

    // The controller (the touch listener) also sees the gestures that start on a clickable child.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.onTouch(this, ev)) return true;
        return super.onInterceptTouchEvent(ev);
    }

    /** Lifts the row at position; y is the touch's y in this view. */
    public boolean startDrag(int position, int y) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!dragEnabled || floatViewManager == null || floatView != null || row == null) return false;
        floatView = floatViewManager.onCreateFloatView(position);
        if (floatView == null) return false;
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        hiddenRow = row;
        row.setVisibility(INVISIBLE);
        dragFrom = position;
        floatTop = row.getTop();
        touchOffset = y - row.getTop();
        invalidate();
        return true;
    }

    public void moveDrag(int y) {
        if (floatView == null) return;
        // Unlike the library, the list neither scrolls at its edges nor moves other rows aside
        // during a drag, so the drop lands on a visible row.
        floatTop = Math.max(0, Math.min(getHeight() - floatView.getHeight(), y - touchOffset));
        invalidate();
    }

    /** Puts the row down; with drop set, the drop listener gets (from, to). */
    public void stopDrag(boolean drop) {
        // The library's stopDrag flag means remove, deleting the dragged row; here true drops and
        // false puts the row back without calling the drop listener.
        if (floatView == null) return;
        int to = positionAt(floatTop + floatView.getHeight() / 2);
        hiddenRow.setVisibility(VISIBLE);
        floatViewManager.onDestroyFloatView(floatView);
        floatView = hiddenRow = null;
        invalidate();
        if (drop && dropListener != null) dropListener.drop(dragFrom, to);
    }

    public void removeItem(int which) {
        if (removeListener != null) removeListener.remove(which);
    }

    // the row under y, or the first/last visible row when y is above/below them
    private int positionAt(int y) {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) return first + i;
        }
        return Math.max(first, getLastVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(0, floatTop);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}

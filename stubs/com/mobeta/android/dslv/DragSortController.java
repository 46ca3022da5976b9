// Stand-in for drag-sort-listview's DragSortController: starts drags from the rows' drag handle, and
// click-removes through the remove view; also makes the floating copy of the dragged row.
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    /**
     * The library also defines ON_DRAG, ON_LONG_PRESS and FLING_REMOVE; only these two modes exist
     * here.
     */
    public static final int ON_DOWN = 0;
    public static final int CLICK_REMOVE = 0;

    /** true while a row is being dragged. */
    public boolean mDragging;

    private final DragSortListView list;
    private int dragHandleId, clickRemoveId;
    private boolean removeEnabled, sortEnabled = true;
    private int dragInitMode = ON_DOWN, removeMode = CLICK_REMOVE;
    private int removePos = AdapterView.INVALID_POSITION;

    public DragSortController(DragSortListView list) {
        this.list = list;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /** Only ON_DOWN (drag as soon as the handle is touched) starts drags. */
    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    /** Only CLICK_REMOVE (a tap on the remove view) removes. */
    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mDragging) return true;
                int pos = list.pointToPosition(x, y);
                removePos = AdapterView.INVALID_POSITION;
                if (pos == AdapterView.INVALID_POSITION) return false;
                if (sortEnabled && dragInitMode == ON_DOWN && hit(pos, dragHandleId, x, y) && list.startDrag(pos, y)) {
                    mDragging = true;
                    return true;
                }
                if (removeEnabled && removeMode == CLICK_REMOVE && hit(pos, clickRemoveId, x, y)) removePos = pos;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) list.moveDrag(y);
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    list.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    mDragging = false;
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && removePos != AdapterView.INVALID_POSITION
                        && hit(removePos, clickRemoveId, x, y)) {
                    list.removeItem(removePos);
                }
                removePos = AdapterView.INVALID_POSITION;
                return false;
        }
        return false;
    }

    // whether (x, y) falls on the visible view with that id in the row at position
    private boolean hit(int position, int id, int x, int y) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // An id of 0 matches nothing here, while the library takes 0 as the whole row, so without
        // a handle id set no drag starts.
        View target = row == null || id == 0 ? null : row.findViewById(id);
        if (target == null || !target.isShown()) return false;
        Rect r = new Rect();
        target.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(target, r);
        return r.contains(x, y);
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) return null;
        Bitmap copy = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(copy));
        ImageView v = new ImageView(list.getContext());
        v.setImageBitmap(copy);
        return v;
    }

    /**
     * The library's float view manager also recycles the bitmap; this one only detaches it.
     */
    @Override
    public void onDestroyFloatView(View floatView) {
        ((ImageView) floatView).setImageDrawable(null);
    }
}

package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager inside a ListView row: once a drag on the pager goes more sideways than up or down,
 * the list may no longer take the gesture, so it pages instead of scrolling the list.
 */
public class ViewPagerEx extends ViewPager {

    private ListView mListView;
    private float mDownX;
    private float mDownY;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListView != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                mListView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * A RecyclerView with a non-reversed LinearLayoutManager. Its orientation comes from the
 * orientation attribute and defaults to horizontal, and its measured size is the incoming size
 * scaled by the w_weight and h_weight attributes. Header and footer flags record whether the
 * adapter has extra leading and trailing views. The visible-position getters subtract one when a
 * header is present, so positions count data items only.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wellavio.android.qwatchview.Adapter.HeaderFooterViewListAdapter;
import jp.wellavio.android.qwatchview.R;

public class HorizontalListView extends RecyclerView {
    private boolean HeaderEnabled = false;
    private boolean FooterEnabled = false;
    //kakuchou
    private float wWeight = 1.0F;
    private float hWeight = 1.0F;

    private int orientation = HORIZONTAL;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // Attributes are read before init so the layout manager is built with the configured
            // orientation; without attrs the field defaults of 1.0 and horizontal remain.
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView, defStyle, 0);
            wWeight = ta.getFloat(R.styleable.HorizontalListView_w_weight, 1.0F);
            hWeight = ta.getFloat(R.styleable.HorizontalListView_h_weight, 1.0F);
            orientation = ta.getInt(R.styleable.HorizontalListView_orientation, HORIZONTAL);
            ta.recycle();
        }

        init(context);
    }


    //kakuchou
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 幅・高さに重みを掛ける
        int w = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * wWeight);
        int h = (int) (View.MeasureSpec.getSize(heightMeasureSpec) * hWeight);
        // Only the size is scaled and the parent's mode is kept; truncation toward zero means an
        // exact width of 1000 with weight 0.5 gives 500, and 999 gives 499.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.getMode(widthMeasureSpec));
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.getMode(heightMeasureSpec));
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void init(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context, orientation, false);
        manager.setItemPrefetchEnabled(false);
        setLayoutManager(manager);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setHeaderFooterEnabled(boolean headerEnabled, boolean footerEnabled) {
        setHeaderEnabled(headerEnabled);
        setFooterEnabled(footerEnabled);
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        HeaderEnabled = headerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        FooterEnabled = footerEnabled;
    }

    public boolean isHeaderEnabled() {
        return HeaderEnabled;
    }

    public boolean isFooterEnabled() {
        return FooterEnabled;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // Flags are only switched on here; clearing them takes an explicit setHeaderEnabled or
        // setFooterEnabled call.
        if (adapter instanceof HeaderFooterViewListAdapter) {
            HeaderFooterViewListAdapter headerFooterViewListAdapter = (HeaderFooterViewListAdapter) adapter;
            if (headerFooterViewListAdapter.getHeadersCount() > 0) {
                setHeaderEnabled(true);
            }
            if (headerFooterViewListAdapter.getFootersCount() > 0) {
                setFooterEnabled(true);
            }
        }
    }

    public int getFirstVisiblePosition() {
        // With no children the position is taken as 0, so with a header this returns -1; otherwise
        // it is the adapter position of the first laid-out child, e.g. 5 with a header gives 4.
        int firstVisibleItem = getChildCount() == 0 ? 0 : getLayoutManager().getPosition(getChildAt(0));
        return firstVisibleItem - (HeaderEnabled ? 1 : 0);
    }

    public int getLastVisiblePosition() {
        // Same header offset as above, applied to the last laid-out child.
        int lastVisibleItem = getChildCount() == 0 ? 0 : getLayoutManager().getPosition(getChildAt(getChildCount() - 1));
        return lastVisibleItem - (HeaderEnabled ? 1 : 0);
    }
}

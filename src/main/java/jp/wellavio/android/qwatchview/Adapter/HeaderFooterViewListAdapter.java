/*
 * Wraps a subclass's item list between at most one header view and at most one footer view.
 * getItemCount adds one for each view that is present, and getItemViewType sorts each position
 * into header, item or footer. onCreateViewHolder and onBindViewHolder pass only item positions on
 * to the subclass, shifted back by the header count. Header and footer holders wrap the given
 * views directly and are never bound.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter with an optional header view before the items and an optional footer view
 * after them. Item index i sits at adapter position i + getHeadersCount().
 */
public abstract class HeaderFooterViewListAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;
    static final int TYPE_FOOTER = 2;

    private final View mHeader;
    private final View mFooter;

    /** Either view may be null. */
    protected HeaderFooterViewListAdapter(View header, View footer) {
        mHeader = header;
        mFooter = footer;
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent);

    /** position is the item index, the header not counted. */
    protected abstract void onBindItemViewHolder(VH holder, int position);

    protected abstract int getAdapterItemCount();

    public int getHeadersCount() {
        return mHeader == null ? 0 : 1;
    }

    public int getFootersCount() {
        return mFooter == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getAdapterItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER;
        }
        // With a header and 3 items, position 0 is the header, positions 1 to 3 are items and
        // position 4 is the footer.
        return position < getHeadersCount() + getAdapterItemCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return onCreateItemViewHolder(parent);
        }
        View v = viewType == TYPE_HEADER ? mHeader : mFooter;
        // A view can have only one parent, so it is detached from an earlier parent before a new
        // holder takes it; adding a view that still has a parent makes RecyclerView throw.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return new RecyclerView.ViewHolder(v) { };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Header and footer holders need no binding. Item positions are shifted so the
            // subclass sees 0-based item indexes; with a header, position 1 becomes item 0.
            onBindItemViewHolder((VH) holder, position - getHeadersCount());
        }
    }
}

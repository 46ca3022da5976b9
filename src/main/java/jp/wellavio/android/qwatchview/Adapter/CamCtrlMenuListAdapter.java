/*
 * Feeds a horizontal camera-control menu whose first and last entries act as blank-width spacers,
 * so that a real entry can sit in the middle of the parent. updateItemWidth must run with the
 * parent width before any row is bound. onBindItemViewHolder then sizes each row and highlights
 * the entry at center. A tap clamps the tapped position into the range of real entries, reports it
 * to the listener and marks it selected.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.R;

/**
 * @brief Camera Control Menu RecyclerView Adapter
 */
public class CamCtrlMenuListAdapter extends HeaderFooterViewListAdapter<CamCtrlMenuListAdapter.MenuViewHolder> {
    private final List<String> menuList;
    private Context cn;
    private CamCtrlMenuListener mListener;
    private int parentWidth;
    private int itemWidth;
    /**
     * Position drawn bold with a visible selector; -1 matches no position, so nothing is
     * highlighted until selectItem runs.
     */
    private int center = -1;

    public CamCtrlMenuListAdapter(Context cn, List<String> menuList,
                                  CamCtrlMenuListener listener) {
        super(null, null);
        this.cn = cn;
        this.mListener = listener;
        this.menuList = menuList;
    }

    /**
     * Item width is the larger of 100dp and the measured width of the library label at 16sp, so
     * that label never overflows a row; parentWidth is kept for the spacer width, and both stay 0
     * until this is called.
     */
    public void updateItemWidth(int parentWidth) {
        this.parentWidth = parentWidth;
        //itemWidth を求める
        float widthPx = DisplayUtils.convertDp2Px(cn, 100);
        float widthMinValue = DisplayUtils.measureText(DisplayUtils.convertSp2Px(cn, 16), cn.getString(R.string.string_library));
        if (widthMinValue > widthPx) {
            this.itemWidth = (int) widthMinValue;
        } else {
            this.itemWidth = (int) widthPx;
        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected MenuViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(cn).inflate(R.layout.item_camctrl_menu, parent, false);
        return new MenuViewHolder(this, v, mListener);
    }

    @Override
    protected void onBindItemViewHolder(MenuViewHolder holder, int position) {
        final View view = holder.itemView;
        holder.menu.setTag(position);

        // First and last positions become spacers of half the parent minus half an item, e.g. a
        // 1080 px parent and 300 px item give 540 - 150 = 390 px, which lets position 1 or the one
        // before last sit centred.
        if ((position == 0) || (position == (getAdapterItemCount() - 1))) {
            //マージンにする
            view.getLayoutParams().width = (parentWidth >> 1) - (itemWidth >> 1);
        } else {
            view.getLayoutParams().width = itemWidth;
        }

        if (center == position) {
            holder.menu.setTypeface(Typeface.DEFAULT_BOLD);
            holder.menu.setAlpha(1F);
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            holder.menu.setTypeface(Typeface.DEFAULT);
            holder.menu.setAlpha(0.5F);
            holder.selector.setVisibility(View.INVISIBLE);
        }

        holder.menu.setText(menuList.get(position));
    }

    @Override
    protected int getAdapterItemCount() {
        return menuList.size();
    }

    public void selectItem(int position) {
        center = position;
        notifyDataSetChanged();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView menu;
        public final View selector;

        public MenuViewHolder(CamCtrlMenuListAdapter adapter, View itemView,
                              CamCtrlMenuListener listener) {
            super(itemView);
            menu = itemView.findViewById(R.id.camctrl_menu_title);
            selector = itemView.findViewById(R.id.camctrl_menu_select);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set during binding is clamped to 1..count-2 so a spacer row is never
                    // chosen; with 6 entries a tap on 0 becomes 1 and a tap on 5 becomes 4.
                    int number = (int) menu.getTag();
                    if (number < 1) {
                        number = 1;
                    } else if (number > (adapter.getAdapterItemCount() - 2)) {
                        number = adapter.getAdapterItemCount() - 2;
                    }
                    listener.onMenuClick(itemView, number);
                    // The listener hears of the click before the highlight moves; selectItem
                    // rebinds every row.
                    adapter.selectItem(number);
                }
            });
        }
    }

    public interface CamCtrlMenuListener {
        void onMenuClick(View v, int number);
    }
}

/*
 * Binds the event notification settings to a RecyclerView through HeaderFooterViewListAdapter.
 * onBindItemViewHolder stores each row's data index in the row view's tag, and the switch and
 * row-click listeners read that tag to report onChecked and onItemClick and to write the switch
 * state back into settingsList. That list is static, so every instance and holder works on
 * whichever list was set last. updateRangeOf edits one entry and redraws one row; update replaces
 * the whole list.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.R;

public class EventSettingRAdapter extends HeaderFooterViewListAdapter<EventSettingRAdapter.EventSettingViewHolder> {
    public static class Settings {
        public String title;
        public String range;
        public int rangeLow;
        public int rangeHigh;
        public boolean notify;
        public int id;
    }
    public interface NotifyCheckListener{
        void onChecked(int position,boolean checked);
        void onItemClick(int position);
    }


    /**
     * A holder is reused across rows; its listeners are attached once and find the current data
     * index through the row tag rather than a field.
     */
    public static class EventSettingViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDetail;
        SwitchCompat swNotify;
        boolean binding;
        public EventSettingViewHolder(View v, NotifyCheckListener listener) {
            super(v);

            tvTitle = (TextView) v.findViewById(R.id.title);
            tvDetail = (TextView) v.findViewById(R.id.detail);
            swNotify = (SwitchCompat) v.findViewById(R.id.sw_notify);
            // This also fires when onBindItemViewHolder calls setChecked on a recycled row whose
            // state changes. Such bind-time callbacks are ignored.
            swNotify.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (binding) {
                        return;
                    }
                    if (listener != null ) {
                        listener.onChecked((int)v.getTag(), isChecked);
                    }
                    // Writes the new state into the shared list so a later rebind of this index
                    // shows it.
                    settingsList.get((int)v.getTag()).notify = isChecked;
                }
            });
            // A click anywhere on the row reports the data index stored in the tag by the last
            // bind.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick((int)view.getTag());
                    }

                }
            });
        }
    }

    /**
     * Static, so the constructor and update replace the list for every instance and holder.
     */
    static List<Settings> settingsList = new ArrayList<>();
    private  static final String[] titles = {"温度","湿度","音","動作検知","人感センサー"};

    Context cn;
    NotifyCheckListener listener;
    public EventSettingRAdapter(Context context, List<Settings> settingsList,NotifyCheckListener listener, View footer) {
        super(footer,null);
        this.cn =context;
        this.settingsList =settingsList;
        this.listener = listener;
    }

    @Override
    protected EventSettingViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v =  LayoutInflater.from(cn).inflate(R.layout.item_event_setting, parent, false);
        EventSettingViewHolder vh = new EventSettingViewHolder(v,listener);
        return vh;
    }

    public void update(List<Settings> settingsList) {
        this.settingsList = settingsList;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the list is null, empty, or pos is not below its size; otherwise the
     * redraw is posted to the UI thread for base-adapter position pos+1, one past the data index,
     * and cn must be an Activity.
     */
    public void updateRangeOf(int pos, int rangeLow, int rangeHigh, String rangeOf){
        if(settingsList != null && !settingsList.isEmpty() && settingsList.size()>pos){
            settingsList.get(pos).range = rangeOf;
            settingsList.get(pos).rangeLow = rangeLow;
            settingsList.get(pos).rangeHigh = rangeHigh;
            ((Activity)cn).runOnUiThread(() -> notifyItemChanged(pos+1));
        }
    }
    @Override
    protected void onBindItemViewHolder(EventSettingViewHolder holder, int position) {
        // Out-of-range positions are left unbound and get no tag.
        if(position<0 || position >=settingsList.size())
            return;

        // This tag is the data index the holder's listeners read.
        holder.itemView.setTag(position);
        holder.tvTitle.setText(settingsList.get(position).title);
        holder.tvDetail.setText(settingsList.get(position).range);
        holder.binding = true;
        holder.swNotify.setChecked(settingsList.get(position).notify);
        holder.binding = false;
    }

    @Override
    protected int getAdapterItemCount() {
        if(settingsList==null)
            return 0;
        return settingsList.size();
    }

    public Settings getItem(int index){
        return settingsList.get(index);
    }
    public static final String TAG = "EventSettingRAdapter";
}

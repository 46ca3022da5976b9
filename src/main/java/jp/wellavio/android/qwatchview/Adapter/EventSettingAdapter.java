/*
 * Shows a list of event notification settings, each row a title, a range text and a switch, backed
 * by the static settingsList that every adapter instance and ViewHolder reads and writes. getView
 * inflates a row and a new ViewHolder on each call, binds the position and data, and the holder's
 * listeners then write switch changes back into settingsList and report them through
 * NotifyCheckListener. When isNotifyEnabled is false the switch cannot toggle and touches are
 * reported with onTouched instead.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.R;

public class EventSettingAdapter extends ArrayAdapter<EventSettingAdapter.Settings> {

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
        void onTouched(int position);
    }


    public static class ViewHolder {
        TextView tvTitle;
        TextView tvDetail;
        SwitchCompat swNotify;
        int pos;
        boolean binding;
        public ViewHolder(View v,NotifyCheckListener listener,boolean isNotifyenabled) {

            tvTitle = (TextView) v.findViewById(R.id.title);
            tvDetail = (TextView) v.findViewById(R.id.detail);
            swNotify = (SwitchCompat) v.findViewById(R.id.sw_notify);

            // Reports the change only when notifications are enabled and the change did not come
            // from binding, but stores isChecked into settingsList at pos in every case, so the
            // data follows the switch.
            swNotify.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (listener != null && isNotifyenabled && !binding) {
                    listener.onChecked(pos, isChecked);
                }
                settingsList.get(pos).notify = isChecked;

            });
            // With notifications disabled, returning true consumes every touch so the switch
            // cannot toggle, and the lift (ACTION_UP) is reported through onTouched; when enabled
            // it returns false and the switch handles the touch.
            swNotify.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && listener != null && !isNotifyenabled){
                    listener.onTouched(pos);
                }
                return !isNotifyenabled;
            });

        }

        public void setPosition(int pos) {
            this.pos = pos;
        }
    }
    /**
     * Static, so the constructor and update(List) replace the list for all instances and for every
     * ViewHolder.
     */
    static List<Settings> settingsList = new ArrayList<>();
    private  static final String[] titles = {"温度","湿度","音","動作検知","人感センサー"};

    Context cn;
    NotifyCheckListener listener;
    boolean isNotifyEnabled;

    /**
     * The super call gets only the layout, not the list; getItem and getCount read settingsList
     * instead.
     */
    public EventSettingAdapter(Context context, List<Settings> settingsList,NotifyCheckListener listener,boolean isNotifyEnabled) {
        super(context, R.layout.item_event_setting);
        this.cn =context;
        this.settingsList =settingsList;
        this.listener = listener;
        this.isNotifyEnabled = isNotifyEnabled;
    }

    /**
     * Replaces the entry at pos and redraws; does nothing when the list is null, empty, or pos is
     * not below its size.
     */
    public void update(Settings settings,int pos){
        if(settingsList != null && !settingsList.isEmpty() && settingsList.size()>pos){
            settingsList.remove(pos);
            settingsList.add(pos,settings);
            notifyDataSetChanged();
        }
    }

    /**
     * Edits the entry in place and posts the redraw to the UI thread, so it can be called off that
     * thread; cn must be an Activity for the cast.
     */
    public void updateRangeOf(int pos, int rangeLow, int rangeHigh, String rangeOf){
        if(settingsList != null && !settingsList.isEmpty() && settingsList.size()>pos){
            Settings s = settingsList.get(pos);
            s.rangeLow = rangeLow;
            s.rangeHigh = rangeHigh;
            s.range = rangeOf;
            ((Activity)cn).runOnUiThread(() -> notifyDataSetChanged());
        }
    }

    public void update(List<Settings> settingsList) {
        this.settingsList = settingsList;
        notifyDataSetChanged();
    }
    @Override
    public Settings getItem(int position) {
        return settingsList.get(position);
    }
    @Override
    public int getCount() {
        if(settingsList==null)
            return 0;
        return settingsList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh row with new listeners.
        View v =  LayoutInflater.from(cn).inflate(R.layout.item_event_setting, parent, false);

        ViewHolder viewHolder = new ViewHolder(v,listener,isNotifyEnabled);
        // An out-of-range position returns the row with no data bound.
        if(position<0 || position>=settingsList.size()) {
            return v;
        }

        viewHolder.setPosition(position);
        viewHolder.tvTitle.setText(settingsList.get(position).title);
        viewHolder.tvDetail.setText(settingsList.get(position).range);
        // The change listener is already attached. While binding, it does not report onChecked for
        // this row.
        viewHolder.binding = true;
        viewHolder.swNotify.setChecked(settingsList.get(position).notify);
        viewHolder.binding = false;

        return v;
    }


}

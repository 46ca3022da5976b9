/*
 * Holds a pushed event's msg, date, url, event_id, CAMID, position and title, and can make a
 * field-by-field shallow copy of itself.
 */
package jp.wellavio.android.qwatchview.data.Gson;

import org.parceler.Parcel;

import timber.log.Timber;

@Parcel
public class PushEvent implements Cloneable {
    public String msg;
    public String date;
    public String url;
    public String event_id;
    public String CAMID;
    public int position;
    public String title;

    PushEvent() {
    }

    @Override
    public PushEvent clone() {
        // If super.clone fails, the exception is logged as a warning and null is returned.
        PushEvent copy = null;
        try {
            copy = (PushEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.w(e);
        }
        return copy;
    }

}

/*
 * Shows a horizontal strip of event thumbnails for the current camera, starting from the events
 * RealmUtils returns for its MAC address. Each bind writes the start time as HH:mm, colours the
 * event type, shows a loading image and requests the thumbnail both over the network through
 * Volley's ImageLoader with the camera account and from a DiskCache keyed by event id; network
 * results are also written into that cache. The row chosen by center() is drawn wider and taller,
 * and its bind tells EventThumbListener how far to scroll. updateThumbSize has to run before rows
 * bind, as the item sizes start at zero.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.DiskCache;
import jp.wellavio.android.qwatchview.Common.Utils.ChartUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Communication.ImageLoaderAuth;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.QwatchViewApplication;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.HorizontalListView;
import jp.wellavio.android.qwatchview.data.Realm.EventDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import timber.log.Timber;

public class EventThumbListAdapter extends HeaderFooterViewListAdapter<EventThumbListAdapter.ThumbViewHolder> {
    public final String  TAG = "EventThumbListAdapter";
    public interface  EventThumbListener{
        void onCenterScaledBy(int px);
        void onCenterScaledByPosition(int pos,ImageView iv);
    }
    private final Context cn;

    private CamManager CAMM;
    private List<EventDataRealm> eventList;
    private int ITEM_WIDTH;
    private int ITEM_HEIGHT;
    private EventThumbListener listener;
    /**
     * Static, so each new instance replaces it, and the static ThumbnailListener writes downloads
     * into it.
     */
    private static DiskCache cache;
    private float ITEM_TEXTSIZE;
    private ImageLoaderAuth mLoader;

    /**
     * -2 means no centered row. prevCenter is the center whose scroll was last reported by
     * onBindItemViewHolder, and scroll is added to that report.
     */
    private int center = -2;
    private int prevCenter = -2;
    private int scroll = 0;
    private int CENTER;
    private int VISIBLE_CNT = 0;

    /**
     * Set when the old center row has been rebound at normal size; it picks the direction of the
     * next scroll report.
     */
    private boolean isPrevVisible = false;

    public EventThumbListAdapter(Context context,CamManager camm, View header, View footer, EventThumbListener listener) {

        super(header,footer);
        this.cn = context;
        this.CAMM = camm;
        this.listener = listener;
        mLoader  = QwatchViewApplication.getInstance().getImageLoader();
        eventList = new ArrayList<>(RealmUtils.getEventList(camm.GetCurrentCaminfo().GetMacAddressValue()));
        cache = new DiskCache(context);
    }

    public void updateEvent(List<EventDataRealm> eventList){
        // Refreshes when either list is empty or when the last event ids differ. Rows added after
        // the old last event are reported as appended; any other change redraws the whole list.
        if(this.eventList == null || this.eventList.isEmpty() || eventList == null || eventList.isEmpty() ||
                !this.eventList.get(this.eventList.size()-1).getEventId().equals(eventList.get(eventList.size()-1).getEventId())) {
            // Example: 5 old events and 8 new whose fifth id matches the old last id count as
            // appended, giving notifyItemRangeInserted(6, 3), the +1 skipping the header slot; an
            // equal-size list with a new last id has diff 0 and redraws everything.
            int prevCnt = this.eventList.size();
            int diff = eventList.size()-prevCnt;
            boolean appended = diff > 0 && (prevCnt == 0 || this.eventList.get(prevCnt-1).getEventId().equals(eventList.get(prevCnt-1).getEventId()));
            this.eventList = new ArrayList<>(eventList);
            if (appended) notifyItemRangeInserted(prevCnt+1, diff);
            else notifyDataSetChanged();
        }
    }
    public void center(int pos, int scroll) {
        center  = pos;
        this.scroll = scroll;

        // Redraws the old and new center rows at position +1 for the header. For pos -2, as from
        // resetCenter, only the old row is redrawn and prevCenter and scroll are reset here, since
        // no row will bind as centered to do it.
        if (prevCenter != pos) {
            if (prevCenter + 1 >= 0) notifyItemChanged(prevCenter + 1); // header
            if (pos + 1 >= 0) notifyItemChanged(pos + 1); // header
            else {
                prevCenter = center;
                this.scroll = 0;
            }
        }
    }
    public void resetCenter(){
        center(-2,0);
    }

    @Override
    public int getAdapterItemCount() {
        return eventList.size();
    }

    public int getItemWidth() {
        return ITEM_WIDTH;
    }

    public void updateThumbSize(int w,int h){
        // cn must be this activity. Example: real height 2000, usable height 1880 and h 1000 give
        // bottomBarH 120, totalH 1120, sy 448, ITEM_WIDTH 149 and ITEM_HEIGHT 268; a non-positive
        // sy falls back to 1200.
        MainActivityQwatchview act = (MainActivityQwatchview) cn;
        Timber.d(TAG + "#updateThumbSize width:"+w);
        int cy = DisplayUtils.GetRealDspSize(act).y;
        int ty = DisplayUtils.GetDspSize(act, false).y;
        float ratio = 0.4f;
        int bottomBarH = cy - ty;
        int windowH = h;
        int totalH = bottomBarH + windowH;
        int sy = (int)(totalH*ratio);
        if(sy<=0)
            sy=1200;

        CENTER = w>>1;
        ITEM_WIDTH = sy/3;
        ITEM_HEIGHT = (int)(sy*0.6f);
        // A pixel size from DisplayUtils.getAdjustTextSize for the text "00:00" and width
        // ITEM_WIDTH-2; normal rows shrink their text to it.
        ITEM_TEXTSIZE = DisplayUtils.getAdjustTextSize(ITEM_WIDTH-2,"00:00",30f,8f);

    }

    @Override
    protected ThumbViewHolder onCreateItemViewHolder(ViewGroup parent) {
        if(parent.getParent() != null && parent.getParent() instanceof HorizontalListView)
            Timber.d( "########## onCreateItemViewHolder");
        View v = LayoutInflater.from(cn).inflate(R.layout.item_event_thumbnail, parent, false);
        ThumbViewHolder vh = new ThumbViewHolder(v,listener);
        return vh;
    }

    @Override
    protected void onBindItemViewHolder(ThumbViewHolder holder, int position) {

        int tagPos;
        View v =  holder.itemView;
        EventDataRealm data =  eventList.get(position);
        String startTime     = data.getStrStartTime();
        String thumbUrl      = UrlList.getRecordedImgUrl(CAMM.GetCurrentCaminfo(), startTime);
        String id       = data.getId();
        // The position this holder showed before, or -1 for a new holder; read before the tag is
        // overwritten below.
        tagPos = (int) holder.time.getTag();
        boolean scaleUp = center == position;

        updateEventType(holder,data.getEventType(),scaleUp);

        holder.time.setTag(position);
        if(scaleUp) {
            holder.thumbnail.getLayoutParams().height = (int)(ITEM_HEIGHT*1.2f);
            v.getLayoutParams().width = ITEM_WIDTH*3;

            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Reported once per new center: moving right after the old center was rebound small
            // gives -ITEM_WIDTH+scroll, otherwise ITEM_WIDTH+scroll; with ITEM_WIDTH 149 and
            // scroll 20 that is -129 or 169. prevCenter then catches up so later binds of this row
            // do not report again.
            if (listener != null && prevCenter != position) {
                if (prevCenter < center && isPrevVisible)
                    listener.onCenterScaledBy(-1*ITEM_WIDTH+scroll);
                else
                    listener.onCenterScaledBy (  ITEM_WIDTH+scroll);
                prevCenter = center;
                scroll = 0;
                isPrevVisible =false;

            }
        }
        else {

            if (prevCenter == position)
                isPrevVisible = true;

            // Sizes are reset only when the row is not already normal width, and text only ever
            // shrinks to ITEM_TEXTSIZE.
            if(v.getLayoutParams().width != ITEM_WIDTH){
                holder.thumbnail.getLayoutParams().height = ITEM_HEIGHT;
                v.getLayoutParams().width = ITEM_WIDTH;
                if(holder.time.getTextSize()>ITEM_TEXTSIZE) {
                    holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXTSIZE);
                    holder.eventTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXTSIZE);
                    holder.empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXTSIZE);
                }

            }
        }

        // already bound to this position: keep the current thumbnail
        if(position == tagPos) {
                return;
        }
        // For a new position the pending network request tagged on the thumbnail is cancelled so
        // its response is not delivered; a tag holding a Bitmap is not an ImageContainer and is
        // simply cleared.
        holder.anim.cancel();
        holder.thumbnail.setAlpha(0.3f);
        Object viewTag = holder.thumbnail.getTag();
        if(viewTag instanceof ImageLoader.ImageContainer){
            ImageLoader.ImageContainer c = (ImageLoader.ImageContainer) viewTag;
            c.cancelRequest();
        }

        holder.thumbnail.setTag(null);
        holder.thumbnail.setImageResource(R.drawable.thumb_loading);

        // startTime needs at least 12 characters; indexes 8 to 11, such as 0930, become 09:30.
        StringBuilder sbTime = new StringBuilder(startTime.substring(8, 10)).append(":").append(startTime.substring(10, 12));
        // データのバインド
        holder.time.setText(sbTime.toString());

        // The shared loader gets the current camera's user name and password before every request.
        mLoader.setAccount(CAMM.GetCurrentCaminfo().GetUserName(), CAMM.GetCurrentCaminfo().GetIPCamPassWord());
        mLoader.setPriority(Request.Priority.HIGH);

        // Each holder owns one ThumbnailListener and one DiskCacheListener, re-pointed at the new
        // event on every bind; the returned ImageContainer becomes the thumbnail tag so the next
        // bind can cancel it.
        holder.thumbListener.setThumbInfo(id,holder);
        holder.thumbnail.setTag(mLoader.get(thumbUrl, holder.thumbListener));

        if(position != (int)holder.time.getTag())
            return;

        holder.diskCacheListener.setThumbInfo(position,holder);
        cache.getASync(id, holder.diskCacheListener);
    }

    /**
     * Runs on the UI thread; only the centered row shows the type text, fitted to ITEM_WIDTH*3-4
     * pixels from a 16sp start, and other rows clear it.
     */
    private void updateEventType(ThumbViewHolder holder,String eventTypeString,boolean scaleUp){
        ((Activity)cn).runOnUiThread(() ->{
            int eventType = ChartUtils.getEventType(eventTypeString);
            holder.eventType.setBackgroundColor(ChartUtils.getEventColor(cn,eventType));
            if(scaleUp) {
                holder.eventTypeText.setText(ChartUtils.getEventTypeString(eventTypeString));
                float dspD = cn.getResources().getDisplayMetrics().scaledDensity;
                float adjSize = DisplayUtils.getAdjustTextSize(ITEM_WIDTH*3-4,
                        holder.eventTypeText.getText().toString(),16f*dspD,5f);
                holder.eventTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,adjSize);

            }
            else
                holder.eventTypeText.setText("");
        });
    }

    public  static class ThumbViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout eventType;
        public final TextView time;
        public final TextView eventTypeText;
        public final TextView empty;
        public final ImageView thumbnail;
        public final DiskCacheListener diskCacheListener;
        public final ThumbnailListener thumbListener;
        public final ViewAnimator anim;
        public ThumbViewHolder(View v,EventThumbListener listener) {
            super(v);

            time 		 =(TextView)	  v.findViewById(R.id.event_time);
            thumbnail 	 =(ImageView)	  v.findViewById(R.id.img_thumb);
            eventType	 =(RelativeLayout)v.findViewById(R.id.event_type);
            eventTypeText=(TextView)  v.findViewById(R.id.event_type_text);
            empty        =(TextView)  v.findViewById(R.id.empty);

            thumbnail.setImageResource(R.drawable.thumb_loading);
            thumbnail.setAlpha(0.3f);

            // Reports the bound position with the image view; the tag is -1 until the first bind.
            thumbnail.setOnClickListener(view -> {

                if(listener != null && time.getTag() != null) {
                    listener.onCenterScaledByPosition((int)time.getTag(),thumbnail);
                }
            });

            // the time view's tag holds the bound position
            time.setTag(-1);
            thumbListener 		= new ThumbnailListener();
            diskCacheListener	= new DiskCacheListener();

            // Fades from 0.3 to full opacity over 100 ms each time a bitmap is shown.
            anim   = ViewAnimator.animate(thumbnail)
                    .alpha(0.3f,1.0f)
                    .decelerate()
                    .duration(100);
        }
    }
    private static final float ALPHA = 0.3f;
    /**
     * Remembers the position it was started for and drops a result that arrives after the holder
     * was rebound elsewhere.
     */
    private static class DiskCacheListener implements DiskCache.DiskCacheListener{
        private int position;
        private ThumbViewHolder holder;
        public void setThumbInfo(int pos,ThumbViewHolder holder){
            position = pos;
            this.holder = holder;
        }
        @Override
        public void onGetBitmap(Bitmap bitmap) {

            if(position != (int)holder.time.getTag())
                return;
            if(bitmap != null) {

                    // A cached bitmap replaces the network load: the pending request is cancelled
                    // and the bitmap becomes the tag.
                    Object viewTag = holder.thumbnail.getTag();
                    if(viewTag instanceof ImageLoader.ImageContainer){
                        ImageLoader.ImageContainer c = (ImageLoader.ImageContainer) viewTag;
                        c.cancelRequest();
                    }


                holder.thumbnail.setImageBitmap(bitmap);
                holder.anim.start();
                holder.thumbnail.setTag(bitmap);
            }
        }
    }
    /**
     * Writes each downloaded bitmap to the disk cache under the event id given by setThumbInfo.
     */
    private static class ThumbnailListener implements ImageLoader.ImageListener{
        private String key = "";
        private ThumbViewHolder holder;

        public void setThumbInfo(String key,ThumbViewHolder holder){
            this.key = key;
            this.holder = holder;
        }
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

            // Volley first answers with a null bitmap when the image is not in its memory cache;
            // this check skips that call.
            if(response == null || response.getBitmap() == null)
                return;

                holder.thumbnail.setImageBitmap(response.getBitmap());
                holder.anim.start();

                cache.putASync(key, response.getBitmap());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}

package jp.wellavio.android.qwatchview.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterViewListAdapterTest {
    private final Context cn = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);

    @Test
    public void headerComesFirstAndShiftsItems() {
        View header = new View(cn);
        header.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
        List<EventSettingRAdapter.Settings> settings = new ArrayList<>();
        for (String t : new String[] {"temp", "humid"}) {
            EventSettingRAdapter.Settings s = new EventSettingRAdapter.Settings();
            s.title = t;
            settings.add(s);
        }
        EventSettingRAdapter adapter = new EventSettingRAdapter(cn, settings, null, header);
        HorizontalListView list = new HorizontalListView(cn);
        list.setAdapter(adapter);
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);

        assertTrue(list.isHeaderEnabled());
        assertEquals(3, adapter.getItemCount());
        assertSame(header, list.getChildAt(0));
        assertEquals("temp", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(-1, list.getFirstVisiblePosition());
    }

    @Test
    public void footerComesLast() {
        HeaderFooterViewListAdapter<RecyclerView.ViewHolder> adapter =
                new HeaderFooterViewListAdapter<RecyclerView.ViewHolder>(new View(cn), new View(cn)) {
            @Override protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) { return null; }
            @Override protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override protected int getAdapterItemCount() { return 2; }
        };
        assertEquals(4, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
        assertNotEquals(adapter.getItemViewType(2), adapter.getItemViewType(3));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(3));
    }
}

/*
 * Inflates the main layout, attaches a listener to its keyboard-detecting layout and lays it out
 * at changing sizes to check which resizes are reported. Height 1920, then 1000, then 1920 again
 * must give "shown" and then "hidden". The first layout reports nothing. Rotating to 1920 by 1080
 * changes both sides and must add no event.
 */
package jp.wellavio.android.qwatchview.View;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wellavio.android.qwatchview.R;

@RunWith(RobolectricTestRunner.class)
public class DetectableKeyboardEventLayoutTest {

    @Test
    public void reportsKeyboardByHeightChange() {
        // The app theme is wrapped around the context so that the activity layout inflates outside
        // an activity.
        View root = LayoutInflater.from(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
                .inflate(R.layout.activity_main_activity_qwatchview, null);
        DetectableKeyboardEventLayout layout = root.findViewById(R.id.KeyboardDetectLayout1);
        List<String> events = new ArrayList<>();
        layout.setKeyboardListener(new DetectableKeyboardEventLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                events.add("shown");
            }

            @Override
            public void onKeyboardHidden() {
                events.add("hidden");
            }
        });
        // The first pass sets the full height, and only the later height changes are expected to
        // be reported.
        layout.layout(0, 0, 1080, 1920);
        layout.layout(0, 0, 1080, 1000);
        layout.layout(0, 0, 1080, 1920);
        layout.layout(0, 0, 1920, 1080); // rotation
        assertEquals(Arrays.asList("shown", "hidden"), events);
    }
}

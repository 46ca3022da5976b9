// Stand-in for play-services-oss-licenses' menu screen: a plain list of the libraries the app uses.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {
    private static String title;

    private static final String[] LIBRARIES = {
            "AndroidX (AppCompat, Core, Fragment, RecyclerView, SwipeRefreshLayout, DrawerLayout, ViewPager) — Apache License 2.0",
            "Volley — Apache License 2.0",
            "Timber — Apache License 2.0",
            "Butter Knife — Apache License 2.0",
            "RxJava 2 / RxAndroid 2 — Apache License 2.0",
            "Gson — Apache License 2.0",
            "Parceler — Apache License 2.0",
            "Simple XML — Apache License 2.0",
            "DiskLruCache — Apache License 2.0",
            "jCIFS — LGPL 2.1",
            "Apache Commons IO — Apache License 2.0",
            "ZXing — Apache License 2.0",
            "Apache HttpClient — Apache License 2.0",
            "Kotlin Standard Library — Apache License 2.0",
    };

    public static void setActivityTitle(String activityTitle) {
        title = activityTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title != null) setTitle(title);
        ListView list = new ListView(this);
        // The real screen lists licenses gathered at build time and opens each one's text on a
        // tap; these fixed rows open nothing.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}

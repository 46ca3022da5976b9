/*
 * Flattens the serialized page map into a list ordered by key, then steps mIndex through it.
 * show() fills the web view, the button and the opt-in views from the current page; next() either
 * advances or, on the last page, records every page as read and returns the result. mIndex
 * survives recreation through the saved-state bundle, so a rotated screen stays on its page.
 */
package jp.wellavio.appinformation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import jp.wellavio.android.qwatchview.R;
import jp.wellavio.appinformation.InformationBase;
import jp.wellavio.appinformation.data.DefaultData;

/**
 * Shows the pages of extra "pages" (HashMap<Integer, InformationBase>, in key order) one after
 * the other. The last page's button marks them all read and returns RESULT_OK, with the opt-in
 * box as boolean extra "isDevShare" when a page asked for it. Back returns RESULT_CANCELED and
 * leaves the pages unread.
 */
public class InformationActivity extends AppCompatActivity {

    /**
     * Bundle key under which mIndex is saved and restored.
     */
    private static final String KEY_INDEX = "index";

    private List<InformationBase> mPages;
    private int mIndex;
    private WebView mWeb;
    private CheckBox mDevShare;
    private TextView mPrivacy;
    private Button mNext;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        mWeb = findViewById(R.id.info_web);
        mDevShare = findViewById(R.id.info_dev_share);
        mPrivacy = findViewById(R.id.info_privacy);
        mNext = findViewById(R.id.info_next);
        mWeb.setWebViewClient(new WebViewClient());

        HashMap<Integer, InformationBase> pages = (HashMap<Integer, InformationBase>) getIntent().getSerializableExtra("pages");
        // TreeMap sorts the integer keys ascending, so keys 2, 0, 5 show their pages in the order
        // 0, 2, 5; a missing extra gives an empty list.
        mPages = pages == null ? new ArrayList<>() : new ArrayList<>(new TreeMap<>(pages).values());
        // With nothing to show, the activity closes at once with the default canceled result.
        if (mPages.isEmpty()) {
            finish();
            return;
        }
        // After recreation the saved index resumes the same page instead of the first.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt(KEY_INDEX);
        }
        mNext.setOnClickListener(v -> next());
        show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_INDEX, mIndex);
    }

    private void show() {
        InformationBase page = mPages.get(mIndex);
        DefaultData defaults = new DefaultData();
        setTitle(page.mTitle);
        mWeb.loadUrl(page.getPageUrl());
        // With a single page, index 0 is also the last, so the exit caption shows at once.
        boolean last = mIndex == mPages.size() - 1;
        String caption = last ? page.mExitCaption : page.mNextCaption;
        // A null page caption falls back to DefaultData: "OK" on the last page, "Next" otherwise.
        mNext.setText(caption != null ? caption : last ? defaults.exitCaption : defaults.nextCaption);
        mDevShare.setVisibility(page.mDevShare ? View.VISIBLE : View.GONE);
        // The privacy link is offered only on opt-in pages that carry a URL.
        boolean privacy = page.mDevShare && page.privacyUrl != null;
        mPrivacy.setVisibility(privacy ? View.VISIBLE : View.GONE);
        if (privacy) {
            mPrivacy.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.privacyUrl))));
        }
    }

    private void next() {
        if (mIndex < mPages.size() - 1) {
            mIndex++;
            show();
            return;
        }
        Intent result = new Intent();
        // markRead stamps each page with the current time or its server date, whichever is later.
        for (InformationBase page : mPages) {
            page.markRead(this);
            if (page.mDevShare) {
                // All pages share the one check box, so every opt-in page writes the same value;
                // with no opt-in page the extra stays absent.
                result.putExtra("isDevShare", mDevShare.isChecked());
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}

/*
 * Shows the bundled license page from the app's assets in a WebView, with an indeterminate
 * progress bar visible while a page loads. Links tapped on the page open in another app through
 * ACTION_VIEW rather than inside the WebView.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import jp.wellavio.android.qwatchview.R;

public class FragmentLicense extends FragmentParent {

    private WebView wv = null;
    private ProgressBar pg = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_license, container, false);
        wv = (WebView) v.findViewById(R.id.webViewLicense);
        pg = (ProgressBar) v.findViewById(R.id.progressBar1);
        // Everything is set up only when both views exist in the inflated layout.
        if (wv != null && pg != null) {
            // A wide viewport with overview mode starts the page zoomed out to the screen width.
            wv.getSettings().setUseWideViewPort(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    pg.setVisibility(View.VISIBLE);
                    pg.setIndeterminate(true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    pg.setVisibility(View.INVISIBLE);
                    pg.setIndeterminate(false);
                }

                // Returning true keeps the WebView on the license page while the link is handed to
                // whatever app handles it.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            });
            wv.loadUrl("file:///android_asset/license/license.html");
        }
        return v;
    }
}

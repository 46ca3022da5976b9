/*
 * Fetches a camera image through Volley's ImageRequest with credentials attached. The constructor
 * strips any '#' fragment before the URL reaches Volley, builds a CamAuth from user and pass, and
 * sets the retry policy again so that it passes through CamAuth's wrap. getHeaders then lets
 * CamAuth add its header on each call. Priority starts at LOW and can be changed with setPriority.
 */
package jp.wellavio.android.qwatchview.Communication;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * ImageRequest that logs in to the camera (Basic, or Digest after a challenge). A '#...' fragment,
 * which callers add to make a URL unique for the image cache, is not sent.
 */
public class ImageRequestAuth extends ImageRequest {
    private CamAuth mAuth;
    private Priority mPriority = Priority.LOW;

    public ImageRequestAuth(String url, String user, String pass, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                            ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url.contains("#") ? url.substring(0, url.indexOf('#')) : url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
        mAuth = new CamAuth(user, pass);
        // The super constructor already set a retry policy while mAuth was still null, so that one
        // went in unwrapped; setting it again now wraps it.
        setRetryPolicy(getRetryPolicy());
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        return super.setRetryPolicy(mAuth == null ? retryPolicy : mAuth.wrap(retryPolicy));
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied into a HashMap so CamAuth can add to it without writing to the map the base class
        // returned.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        mAuth.addHeader(headers, this);
        return headers;
    }
}

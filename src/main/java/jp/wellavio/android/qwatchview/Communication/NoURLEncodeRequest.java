package jp.wellavio.android.qwatchview.Communication;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request whose body is not URL-encoded: a getParams() entry with the key "" is sent as it
 * is (callers put the whole body there), others as key=value joined by '&amp;'. With an account it
 * logs in by Basic or Digest (CamAuth). The answer is the raw NetworkResponse.
 */
public class NoURLEncodeRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private CamAuth mAuth;
    private Priority mPriority = Priority.NORMAL;

    public NoURLEncodeRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        this(method, url, null, null, listener, errorListener);
    }

    public NoURLEncodeRequest(int method, String url, String user, String pass, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mAuth = new CamAuth(user, pass);
        setRetryPolicy(getRetryPolicy());
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // the super constructor sets one before mAuth exists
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
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        mAuth.addHeader(headers, this);
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(e.getKey().isEmpty() ? e.getValue() : e.getKey() + "=" + e.getValue());
        }
        return body.toString().getBytes(Charset.forName(getParamsEncoding()));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

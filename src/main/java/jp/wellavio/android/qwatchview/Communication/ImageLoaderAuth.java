package jp.wellavio.android.qwatchview.Communication;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader that fetches images through ImageRequestAuth with the stored account.
 */
public class ImageLoaderAuth extends ImageLoader {

  String user = "";
  String pass = "";
  /**
   * Image loads default to low priority so other requests are served first.
   */
  Request.Priority priority = Request.Priority.LOW;

  public ImageLoaderAuth(RequestQueue queue, ImageCache imageCache) {

    super(queue, imageCache);
  }

  /**
   * Applies only to requests made after this call.
   */
  public void setAccount( String user, String pass ){
    this.user = user;
    this.pass = pass;
  }

  public void setPriority( Request.Priority pri ){
    this.priority = pri;
  }

    /**
     * Creates an authenticated image request with the given URL, width, and height.
     * The request is not cached.
     *
     * @param requestUrl  The original URL of the image
     * @param maxWidth    The maximum width of the returned image
     * @param maxHeight   The maximum height of the returned image
     * @param scaleType   The controls how the image is resized to fit the maxWidth and maxHeight parameters.
     * @param cacheKey    The key used to cache the response.
     */
   @Override
   protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey) {

        ImageRequestAuth req = new ImageRequestAuth(
                                            requestUrl,
                                            user,
                                            pass,
                                            new Response.Listener<Bitmap>() {
                                                @Override
                                                public void onResponse(Bitmap response) {
                                                    onGetImageSuccess(cacheKey, response);
                                                }
                                            },
                                            maxWidth,
                                            maxHeight,
                                            scaleType,
                                            Bitmap.Config.RGB_565,
                                            new Response.ErrorListener() {
                                              @Override
                                              public void onErrorResponse(VolleyError error) {
                                                onGetImageError(cacheKey, error);
                                              }
                                            });
      req.setPriority(priority);
      // This turns off Volley's response cache. onGetImageSuccess still stores the decoded bitmap
      // in the ImageCache under cacheKey.
      req.setShouldCache(false);
      return req;
   }

}

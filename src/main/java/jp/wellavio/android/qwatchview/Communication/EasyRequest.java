/*
 * Builds NoURLEncodeRequest GET or POST requests and adds them to the application's Volley queue.
 * The shorter overloads use the listeners given to the constructor, and the priority is applied
 * when one is set.
 */
package jp.wellavio.android.qwatchview.Communication;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import jp.wellavio.android.qwatchview.QwatchViewApplication;

public class EasyRequest {
    /**
     * Default listeners for the overloads that take none; both stay null after the no-argument
     * constructor.
     */
    Response.Listener<NetworkResponse> mOKListener = null;
    Response.ErrorListener mNGListener = null;
    /**
     * Null keeps the request's own default priority.
     */
    Request.Priority priority = null;

    public EasyRequest(){
    }

    public EasyRequest(Response.Listener<NetworkResponse> l, Response.ErrorListener listener){
        mOKListener = l;
        mNGListener = listener;
    }

    public void setPriority(Request.Priority pri){
        priority = pri;
    }

    public void get(String url){
        get(url, mOKListener, mNGListener);
    }
    public void get(String url, Response.Listener<NetworkResponse> okListener, Response.ErrorListener errListener){
        NoURLEncodeRequest request = new NoURLEncodeRequest(Request.Method.GET, url, okListener, errListener);
        if( priority != null ){
            request.setPriority(priority);
        }
        QwatchViewApplication.getInstance().addToRequestQueue(request);
    }

  public void get(String url, String name, String passwd){
    get(url, name, passwd, mOKListener, mNGListener);
  }
  /**
   * The name and password are handed to the request unchanged.
   */
  public void get(String url, String name, String passwd, Response.Listener<NetworkResponse> okListener, Response.ErrorListener errListener){
    NoURLEncodeRequest request = new NoURLEncodeRequest(Request.Method.GET, url, name, passwd, okListener, errListener);
    if( priority != null ){
      request.setPriority(priority);
    }
    QwatchViewApplication.getInstance().addToRequestQueue(request);
  }

  public void post(String url, final String data, String name, String passwd, final String contentType){
    post(url, data, name, passwd, mOKListener, mNGListener, contentType);
  }

  public void post(String url, final String data, String name, String passwd, Response.Listener<NetworkResponse> okListener, Response.ErrorListener errListener, final String contentType){

    // An anonymous subclass supplies the caller's content type and the single body parameter.
    NoURLEncodeRequest request = new NoURLEncodeRequest(Request.Method.POST,url,name, passwd, okListener, errListener){
       @Override
       public String getBodyContentType() {
        return contentType;
      }

      @Override
      protected Map<String,String> getParams() throws AuthFailureError {

        Map<String,String> params = new HashMap<>();

        // The whole payload becomes one entry under an empty key; "%s" leaves the text unchanged,
        // and null data becomes "null".
        params.put("",String.format("%s",data));

        return params;
      }

    };
    if( priority != null ){
      request.setPriority(priority);
    }
    QwatchViewApplication.getInstance().addToRequestQueue(request);
  }
}

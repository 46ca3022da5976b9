package jp.co.wellavio.touclientlibrary;

/**
 * One report to CLibCallback. On status 10001 the object is the ArrayList&lt;Integer&gt; of local ports
 * ([0] relay HTTP, [1] relay HTTPS, [2] camera HTTP, [3] camera RTSP); on an error it is the Integer detail.
 */
public class CLibCallbackParam {
    private final int code;
    private final int routing;
    private final String pinCode;
    private final Object object;

    public CLibCallbackParam(int code, int routing, String pinCode, Object object) {
        this.code = code;
        this.routing = routing;
        this.pinCode = pinCode;
        this.object = object;
    }

    public int getCode() { return code; }

    /** 1 direct, 2 DDNS, 3 P2P. */
    public int getRouting() { return routing; }

    public String getPinCode() { return pinCode; }

    public Object getObject() { return object; }
}

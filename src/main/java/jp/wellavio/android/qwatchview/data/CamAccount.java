package jp.wellavio.android.qwatchview.data;

/**
 * A camera account, as listed by the camera or carried by a share link.
 */
public class CamAccount {
    public String username = "";
    public String password = "";
    public String pincode = "";
    public String macaddress = "";
    public String camname = "";
    public String sectionname = "";
}

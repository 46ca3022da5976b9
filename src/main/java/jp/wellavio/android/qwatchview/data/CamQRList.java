package jp.wellavio.android.qwatchview.data;

import java.io.Serializable;

/**
 * The QR code data a camera was registered with (kept to make share QR codes).
 */
public class CamQRList implements Serializable {
    public String strQRMacAddress = "";
    public String strST1 = "";
    public String strED1 = "";
    public String strDAY = "";
    public String strCNT = "";
    public String strQRSectionName = "";
    public String strrowData = "";
    public int nQRRev = 0;
}

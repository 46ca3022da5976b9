package jp.wellavio.android.qwatchview.data;

import android.graphics.Bitmap;

import jp.wellavio.android.qwatchview.Common.Caminfo;

/**
 * One row of the camera list: the camera, its name, whether it can be opened, and its snapshot.
 */
public class CameraData {
    private Caminfo caminfo;
    private String camName = "";
    private boolean enable = false;
    private Bitmap camSnap;

    public Caminfo getCaminfo() { return caminfo; }
    public void setCaminfo(Caminfo caminfo) { this.caminfo = caminfo; }
    public String getCamName() { return camName; }
    public void setCamName(String camName) { this.camName = camName == null ? "" : camName; }
    public boolean getEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public Bitmap GetCamSnap() { return camSnap; }
    public void SetCamSnap(Bitmap camSnap) { this.camSnap = camSnap; }
}

/*
 * Shows the share button for the current camera and sends a tap to the right sharing screen.
 * onCreateView enables the button only when the model supports sharing and the user is an admin or
 * has sharing enabled. Touches reach TouchDetect through the detect layout, which explains a
 * blocked share with a toast. onClick chooses between account selection, an in-app QR screen and a
 * web page, based on camera type, admin status and QR revision.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.CamctrlDetect;
import jp.wellavio.android.qwatchview.View.CamctrlDetectLayout;

import timber.log.Timber;

public class FragmentCamctrlShare extends FragmentCamctrlParent
        implements View.OnClickListener, CamctrlDetect {

    private TextView bt = null;
    Caminfo cam;




    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Timber.d("onCreateView");

        final View rootView = inflater.inflate(R.layout.fragment_camctrl_share, container, false);

        // 背景色変更
        rootView.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));

        cam = CAMM.GetCurrentCaminfo();

        bt = (TextView) rootView.findViewById(R.id.CamCtrlbtnShare);
        if( bt != null ) {
            bt.setOnClickListener(this);
        }


        if( CAMM != null) {
            // The button is enabled only for models that support sharing, and then only for admins
            // or when sharing is enabled for this user.
            if( CamModelUtils.supportShareCam(cam) && (cam.IsAdmin() || cam.IsShareEnable()) ) {
                bt.setEnabled(true);
            } else {
                bt.setEnabled(false);
            }
        }

        // The detect layout passes touch positions to TouchDetect, so feedback is given even when
        // the button itself is disabled.
        ccdl = (CamctrlDetectLayout) rootView.findViewById(R.id.CamCtrlshare_DetectLayout);
        ccdl.setCallback(this);

        return rootView;
    }

    @Override
    public void onClick(final View v)
    {
        final int id = v.getId();

        switch (id)
        {
            case R.id.CamCtrlbtnShare:
            {


                // For built-in or no-account cameras, admins choose an account. Other users get a
                // QR code made in the app when the QR revision is above 2, or else a web page
                // whose URL is built from the user name and camera password. All other cameras
                // open the generic QR page.
                if( cam.IsBuiltIn(0xff) || CamModelUtils.isNoUserAccount(cam) ) {
                    if(cam.IsAdmin()){
                        cn.ChangeFragment(Constsdef.FragmentType.FragmentSelectAccount);
                    } else {
                        // QR カメラ共有
                        if (cam.getCamQRData().nQRRev > 2) {
                            cn.ChangeFragment(Constsdef.FragmentType.FragmentMakeQR);
                        } else {
                            // WebViewで共有を開く
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_MAKEQR_URL", cam.GetAccountQRCodeMakePageURL(cam.GetUserName(), cam.GetIPCamPassWord()));
                            cn.ChangeFragment(Constsdef.FragmentType.FragmentWebQRCode, bundle);
                        }
                    }

                } else {
                    // WebViewで共有を開く
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_MAKEQR_URL", cam.GetQRCodeMakePageURL());
                    cn.ChangeFragment(Constsdef.FragmentType.FragmentWebQRCode, bundle);
                }

            }
        }
    }

    @Override
    public void TouchDetect( int x, int y ) {

        // These touches only show messages. An unsupported model names the device, and on a
        // supported model a non-admin user gets a message naming the user group.
        if( IsHit(bt,x,y) ) {
            if( !CamModelUtils.supportShareCam(cam) ) {
                String message = getString(R.string.string_fail_notfunk01)
                        + CAMM.GetCurrentCaminfo().GetDevName()
                        + getString(R.string.string_fail_notfunk02);
                Utils.showToast(cn, message);
            }
            else if( !cam.IsAdmin() ) {
                String message = cam.getUserGroupName() + getString(R.string.string_fail_noadmin);
                Utils.showToast(cn, message);
            }
        }
    }

}

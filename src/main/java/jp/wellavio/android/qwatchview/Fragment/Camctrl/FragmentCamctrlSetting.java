/*
 * Shows two buttons for the current camera that open its web settings page and its account edit
 * page. Both start disabled. For an admin user the settings button is enabled, and the account
 * button only when IsBuiltIn(255) also holds. Touches reported through the detect layout reach
 * TouchDetect, which shows a toast that explains why a button can't be used. Clicks on enabled
 * buttons go to onClick, which switches fragments.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.CamctrlDetect;
import jp.wellavio.android.qwatchview.View.CamctrlDetectLayout;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class FragmentCamctrlSetting extends FragmentCamctrlParent implements View.OnClickListener, CamctrlDetect {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("onCreateView");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_camctrl_setting, container, false);
        view.setBackgroundColor(Color.rgb(238, 238, 238));
        btOpenIPCAMSetting = view.findViewById(R.id.CamCtrlbtnSetting);
        btOpenAccountEdit = view.findViewById(R.id.CamCtrlbtnEditAccount);

        // Listeners are attached even though the buttons start disabled, so they only fire once
        // the admin check below enables them.
        if (btOpenIPCAMSetting != null && btOpenAccountEdit != null) {
            btOpenIPCAMSetting.setEnabled(false);
            btOpenIPCAMSetting.setOnClickListener(this);

            btOpenAccountEdit.setEnabled(false);
            btOpenAccountEdit.setOnClickListener(this);
        }

        if (CAMM != null) {
            if (CAMM.GetCurrentCaminfo().IsAdmin()) {
                btOpenIPCAMSetting.setEnabled(true);
                btOpenAccountEdit.setEnabled(CAMM.GetCurrentCaminfo().IsBuiltIn(255));
            }
        }

        // Registers this fragment to receive touches on the detect layout through TouchDetect.
        ccdl = (CamctrlDetectLayout) view.findViewById(R.id.CamCtrlsetting_DetectLayout);
        ccdl.setCallback(this);

        return view;
    }


    @Override
    public void onClick(View v) {

        int id;
        id = v.getId();

        switch(id) {
            case R.id.CamCtrlbtnEditAccount:
                cn.ChangeFragment(Constsdef.FragmentType.FragmentWebAccountEdit);
                break;
            case R.id.CamCtrlbtnSetting:
                cn.ChangeFragment(Constsdef.FragmentType.FragmentWebCamsetting);
                break;
        }
    }

    @Override
    public void TouchDetect(int x, int y) {

        // Touches on a button show the reason it is unusable: non-admins get their user group name
        // with the no-admin message, and admins on a camera without IsBuiltIn(255) get the device
        // name inside the unsupported-function message. Touches elsewhere do nothing.
        if (IsHit(btOpenIPCAMSetting, x, y)) {
            if (!CAMM.GetCurrentCaminfo().IsAdmin())
                jp.wellavio.android.qwatchview.Common.Utils.Utils.showToast(cn, CAMM.GetCurrentCaminfo().getUserGroupName() + getString(R.string.string_fail_noadmin));

        } else  if (IsHit(btOpenAccountEdit, x, y)) {
            if (!CAMM.GetCurrentCaminfo().IsAdmin())
                jp.wellavio.android.qwatchview.Common.Utils.Utils.showToast(cn, CAMM.GetCurrentCaminfo().getUserGroupName() + getString(R.string.string_fail_noadmin));
            else if (!CAMM.GetCurrentCaminfo().IsBuiltIn(255))
                jp.wellavio.android.qwatchview.Common.Utils.Utils.showToast(cn, getString(R.string.string_fail_notfunk01) + CAMM.GetCurrentCaminfo().GetDevName() + getString(R.string.string_fail_notfunk02));
        }
    }

    private TextView btOpenIPCAMSetting = null;
    private TextView btOpenAccountEdit = null;

}

/*
 * Shows two save-location choices for the current camera, SD card and NAS. Each label is enabled
 * only when the camera reports library support plus the matching storage. onCreateView inflates
 * the layout and calls InitLayoutLib, which wires the touch areas, disables both labels and queues
 * update through UpdateLayout. onClick reads the labels' enabled state to decide: it either
 * records the location and opens the full library fragment, or shows a toast explaining why not.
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

import timber.log.Timber;

/**
 * root, cn and CAMM are inherited. update tolerates a null CAMM, but onClick assumes it is set.
 */
public class FragmentCamctrlLib extends FragmentCamctrlParent implements View.OnClickListener{

    private TextView btSD;
    private TextView btNAS;
    private ViewGroup touchBtNAS;
    private ViewGroup touchBtSD;

    String URL;


    public FragmentCamctrlLib() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        /* ライフサイクルのonCreateViewメソッド内でレイアウトのセット */
        root = inflater.inflate(R.layout.fragment_camctrl_lib, container, false);
        root.setBackgroundColor(Color.rgb(0xee,0xee,0xee));
        /* 他のメンバー変数やリソースが関係する処理は別メソッドにして呼び出す */
        InitLayoutLib();
        return root;
    }

    /* ライフサイクルのonViewCreatedメソッドでなくても良い */
    public void InitLayoutLib(){
        // Views are looked up again from the current root each time the layout is inflated.
        btSD = (TextView)root.findViewById(R.id.CamCtrlbtnLibSD);
        btNAS = (TextView)root.findViewById(R.id.CamCtrlbtnLibNAS);
        touchBtNAS = (ViewGroup) root.findViewById(R.id.touchBtnLibNAS);
        touchBtSD = (ViewGroup)root.findViewById(R.id.touchBtnLibSD);

        // If any view is missing, the method returns before listeners are attached, so taps do
        // nothing and the labels keep the layout's default state.
        if( btSD == null || btNAS == null || touchBtNAS == null || touchBtSD == null) return;

        touchBtSD.setOnClickListener(this);
        // Both labels start disabled. Until the posted update runs, a tap takes the toast branch
        // of onClick.
        btSD.setEnabled(false);
        touchBtNAS.setOnClickListener(this);
        btNAS.setEnabled(false);
        UpdateLayout();
    }

    public void UpdateLayout(){
        // update changes view state, so it runs through Utils.postToUiThread rather than directly.
        Utils.postToUiThread(this::update);
    }

    private void update() {
        if( CAMM == null ) return;

        // When library support is off, nothing is changed, so the labels keep their previous
        // state, for example disabled from InitLayoutLib.
        if (CAMM.GetCurrentCaminfo().IsLibEnable()) {
            if(CAMM.GetCurrentCaminfo().IsSDCardEnable()) {
                if(btSD != null) btSD.setEnabled(true);
            }else{
                if(btSD != null)  {
                    btSD.setEnabled(false);
                }
            }

            if(CAMM.GetCurrentCaminfo().IsSambaEnable()) {
                if(btNAS != null) btNAS.setEnabled(true);
            }else{
                if(btNAS != null) btNAS.setEnabled(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // An enabled label sets the save location and breaks out to the fragment switch. A
        // disabled label shows a toast and returns: "not ready" if the library is enabled,
        // otherwise a message that the user group lacks admin rights.
        switch(v.getId()){
            case R.id.touchBtnLibNAS:
                if(btNAS.isEnabled()){
                    CAMM.GetCurrentCaminfo().SetSaveLocation(Constsdef.SaveLocation.LocNAS);
                }else if ( CAMM.GetCurrentCaminfo().IsLibEnable() ) {
                    Utils.showToast(cn,R.string.string_fail_notready);
                    return;
                }else{
                    Utils.showToast(cn,CAMM.GetCurrentCaminfo().getUserGroupName()+getString( R.string.string_fail_noadmin));
                    return;
                }
                break;
            case R.id.touchBtnLibSD:
                if(btSD.isEnabled()) {
                    CAMM.GetCurrentCaminfo().SetSaveLocation(Constsdef.SaveLocation.LocSDCard);
                }else if (CAMM.GetCurrentCaminfo().IsLibEnable() ) {
                    // When the SD slot exists, the card is treated as not ready. Without a slot,
                    // the message names the device as lacking the function.
                    if ( CAMM.GetCurrentCaminfo().IsSDCardSlotEnable()){
                        Utils.showToast(cn, R.string.string_fail_notready);
                    }else{
                        Utils.showToast(cn, getString( R.string.string_fail_notfunk01 ) + CAMM.GetCurrentCaminfo().GetDevName() +getString( R.string.string_fail_notfunk02));
                    }
                    return;
                } else {
                    if ( CAMM.GetCurrentCaminfo().IsSDCardSlotEnable()) {
                        Utils.showToast(cn, CAMM.GetCurrentCaminfo().getUserGroupName() + getString( R.string.string_fail_noadmin));
                    }else{
                        Utils.showToast(cn, getString( R.string.string_fail_notfunk01 ) + CAMM.GetCurrentCaminfo().GetDevName() + getString( R.string.string_fail_notfunk02));
                    }
                    return;
                }
                break;
            default:
                break;
        }
        // Reached only after a save location was set; the check avoids switching to the full
        // fragment when it is already shown.
        if(cn.GetCamCtrlMode() != Constsdef.FragmentType.FragmentCamCtrlLibFull) {
            cn.ChangeFragment( Constsdef.FragmentType.FragmentCamCtrlLibFull );
        }
    }
}

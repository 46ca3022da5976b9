/*
 * Panel of toggles for patrol, privacy and IR mode; the pan-reverse label is hidden.
 * InitLayoutMode looks up the views, wires three touch areas and sets each label's enabled state
 * from the user group and camera capabilities. It then paints the on/off backgrounds from the
 * camera's last known state. onClick flips a local flag, sends the new mode through CAMM, sets the
 * edit-wait flag and repaints. SetBtnModeCheck is the entry for state read back from the camera;
 * it skips one update while edit-wait is set, so a reading taken before the camera applied the tap
 * does not repaint the toggle back.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Observable.CamCgiObservable;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.PrivacyProtect;

import timber.log.Timber;

public class FragmentCamctrlMode extends FragmentCamctrlParent implements View.OnClickListener{
    public static final String TAG = "FragmentCamctrlMode";

    private TextView btnPatrol;
    private TextView btnPrivacy;
    private TextView btnIR;
    private TextView btnPanReverse;
    private LinearLayout touchPatrol;
    private LinearLayout touchPrivacy;
    private LinearLayout touchIR;
    private LinearLayout touchPanReverse;
    /**
     * Local copies of each mode's state; onClick toggles from these rather than re-reading the
     * camera.
     */
    private boolean isIROn;
    private boolean isPrivacyOn;
    private boolean isPatrolOn;
    private boolean isPanReverseOn;

    public FragmentCamctrlMode()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* ライフサイクルのonCreateViewメソッド内でレイアウトのセット */
        Timber.d("onCreateView");
        root = inflater.inflate(R.layout.fragment_camctrl_mode, container, false);
        root.setBackgroundColor(Color.rgb(0xee,0xee,0xee));

        /* 他のメンバー変数やリソースが関係する処理は別メソッドにして呼び出す */
        InitLayoutMode();
        return root;
    }
    private void InitLayoutMode(){
        if(root!=null) {
            btnPatrol = (TextView) root.findViewById(R.id.CamCtrlbtnModePatrol);
            btnPrivacy = (TextView) root.findViewById(R.id.CamCtrlbtnModePrivacy);
            btnIR = (TextView) root.findViewById(R.id.CamCtrlbtnModeIR);
            btnPanReverse = (TextView) root.findViewById(R.id.CamCtrlbtnModePanReverse);

            touchPatrol = (LinearLayout) root.findViewById(R.id.touchBtnModePatrol);
            touchPrivacy = (LinearLayout) root.findViewById(R.id.touchBtnModePrivacy);
            touchIR = (LinearLayout) root.findViewById(R.id.touchBtnModeIR);
            touchPanReverse = (LinearLayout) root.findViewById(R.id.touchBtnModePanReverse);
            touchPatrol.setOnClickListener(this);
            touchIR.setOnClickListener(this);
            touchPrivacy.setOnClickListener(this);

           btnPanReverse.setVisibility(View.INVISIBLE);
            // GetCurrentCaminfo is dereferenced here without a CAMM null check, so CAMM must be
            // set before the view is created.
            Caminfo caminfo = CAMM.GetCurrentCaminfo();
            // Only the operator group gets its enabled state from the capability flags here; other
            // groups keep the layout default. The check below then disables anything the camera
            // lacks. For example, an operator on a camera with patrol support gets patrol enabled,
            // while any group on a camera without it gets patrol disabled by the next block.
            switch(CAMM.GetCurrentCamUserGroup()){
                // オペレータユーザグループ.
                case operator:

                    if( caminfo != null){
                        btnPatrol.setEnabled(caminfo.IsPatrolModeEnable());
                        btnPrivacy.setEnabled(caminfo.IsPrivacyModeEnable());
                        btnIR.setEnabled(caminfo.IsIRModeEnable());
                    }
                    btnPanReverse.setEnabled(false);

                    break;

                default:
                    break;

            }


            if( caminfo != null){
                if( !caminfo.IsPatrolModeEnable()) btnPatrol.setEnabled(false);
                if( !caminfo.IsPrivacyModeEnable()) btnPrivacy.setEnabled(false);
                if( !caminfo.IsIRModeEnable()) btnIR.setEnabled(false);
                // Start from the camera's last read state, not from off until the next poll.
                if( !caminfo.IsEditWait()) SetBtnModeCheck(caminfo.IsPatrolMode(), caminfo.IsPrivacyMode(), caminfo.IsIRMode());
            }
        }

    }

    /**
     * While edit-wait is set, the call only clears the flag and discards these values. Example: a
     * tap turns IR on, so isIROn becomes true and edit-wait is set. The next call with ir=false
     * just clears the flag, and the call after that applies the camera's state. The current
     * Caminfo must be non-null here.
     */
    public void SetBtnModeCheck(boolean patrol, boolean privacy, boolean ir)
    {
        Caminfo caminfo = CAMM.GetCurrentCaminfo();
        if(caminfo.IsEditWait()){
            caminfo.SetIsEditWait(false);
        }
        else {
            isIROn=ir;
            isPrivacyOn=privacy;
            isPatrolOn=patrol;
            // The flags are stored even when the views are missing, so a later tap still toggles
            // from the camera's state.
            if(btnPatrol!=null&&btnPrivacy!=null&&btnIR!=null) {
                setBtnBackground(btnPrivacy,privacy);
                setBtnBackground(btnIR,ir);
                setBtnBackground(btnPatrol,patrol);
            }
        }
    }
    /**
     * Both drawables are loaded on every call, and the second one marks the "on" state.
     * setBackground exists only from API 16, so older devices use setBackgroundDrawable.
     */
    private void setBtnBackground(TextView view,boolean on)
    {
        Drawable normal=getResources().getDrawable(R.drawable.livectrlbtn_rec_mode);
        Drawable checked=getResources().getDrawable(R.drawable.livectrlbtn_rec_mode2);
        if(on){
            if(Build.VERSION.SDK_INT>=16)
            {
                view.setBackground(checked);

            }
            else{
                view.setBackgroundDrawable(checked);
            }
        }
        else{
            if(Build.VERSION.SDK_INT>=16)
            {
                view.setBackground(normal);
            }
            else{
                view.setBackgroundDrawable(normal);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // enable=false leads to the "device lacks this function" toast and admin=false to the
        // "user group lacks rights" toast. Only one of them shows, because enable is checked
        // first. The default case sets enable so that other views show nothing.
        Caminfo caminfo = CAMM.GetCurrentCaminfo();
        boolean enable  = false;
        boolean admin   = true;

        switch(view.getId()){
            case R.id.touchBtnModePatrol:
                if(btnPatrol.isEnabled()) {
                    enable = true;
                    //パトロール機能なし
                    if( CAMM.CamCheckPatrolEnableMode() == false ){
                        Utils.showToast(cn, R.string.string_set_disable_patrol_mode);
                        break;
                    }
                    isPatrolOn = !isPatrolOn;
                    CAMM.CtrlCamCurrentSetPatrolMode(isPatrolOn);
                    // Edit-wait is set right after the command so that SetBtnModeCheck ignores the
                    // next state reading.
                    caminfo.SetIsEditWait(true);
                    setBtnBackground(btnPatrol,isPatrolOn);

                    // Only when turning patrol on for this model, the cruise schedule and interval
                    // are fetched on the io scheduler and paired by combineLatest. The result is
                    // shown on the main thread. The first time, an admin sees a longer dialog;
                    // otherwise a toast is shown. isInitialPatrol is then cleared, so the dialog
                    // appears once per Caminfo. Errors are only logged.
                    if ("TS-WPTCAM2".equals(caminfo.GetProdShortName()) && isPatrolOn) {
                        Observable
                                .combineLatest(
                                        CamCgiObservable.getCruiseScheduleFromCaminfo(caminfo),
                                        CamCgiObservable.getCruiseInterval(caminfo),
                                        (schedule, interval) -> Pair.create(schedule, interval))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {

                                    if (caminfo.isInitialPatrol && caminfo.IsAdmin()) {
                                      String explain = getString(R.string.explain_patrol_wptcam2_long, result.first, result.second);
                                      Utils.errorDlg(cn, "", explain, TAG);
                                    } else {
                                      String explain = getString(R.string.explain_patrol_wptcam2, result.first, result.second);
                                      Utils.showToast(cn, explain);
                                    }

                                    caminfo.isInitialPatrol = false;
                                }, e -> {
                                  Timber.w(e);
                                });
                    }
                }else if (caminfo.IsBuiltIn(5)) {
                    enable = true;
                    admin = false;
                }

                break;
            case R.id.touchBtnModePrivacy:
                if(btnPrivacy.isEnabled()) {
                    enable = true;
                    // Privacy toggles only when PrivacyProtect reports it enabled. Otherwise the
                    // code falls back to the mask: the NA220 series always gets a "mask disabled"
                    // toast, NS310W or later uses the mask if it is set, and other models get the
                    // "privacy disabled" toast.
                    PrivacyProtect privacy = CAMM.CamCheckPrivacyEnable();
                    //プライバシーモード機能
                    if( privacy != null && privacy.getEnable() ){
                        isPrivacyOn = !isPrivacyOn;
                        CAMM.CtrlCamCurrentSetPrivacyMode(isPrivacyOn);
                        caminfo.SetIsEditWait(true);
                        setBtnBackground(btnPrivacy,isPrivacyOn);
                    //マスク機能
                    }else {
                        if (CamModelUtils.isNA220Series(caminfo)) {
                            Utils.showToast(cn, R.string.string_disabled_privacy_mask);
                        }
                        //NS310W上位からのみ
                        else if (CamModelUtils.isNS310WOrLater(caminfo)  ) {

                            if (privacy != null && privacy.getMask()) {
                                // The flag is forced true here instead of toggled, so repeated
                                // taps on this path never turn privacy off.
                                isPrivacyOn = true;
                                CAMM.CtrlCamCurrentSetPrivacyMode(isPrivacyOn);
                                caminfo.SetIsEditWait(true);
                                setBtnBackground(btnPrivacy,isPrivacyOn);
                            } else {
                                Utils.showToast(cn, R.string.string_disabled_privacy_mask);
                            }
                        } else {
                            Utils.showToast(cn, R.string.string_set_disable_privacy_mode);
                        }
                    }
                }else if (caminfo.IsBuiltIn(6)) {
                    enable = true;
                    // If the capability flag is set while the button is disabled, both enable and
                    // admin are true and no toast shows.
                    if (caminfo.IsPrivacyModeEnable() == false) {
                        admin=false;
                    }
                }
                break;
            case R.id.touchBtnModeIR:
                if(btnIR.isEnabled()) {
                    enable = true;
                    isIROn = !isIROn;
                    CAMM.CtrlCamCurrentSetIRMode(isIROn);
                    caminfo.SetIsEditWait(true);
                    setBtnBackground(btnIR,isIROn);
                }else if (caminfo.IsBuiltIn(7)) {
                    enable = true;
                    // Same pattern as privacy: with the capability flag set, the tap is silent;
                    // without it, the tap is reported as a rights problem.
                    if (caminfo.IsIRModeEnable() == false ){
                        admin=false;
                    }
                }
                break;
            default:
                enable = true;
                break;
        }

        if( enable == false){
            Utils.showToast(cn, getString( R.string.string_fail_notfunk01 ) + caminfo.GetDevName() + getString( R.string.string_fail_notfunk02));
        }else if( admin == false){
            Utils.showToast(cn, caminfo.getUserGroupName() + getString( R.string.string_fail_noadmin));
        }
    }
}

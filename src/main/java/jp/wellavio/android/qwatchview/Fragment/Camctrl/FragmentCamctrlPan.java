/*
 * Preset panel for a pan-capable camera: four preset labels plus a PanCtrlButton. onCreateView
 * takes the activity from the inflater's context and CAMM from the activity before calling
 * InitLayoutPan, because that method reads CAMM. InitLayoutPan wires the touch areas, passes CAMM
 * to the pan button and disables every control when the camera lacks pan support. onClick uses the
 * pan button's enabled state as the single gate: it either moves to preset 1 to 4 or shows a
 * toast.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.PanCtrlButton;

import timber.log.Timber;

public class FragmentCamctrlPan extends FragmentCamctrlParent implements View.OnClickListener {
    private TextView pb1;
    private TextView pb2;
    private TextView pb3;
    private TextView pb4;

    private RelativeLayout touchPb1;
    private RelativeLayout touchPb2;
    private RelativeLayout touchPb3;
    private RelativeLayout touchPb4;
    private RelativeLayout touchPanCtrl;

    private PanCtrlButton panbtn;

    public FragmentCamctrlPan(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        /* ライフサイクルのonCreateViewメソッド内でレイアウトのセット */
        root = inflater.inflate(R.layout.fragment_camctrl_pan, container, false);
        root.setBackgroundColor(Color.rgb(0xee,0xee,0xee));
        // The inflater's context must be a MainActivityQwatchview, or this cast throws
        // ClassCastException.
        cn = (MainActivityQwatchview)inflater.getContext();
        CAMM = cn.GetCamManager();

        /* 他のメンバー変数やリソースが関係する処理は別メソッドにして呼び出す */
        InitLayoutPan();
        return root;
    }

    /* ライフサイクルのonViewCreatedメソッドでなくても良い */
    public void InitLayoutPan(){
        if(root!=null) {
            pb1 = (TextView) root.findViewById(R.id.CamCtrlbtnPanPre1);
            pb2 = (TextView) root.findViewById(R.id.CamCtrlbtnPanPre2);
            pb3 = (TextView) root.findViewById(R.id.CamCtrlbtnPanPre3);
            pb4 = (TextView) root.findViewById(R.id.CamCtrlbtnPanPre4);
            touchPanCtrl = (RelativeLayout)root.findViewById(R.id.touchBtnPanCtrl);

            touchPb1 = (RelativeLayout)root.findViewById(R.id.touchBtnPanPre1);
            touchPb2 = (RelativeLayout)root.findViewById(R.id.touchBtnPanPre2);
            touchPb3 = (RelativeLayout)root.findViewById(R.id.touchBtnPanPre3);
            touchPb4 = (RelativeLayout)root.findViewById(R.id.touchBtnPanPre4);

            // Listeners are attached only when all five touch areas are found.
            if( touchPb1 != null && touchPb2 != null && touchPb3 != null && touchPb4 != null && touchPanCtrl != null ) {
                touchPb1.setOnClickListener(this);
                touchPb2.setOnClickListener(this);
                touchPb3.setOnClickListener(this);
                touchPb4.setOnClickListener(this);
                touchPanCtrl.setOnClickListener(this);
            }

            panbtn = (PanCtrlButton) root.findViewById(R.id.panCtrlButton1);

            if( panbtn != null ){
                if ( CAMM != null){
                    panbtn.SetCAMM(CAMM);
                }
            }
            // pb1 to pb4 and panbtn are used without null checks here, so the layout must contain
            // them.
            if(CAMM.GetCurrentCaminfo().IsPanModeEnable()==false){
                pb1.setEnabled(false);
                pb2.setEnabled(false);
                pb3.setEnabled(false);
                pb4.setEnabled(false);
                panbtn.setEnabled(false);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if(panbtn.isEnabled()){
            // touchBtnPanCtrl matches no case, so its tap does nothing while pan is enabled; while
            // disabled, it shows the same toast as the presets.
            switch(v.getId()) {
                case R.id.touchBtnPanPre1:
                    CAMM.CtrlCamCurrentMovePreset(1);
                    break;
                case R.id.touchBtnPanPre2:
                    CAMM.CtrlCamCurrentMovePreset(2);
                    break;
                case R.id.touchBtnPanPre3:
                    CAMM.CtrlCamCurrentMovePreset(3);
                    break;
                case R.id.touchBtnPanPre4:
                    CAMM.CtrlCamCurrentMovePreset(4);
                    break;
            }
        }else{
            // IsBuiltIn(3) picks the "user group lacks rights" toast; otherwise the toast says the
            // device lacks the function.
            if( CAMM.GetCurrentCaminfo().IsBuiltIn( 3 )) {
                Utils.showToast(cn, CAMM.GetCurrentCaminfo().getUserGroupName() + getString( R.string.string_fail_noadmin));
            }else{
                Utils.showToast(cn, getString( R.string.string_fail_notfunk01 ) + CAMM.GetCurrentCaminfo().GetDevName() + getString( R.string.string_fail_notfunk02));
            }                
        }
    }

}

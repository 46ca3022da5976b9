/*
 * Base class for the camera-control panel fragments. On attach it looks up the live fragment
 * through cn; root, cn and CAMM come from FragmentParent. It supplies slide animations for open
 * and close transitions, and IsHit reports whether a point falls on a disabled view.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Fragment.FragmentLive;
import jp.wellavio.android.qwatchview.Fragment.FragmentParent;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.CamctrlDetectLayout;

public class FragmentCamctrlParent extends FragmentParent {

    public CamctrlDetectLayout ccdl = null;

    protected  FragmentLive fLive = null;

    public FragmentCamctrlParent() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // cn must already be set when super.onAttach returns, and the fragment it returns must be
        // a FragmentLive, or the cast fails.
        fLive = (FragmentLive) cn.GetCamFragment(Constsdef.FragmentType.FragmentLive);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // On open, the entering fragment slides in from the right and the leaving one slides out
        // to the left; close reverses this. Any other transit uses the default.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
            } else {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
            }
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /* 無効なビューの当たり判定 */
    public boolean IsHit(View v, int x, int y){
        // Returns false for a null or enabled view. x and y are compared with getHitRect, which is
        // in the parent's coordinates. Example: a disabled view with hit rect (0,0)-(100,50) and
        // point (10,10) gives true; the same view enabled gives false.
        boolean ret = false;
        if(v == null) return false;
        if( !v.isEnabled()) {
            Rect r = new Rect();
            v.getHitRect(r);
            if (r.contains(x, y)) {
                ret = true;
            }
        }
        return ret;
    }

}

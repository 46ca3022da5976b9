/*
 * Serves as the base for these fragments. onAttach stores the host activity as cn and its
 * CamManager as CAMM, which subclasses check for null before use. Icepick saves and restores
 * annotated fields across recreation. brun is true between onStart and onStop and is read through
 * IsRun. After a view is created, the activity is asked to refresh its options menu.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import icepick.Icepick;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;

public class FragmentParent extends Fragment {
    /**
     * Fragment.getActivity returns null before attachment, so cn stays null until onAttach sets
     * it.
     */
    public MainActivityQwatchview cn = (MainActivityQwatchview) getActivity();
    public CamManager CAMM = null;
    public View root;

    /**
     * Set just before super.onStart and cleared just before super.onStop, so IsRun tells whether
     * the fragment is currently started.
     */
    public boolean brun = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivityQwatchview, or this cast fails; CAMM then comes from that
        // activity.
        cn = (MainActivityQwatchview) context;
        CAMM = cn.GetCamManager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cn != null) {
            cn.updateOptionsMenuOnUiThread();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        brun = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        brun = false;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean IsRun() {
        return brun;
    }
}

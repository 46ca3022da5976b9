/*
 * Plays one recorded movie file in a CameraView from one of three locations: SD card, NAS through
 * the camera, or NAS directly. newInstance hands over the Caminfo, path, name, title and location
 * as arguments, and onViewCreated builds the URL from them and starts playback. For direct NAS
 * playback, a local SmbHttpServer is created with the camera's SMB settings, and the player reads
 * through it on 127.0.0.1. That server is stopped in onStop along with playback and recreated in
 * onStart. Player errors send analytics and pop the fragment.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gl2jni.SmbHttpServer;

import java.io.IOException;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.AnalyticsUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.Player.CameraViewCallback;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.CameraView;

import timber.log.Timber;

public class FragmentLibFullTs extends FragmentParent
        implements CameraViewCallback, BaseDialogFragment.BaseDialogFragmentListener {

    public static final String TAG = "FragmentLibFullTs";

    public static final String KEY_CAMINFO = "KEY_CAMINFO";
    public static final String KEY_FILE_PATH = "KEY_FILE_PATH";
    public static final String KEY_FILE_NAME = "KEY_FILE_NAME";
    public static final String KEY_FILE_LIST = "KEY_FILE_LIST";
    public static final String KEY_FILE_LOCATION = "KEY_FILE_LOCATION";
    private CameraView camView;
    String filepath;
    String filename;
    String filename_list;
    Caminfo cam;
    int loc;
    /**
     * Location codes for KEY_FILE_LOCATION. The URL choice treats any value other than 0 and 1
     * like LOCATION_NAS, but the server is only started for exactly LOCATION_NAS.
     */
    public static final int LOCATION_SD = 0;
    public static final int LOCATION_NAS_VIA_CAM = 1;
    public static final int LOCATION_NAS = 2;
    private SmbHttpServer server = null;

    @Override
    public void onCamStart() {
    }

    @Override
    public void onCamStop() {
    }

    @Override
    public void onCamEnd() {
    }

    @Override
    public void onCamIdle() {
    }

    /**
     * Reports the player's what/extra codes to analytics, then leaves the screen if the fragment
     * is still attached to the activity.
     */
    @Override
    public void onCamError(int what, int extra) {
        AnalyticsUtils.sendFileError(cam, "player_error_file",
                what, extra);
        if (cn != null) cn.PopBackFragment();
    }

    @Override
    public void onCamNoMoreConnect() {
        Timber.d("onCamNoMoreConnect");
        if (getActivity() != null) {
            Utils.msgAndGoBack(cn, this, TAG);
        }
    }

    public FragmentLibFullTs() {
        super();
    }

    /**
     * The returned fragment reads its file, camera and location from these arguments in
     * onViewCreated.
     */
    public static FragmentLibFullTs newInstance(Bundle args) {
        FragmentLibFullTs fragment = new FragmentLibFullTs();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_libfull_ts, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read whenever the fields have not been set yet, including after recreation.
        if (savedInstanceState == null || cam == null) {
            // 選択しているcaminfoを取得
            if (getArguments() != null) {
                cam = (Caminfo) getArguments().getSerializable(KEY_CAMINFO);
                filepath = getArguments().getString(KEY_FILE_PATH, null);
                filename = getArguments().getString(KEY_FILE_NAME, null);
                filename_list = getArguments().getString(KEY_FILE_LIST, null);
                loc = getArguments().getInt(KEY_FILE_LOCATION, LOCATION_SD);
            }
        }

        // The server (configured with the NAS settings) must run before camView.play() below.
        startSmbServer();

        final String strTitle = filename_list;
        cn.getSupportActionBar().setTitle(strTitle);

        String url;
        if (loc == LOCATION_SD) {
            url = UrlList.GetSDMovFileURL(cam, filepath, filename, true);
        } else if (loc == LOCATION_NAS_VIA_CAM) {
            url = UrlList.GetNasMovCamURL(cam, filepath, filename, true);
        } else {
            //http://127.0.0.1:8080/file_path
            String strutf8 = filepath.substring(filepath.indexOf("/", 6) + 1);
            url = "http://127.0.0.1:" + SmbHttpServer.port() + "/" + strutf8;
        }

        camView = (CameraView) view.findViewById(R.id.camera_view);
        // The last argument is 1 for cameras whose IsAspecHD is true and 2 otherwise.
        camView.setFileView(this, 0, url, cam.IsAspecHD() ? 1 : 2);
        camView.play();
    }

    @Override
    public void onResume() {
        super.onResume();
        startSmbServer();
    }


    @Override
    public void onStart() {
        super.onStart();
        startSmbServer(); // stopped in onStop: back before the player asks it again
        if (camView != null) {
            camView.setEnabled(true);
            camView.play();
        }
    }


    @Override
    public void onStop() {

        super.onStop();
        if (camView != null) {
            camView.setEnabled(false);
            camView.stop();
        }
        // The server stops together with playback, and onStart creates it again.
        stopSmbServer();
    }


    /**
     * The null check means the repeated calls from onViewCreated, onStart and onResume create at
     * most one server. When SMB authentication is off, the user name sent is "guest".
     */
    private void startSmbServer() {
        // Only direct NAS playback uses the server; each new one gets the NAS settings. If the
        // constructor throws, server stays null.
        if (server == null && loc == LOCATION_NAS) {
            try {
                server = new SmbHttpServer(SmbHttpServer.port());
                server.SetSmbServerIP(cam.GetSMBServerAddr());
                server.SetSmbServerPassUser(cam.GetSMBPassWord(),
                        cam.GetSMBAuthentication() ? cam.GetSMBUserName() : "guest");
            } catch (IOException e) {
                Timber.w(e);
            }
        }
    }

    /**
     * Clearing the field lets the next startSmbServer call build a fresh server.
     */
    private void stopSmbServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Only request code 25 closes the player; any other positive click is ignored.
     */
    @Override
    public void onDialogPositiveClick(int requestCode, View view, Bundle args) {
        if (requestCode == 25) {
            cn.PopBackFragment();
        }
    }

    @Override
    public void onDialogNegativeClick(int requestCode, View view, Bundle args) {
    }
}

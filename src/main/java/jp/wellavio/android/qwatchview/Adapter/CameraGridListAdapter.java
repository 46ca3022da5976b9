/*
 * Builds the grid cell for each registered camera and lets the user trigger a reconnect from a
 * cell. getView shows one overlay per camera by precedence (firmware update, pending state,
 * password change, account check, live limit), then the snapshot or a retry button, and tags the
 * retry and password controls with that camera's CamManager index. onClick reads the index back
 * and resets and refreshes the camera on a new thread. CamRetryConnectWork re-resolves a camera's
 * address by MAC or IP from the search list, or by host name through iobbCtrl, then clears its
 * retry state.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Communication.iobbCtrl;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CameraData;

import timber.log.Timber;

/**
 * カメラ登録リストアイテムのアダプタクラス
 */
public class CameraGridListAdapter extends ArrayAdapter<CameraData> implements View.OnClickListener {
    private WeakReference<MainActivityQwatchview> cn = null;                /**< ActivityClass */
    private ArrayList<CameraData> itemslist;                                /**< リストアイテム */
    private LayoutInflater mInflater;                                       /**< レイアウトインフレータ */
    /**
     * Cell width and height in pixels; both stay 0 until SetAdapterImageSize gets positive values,
     * and while either is 0 getView skips the main size adjustment.
     */
    private int ImgWidth = 0;                                               /**< イメージの横幅 */
    private int ImgHeight = 0;                                              /**< イメージの縦幅 */
    private CamManager CAMM = null;                                         /**< カメラ管理クラスへの参照 */
    private CamRetryConnectWork CamRetryConnectWorkTask = null;             /**< カメラ再接続用スレッド */

    /**
     * カメラ再接続用スレッドクラス
     */
    public class CamRetryConnectWork extends AsyncTask<Integer, Void, Void> {
        private MainActivityQwatchview cn = null;           /**< ActivityClass */

        /**
         * コンストラクタ
         */
        public CamRetryConnectWork(MainActivityQwatchview activity) {
            super();
            WeakReference<MainActivityQwatchview> cnTemp = new WeakReference<MainActivityQwatchview>(activity);
            cn = cnTemp.get();
        }

        @Override
        protected Void doInBackground(Integer... camIndex) {
            // camIndex[0] is the CamManager index; a missing caminfo ends the task before any flag
            // is touched.
            int index = camIndex[0];
            if (cn != null) {
                Timber.d("CamRetryConnectWork開始");
                CamManager CAMM = cn.GetCamManager();
                Caminfo caminfo = CAMM.GetCaminfo(index);
                if (caminfo == null) {
                    return null;
                }
                // The retry flag is set and the list redrawn first, so getView keeps the retry
                // button hidden while this runs, since it shows only when no retry is in progress.
                caminfo.setIsConnectRetryNow(true);
                cn.RefreshLiveList();
                String cameraHostName = caminfo.GetHostName();
                String cameraMacAddress = caminfo.GetMacAddress();
                // An empty stored MAC falls back to GetMakeMacAddress; lookup by MAC takes
                // priority over host name, and cameras in manual-setting mode skip address lookup
                // entirely.
                if (cameraMacAddress.length() == 0) {
                    cameraMacAddress = caminfo.GetMakeMacAddress();
                }
                if (false == caminfo.getIsManualSettingMode()) {
                    if (cameraMacAddress.length() != 0) {
                        try {
                            // Waits at most 5 seconds for the search thread to finish so its
                            // result list is filled before lookup; an interrupt is only logged and
                            // lookup goes on.
                            CAMM.MagicalSerchThread().join(5000L);
                        } catch (InterruptedException e) {
                            Timber.w(e);
                        }
                        // Search by MAC first, then by the stored IP; a hit copies its IP and HTTP
                        // port, a miss leaves the old address in place.
                        Caminfo resMann = CAMM.FindDeviceMacAddrToMagicalList(caminfo.GetMacAddressValue());
                        if (null == resMann) {
                            resMann = CAMM.FindDeviceIPAddrToMagicalList(caminfo.GetIPAddress());
                        }
                        if (resMann != null) {
                            //見つかった
                            caminfo.SetIPAddress(resMann.GetIPAddress());
                            caminfo.SetHTTPPort(resMann.GetHTTPPort());
                        }
                    } else if (cameraHostName.length() != 0) {
                        iobbCtrl webComm = new iobbCtrl();
                        // On the host-name path, when iobbCtrl reports the port status as true,
                        // its IP and web-access port replace the camera's.
                        if (webComm.GetPortStatus(cameraHostName) == true) {
                            CAMM.GetCaminfo(index).SetIPAddress(webComm.GetIPAddress(), true);
                            CAMM.GetCaminfo(index).SetHTTPPort(webComm.GetWebAccess());
                        }
                    }
                }
                if (caminfo.IsLiveLimitEnable()) {
                    caminfo.CheckLiveLimit();
                }
                // The flag is cleared and the retry count reset at the end whether or not a new
                // address was found.
                caminfo.setIsConnectRetryNow(false);
                Timber.d("CamRetryConnectWork終了");
                cn.GetCamManager().GetCaminfo(index).resetRetryCount();
            }
            return null;
        }
    }

    /**
     * 画像の横幅、縦幅を設定する
     * @param Width 設定する画像の横幅
     * @param Height 設定する画像の縦幅
     */
    public void SetAdapterImageSize(int Width, int Height) {
        if (Width > 0) {
            ImgWidth = Width;
        }
        if (Height > 0) {
            ImgHeight = Height;
        }
    }

    /**
     * コンストラクタ
     * @params context アプリ情報
     * @params layoutResourceId 使用するレイアウトリソース
     * @params itemslist カメラのアイテムリスト
     */
    public CameraGridListAdapter(Context context, int layoutResourceId,
                                 ArrayList<CameraData> itemslist) {
        super(context, layoutResourceId, itemslist);
        this.itemslist = itemslist;
        // The context is cast to MainActivityQwatchview, so any other context type fails here; the
        // CamManager is fetched once and reused by getView.
        cn = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview) context);
        CAMM = cn.get().GetCamManager();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * カメラのイメージアイテムのリスト要素を返す。
     * @params position 表示リストの位置
     * @params convertView 再利用するビュー
     * @params parent 親ビュー
     * @return 描画されたイメージアイテムのViewを返す。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(R.layout.camera_grid_item, null);
        }
        TextView camItem = (TextView) row.findViewById(R.id.gridCamname);
        ImageView icon = (ImageView) row.findViewById(R.id.gridicon);
        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progressBarGridList);
        ImageButton btn = (ImageButton) row.findViewById(R.id.CamGridRefreshbtn);
        RelativeLayout fwUpdateLayout = (RelativeLayout) row.findViewById(R.id.FWUpdateGridLayout);
        RelativeLayout liveLimitLayout = (RelativeLayout) row.findViewById(R.id.LiveLimitGridLayout);
        RelativeLayout gridItemLayout = (RelativeLayout) row.findViewById(R.id.gridItemLayout);

        //パスワード変更
        RelativeLayout changePasswordLayout = (RelativeLayout) row.findViewById(R.id.ChangePasswordLayout);
        TextView changePasswordTextView = (TextView) row.findViewById(R.id.ChangePasswordText);
        ImageView changePasswordImageView = (ImageView) row.findViewById(R.id.ChangePasswordRefresh);
        changePasswordImageView.setOnClickListener(this);

        //カメラのIPアドレス設定
        TextView ipAddressLabel = (TextView) row.findViewById(R.id.ip_address);
        if (!DebugUtils.isReleaseBuild()) {
            ipAddressLabel.setVisibility(View.VISIBLE);
        }

        //表示するアイテムを取得
        CameraData item = itemslist.get(position);
        Caminfo caminfo = item.getCaminfo();

        // 画像およびアイテムエリアのサイズ調整
        if ((ImgWidth > 0) && (ImgHeight > 0)) {
            if (icon != null) {
                gridItemLayout.getLayoutParams().height = ImgHeight;
                gridItemLayout.getLayoutParams().width = ImgWidth;
                icon.getLayoutParams().width = ImgWidth;
                gridItemLayout.requestLayout();
                icon.requestLayout();
            }
        }

        //再接続ボタンの設定
        if (btn != null) {
            btn.setOnClickListener(this);
            // Grid positions map to CamManager indices with all even indices first, then odd ones:
            // with 5 cameras camIndex is [0,2,4,1,3], so position 3 tags index 1; position must be
            // below GetCamCnt() or the array lookup throws.
            int camCnt = CAMM.GetCamCnt();
            if (camCnt > 0) {
                int[] camIndex = new int[camCnt];
                int idx = 0;
                for (int i = 0; i < camCnt; i++) {
                    if (i % 2 == 0) {
                        camIndex[idx] = i;
                        idx++;
                    }
                }
                for (int i = 0; i < camCnt; i++) {
                    if (i % 2 == 1) {
                        camIndex[idx] = i;
                        idx++;
                    }
                }
                btn.setTag(camIndex[position]);
                changePasswordImageView.setTag(camIndex[position]);
            }
        }

        // リリースビルド以外ではIPアドレスを表示する
        if (!DebugUtils.isReleaseBuild()) {
            ipAddressLabel.setText(
                caminfo.GetIPAddress() + ":" + caminfo.GetHTTPPort() + "\n" +
                    "[" + DebugUtils.getConnectivityText(caminfo) + "]"
            );
        }

        //カメラ名設定
        camItem.setText(item.getCamName());
        camItem.setTextColor(Color.WHITE);
        camItem.setShadowLayer(1f, 2.0f, 2.0f, Color.BLACK);
        // Caption offset: with fewer than 3 cameras it comes from the width, e.g. ImgWidth 400
        // gives 400/4*3 = 300 in integer math, then 300 / 2.4 = 125; otherwise it is ImgHeight /
        // 2.4.
        if (itemslist.size() < 3) {
            camItem.setTranslationY((ImgWidth / 4 * 3) / 2.4f);
        } else {
            camItem.setTranslationY(ImgHeight / 2.4f);
        }
        camItem.setVisibility(View.VISIBLE);

        // The live-limit overlay is hidden first so a recycled row carries none over; only the
        // live-state-2 branch shows it again.
        liveLimitLayout.setVisibility(View.INVISIBLE);
        if (caminfo.getIsFWUpdate()) {
            //ファームウェアの更新中 or 更新完了
            TextView updateText = (TextView) row.findViewById(R.id.FWUpdateText);
            if (updateText != null) {
                if (cn != null) {
                    if (cn.get() != null) {
                        // Status 1, 2 and 3 pick the update text; any other value leaves whatever
                        // text the view already held.
                        switch (caminfo.getFWUpdateStatus()) {
                            case 1:
                                updateText.setText(cn.get().getString(R.string.string_now_update));
                                break;
                            case 2:
                                updateText.setText(cn.get().getString(R.string.string_now_update_work));
                                break;
                            case 3:
                                updateText.setText(cn.get().getString(R.string.string_update_reboot));
                                break;
                            default:
                        }
                    }
                }
            }
            icon.setVisibility(View.INVISIBLE);
            fwUpdateLayout.getLayoutParams().height = ImgHeight;
            fwUpdateLayout.getLayoutParams().width = ImgWidth;
            fwUpdateLayout.requestLayout();
            fwUpdateLayout.setVisibility(View.VISIBLE);
            gridItemLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            fwUpdateLayout.setVisibility(View.INVISIBLE);
            gridItemLayout.setVisibility(View.VISIBLE);
            changePasswordLayout.setVisibility(View.INVISIBLE);
            // Overlays are tested in order and only the first match applies: live state -1 shows
            // the spinner, then a needed password change, then account state 4, then live state 2.
            if (-1 == caminfo.getIsLiveLife()) {
                // ライブ状態が -1 の場合
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
            } else if (caminfo.isNeedChangePassword(false)) {
                // パスワード変更が必要な場合
                changePasswordLayout.getLayoutParams().height = ImgHeight;
                changePasswordLayout.getLayoutParams().width = ImgWidth;
                changePasswordLayout.setVisibility(View.VISIBLE);
                gridItemLayout.setVisibility(View.INVISIBLE);
                changePasswordTextView.setText(R.string.string_pls_chg_pwd_icon);
            } else if (4 ==
                caminfo.getAccountState()) {
                // アカウントの確認が必要な場合
                changePasswordLayout.getLayoutParams().height = ImgHeight;
                changePasswordLayout.getLayoutParams().width = ImgWidth;
                changePasswordLayout.setVisibility(View.VISIBLE);
                gridItemLayout.setVisibility(View.INVISIBLE);
                changePasswordTextView.setText(R.string.string_pls_confirm_account);
                item.setEnable(true);
            } else if (2 == caminfo.getIsLiveLife()) {
                // More than 5 retries on a live-limited camera drop the limit overlay and show the
                // normal cell.
                if (caminfo.getRetryCount() > 5) {
                    liveLimitLayout.setVisibility(View.INVISIBLE);
                    gridItemLayout.setVisibility(View.VISIBLE);
                } else {
                    //ライブ制限モード（状態が 2 の場合）
                    TextView limitText = (TextView) liveLimitLayout.findViewById(R.id.LiveLimitText);
                    limitText.setText(cn.get().getString(R.string.string_livelimit));
                    liveLimitLayout.getLayoutParams().height = ImgHeight;
                    liveLimitLayout.getLayoutParams().width = ImgWidth;
                    liveLimitLayout.requestLayout();
                    liveLimitLayout.setVisibility(View.VISIBLE);
                    gridItemLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                liveLimitLayout.setVisibility(View.INVISIBLE);
                gridItemLayout.setVisibility(View.VISIBLE);
            }
            Bitmap camsnap = item.GetCamSnap();
            // The snapshot shows only with a bitmap and live state 1; while no connection is
            // active it is dimmed to 0.6 with the spinner over it.
            if ((camsnap != null) && (1 == caminfo.getIsLiveLife())) {
                //ライブ状態 OK
                icon.setImageBitmap(camsnap);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setVisibility(View.VISIBLE);
                btn.setVisibility(View.INVISIBLE);
                if (caminfo.IsConnectNow()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    icon.setAlpha(1F);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    icon.setAlpha(0.6F);
                }
            } else {
                //ライブ状態 エラー
                //リトライ表示
                if ((caminfo.getRetryCount() >= 5) &&
                    (caminfo.getIsConnetctRetryNow() == false)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                }
                icon.setVisibility(View.INVISIBLE);
            }
        }

        return row;
    }

    /**
     * イベント通知ルータ
     * @params view Viewクラス
     */
    @Override
    public void onClick(View view) {
        if ((view.getId() == R.id.CamGridRefreshbtn) ||
            (view.getId() == R.id.ChangePasswordRefresh)) {
            // Both controls carry the CamManager index set in getView, not the grid position.
            final int camIndex = (int) view.getTag();
            // 対象カメラを再検索する
            if (cn != null) {
                if (cn.get() != null) {
                    // The work runs on a new thread, and cn.get() is read again inside it, after
                    // the null checks made outside.
                    new Thread(() -> {
                        final Caminfo caminfo = cn.get().GetCamManager().GetCaminfo(camIndex);
                        if (caminfo.IsLiveLimitEnable()) {
                            caminfo.CheckLiveLimit();
                        }
                        // The retry count is reset before the redraw, which with a count under 5
                        // shows the spinner instead of the retry button.
                        caminfo.resetRetryCount();
                        cn.get().RefreshLiveList();
                        // パスワードの変更が必要なカメラの場合はリフレッシュ処理をしない
                        caminfo.refreshCaminfo(!caminfo.isNeedChangePassword(false));
                    }).start();
                }
            }
        }
    }
}

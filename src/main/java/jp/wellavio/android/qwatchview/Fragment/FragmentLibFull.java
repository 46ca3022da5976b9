/*
 * Lists recorded files kept on a camera's SD card or on a NAS share, opens a picked image in a
 * WebView, plays a picked AVI through the native GL player, and hands m3u8, ts and mp4 files to
 * another fragment through the activity. Listing work runs in AsyncTasks: the background step asks
 * CamManager for a list of row maps, RefreshAdapter filters and labels them into DirData, and a
 * step posted to the UI thread sorts that same list and notifies whichever SimpleAdapter was built
 * over it. The field filepath holds the current location and drives back navigation, the title
 * text and the saved scroll positions. For NAS AVI playback a local SmbHttpServer, restarted in
 * onResume and stopped in onPause, serves the share over HTTP to the player, and a read of the AVI
 * header picks the aspect mode. Player events arrive through the GL2JNILib callbacks, and a stop
 * or most errors return the screen to the list.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.gl2jni.GL2JNILib;
import com.android.gl2jni.GL2JNIView;
import com.android.gl2jni.SmbHttpServer;

import icepick.Icepick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.NaturalOrderComparator;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.R;

import org.apache.http.client.methods.HttpGet;

import timber.log.Timber;

/**
 * Implements the list click, seek bar, button click and swipe refresh listener interfaces for its
 * own views, and the native player callback interface; it is registered as the player callback
 * each time a file is opened from the list and removed again in onDetach.
 */
public class FragmentLibFull extends Fragment implements AdapterView.OnItemClickListener, android.widget.SeekBar.OnSeekBarChangeListener, View.OnClickListener , android.widget.AdapterView.OnItemLongClickListener , SwipeRefreshLayout.OnRefreshListener, GL2JNILib.GL2JNICallback
{

	public	static 	final String TAG = "FragmentLibFull";

	/**
	 * Every extension test lowercases the file name first, so these lowercase constants match
	 * names in any letter case.
	 */
	private static final String EXT_JPG = ".jpg";
	private static final String EXT_JPEG = ".jpeg";
	private static final String EXT_BMP = ".bmp";
	private static final String EXT_M3U8 = ".m3u8";
	private static final String EXT_TS = ".ts";
	private static final String EXT_MP4 = ".mp4";
	private static final String EXT_AVI = ".avi";

	// 属性
	private static final String ATTR_LIST		= "list";		// リスト用（表示用）
	/**
	 * Keys of the row maps that CamManager returns; ATTR_LIST is written by RefreshAdapter into
	 * each row it keeps and is the only key the adapters display.
	 */
	private static final String ATTR_NAME		= "name";		// ベース名
	private static final String ATTR_INDEX		= "index";		// インデックス
	private static final String ATTR_PATH		= "path";		// 階層表示用
	/**
	 * Compared against the string "true"; any other value, including a missing one, counts as a
	 * file.
	 */
	private static final String ATTR_ISDIR		= "isdir";		// ftp:directory時のDir判定	(nas)
	/**
	 * Parsed with Long.parseLong; SD rows are multiplied by 1024 before use, NAS rows are used as
	 * given.
	 */
	private static final String ATTR_SIZE		= "size";		// ファイルサイズ (nas)

	/**
	 * Rows whose path equals this value are dropped from the list by RefreshAdapter.
	 */
	private static final String DIR_IPCAMERA_ALWAYS = "IPCamera_Always";

	//メモリ保存
	private MainActivityQwatchview cn = null;			//activite向け
	/**
	 * True from view creation and resume until onPause or onStop; IsRun returns it, and the async
	 * tasks check it before touching views.
	 */
	boolean					brun = false;	//実行中フラグ
	private CamManager		CAMM = null;			//カメラ管理

	Caminfo			cam = null;				//カメラ選択情報アクセス
	private ListView 		flist = null;		// ディレクトリ・ファイルリスト

	/**
	 * The one list that both SimpleAdapters are built over; RefreshAdapter replaces its contents
	 * rather than the reference, so the adapters stay bound to the rows shown.
	 */
	List<Map<String,String>> DirData = new ArrayList<Map<String,String>>();

	/**
	 * Keys are "pos:" or "offset:" followed by a directory ending in "/", values are the first
	 * visible row and that row's top in pixels; onClickSort clears it because the row order flips.
	 */
	HashMap<String, Integer> posMap = new HashMap<>();

	private SimpleAdapter	SDDirAdapter = null;		//SDカードディレクトリリスト
	private SimpleAdapter	NASDirAdapter = null;		//NASディレクトリリスト
	/**
	 * Recreated on every onResume and stopped in onPause; onItemClick starts one if it is null and
	 * gives it the SMB host and credentials before NAS AVI playback.
	 */
	private SmbHttpServer	server = null;			//SMBを内部Httpへ変換するサービス

	// 動画描画GLビュー
	private GL2JNIView glv = null;

	//seekbar
	private SeekBar 		skb = null;			//プレイヤーシークバー
	/**
	 * The pause button swaps between pause and play icons in onClick, and is reset to the pause
	 * icon after a seek and when video is closed.
	 */
	private ImageButton 	ibtn = null;		//一時停止ボタン
	private TextView		tv1=null;			//再生時間シークバー今の時間
	private TextView		tv2=null;			//再生時間シークバーマックス時間
	private View 			root;

	// fragmentlib
	private  android.webkit.WebView 			wvimg = null;

	// タイトルバーオブジェクト
	private Button				btBack	= null;
	private Button				btDone	= null;
	private ProgressBar			pgw = null;
	private TextView			txTitle = null;

	//シークバー位置
	int	mpos = 0;						//シークバー位置
	/**
	 * Current directory, or during NAS playback the path of the opened file; empty means the root
	 * listing.
	 */
	String			filepath = "";		//ファイル想定パスの設定

	//SDカードと、IPカメラNAS共通パラメータ
	Constsdef.SaveLocation		SaveType = Constsdef.SaveLocation.LocSDCard;

	//isSDcard状態管理 false :NAS true :SDcard
	boolean				isSdCard = false;
	/**
	 * Set while the user drags the seek bar; while set, setSeekbarPos and the time labels leave
	 * the views alone, and setSeekbarPos clears it once playback nears the chosen position.
	 */
	boolean				isSeekBarLock = false;



	/**
	 * Both are split into hours, minutes and seconds as a count of seconds before being shown.
	 */
	int		mDuration = 0;
	int		mDurationMax = 0;

	/**
	 * Passed to the player: 1 when the AVI is wider than 3:2, 2 otherwise; SetVideoSize sets 0
	 * first and replaces it only while video is shown.
	 */
	int AspectMode = 2;

	// 画面サイズ変数
	private Point DspSize;

	private	Resources res = null;

	/**
	 * HTML pages built by ShowImgFileWork for each orientation; emptied on every file click, so
	 * SetVideoSize loads nothing until the new image is ready.
	 */
	String landscaleUrl = "";
	String portraitUrl = "";

	// SD/NAS接続状態
	boolean bIsConnectedSDNAS = false;

	/**
	 * Target position of the last seek, in the same units as playfilesize; setSeekbarPos compares
	 * playback against it.
	 */
	long seekcheck = 0;
	/**
	 * Size of the playing AVI; setSeekbarPos turns per-mille progress into a position within it.
	 */
	long playfilesize = 0 ;

	String isAspectHDUrl;										//アスペクトチェック対象URL
	/**
	 * Written by the aspect-check thread: -1 when unknown or failed, 0 for not wide, 1 for wide.
	 */
	int isAspectHDResult = -1;							//アスペクトチェックスレッド結果

	/**
	 * Location and credentials the aspect check uses to reach the playing file; the SMB branch
	 * turns an empty user into "guest".
	 */
	String	m_MoviePath = "";
	String	m_MovieUser = "";
	String	m_MoviePass = "";

	private Thread	getIsAspecHDThread = null;					//アスペクトチェック用スレッド

	/**
	 * Filled by readAviHeader and read right after it by the aspect-check thread.
	 */
	long	m_aviWidth;						//AVIヘッダから取得
	long	m_aviHeight;						//AVIヘッダから取得
	long	m_aviTotalFrames;

	/**
	 * When true, setTitle hides the back button and shows getTitle() instead of the directory
	 * name.
	 */
	boolean isRootDir = true;	/* ルートディレクトリフラグ */
	/**
	 * True only between the start and stop of a touch on the seek bar, which keeps setSeekbarPos
	 * from releasing the lock mid-drag.
	 */
	boolean isStartSeek = false;
	private CamConnect		Camctrl = null;

	/**
	 * Passed to NaturalOrderComparator on every sort; onClickSort flips it.
	 */
	boolean isReverse = true;

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    // 状態の保存
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must be MainActivityQwatchview; any other activity makes this cast throw
		// ClassCastException.
		cn = (MainActivityQwatchview) context;
		res = cn.getResources();

		CAMM = cn.GetCamManager();
	}

	@Override
	public void onDetach() {
		// removeCallbackListener
		GL2JNILib.removeCallbackListener();
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.d("onCreateView");

		// 状態の復元
		Icepick.restoreInstanceState(this, savedInstanceState);

		// Set here so the listing task started in onViewCreated already passes IsRun in its
		// onPreExecute.
		brun = true;

		// Inflate the layout for this fragment
		root = inflater.inflate(R.layout.fragment_camctrl_libfull, container, false);
		root.setBackgroundColor(Color.rgb(238, 238, 238));

		return root;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// CAMM is taken in onAttach, so this depends on onAttach having run first.
		cam = CAMM.GetCurrentCaminfo();
		flist = view.findViewById(R.id.FileListView);
		glv = view.findViewById(R.id.GL2ViewLib);
		pgw = view.findViewById(R.id.Fragmentlibfull_pgwait);

		// タイトルバーを置く
		this.btBack = view.findViewById(R.id.Fragmentlibfull_backbtn);
		btDone = view.findViewById(R.id.Fragmentlibfull_donebtn);
		txTitle = view.findViewById(R.id.Fragmentlibfull_titletext);
		if (btBack != null && btDone != null && txTitle != null) {
			this.btBack.setOnClickListener(this);
			btDone.setOnClickListener(this);
			this.setTitleOnUiThread(this.getTitle());
			// The first listing is the root, so there is nothing to go back to yet.
			this.btBack.setVisibility(View.INVISIBLE);
			TitleViewFit();
		}

		//シークバー表示
		ibtn = view.findViewById(R.id.Fragmentlibfull_pausebtn);		//一時停止ボタン
		ibtn.setVisibility(View.INVISIBLE);
		ibtn.setOnClickListener(this);
		ibtn.setImageResource(android.R.drawable.ic_media_pause);

		skb = view.findViewById(R.id.seekBar1);				//seek再生具合
		tv1 = view.findViewById(R.id.textView_TimeNow);			//再生時間シークバー今の時間
		tv1.setTextColor(0xffffffff);
		tv1.setShadowLayer(1.0f, 2.0f, 2.0f, 0xff000000);
		tv1.setVisibility(View.INVISIBLE);

		tv2 = view.findViewById(R.id.textView_TimeMax);		//再生時間シークバーマックス時間
		tv2.setTextColor(0xffffffff);
		tv2.setShadowLayer(1.0f, 2.0f, 2.0f, 0xff000000);
		tv2.setVisibility(View.INVISIBLE);

		skb.setOnSeekBarChangeListener(this);
		// Progress is kept per mille: setSeekbarPos and onStopTrackingTouch both scale by 1000.
		skb.setMax(1000);
		skb.setProgress(0);
		skb.setVisibility(View.INVISIBLE);

		if(glv != null) {
			glv.setVisibility(View.INVISIBLE);
			glv.setBackColorView((byte) 0x00, (byte) 0x00, (byte) 0x00);

		}

		// DspSize stays null when the reported size is not positive; AVI playback and onResume
		// read DspSize.x and DspSize.y.
		Point t = DisplayUtils.GetDspSize(cn, false);
		if ( t.x > 0 && t.y > 0) {
			DspSize = t;
		}


		wvimg = view.findViewById(R.id.webViewImage);
		wvimg.setVisibility(View.INVISIBLE);
		wvimg.getSettings().setJavaScriptEnabled(true);
		wvimg.getSettings().setLoadWithOverviewMode(true);
		wvimg.getSettings().setUseWideViewPort(true);
		wvimg.getSettings().setBuiltInZoomControls(true);
		wvimg.getSettings().setSupportZoom(true);

		// 細かな場所判定
		SaveType = cam.GetSaveLocation();
		// SaveType picks the listing path, isSdCard the URL builder: a Samba-capable NAS model
		// gets LocSDCard yet keeps isSdCard false, so its files are listed like SD files but
		// reached through GetNasViaCamURL.
		if(SaveType == Constsdef.SaveLocation.LocNAS) {
			isSdCard = false;

			// Samba対応機種はSDカードと同じ経路で扱う
			if (CamModelUtils.supportCamSamba(cam)) {
				SaveType = Constsdef.SaveLocation.LocSDCard;
			}
		} else {
			isSdCard = true;
		}

		//初回ディレクトリ表示
		if(SaveType == Constsdef.SaveLocation.LocSDCard)
		{
			// True tells the task to skip the NAS check and attach SDDirAdapter; Samba-capable NAS
			// models take this branch as well.
			new GetSDNASGetDirFileWork(pgw).execute(true);
		}
		else
		{
			// NASへ再接続
			cam.refreshNAS();
			// The task's IsNAS check calls refreshNAS again before comparing addresses.
			new GetSDNASGetDirFileWork(pgw).execute(false);
		}

		// Now find the SwipeRefreshLayout to setup
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

	}

	private SwipeRefreshLayout	mSwipeRefreshLayout;

	@Override
	public void onStart()
	{
		brun = true;
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		brun = true;
		if(cn != null) {

			cn.updateOptionsMenuOnUiThread();

			//フルスクリーン処理
			if (DisplayUtils.isLandscape(cn)) {
				// Posted so the size is read after resume; orientation is checked again inside in
				// case it changed before the runnable ran. In portrait the height is 3/4 of the
				// width, e.g. 1080 gives 1080 / 4 * 3 = 810.
				Utils.postToUiThread(()->{
					DspSize = DisplayUtils.GetDspSize(cn, false);
					if (DisplayUtils.isLandscape(cn)) {
						SetVideoSize(DspSize.x, DspSize.y);
					} else {
						SetVideoSize(DspSize.x, DspSize.x / 4 * 3);
					}
				});
			}

		}

		// An earlier server is stopped before a new one is made on the same port; if creation
		// throws, server stays null and onItemClick tries again before NAS playback.
		if(server !=null)
		{
			server.stop();
			server = null;
		}
		try {
			server = new SmbHttpServer(SmbHttpServer.port());
		} catch (IOException e) {
			Timber.w(e);
			server = null;
		}
	}

	@Override public void onPause() {
		brun = false;
		super.onPause();

		// Leaving while a video is shown stops playback and puts the list back, so a later resume
		// starts from the list.
		if(isVideoPlayerNow()) {
			GoBackVideo();
		}

		// プレイヤーサービス止める
		if (server != null) {
			((SmbHttpServer) server).stop();
			server = null;
		}

	}
	@Override public void onStop() {
		brun = false;
		super.onStop();
		if(cn!=null) {
			// Leaving the screen always brings the action bar back if it is hidden.
			if (!cn.getSupportActionBar().isShowing()) {
				cn.getSupportActionBar().show();
			}
		}
		stopPlayer();
	}

	// ソートをクリック
	public void onClickSort()
	{
		// Saved scroll positions are dropped because reversing the order makes them point at other
		// rows.
		posMap.clear();

		isReverse = !isReverse;

		notifyDirList();
	}

	/**
	 * Returns false only when both addresses are set and their first or second dotted parts
	 * differ, ignoring case: x.y.1.5 and x.y.2.9 pass, x.y.1.5 and x.z.1.9 fail. An empty address
	 * or one with fewer than two dots passes.
	 */
	@SuppressWarnings("deprecation")
	private boolean IsNAS()
	{
		// またNAS接続状態になっているか
		cam.refreshNAS();

		// NASの場合、ルータのIPが正しいか。間違ってたら接続不能か、そのIPに飛ばされるため同じか判定をする。
		boolean bresult = true;

		String smbskip = cam.GetIPAddress();
		String smbtarget = cam.GetSMBServerAddr();
		if ( (smbskip.length() != 0) && (smbtarget.length() != 0) ) {

			int i1 = smbskip.indexOf(".");
			int i2 = smbtarget.indexOf(".");

			int j1 = smbskip.indexOf(".", i1 + 1);
			int j2 = smbtarget.indexOf(".", i2 + 1);
			// At least two dots are needed in each address to cut out the first two parts;
			// otherwise the check gives up and passes.
			if ( (i1 < 0) || (i2 < 0) || (j1 < 0) || (j2 < 0) ) return bresult;

			// abc.def.g?.???
			// xyz.uvw.r?.???
			// abc = xyz

			if ( (smbskip.subSequence(0, i1).toString().equalsIgnoreCase(smbtarget.subSequence(0, i2).toString()) == false) ) {
				bresult = false;
				Timber.i("set smbSkip true");
			}

			if ( (smbskip.subSequence(i1+1, j1).toString().equalsIgnoreCase(smbtarget.subSequence(i2+1, j2).toString()) == false) ) {
				bresult = false;
				Timber.i("set smbSkip true");
			}
		}

		return bresult;
	}

	//filesystemセット
	public void SetLocationType(Constsdef.SaveLocation type)
	{
		SaveType = type;
	}

	//Actionbarに利用
	public String getTitle() {
		// For NAS the title is the SMB folder, or the share path when no folder is set; for SD it
		// is a string resource, and "" before onAttach has set res.
		String title = "";
		if (cam.GetSaveLocation() == Constsdef.SaveLocation.LocNAS) {

			title = cam.GetSMBFolder();
			if (title.length() == 0) {
				title = cam.GetSMBPath();
			}

		} else if (cam.GetSaveLocation() == Constsdef.SaveLocation.LocSDCard) {
			if (res == null) {
				return "";
			}
			title = res.getString(R.string.string_sdcard);
		}
		return title;
	}

	// ListAdapter用
	public void InitLayoutLib()
	{
		//リストのタッチイベントを設定
		if (flist != null)
			flist.setOnItemClickListener(this);

		List<Map<String,String>> d = null;
		if(SaveType == Constsdef.SaveLocation.LocSDCard) {
			d = CAMM.CtrlCamCurrentGetSDFileList("/", isSdCard);

			if(d != null){

				RefreshAdapter(d);

				// The adapter is built once; later calls only refill DirData, and notifyDirList
				// keeps the sort order.
				if (SDDirAdapter == null) {

					if(getActivity()!=null) {

						Collections.sort(DirData, new NaturalOrderComparator(isReverse));
						SDDirAdapter = new SimpleAdapter(
								cn,                //コンテキスト
								DirData,            //List<Map<String, String>>
								android.R.layout.simple_list_item_1, //1行分のレイアウトリソース
								new String[]{ATTR_LIST},     //Mapのキー値の文字列リスト
								new int[]{android.R.id.text1}       //MapのキーリストのViewIDリスト
						);
					}
				}
			}else{

				//SDCard未接続
				SDDirAdapter = null;
			}
		}
		else if(SaveType == Constsdef.SaveLocation.LocNAS)
		{

			//ルートディレクトリ
			//smb://の作成
			String uri = cam.GetSMBPath() + "/";
			if(cam.GetSMBFolder().length()!= 0){
				uri += cam.GetSMBFolder() + "/";
			}
			d = CAMM.CtrlCamCurrentGetNASFileList("smb://" + cam.GetSMBServerAddr() + "/" + uri);
			if(d != null){
				RefreshAdapter(d);
				if (NASDirAdapter == null) {

					if(getActivity()!=null) {

						Collections.sort(DirData, new NaturalOrderComparator(isReverse));
						NASDirAdapter = new SimpleAdapter(
								cn,                //コンテキスト
								DirData,            //List<Map<String, String>>
								android.R.layout.simple_list_item_1, //1行分のレイアウトリソース
								new String[]{ATTR_LIST},     //Mapのキー値の文字列リスト
								new int[]{android.R.id.text1}       //MapのキーリストのViewIDリスト
						);
					}
				}
			}else{
				//接続できない場合
				NASDirAdapter = null;
			}
		}
	}

	//データ受け渡し変換
	public void RefreshAdapter(List<Map<String,String>> data)
	{
		// A null listing only marks the source as disconnected and leaves DirData and the adapters
		// as they were.
		if(data != null)
		{
			// DirData is cleared and refilled in place because both adapters were built on this
			// same list object. The refill runs on the UI thread, where the list view reads it. The
			// source maps are also changed: ATTR_LIST is written into them.
			List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
			bIsConnectedSDNAS = true;
			for(int i=0;i<data.size(); ++i){


				String path = (String) data.get(i).get(ATTR_PATH);
				String name = (String) data.get(i).get(ATTR_NAME);
				boolean isdir = ("true".equals(data.get(i).get(ATTR_ISDIR)));

				// Rows without a name and hidden names starting with "." are skipped.
				if ( (name == null) || (name.isEmpty() == true) ||(name.startsWith(".") == true) ) continue;

				String nemLower = name.toLowerCase();
				// Only directories and jpg, jpeg, bmp, mp4, avi and m3u8 files are kept.
				if((isdir)
						|| (nemLower.endsWith(EXT_JPG))
						|| (nemLower.endsWith(EXT_JPEG))
						|| (nemLower.endsWith(EXT_BMP))
						|| (nemLower.endsWith(EXT_MP4))
						|| (nemLower.endsWith(EXT_AVI))
						|| (nemLower.endsWith(EXT_M3U8)))
				{
					// ディレクトリは/を追加、ファイルは拡張子を除く
					if(!DIR_IPCAMERA_ALWAYS.equals(path)){
						// Files lose everything from their last dot, so "a.b.avi" shows as "a.b";
						// directories keep their name with "/" added.
						if(!isdir)
							data.get(i).put(ATTR_LIST, name.replaceAll("^(.*)\\..*$", "$1") + ((!isdir) ? "" : "/"));
						else
							data.get(i).put(ATTR_LIST, name + ((!isdir) ? "" : "/"));
						rows.add(data.get(i));
					}
				}
			}
			FutureTask<Void> refill = new FutureTask<Void>(() -> { DirData.clear(); DirData.addAll(rows); }, null);
			Utils.runOnUiThread(refill);
			try {
				// Waits for the refill to run so the sort and notify below see the new rows; an
				// interrupt or failure is only logged.
				refill.get();
			} catch (InterruptedException | ExecutionException e) {
				Timber.w(e);
			}
			notifyDirList();
		}
		else
		{
			// 未接続
			bIsConnectedSDNAS = false;
		}
	}

	/**
	 * リストの位置を設定する
	 */
	private void restoreListPosition()
	{
		// Nothing to restore before any position has been saved, or after onClickSort has cleared
		// them.
		if (flist == null || posMap  == null || posMap.isEmpty()) {
			return;
		}
		String dir = filepath;
		if(dir != null) {
			final String key = "restorePosition key:" + dir;
			Timber.d(key);
			if (dir != null) {
				if (!dir.endsWith("/")) {
					dir += "/";
				}
				int pos = 0, offset = 0;
				try {
					// A missing key makes the Integer unboxing throw, which is swallowed, so an
					// unsaved position or offset falls back to 0.
					pos = posMap.get("pos:" + dir);
					offset = posMap.get("offset:" + dir);
					Timber.d("restorePosition key:" + dir + ", pos:" + pos);
				}catch(Exception e)
				{

				}
				flist.setSelectionFromTop(pos, offset);
			}
		}
	}

	/**
	 * Picks the adapter for SaveType; the sort and notify are posted to the UI thread because
	 * callers include background tasks.
	 */
	private void notifyDirList() {
		if (SaveType == Constsdef.SaveLocation.LocSDCard) {
			notifySdDir();
		}
		else  if (SaveType == Constsdef.SaveLocation.LocNAS) {
			notifyNasDir();
		}
	}

	//表示更新
	private void notifySdDir()
	{
		if(SDDirAdapter != null) {

			Utils.postToUiThread(()->{
				Collections.sort(DirData, new NaturalOrderComparator(isReverse));
				SDDirAdapter.notifyDataSetChanged();
				restoreListPosition();
			});

		}
	}
	private void notifyNasDir()
	{
		if(NASDirAdapter != null) {

			Utils.postToUiThread(()->{
				Collections.sort(DirData, new NaturalOrderComparator(isReverse));
				NASDirAdapter.notifyDataSetChanged();
				restoreListPosition();
			});
		}
	}



	// Title view用
	private void setTitleOnUiThread(String title)
	{
		// Slashes are stripped, so "/sub" from a directory path shows as "sub".
		Utils.postToUiThread(()-> setTitle(title.replace("/","")));
	}

	private void setTitle(String title)
	{
		if ( title == null ) return;

		// At the root the argument is ignored and the location title from getTitle is shown.
		if ( isRootDir == true ) {
			btBack.setVisibility(android.view.View.INVISIBLE);

			txTitle.setText(getTitle());
		}
				else {
			btBack.setVisibility(android.view.View.VISIBLE);

			txTitle.setText(title);
		}
		if(cn != null) cn.invalidateOptionsMenu();
	}

	private void TitleViewFit()
	{
		Utils.postToUiThread(() -> {
			if ((cn != null) && (txTitle != null) && (btBack != null) && (btDone != null)) {
				Point p = DisplayUtils.GetDspSize(cn, false);
				// The title takes two thirds of the display width, e.g. 1080 / 1.5 = 720 pixels.
				txTitle.getLayoutParams().width = (int) ((float) p.x / 1.5f);
				txTitle.requestLayout();
			}
		});
	}

	//プレイヤーの現状態
	public boolean isPlayerNow()	{
		return isImagePlayerNow() || isVideoPlayerNow();
	}

	public boolean isImagePlayerNow()	{
		return wvimg != null && wvimg.getVisibility() == View.VISIBLE;
	}

	public boolean isVideoPlayerNow()	{
		return glv != null &&	glv.getVisibility() == View.VISIBLE;
	}

	/**
	 * Converts per-mille progress to a file position: with playfilesize 2000000 and playerpos 250,
	 * setseek is 500000.
	 */
	public void setSeekbarPos(int playerpos){

		// 1000分率からファイル位置へ換算
		long setseek = (long) (playfilesize / 1000.0 * playerpos);

		// posを見て一定範囲内にSeek値があれば、シーク処理中とする
		if ( (isSeekBarLock == true) && (isStartSeek == false) ) {
			// After a drag ends, the lock lifts once the player's position falls within 500000
			// either side of seekcheck, so the bar stops jumping back to the old position.
			if ((seekcheck + 500000 >= setseek) && (seekcheck - 500000 <= setseek)) {
				isSeekBarLock = false;//シークバータッチ;
			}
		}

		mpos =playerpos;
		Utils.postToUiThread(() -> {
			if(isSeekBarLock == false){
				if(skb!=null)
					skb.setProgress(mpos);
				}
		});

	}

	/**
	 * Shown as hh:mm:ss: 3725 gives hour 1, min (3725 - 3600) / 60 = 2, sec 5, so "01:02:05".
	 */
	public void setTextViewDuration(int duration) {
		mDuration = duration;
		Utils.postToUiThread(()-> {
			if((isSeekBarLock == false)) {
				if ((tv1 != null)) {
						int	hour,min,sec;
						hour = 0;
						min = 0;
						sec = 0;

						hour = mDuration / 3600;
						min = (mDuration - (3600 * hour)) / 60;
						sec = mDuration - (3600 * hour) - (60 * min) ;
						tv1.setText(String.format("%02d:%02d:%02d", hour, min, sec));
				}
			}
		});
	}

	public void setTextViewDurationMax(int  duration) {
		mDurationMax = duration;
		Utils.postToUiThread(()-> {
			if((isSeekBarLock == false)) {
				if ((tv2!= null)) {
					int	hour,min,sec;
					hour = 0;
					min = 0;
					sec = 0;

					hour = mDurationMax / 3600;
					min = (mDurationMax - (3600 * hour)) / 60;
					sec = mDurationMax - (3600 * hour) - (60 * min) ;
					tv2.setText(String.format("%02d:%02d:%02d", hour, min, sec));
				}
			}
		});
	}


	// 動画から戻る
	private boolean GoBackVideo() {

		// Stops only when the player reports status 1 or 2; status 2 is the paused state per
		// onClick, so the icon is reset for the next playback.
		if ((GL2JNILib.getPlayerStatus() == 1) || (GL2JNILib.getPlayerStatus() == 2)) {
			if (GL2JNILib.getPlayerStatus() == 2) {
				if (ibtn != null)
					ibtn.setImageResource(android.R.drawable.ic_media_pause);
			}
			stopPlayer();
		}

		skb.setVisibility(View.INVISIBLE);

		glv.setVisibility(View.INVISIBLE);

		ibtn.setVisibility(View.INVISIBLE);

		tv1.setVisibility(View.INVISIBLE);

		tv2.setVisibility(View.INVISIBLE);

		flist.setVisibility(View.VISIBLE);

		//ファイルリストの表示
		String dir = "";
		if (SaveType == Constsdef.SaveLocation.LocNAS)
		{
			if (filepath.toLowerCase().endsWith(EXT_AVI ) ) {
				dir = filepath.substring(0, filepath.lastIndexOf("/"));
				filepath = dir + "/";
			}
		}
		else if (SaveType == Constsdef.SaveLocation.LocSDCard)
			dir = filepath;


		if (dir.lastIndexOf("/") != -1) {
			setTitleOnUiThread(dir.substring(dir.lastIndexOf("/"), dir.length()));
		} else {
			setTitleOnUiThread(dir);
		}

		return true;
	}

	// 画像から戻る
	private boolean GoBackImg() {
		// Mirrors GoBackVideo for images: hides the WebView, shows the list and trims a NAS image
		// path back to its directory.
		wvimg.setVisibility(View.INVISIBLE);

		flist.setVisibility(View.VISIBLE);

		//ファイルリストの表示
		String dir = "";
		if (SaveType == Constsdef.SaveLocation.LocNAS)
		{
			String lc = filepath.toLowerCase();
			if ( (lc.endsWith(EXT_JPG)) || (lc.endsWith(EXT_JPEG)) || (lc.endsWith(EXT_BMP))){
				dir = filepath.substring(0, filepath.lastIndexOf("/"));
				filepath = dir + "/";
			}
		}
		else if (SaveType == Constsdef.SaveLocation.LocSDCard)
			dir = filepath;

		if (dir.lastIndexOf("/") != -1) {
			setTitleOnUiThread(dir.substring(dir.lastIndexOf("/"), dir.length()));
		} else {
			setTitleOnUiThread(dir);
		}

		return true;
	}

	public  void GoBack() {

		// Runs off the UI thread because leaving a directory fetches a new listing.
		new GoBackWork(pgw).execute();
	}


	//一つ上のディレクトリへ戻る
	private boolean GoBackDir() {

		// An empty filepath means the root, so false makes GoBackWork pop the fragment.
		if (filepath.length() <= 0)
			return false;

		//ファイルリストの表示
		String dir = "";
		if (SaveType == Constsdef.SaveLocation.LocNAS)
		{
			dir = filepath.substring(0, filepath.lastIndexOf("/"));

			String root1 = "smb://" + cam.GetSMBServerAddr() + "/" + cam.GetSMBPath();
			String root2 = "smb://" + cam.GetSMBServerAddr() + "/" + cam.GetSMBPath() + "/" + cam.GetSMBFolder();

			if ( (filepath.equals(root1)) || (filepath.equals(root2)) ) {
				return false;
			}
		}
		else if (SaveType == Constsdef.SaveLocation.LocSDCard)
			dir = filepath;

		if (dir.lastIndexOf("/") != -1) {
			setTitleOnUiThread(dir.substring(dir.lastIndexOf("/") + 0, dir.length()));
		} else {
			setTitleOnUiThread(dir);
		}

		// For SD, dir is the full filepath and BackDir cuts it at its last "/".
		return BackDir(SaveType, dir);
	}

	/**
	 * Runs on a background thread from NextDirWork, or from GetSDNASGetDirFileWork with isRoot
	 * true so isRootDir is not cleared.
	 */
	public void NextDir(Constsdef.SaveLocation type, String dir, boolean isRoot)
	{
		if ( isRoot == false )
			isRootDir = false;

		List<Map<String,String>> d = null;

		if (type == Constsdef.SaveLocation.LocSDCard)
			d = CAMM.CtrlCamCurrentGetSDFileList(dir, isSdCard);
		else if (type == Constsdef.SaveLocation.LocNAS)
			d = CAMM.CtrlCamCurrentGetNASFileList(dir);

		if (dir.lastIndexOf("/") != -1) {

			//　smb://~　や　/~ の表記に対応
			if(dir.endsWith("/"))
				dir = dir.substring(0, dir.lastIndexOf("/"));

			if (dir.lastIndexOf("/") != -1) {
				setTitleOnUiThread(dir.substring(dir.lastIndexOf("/"), dir.length()));
			} else {
				setTitleOnUiThread(dir);
			}

		} else {
			setTitleOnUiThread(dir);
		}

		RefreshAdapter(d);
	}

	/**
	 * Same as NextDir without touching isRootDir, for reloading the current directory; a dir with
	 * no "/" leaves the title alone.
	 */
	public void UpdateDir(Constsdef.SaveLocation type, String dir)
	{

		List<Map<String,String>> d = null;

		//ファイルの取得
		if (type == Constsdef.SaveLocation.LocSDCard) {
			d = CAMM.CtrlCamCurrentGetSDFileList(dir, isSdCard);
		} else  if (type == Constsdef.SaveLocation.LocNAS) {
			d = CAMM.CtrlCamCurrentGetNASFileList(dir);
		}

		if (dir.lastIndexOf("/") != -1) {

			//　smb://~　や　/~ の表記に対応
			if(dir.endsWith("/"))
				dir = dir.substring(0, dir.lastIndexOf("/"));

			if (dir.lastIndexOf("/") != -1) {
				setTitleOnUiThread(dir.substring(dir.lastIndexOf("/"), dir.length()));
			} else {
				setTitleOnUiThread(dir);
			}
		}

		RefreshAdapter(d);
	}

	/**
	 * Blocks the caller up to five seconds; the URL is stored in a field the thread reads, and the
	 * result is read from isAspectHDResult once the wait ends.
	 */
	public int getIsAspecHD(String url)
	{

		getIsAspecHDThread = new Thread(
				() ->{

					// An unset or empty URL gives -1 straight away.
					if(isAspectHDUrl == null) {
						isAspectHDResult = -1;
						return ;
					}

					if(isAspectHDUrl.length() == 0) {
						isAspectHDResult = -1;
						return ;
					}

					if(isAspectHDUrl.startsWith("smb:")){
						Timber.i("getIsAspecHD smb:");

						InputStream aviheaderStream;
					try {
						// An empty user is replaced by "guest" for the SMB login.
						if ( m_MovieUser.length() == 0 ) m_MovieUser = "guest";
						//NAS用動画ストリーム取得
						NtlmPasswordAuthentication auth =  new NtlmPasswordAuthentication("",m_MovieUser,m_MoviePass);
				 		//smbpath includes smb://

						SmbFile sFile = new SmbFile(isAspectHDUrl, auth);
						sFile.setReadTimeout( 5000000 );
						aviheaderStream = new SmbFileInputStream(sFile);
					} catch (SmbException e) {
						Timber.w(e);
						Timber.i("getIsAspecHD smb:SmbException");
						isAspectHDResult = -1;
						return ;
					} catch (UnknownHostException e) {
						Timber.w(e);
						Timber.i("getIsAspecHD smb:UnknownHostException");
						isAspectHDResult = -1;
						return ;
					} catch (MalformedURLException e) {
						Timber.w(e);
						Timber.i("getIsAspecHD smb:MalformedURLException");
						isAspectHDResult = -1;
						return ;
					}

					// ヘッダ解析
					//   ヘッダ　0-71(まで解析
					//   音声無しのTotalFram部を含める
					//     if (cmp(RIFF,AVI,LIST,hdrl,avih,00 00 A7 00,size,width,height))
					if (readAviHeader(aviheaderStream) == -1) {
						Timber.i("getIsAspecHD smb:readAviHeader == -1");
						try {
							aviheaderStream.close();
						} catch (IOException e) {
							Timber.w(e);
						}
						isAspectHDResult = -1;
						return ;
					}

						Timber.i("getIsAspecHD smb:readAviHeader m_aviWidth:" + m_aviWidth + " m_aviHeight:" + m_aviHeight);


						// Zero width or height gives -1 and avoids dividing by zero in the ratio
						// below.
						if (m_aviWidth == 0) {
							try { aviheaderStream.close(); } catch (IOException e) { Timber.w(e); }
							isAspectHDResult = -1;
							return ;
						}

						if (m_aviHeight == 0) {
							try { aviheaderStream.close(); } catch (IOException e) { Timber.w(e); }
							isAspectHDResult = -1;
							return ;
						}

					//   横幅/高さが1.5より大きければHD
						if ( (double) ((double) m_aviWidth / (double) m_aviHeight) > 1.5)
						{
							// Width over height above 1.5 counts as wide: 1280x720 gives about
							// 1.78, so 1; 640x480 gives about 1.33 and an exact 3:2 gives 1.5,
							// both 0.
							isAspectHDResult = 1;
						}
						else {
							isAspectHDResult = 0;
						}
					try {
						aviheaderStream.close();
					} catch (IOException e) {
						Timber.w(e);
						isAspectHDResult = -1;
						return ;
					}
				}
				else if(isAspectHDUrl.startsWith("http:")) {
						// The HTTP branch fetches through CamConnect, which is made on first use
						// and shared with ShowImgFileWork.
						if (Camctrl == null) {
							Camctrl = new CamConnect();
						}
						if (cn == null) {
							return ;
						}
						HttpGet httpGet = new HttpGet(isAspectHDUrl);
						// Asks for bytes 0 to 2048; only a 206 partial response is accepted, so a
						// server answering 200 with the whole file gives -1.
						httpGet.addHeader("range", "bytes=0-2048");

						if ((Camctrl.get(httpGet, m_MovieUser, m_MoviePass, cn, 10000) != 206)) {
							isAspectHDResult = -1;
							return ;
						}

						try {
							InputStream aviheaderStream = new ByteArrayInputStream(Camctrl.getDataBytes());

							// ヘッダ解析
							//   ヘッダ　0-71(まで解析
							//   音声無しのTotalFram部を含める
							//     if (cmp(RIFF,AVI,LIST,hdrl,avih,00 00 A7 00,size,width,height))
							if (readAviHeader(aviheaderStream) == -1) {
								Timber.i("getIsAspecHD http:readAviHeader == -1");
								try {
									aviheaderStream.close();
								} catch (IOException e) {
									Timber.w(e);
									return;
								}
								isAspectHDResult = -1;
								return ;
							}

							Timber.i("getIsAspecHD http:readAviHeader m_aviWidth:" + m_aviWidth + " m_aviHeight:" + m_aviHeight);
							if (m_aviWidth == 0) {
								isAspectHDResult = -1;
								return ;
							}

							if (m_aviHeight == 0) {
								isAspectHDResult = -1;
								return ;
							}

							//   横幅/高さが1.5より大きければHD
							if ((double) ((double) m_aviWidth / (double) m_aviHeight) > 1.5) {
								isAspectHDResult = 1;
							} else {
								isAspectHDResult = 0;
							}

							try {
								aviheaderStream.close();
							} catch (IOException e) {
								Timber.w(e);
								isAspectHDResult = -1;
								return ;
							}
					} catch (Exception e) {
						// Any exception while parsing the downloaded bytes gives -1.
						isAspectHDResult = -1;
						return ;
					}
				} else {
					// Any other scheme, for example https, gives -1.
					isAspectHDResult = -1;
					return ;
				}
			});            //縦横チェックスレッド

		isAspectHDUrl = url;
		getIsAspecHDThread.start();

		try {
			// The thread is not stopped on timeout; it may still write the shared fields after
			// this method has returned.
			getIsAspecHDThread.join(5000);			// 5s max wait
		} catch (InterruptedException e) {
		}

		return isAspectHDResult;	//返却値。
	}


	//avi header read
	public int readAviHeader(InputStream aviheaderStream)
	{

	    byte[]   	buffer;		//バッファ
	    char[]		cbuf = new char[5];

		int 	rsize = 128;
		buffer = new byte[rsize];

		try {
			aviheaderStream.read(buffer, 0, rsize);

			cbuf[0] = (char) buffer[0];
			cbuf[1] = (char) buffer[1];
			cbuf[2] = (char) buffer[2];
			cbuf[3] = (char) buffer[3];
			cbuf[4] = 0;

			// Each byte is cast straight to a char, which gives the expected letters for ASCII
			// tags.
			String s = String.format("%c%c%c%c", cbuf[0], cbuf[1], cbuf[2], cbuf[3]);

			// RIFF
			if (s.equalsIgnoreCase("RIFF"))
			{
				cbuf[0] = (char) buffer[8];
				cbuf[1] = (char) buffer[9];
				cbuf[2] = (char) buffer[10];
				cbuf[3] = (char) buffer[11];
				cbuf[4] = 0;

				s = String.format("%c%c%c%c", cbuf[0], cbuf[1], cbuf[2], cbuf[3]);

				// AVI
				if (s.equalsIgnoreCase("AVI "))
				{
					cbuf[0] = (char) buffer[12];
					cbuf[1] = (char) buffer[13];
					cbuf[2] = (char) buffer[14];
					cbuf[3] = (char) buffer[15];
					cbuf[4] = 0;


					s = String.format("%c%c%c%c", cbuf[0], cbuf[1], cbuf[2], cbuf[3]);

					// LIST
					if (s.equalsIgnoreCase("LIST"))
					{
						cbuf[0] = (char) buffer[20];
						cbuf[1] = (char) buffer[21];
						cbuf[2] = (char) buffer[22];
						cbuf[3] = (char) buffer[23];
						cbuf[4] = 0;

						s = String.format("%c%c%c%c", cbuf[0], cbuf[1], cbuf[2], cbuf[3]);

						// hdrl
						if (s.equalsIgnoreCase("hdrl"))
						{
							cbuf[0] = (char) buffer[24];
							cbuf[1] = (char) buffer[25];
							cbuf[2] = (char) buffer[26];
							cbuf[3] = (char) buffer[27];
							cbuf[4] = 0;

							s = String.format("%c%c%c%c", cbuf[0], cbuf[1], cbuf[2], cbuf[3]);
							Timber.i("readAviHeader avih:" + s);

							// avih
							if (s.equalsIgnoreCase("avih"))
							{
								// Little-endian 32-bit values: frames from bytes 48 to 51, width
								// from 64 to 67 and height from 68 to 71. Width bytes 0x80, 0x02,
								// 0, 0 give 128 + 2 * 256 = 640.
								m_aviTotalFrames = ((long)(buffer[51]&0xff) * 16777216) + ((long)(buffer[50]&0xff) * 65536) + ((long)(buffer[49]&0xff) * 256) + ((long)(buffer[48]&0xff));
								Timber.i("readAviHeader TotalFrames:" + m_aviTotalFrames);

								// avihのオフセット（リトルエンディアン）
								// 48-51 total frames
								// 64-67 width
								// 68-71 height
							m_aviWidth = ((long)(buffer[67]&0xff) * 16777216) + ((long)(buffer[66]&0xff) * 65536) + ((long)(buffer[65]&0xff) * 256) + ((long)(buffer[64]&0xff));
							Timber.i("readAviHeader width:" + m_aviWidth);

							m_aviHeight = ((long)(buffer[71]&0xff) * 16777216) + ((long)(buffer[70]&0xff) * 65536) + ((long)(buffer[69]&0xff) * 256) + ((long)(buffer[68]&0xff));
							Timber.i("readAviHeader height:" + m_aviHeight);

							} else {
								return -1;
							}

						} else {
							return -1;
						}
					} else {
						return -1;
					}
				} else {
					return -1;
				}
			}else {
				return -1;
			}

		} catch (IOException e) {
			Timber.i("readAviHeader: IOException read");
			return -1;
		}

	    return 0;
	}

	//return false if need finish this fragment
	public boolean BackDir(Constsdef.SaveLocation type, String dir)
	{
		List<Map<String,String>> d = null;

		if (type == Constsdef.SaveLocation.LocSDCard)
		{
			//ファイルリストの表示

			int len = dir.lastIndexOf("/");

			if(len==-1)
			{
				if(dir.length()>0)
				{

					isRootDir = true;

					InitLayoutLib();

					// Clearing filepath marks the root, so the next back press finds it empty and
					// pops the fragment.
					filepath = "";			// sdcard save path
					m_MoviePath = "";		// 動画ファイルパス
					m_MovieUser = "";		// 動画パスユーザ名
					m_MoviePass = "";		// 動画パスパスワード


					setTitleOnUiThread(getTitle());

					notifySdDir();
					return true;
				}
				return false;
			}

			filepath = dir.substring(0, len);

			//ファイルの取得

			if (type == Constsdef.SaveLocation.LocSDCard)
				d = CAMM.CtrlCamCurrentGetSDFileList(filepath, isSdCard);

			if (filepath.lastIndexOf("/") != -1) {
				setTitleOnUiThread(filepath.substring(filepath.lastIndexOf("/"), filepath.length()));
			} else {
				setTitleOnUiThread(filepath);
			}

			RefreshAdapter(d);
			return true;

		} else if (type == Constsdef.SaveLocation.LocNAS) {
			if (dir.length() <= 0)
				return false;

			String root1 = "smb://" + cam.GetSMBServerAddr() + "/" + cam.GetSMBPath();
			String root2 = "smb://" + cam.GetSMBServerAddr() + "/" + cam.GetSMBPath() + "/" + cam.GetSMBFolder();

			//各ディレクトリプレイヤーファイルリスト一つ前へもどす
			String nextdir = dir.substring(0, dir.lastIndexOf("/"));

			Timber.i("root判定:" + root1 + "  :" + nextdir);
			// Once the parent is a root, it is listed and then filepath is cleared, so the next
			// back press pops the fragment.
			if ((nextdir.equals(root1)) || (nextdir.equals(root2))) {

				isRootDir = true;

				filepath = dir.substring(0, dir.lastIndexOf("/"));

				//ファイルの取得
				d = CAMM.CtrlCamCurrentGetNASFileList(filepath + "/");

				if (filepath.lastIndexOf("/") != -1) {
					setTitleOnUiThread(filepath.substring(filepath.lastIndexOf("/"), filepath.length()));
				} else {
					setTitleOnUiThread(filepath);
				}

				//ファイルリストの表示
				RefreshAdapter(d);

				filepath = "";			// sdcard save path
				m_MoviePath = "";		// 動画ファイルパス
				m_MovieUser = "";		// 動画パスユーザ名
				m_MoviePass = "";		// 動画パスパスワード

				return true;
			} else {

				//ファイルの取得
				d = CAMM.CtrlCamCurrentGetNASFileList(nextdir + "/");

				//ファイルリストの表示
				if (nextdir.lastIndexOf("/") != -1) {
					setTitleOnUiThread(nextdir.substring(nextdir.lastIndexOf("/"), nextdir.length()));
				} else {
					setTitleOnUiThread(nextdir);
				}

				// filepath keeps a trailing "/" so GoBackDir's cut at the last "/" gives this same
				// directory.
				filepath = nextdir + "/";

				RefreshAdapter(d);
				return true;


			}
		}
		return false;
	}

	//プレイヤー入力値は画面サイズでも良いみたい。程よく画面に合わせる
	public void SetVideoSize(int w,int h)
	{
		Timber.d("SetVideoSize w：" + w + " h:" + h);
		////スクリーンサイズのグラフィックを送る

		//セットされたビデオサイズと縦アスペクトHD機能
		AspectMode = 0;

		if(isImagePlayerNow()) {

			if (DisplayUtils.isLandscape(cn)) {
				Timber.i("landscape1");
				if (landscaleUrl.length() != 0) {
					Timber.i("landscape2");
					wvimg.loadDataWithBaseURL("", landscaleUrl, "text/html", "UTF-8", "");
				}
			} else {
				Timber.i("portrait1");
				if (portraitUrl.length() != 0) {
					Timber.i("portrait2");
					wvimg.loadDataWithBaseURL("", portraitUrl, "text/html", "UTF-8", "");

				}
			}
		}

		if(isVideoPlayerNow()) {
			//縦横1:1.5シネスコ以上は16:9　それ以下標準は4:3 ウェイト付きアスペクト判定付き
			int s= 0;

			// When called before the GL view is visible, as onItemClick does, this branch is
			// skipped and the caller does its own aspect check.
			if(getIsAspecHD(m_MoviePath) == 1){
				AspectMode = 1;
			}else{
				AspectMode = 2;
			}
			GL2JNIView.SetVideoSize(s, s, s, s, s, s, 0, AspectMode);
		}

		TitleViewFit();

	}

	//webviewの表示から非表示に切り替え
	private void ClearWebView()
	{
		if(IsRun()) {
			if(pgw!=null && wvimg!=null) {
				pgw.setVisibility(View.INVISIBLE);
				pgw.setIndeterminate(false);
				wvimg.loadDataWithBaseURL("", "<html><head><title>NextPass</title></head><body bgcolor=\"#000000\"></body></html>", "text/html", "UTF-8", "");
			}
		}
	}

	//再生開始・ディレクトリ移動両対応
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {

		// The position is saved before filepath changes, so it is stored under the directory being
		// left.
		putCurrentListPosition();

		Map<String,String> item = (Map<String,String>) av.getItemAtPosition(position);

		String path = (String) item.get(ATTR_PATH);			//ディレクトリの場合のpath指定
		String name = (String) item.get(ATTR_NAME);
		String listname = (String) item.get(ATTR_LIST);		//-ファイルのみ動作
		//ディレクトリ位置付け

		if ( path != null )
		{
			// SD file rows have no path, so filepath stays the directory; NAS file rows carry one,
			// so filepath becomes the file's smb path and the GoBack methods trim it back.
			filepath = path;			//存在する場合のみディレクトリファイル変更	
		}
		//sdcardの場合
		if(SaveType == Constsdef.SaveLocation.LocSDCard)
		{
			//ファイルの場合
			if (path == null) {
				landscaleUrl = "";
				portraitUrl = "";
				// Registered before any playback or image load so player events reach this
				// fragment; onDetach removes it.
				GL2JNILib.setCallbackListener(this);

				String nameLower = name.toLowerCase();
				if ((nameLower.endsWith(EXT_JPG))
						|| (nameLower.endsWith(EXT_JPEG))
						|| (nameLower.endsWith(EXT_BMP))) {

					String filePath = "";
					if (isSdCard) {
						filePath = UrlList.GetSDFileURL(cam, this.filepath, name, false);
					} else {
						filePath = UrlList.GetNasViaCamURL(cam, this.filepath, name, false);
					}
					new ShowImgFileWork(pgw, cam.GetUserName(), cam.GetIPCamPassWord(), filePath, listname, SaveType).execute();

				} else if ((nameLower.endsWith(EXT_M3U8))
							|| (nameLower.endsWith(EXT_TS))
							|| (nameLower.endsWith(EXT_MP4)))
				{

					Bundle b = new Bundle();
					b.putSerializable("KEY_CAMINFO", cam);
					b.putString("KEY_FILE_PATH", filepath);
					b.putString("KEY_FILE_NAME", name);
					b.putString("KEY_FILE_LIST", listname);
					// Location code for the other fragment: 0 for the SD card, 1 for a NAS reached
					// through the camera, 2 for a direct NAS.
					b.putInt("KEY_FILE_LOCATION", isSdCard ? 0 : 1);
					if(cn != null) cn.ChangeFragment(Constsdef.FragmentType.FragmentCamCtrlLibFullTs,b);

				} else if ((nameLower.endsWith(EXT_AVI))) {

					if (cam == null)
						return;

					String username = cam.GetUserName();
					String password = cam.GetIPCamPassWord();
					String movPath = "";
					if (isSdCard) {
						movPath = UrlList.GetSDFileURL(cam, this.filepath, name, true);
						m_MoviePath = UrlList.GetSDFileURL(cam, this.filepath, name, false);
					} else {
						movPath = UrlList.GetNasViaCamURL(cam, this.filepath, name, true);
						m_MoviePath = UrlList.GetNasViaCamURL(cam, this.filepath, name, false);
					}

					m_MovieUser = username;
					m_MoviePass = password;

					// ファイルサイズ（KB単位）からの計算
					playfilesize = (Long.parseLong(item.get(ATTR_SIZE))) * 1024;
					glv.setFileSize(playfilesize);

					// The GL view is still hidden, so this only handles image mode and the title;
					// the next lines do the aspect check.
					SetVideoSize(DspSize.x, DspSize.y);

					if(getIsAspecHD(m_MoviePath) == 1){
						AspectMode = 1;
					}else{
						AspectMode = 2;
					}

					Timber.i("movPath:" + movPath);
					Timber.i("m_MoviePath:" + m_MoviePath);

					flist.setVisibility(View.GONE);

					// Playback starts before the views are shown; StartPlayerTask then resumes GL
					// drawing half a second later.
					glv.PlayURL(movPath, 0, 0, AspectMode);

					glv.setVisibility(View.VISIBLE);
					skb.setVisibility(View.VISIBLE);
					ibtn.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);

					new StartPlayerTask().execute();

					setTitle(listname);

					// Seek flags are reset so setSeekbarPos updates the bar from the start of the
					// new file.
					isSeekBarLock = false;
					isStartSeek = false;

				}
			}
			else {
				// ディレクトリ処理(非同期タスク)
				new NextDirWork(pgw, SaveType, path).execute();
			}
		}
			//Nasファイル処理
		else if(SaveType == Constsdef.SaveLocation.LocNAS)
		{

			// NAS時のdir移行も非同期にする
			String name2 = (String) item.get(ATTR_NAME);
			String isDir  =  (String) item.get(ATTR_ISDIR);
			String list   =  (String) item.get(ATTR_LIST);

			// NAS rows mark directories with the string "true" in ATTR_ISDIR; the listing is
			// fetched in the background.
			if (isDir.equals("true"))
			{
				// ディレクトリ処理(非同期タスク)
				new NextDirWork(pgw, SaveType, path).execute();	// Dir処理
			}
			else
			{
				landscaleUrl = "";
				portraitUrl = "";
				GL2JNILib.setCallbackListener(this);

				String nameLower = name2.toLowerCase();
				if ((nameLower.endsWith(EXT_JPG))
						|| (nameLower.endsWith(EXT_JPEG))
						|| (nameLower.endsWith(EXT_BMP))) {
					new ShowImgFileWork(pgw, cam.GetUserName(), cam.GetIPCamPassWord(), path, list, SaveType).execute();
					flist.setVisibility(View.GONE);
				} else if ((nameLower.endsWith(EXT_M3U8))
							|| (nameLower.endsWith(EXT_TS))
							|| (nameLower.endsWith(EXT_MP4))) {
					Bundle b = new Bundle();
					b.putSerializable("KEY_CAMINFO", cam);
					b.putString("KEY_FILE_PATH", filepath);
					b.putString("KEY_FILE_NAME", name2);
					b.putString("KEY_FILE_LIST", list);
					b.putInt("KEY_FILE_LOCATION", 2);
					filepath = filepath.replace(name2, "");
					if(cn != null) cn.ChangeFragment(Constsdef.FragmentType.FragmentCamCtrlLibFullTs, b);
				} else if (nameLower.endsWith(EXT_AVI)) {
					String path2 = "";

					// http://127.0.0.1:8080/...
					{
						String Url = filepath;

						// smb://server/share/folder/xxx.avi
						// を
						//   folder/xxx.avi
						// に変更する。

						for (int i=0; i<3; i++) {
							// 先頭の要素を削除
							int len = Url.indexOf("/");
							Url = Url.substring(len + 1, Url.length());
						}

						// The port here must match the port SmbHttpServer is created with in
						// onResume and below.
						path2 = "http://127.0.0.1:" + SmbHttpServer.port() + "/" + Url;
					}

					String smbHost = cam.GetSMBServerAddr();
					String smbServerPass = cam.GetSMBPassWord();
					String smbServerUser = cam.GetSMBUserName();

					// 認証なしの場合はguest
					if (cam.GetSMBAuthentication() == false) {
						smbServerUser = "guest";
					}

					//NAS用動画ストリーム再生
					if (server == null) {
						try {
						    //NAS用Webサービス起動
							server = new SmbHttpServer(SmbHttpServer.port());

						} catch (IOException e) {
							Timber.w(e);
							server = null;
						}
					}

					// 接続先と認証情報を設定
					if (server != null) {
						((SmbHttpServer) server).SetSmbServerIP(smbHost);
						((SmbHttpServer) server).SetSmbServerPassUser(smbServerPass, smbServerUser);
					}

					//  ファイルサイズ
					playfilesize = Long.parseLong(item.get(ATTR_SIZE));
					glv.setFileSize(playfilesize);
					skb.setProgress(0);

					// The player's seek target is reset so the new file starts at the beginning.
					GL2JNILib.PlayerSeekSize(0);

					// Without a running server nothing is played and the list stays visible.
					if (server != null) {
						m_MovieUser = smbServerUser;
						m_MoviePass = smbServerPass;
						m_MoviePath = this.filepath;

						SetVideoSize(DspSize.x, DspSize.y);

						if(getIsAspecHD(m_MoviePath) == 1){
							AspectMode = 1;
						}else{
							AspectMode = 2;
						}
						GL2JNIView.SetVideoSize(0, 0, 0, 0, 0, 0, 0, AspectMode);

						//ファイルリストの非表示
						flist.setVisibility(View.GONE);

						glv.PlaySmb(path2, 0, 0);

						Timber.d("NASファイル再生：" + path2 + " IP:" + smbHost + " User:" + smbServerUser);

						glv.setVisibility(View.VISIBLE);
						skb.setVisibility(View.VISIBLE);
						ibtn.setVisibility(View.VISIBLE);
						tv1.setVisibility(View.VISIBLE);
						tv2.setVisibility(View.VISIBLE);

						new StartPlayerTask().execute();
						setTitle(list);
					}

					isSeekBarLock = false;
					isStartSeek = false;
				}
			}
		}
	}

	/**
	 * m3u8の内容をデバッグ表示するリスナ
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, final int position, long id) {

		Map<String,String> item = (Map<String,String>) av.getItemAtPosition(position);

		String path = (String) item.get(ATTR_PATH);			//ディレクトリの場合のpath指定
		String name = (String) item.get(ATTR_NAME);

		//ディレクトリ位置付け
		if ( path != null )
		{
			filepath = path;			//存在する場合のみディレクトリファイル変更
		}

		String nameLower = name.toLowerCase();
		if ((nameLower.endsWith(EXT_M3U8)) && (path == null))
		{
			String Url = "";

			// A URL is built only for a real SD card; for other locations it stays empty and
			// nothing is fetched.
			if (SaveType == Constsdef.SaveLocation.LocSDCard) {
				if(isSdCard) {
					Url = UrlList.GetSDFileURL(cam, filepath, name, false);
				}
			}

			if (!Url.isEmpty()) {
				new EasyRequest().get(Url, cam.GetUserName() , cam.GetIPCamPassWord(),
						response -> {
							if (response != null && response.data != null) {
								String data = new String(response.data);
								Utils.errorDlg(cn, name, data, "debug");
							}
						},
						error -> Timber.w( error)

				);
			}


		}

		return true;
	}

	@Override
	public void onRefresh() {

		// Ignored while a listing task shows the progress bar; the saved position for this
		// directory is reset so the reload starts at the top.
		if ( pgw.isShown() == false ) {
			// 非同期ファイルリスト更新を呼び出す
			Timber.i("onRefresh ListAdapter");
			putCurrentListPosition(0,0);
			new UpdateDirWork(pgw, SaveType, filepath).execute();
		}

		// 更新は終了すれば閉じて良い
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
	}

	//シークバー変化開始，終了でシークする
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Locks the bar so player updates do not move it while dragging; seekcheck is cleared
		// until a target is known.
		seekcheck = 0;

		isSeekBarLock = true;//シークバータッチ
		isStartSeek = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		long max = GL2JNILib.getPlayerPositionMax();
		// Maps per-mille progress onto the player's range: max 1000000 at progress 300 gives
		// 300000.
		long cur = (long) ((double)max / 1000.0 * seekBar.getProgress() );

		Timber.i(String.format("seekto %d / %d", cur, max));

		// Stored so setSeekbarPos can release the lock once playback reaches this target.
		seekcheck = cur;

		// シーク位置変更
		GL2JNILib.PlayerSeekSize(cur);

		isStartSeek = false;

		// tv1のセットは定期セットに任せる
		ibtn.setImageResource(android.R.drawable.ic_media_pause);
	}


	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.Fragmentlibfull_pausebtn) {
			// 再生状態
			int bt_st = GL2JNILib.getPlayerStatus();
			Timber.i("onClick pause" + bt_st);

			// Pause() is called in either case; only the icon differs, showing pause when the
			// player was paused and play otherwise.
			if(bt_st == 2 ) {		//PlayerStatus::PAUSING
				ibtn.setImageResource(android.R.drawable.ic_media_pause);
				if (glv != null)
					glv.Pause();
			}
			else {
				ibtn.setImageResource(android.R.drawable.ic_media_play);
				if (glv != null)
					glv.Pause();
			}
		} else if (v.getId() == R.id.Fragmentlibfull_backbtn) {
			GoBack();
		} else if (v.getId() == R.id.Fragmentlibfull_donebtn) {
			Done();
		}
	}

	/**
	 * Stops playback on a new thread and returns at once, without waiting for the stop to finish.
	 */
	private void stopPlayer() {
		Thread stopThread  =  new Thread(
				()->GL2JNIView.StopURL()
		);

		stopThread.start();
	}

	/**
	 * Popping is posted only after StopURL returns, so the fragment leaves after playback has
	 * stopped.
	 */
	public void Done() {
			Thread stopThread  =  new Thread(
					()-> {
						GL2JNIView.StopURL();
						Utils.postToUiThread(()->{
							if(cn != null) cn.PopBackFragment();
						});
					}
			);

			stopThread.start();
	}

	private void putCurrentListPosition() {
		// Nothing is saved while the list has no child views.
		if (flist != null && flist.getChildCount() > 0) {
			int pos = flist.getFirstVisiblePosition();
			int offset = flist.getChildAt(0).getTop();
			putCurrentListPosition(pos, offset);
		}
	}

	private void putCurrentListPosition(int pos, int  offset) {
		String dir = getCurrentDir();
		if (dir == null || dir.isEmpty()) {
			return;
		}

		// 同一ディレクトリを含むポジションを洗い替え
		Iterator<String> keyIt = posMap.keySet().iterator();
		while(keyIt.hasNext()) {
			String key = keyIt.next();
			if (key != null && key.contains(dir)) {
				keyIt.remove();
			}
		}

		// 位置を記憶
		posMap.put("pos:" + dir, pos);
		posMap.put("offset:" + dir, offset);
		Timber.d("savePosition dir:" + dir + ", pos:" + pos + ", offset:" + offset);
	}

	/**
	 * filepath with "/" appended when missing, so "" becomes "/".
	 */
	private String getCurrentDir() {
		String dir = filepath;
		if (dir == null) {
			dir = "";
		}
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		return dir;
	}


// AsyncTasks
	public class GoBackWork extends AsyncTask<Void, Void, Boolean> {

		ProgressBar progressBar = null;

		public GoBackWork(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			if ((progressBar != null) && IsRun()) {
				progressBar.setVisibility(android.view.View.VISIBLE);
				progressBar.setIndeterminate(true);
				if (flist != null) {
					flist.setEnabled(false);
				}
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean bresult = true;

			// Image and video views are closed by posting to the UI thread; only the directory
			// case does its work here.
			if ((wvimg != null) || (glv != null)) {
				if (isImagePlayerNow()){
					// 画像表示中

					Utils.postToUiThread(()->{
						GoBackImg();					//filepathを復旧
						ClearWebView();
					});

				}else if (isVideoPlayerNow()){
					Utils.postToUiThread(()->{
						GoBackVideo();					//ファイルリスト復旧
					});
				}else {
					// Going back on a disconnected NAS gives false, which pops the fragment.
					if (SaveType == Constsdef.SaveLocation.LocNAS) {
						// NAS未接続なら戻れない
						if (CAMM.IsConnectNAS() == false)
							return false;
					}

					bresult = GoBackDir();
				}
			}
			return bresult;
		}


		@Override
		protected void onPostExecute(Boolean result) {
			Timber.d("onPostExecute start");

			if ((progressBar != null) && IsRun()) {
				progressBar.setVisibility(android.view.View.INVISIBLE);
				progressBar.setIndeterminate(false);
				if (flist != null) {
					flist.setEnabled(true);
				}
			}
			if (result == false) {
				cn.PopBackFragment();
			}

			Timber.d("onPostExecute end");

		}
	}

	//NAS,SD接続性
	public class GetSDNASGetDirFileWork extends AsyncTask<Boolean, Void, Boolean> {
		ProgressBar progressBar = null;

		boolean IsSD = false;

		public GetSDNASGetDirFileWork(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			if ((progressBar != null) && IsRun()) {
				progressBar.setVisibility(android.view.View.VISIBLE);
				progressBar.setIndeterminate(true);
				if (flist != null) {
					flist.setEnabled(false);
				}
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			IsSD = params[0];

			if (IsSD == false) {
				// NASの場合は、接続状態を確認
				if (IsNAS() == false) {
					// If it fails, display a dialog and return
					if (cn != null) cn.ShowConnectLanDiskFailedDialog();
					return false;
				}
			}

			if (IsRun()) {

				// SD/NASに接続状態になった
				InitLayoutLib();

				// 各ディレクトリを読み込んでいる最中なら、それを実行させる
				if (filepath.isEmpty() == false) {
					NextDir(SaveType, filepath, true);
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Timber.d("onPostExecute start");

			// Adapters are attached here on the UI thread; a missing adapter marks the source as
			// disconnected.
			if (result == true) {
				if (IsSD) {
					if (SDDirAdapter != null) {
						flist.setAdapter(SDDirAdapter);
						restoreListPosition();
					} else {
						// SDカードがエラーになっている
						bIsConnectedSDNAS = false;
					}

					// 見えていない場合は、flistを見えるように変化
					if( flist != null )
						flist.setVisibility(View.VISIBLE);

				} else { //nas
					if (NASDirAdapter != null) {
						flist.setAdapter(NASDirAdapter);
						restoreListPosition();
					} else {
						// NASがエラーになっている
						bIsConnectedSDNAS = false;
					}

					// For NAS a failed connection shows the dialog and hides the list; SD shows
					// the list either way.
					if (bIsConnectedSDNAS == false) {
						if (cn != null && IsRun() == true) cn.ShowConnectLanDiskFailedDialog();

						// リストを隠す
						if (flist != null) flist.setVisibility(android.view.View.INVISIBLE);
					} else {
						// 見えていない場合は、flistを見えるように変化
						if( flist != null )
							flist.setVisibility(View.VISIBLE);
					}
				}
			}

			if (IsRun()) {
				progressBar.setVisibility(android.view.View.INVISIBLE);
				progressBar.setIndeterminate(false);
				if (flist != null) {
					flist.setEnabled(true);
				}
			}
			Timber.d("onPostExecute end");
		}
	}

	/**
	 * Lists a directory in the background with the progress bar shown and the list disabled; false
	 * from a disconnected NAS pops the fragment.
	 */
	public class NextDirWork extends AsyncTask<Void, Void, Boolean> {
		ProgressBar progressBar = null;
		Constsdef.SaveLocation	SaveType;
		String	dir;

		public NextDirWork(ProgressBar progressBar, Constsdef.SaveLocation SaveType , String dir) {
			this.progressBar	= progressBar;
			this.SaveType		= SaveType;
			this.dir			= dir;

		}
		@Override
		protected void onPreExecute() {
			if ((progressBar != null) && IsRun()) {
				progressBar.setVisibility(android.view.View.VISIBLE);
				progressBar.setIndeterminate(true);
				if (flist != null) {
					flist.setEnabled(false);
				}
			}
		}

		protected Boolean doInBackground(Void... params) {

			// A NAS that is no longer connected ends the task with false before any listing is
			// fetched.
			if (SaveType == Constsdef.SaveLocation.LocNAS) {
				// NAS未接続なら中断
				if ( CAMM.IsConnectNAS() == false ) return false;
			}

			NextDir(SaveType, dir, false);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Timber.d("onPostExecute start");
			if ((progressBar != null) && IsRun()) {
				progressBar.setVisibility(android.view.View.INVISIBLE);
				progressBar.setIndeterminate(false);

				if (flist != null) {
					flist.setEnabled(true);
				}
			}
			if (result == false){
				cn.PopBackFragment();
			}

			Timber.d("onPostExecute end");

		}
	}

	//現在のディレクトリを再読み込みする
	public class UpdateDirWork extends NextDirWork
	{
		public UpdateDirWork(ProgressBar progressBar, Constsdef.SaveLocation SaveType, String dir) {
			super(progressBar, SaveType, dir);
			this.SaveType	= SaveType;
			this.dir		= dir;
		}

		protected Boolean doInBackground(Void... params) {

			if (SaveType == Constsdef.SaveLocation.LocNAS) {
				// NAS未接続なら中断
				if ( CAMM.IsConnectNAS() == false ) return false;
			}
			FragmentLibFull.this.UpdateDir(SaveType, dir);

			return true;
		}

	}


	/**
	 * Loads an image as a Bitmap, re-encodes it as a Base64 PNG and shows it in the WebView as an
	 * inline data image inside a black HTML page.
	 */
	public class ShowImgFileWork extends AsyncTask<Void, Void, Void>
	{
		ProgressBar progressBar = null;
		String userName = "";
		String password = "";
		String html = "";
		String path = "";
		String title = "";
		Bitmap		bmp = null;
		Constsdef.SaveLocation type;

		public ShowImgFileWork(ProgressBar progressBar, String userName, String password, String path, String title, Constsdef.SaveLocation type) {
			this.progressBar = progressBar;
			this.userName = userName;
			this.password = password;
			this.path = path;
			this.title = title;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			if ((progressBar != null) && IsRun()) {
				progressBar.setVisibility(android.view.View.VISIBLE);
				progressBar.setIndeterminate(true);
				// The WebView is shown before loading, so isImagePlayerNow is already true and a
				// back press during the load closes the image.
				wvimg.setVisibility(View.VISIBLE);
				setTitle(title);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			Timber.d("doInBackground start");

			//画像を読み込み、Base64エンコードする
			if (Camctrl == null)
				Camctrl = new CamConnect();

			if(type == Constsdef.SaveLocation.LocSDCard) {

				// SD images are fetched over HTTP with a five-second limit and must answer 200;
				// the bitmap is then taken from CamConnect.
				if (Camctrl.get(path, cam.GetUserName(), cam.GetIPCamPassWord(), cam, 5000) != 200) {
					//同期通信エラー
					return null;
				}
				bmp = Camctrl.getsnapshot();

			} else if (type == Constsdef.SaveLocation.LocNAS) {
				bmp = CAMM.CtrlCamCurrentGetNasFile(path);
			}

			if (bmp == null) {
				return null;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// PNG is lossless, so the quality value has no effect; a failed encode leaves html
			// empty.
			if(!bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)){
				return null;
			}

			byte[] in = baos.toByteArray();
			String base64ImgBinary = new String(Base64.encode(in,Base64.DEFAULT));

			// Two pages with the same image: one fills the height for landscape and one fills the
			// width for portrait; %% yields a literal % in String.format.
			landscaleUrl =
					String.format(
						"<body bgcolor=\"#000000\" marginheight=\"0\" marginwidth=\"0\">" +
						"<table border=\"0\" width=\"100%%\" height=\"100%%\">" +
						"<tr><td valign=\"middle\" align=\"center\"><img height=100%% class=\"of-contain\"  src=\"data:image/png;base64,%s\"></td></tr>"+
						"</table> </body>",
					base64ImgBinary);

			portraitUrl =
					String.format(
						"<body bgcolor=\"#000000\" marginheight=\"0\" marginwidth=\"0\">" +
						"<table border=\"0\" width=\"100%%\" height=\"100%%\">" +
						"<tr><td valign=\"middle\" align=\"center\"><img width=100%% class=\"of-contain\"  src=\"data:image/png;base64,%s\"></td></tr>"+
						"</table> </body>",
					base64ImgBinary);

			// The page for the current orientation is loaded now; SetVideoSize loads the other one
			// after rotation.
			if ( DisplayUtils.isLandscape(cn) )
			{
				html = landscaleUrl;
			}
			else
			{
				html = portraitUrl;
			}

			Timber.d("doInBackground end");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Timber.d("onPostExecute start");
			// If loading failed html is still "", so an empty page is loaded and the progress bar
			// is hidden either way.
			if ((wvimg != null)&&(progressBar != null) && IsRun()) {
				wvimg.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
				progressBar.setVisibility(android.view.View.INVISIBLE);
				progressBar.setIndeterminate(false);
			}
			Timber.d("onPostExecute end");
		}
	}

	/**
	 * Waits half a second after playback starts, then resumes GL drawing on the background thread.
	 */
	public class StartPlayerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {

			// 少し待ってからGL描画を再開する
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Timber.w(e);
			}
			GL2JNIView.onRedumeGLSV();

			return null;
		}
	}

	public boolean IsRun() {
		return brun;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;

		// Slides in from the top when opening and out downward when closing; other transitions use
		// the default.
		switch (transit) {
			case FragmentTransaction.TRANSIT_FRAGMENT_OPEN: //Fragmentが開くときのアニメーション
				if (enter) {
					if(getActivity()!=null)
						anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_in_top);//アニメーションを読み込む
				}
				break;
			case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE: //Fragmentが閉じるときのアニメーション
				if (!enter) { //元の画面に戻る場合
					anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_out_down);
				}
				break;
			default:
				anim = super.onCreateAnimation(transit, enter, nextAnim);
				break;
		}
		return anim;

	}

	/**
	 * Message, bitrate and fps reports are ignored.
	 */
	@Override
	public void Message(int type, int sdk) {

	}

	@Override
	public void onPlayerGetBitrate(int bitrate) {

	}

	@Override
	public void onPlayerGetFps(int fps) {

	}

	/**
	 * GoBackVideo touches views, so it is run through Utils.runOnUiThread, and only while video is
	 * shown.
	 */
	private void onPlayerEnd() {
		// 動画再生中ならファイルリストへ戻る
		if (isVideoPlayerNow() == true) {
			Utils.runOnUiThread(()->GoBackVideo()
			);
		}
	}

	// 各状態の通知 ライブラリプレイヤー
	@Override
	public void onPlayerStart() {
		Timber.d("onPlayerStart");
	}
	@Override
	public void onPlayerStop() {
		Timber.d("onPlayerStop");
		onPlayerEnd();
	}
	@Override
	public void onPlayerSeekEnd() {
		Timber.d("onPlayerSeekEnd");
	}
	@Override
	public void onPlayerTimeout() {
		Timber.w("onPlayerTimeout");
		onPlayerEnd();
	}
	@Override
	public void onPlayerUrlOpenError() {
		Timber.e("onPlayerUrlOpenError");
		onPlayerEnd();
	}
	@Override
	public void onPlayerFileOpenError() {
		Timber.e("onPlayerFileOpenError");
		onPlayerEnd();
	}
	@Override
	public void onPlayerVideoDecodeError() {
		Timber.e("onPlayerVideoDecodeError");
		onPlayerEnd();
	}
	/**
	 * Audio decode errors and other errors are only logged; the video view stays open.
	 */
	@Override
	public void onPlayerAudioDecodeError() {
		Timber.e("onPlayerAudioDecodeError");
	}
	@Override
	public void onPlayerSeekError() {
		Timber.e("onPlayerSeekError");
		onPlayerEnd();
	}
	@Override
	public void onPlayerOpenGLError() {
		Timber.e("onPlayerOpenGLError");
		onPlayerEnd();
	}
	@Override
	public void onPlayerOtherError(int error) {
		Timber.e("onPlayerOtherError : " + error);
	}


}

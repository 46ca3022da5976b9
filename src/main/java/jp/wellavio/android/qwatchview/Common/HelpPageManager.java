/*
 * Looks up a help-page URL for a tag from a guidance.xml asset. getAnchorByATag starts a worker
 * thread that calls getList; getList reads the asset on its own thread, waits up to 5000 ms, and
 * parses it with Simple XML into a Guidance whose entries fill a tag-to-anchor map. The worker
 * then reports the URL with the tag's anchor, or an error, through the listener. xmldata also
 * serves as the loaded flag: parse clears it on failure, so IsList then reports false.
 */
package jp.wellavio.android.qwatchview.Common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import jp.wellavio.android.wificonnect.help.Guidance;

import org.simpleframework.xml.core.Persister;

import timber.log.Timber;

public class HelpPageManager {

	public static ArrayList<String> urllist = new ArrayList<>();
	private Context context = null;
	private GetGuidanceUrlListener mListener = null;
	private Guidance guidance = null;
	private String xmldata = "";
	private HashMap<String, String> map = new HashMap<>();
	private String url = null;

	public interface GetGuidanceUrlListener{
		void onResponse(String res);
		void onErrorResponse();
	}

	/*
	 * コンストラクタ
	 */
	public HelpPageManager(Context context) {
		this.context = context;
		if (context instanceof GetGuidanceUrlListener) {
			mListener = (GetGuidanceUrlListener) context;
		}
	}

	/**
	 * Returns the raw XML text read from the asset, empty until loaded, rather than the URL.
	 */
	public String getUrl() {
		return xmldata;
	}

	/**
	 * 初期化 取得リスト更新
	 *
	 * @param aTag    タブタグ
	 * @param mListener 通知リスナー
	 */
	public void getAnchorByATag(final String aTag, final GetGuidanceUrlListener mListener) {
		// A listener already taken from the context wins; the parameter is used only when none is
		// set.
		if (this.mListener == null) {
			this.mListener = mListener;
		}

		new Thread(() -> {
			getList(5000);
			if (IsList()) {
				String res = getHelpPage(aTag);
				// Called on the worker thread, not the UI thread.
				HelpPageManager.this.mListener.onResponse(res);
			} else {
				HelpPageManager.this.mListener.onErrorResponse();
			}
		}).start();
	}

	/*
	 * AssetsからXMLをOpen
	 * WWW APIによるヘルプファイル取得は行わない.
	 */
	private void getList(int timeout) {

		Thread thead =
				new Thread(() -> {
					if (context != null) {
						//assetsよりファイル名guidance.xmlを取得
						InputStream istream = null;
						InputStreamReader is = null;
						BufferedReader br = null;
						try {
							istream = context.getAssets().open("guidance.xml");
							is = new InputStreamReader(istream);
							br = new BufferedReader(is);

							xmldata = "";
							// Lines are appended into the field with their newlines restored.
							br.lines().forEach(e -> xmldata += e + '\n');

							if (xmldata.length() > 0) {
								parse(xmldata);
							}
						} catch (IOException e) {
							Timber.w( e);
						} finally {
							try {
								if (istream != null) istream.close();
								if (is != null) is.close();
								if (br != null) br.close();
							} catch (IOException e2) {
								// NOP
							}
						}
					}
				});
		thead.start();

		// With a timeout of 0 or less the caller does not wait, and xmldata may still be empty.
		if (timeout > 0) {
			// 読み込みスレッドの終了を待つ
			try {
				thead.join(timeout);
			} catch (InterruptedException e) {
				// On interrupt the wait stops early and the reader thread keeps running.
				return;
			}
		}

	}

	/**
	 * リスト取得済みか.
	 *
	 * @return true:取得済み　false:未取得
	 */
	private boolean IsList() {
		return xmldata.length() > 0;
	}

	/**
	 *  XMLパース.
	 * @param xml 生XMLデータ
	 */
	private void parse(String xml) {
		Persister ser = new Persister();
		try {
			guidance = ser.read(Guidance.class, xml);
		} catch (Exception e) {
			// Clearing xmldata makes IsList report the list as not loaded.
			xmldata = "";
			return;
		}

		if (guidance != null) {
			url = guidance.url;
			for (int i = 0; i < guidance.list.size(); i++) {
				// Entries with an empty tag are left out of the map.
				if (guidance.list.get(i).aTag.length() > 0) {
					map.put(guidance.list.get(i).aTag, guidance.list.get(i).anchor);
				}
			}
		}
	}

	/*
	 * ヘルプページのURL取得
	 */
	private String getHelpPage(String aTag) {
		String aTagUrl = null;
		// Reloads when an earlier load failed or timed out.
		if (!IsList()) {
			// XML未取得なら読み込む
			getList(5000);
		}
		if (guidance == null) {
			// Null when the XML was never parsed.
			return null;
		}
		aTagUrl = map.get(aTag);
		if (aTagUrl != null) {
			// Appends to the url field itself, e.g. a tag mapped to anchor "sec2" gives url +
			// "#sec2".
			url += "#" + aTagUrl;
		}
		return url;
	}
}
